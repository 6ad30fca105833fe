/*
 * Retrofit converter factory that splits JSON handling. Responses are parsed by
 * CompatibilityGsonResponseBodyConverter using the Gson given to create. Request bodies are
 * delegated to a stock GsonConverterFactory, which has its own default Gson, so the configured
 * Gson affects responses only.
 */
package com.baidu.adu.ogo.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CompatibilityGsonConverterFactory extends Converter.Factory {

    /**
     * The no-argument form uses a default Gson.
     */
    public static CompatibilityGsonConverterFactory create() {
        return create(new Gson());
    }

    public static CompatibilityGsonConverterFactory create(Gson gson) {
        // A null Gson is rejected at creation rather than failing later during a call.
        if (gson == null) throw new NullPointerException("gson == null");
        return new CompatibilityGsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory gsonConverterFactory;

    private CompatibilityGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.gsonConverterFactory = GsonConverterFactory.create();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up for the declared response type, so an interface method
        // returning BaseResponse<CheckUserInfoBean> gets the adapter for that exact parameterized
        // type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CompatibilityGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

        return gsonConverterFactory.requestBodyConverter(type,parameterAnnotations,methodAnnotations,retrofit);
    }

}
