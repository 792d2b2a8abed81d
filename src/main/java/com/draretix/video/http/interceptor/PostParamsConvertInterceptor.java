/*
 * Rewrites form-encoded POST bodies as JSON objects before sending, so fields declared with @Field
 * reach the server as one JSON document with a UTF-8 JSON content type. Other methods, and POST
 * bodies that are not a FormBody, pass through untouched.
 */
package com.draretix.video.http.interceptor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把 POST 的 formbody 格式转换成 json 格式
 */
public class PostParamsConvertInterceptor implements Interceptor {
    private Gson gson = new Gson();

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        boolean isPost = request.method().equals("POST");
        if (isPost) {
            RequestBody requestBody = request.body();
            // @Body payloads and the empty body of a field-less POST are not FormBody instances
            // and are left alone.
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                ArrayMap<String, Object> params = new ArrayMap<>();
                // FormBody.value returns the decoded value, and a name repeated in the form keeps
                // only its last value in the map, so a=1 then a=2 yields {"a":"2"}.
                for (int i = 0; i < formBody.size(); i++) {
                    String name = formBody.name(i);
                    String value = formBody.value(i);
                    params.put(name, value);
                }
                RequestBody newRequestBody = toJsonBody(params);
                request = request.newBuilder().post(newRequestBody).build();
            }
        }
        return chain.proceed(request);
    }

    private RequestBody toJsonBody(ArrayMap<String, Object> paraTreeMap) {
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        // Every value is a String, so Gson writes each one as a JSON string; a height of 720 is
        // sent as "720".
        String json = gson.toJson(paraTreeMap);
        RequestBody body = RequestBody.create(mediaType, json);
        return body;
    }
}
