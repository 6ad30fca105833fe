/*
 * Retrofit converter factory that decodes response bodies with
 * CompatibilityGsonResponseBodyConverter, using the supplied Gson and its adapter for the target
 * type. Request bodies are encoded by handing off to a standard GsonConverterFactory.
 */
package com.baidu.adt.hmi.taxihailingandroid.network;

import com.baidu.adu.ogo.network.CompatibilityGsonResponseBodyConverter;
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
     * Uses a Gson with default settings.
     */
    public static CompatibilityGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for response conversion.
     */
    public static CompatibilityGsonConverterFactory create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new CompatibilityGsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * Built with its own default Gson, so a custom Gson passed to create(Gson) affects response
     * decoding only.
     */
    private GsonConverterFactory gsonConverterFactory;

    private CompatibilityGsonConverterFactory(Gson gson) {
        this.gson = gson;
        gsonConverterFactory = GsonConverterFactory.create();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Looks up the Gson adapter for the declared response type and passes it, together with
        // the Gson instance, to the compatibility converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CompatibilityGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request encoding is exactly that of Retrofit's stock Gson converter.
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
