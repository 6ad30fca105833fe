/*
 * Reads each response body fully into a string and returns a copy of the response whose body holds
 * the same text, so callers further up can still consume it. The private helpers render a request
 * body as URL-decoded text and print a response as indented JSON through the network logger. The
 * logger level is debug for status 200 and error otherwise.
 */
package com.baidu.adu.ogo.network.interceptor;

import android.text.TextUtils;

import com.baidu.adu.ogo.utils.MaasLogger;
import com.orhanobut.logger.Printer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetrofitLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        // string() consumes the one-shot body stream. The body is rebuilt below from this text and
        // the original media type; without that, callers would receive an already-read body.
        String content = response.body().string();
        int code = response.code();

        String url = request.url().toString();
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }

    /**
     * True for an empty URL or for one containing either of the two fixed API paths.
     */
    private boolean isoCapacityInfo(String url) {
        return url.isEmpty() || url.contains("operation/api/orders/capacity_info") || url.contains("/operation/api/app/v1/vehicle/position");
    }

    /**
     * Writes the body into an in-memory buffer, decodes it with the content type's charset (UTF-8
     * when none is declared) and URL-decodes the result. It returns "--null" for a null body, a
     * missing content type, empty text or any exception.
     */
    private String printParams(RequestBody body) {
        try {
            Buffer requestBuffer = new Buffer();
            if (body != null) {
                body.writeTo(requestBuffer);
            } else {
                return "--null";
            }
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                String requestString = requestBuffer.readString(contentType.charset(charset));
                if (!TextUtils.isEmpty(requestString)) {
                    return ">>>>>>"+URLDecoder.decode(requestString,"UTF-8");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "--null";
    }

    /**
     * Text that starts with { or [ after trimming is pretty-printed with two-space indents. Any
     * other text, or a JSON parse failure, is logged at error level together with the raw content.
     */
    private void printNetLog(int code, String requestStr, String content) {
        Printer printer = MaasLogger.netWork();
        try {
            String trimmedContent = content.trim();
            // 打印JSON字符串
            if (trimmedContent.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(trimmedContent);
                String message = requestStr + jsonObject.toString(2);
                if (code == 200) {
                    printer.d(message);
                } else {
                    printer.e(message);
                }
                return;
            }
            // 打印JSON字符串
            if (trimmedContent.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(trimmedContent);
                String jsonString = jsonArray.toString(2);
                if (TextUtils.isEmpty(jsonString)) {
                    jsonString = "======请求数据失败======\n Content: " + content;
                }
                String message = requestStr + jsonString;
                if (code == 200) {
                    printer.d(message);
                } else {
                    printer.e(message);
                }
                return;
            }
            // 打印服务器返回值未带Xml/json信息的字符串
            printer.e(requestStr + "======请求数据失败======\n Content: " + content);
        } catch (Exception e) {
            printer.e(e, requestStr + "======请求数据失败======\n Content: " + content);
        }
    }
}
