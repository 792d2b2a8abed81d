/*
 * Signs each outgoing request by gathering all query parameters and body parameters into one
 * TreeMap and adding an extra key entry taken from getWeChat. EncryptUtil.getSign turns that map
 * into a signature, and the request is sent on with the signature appended as the key query
 * parameter. The body is read only for signing and is forwarded unchanged.
 */
package com.draretix.video.http.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draretix.video.http.EncryptUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.WeChatUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class EncryptInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // A TreeMap keeps keys in ascending string order, so entries reach getSign sorted however
        // the request listed them; a body field with the same name as a query parameter overwrites
        // it.
        TreeMap<String, String> paraTreeMap = new TreeMap<>();
        //url query param
        HttpUrl url = request.url();
        Set<String> queryParamNameSet = url.queryParameterNames();
        if (queryParamNameSet.size() != 0) {
            for (String queryParamName : queryParamNameSet) {
                // queryParameter returns only the first value of a repeated name, so one value per
                // name is signed.
                paraTreeMap.put(queryParamName, url.queryParameter(queryParamName));
            }
        }
        parseBodyParams(request, paraTreeMap);
        WeChatUtils weChatUtils = new WeChatUtils();
        // This entry is put after both sources, so it replaces any query or body parameter that
        // was itself named key.
        paraTreeMap.put("key", weChatUtils.getWeChat(Utils.getContext()));
        String sign = EncryptUtil.getSign(paraTreeMap);
        // The sign, not the getWeChat value, travels in the URL under key; the getWeChat value
        // only enters the signature.
        String signedUrl = url.toString() + "&key=" + sign;

        Request.Builder newBuilder = request.newBuilder();
        return chain.proceed(newBuilder.url(signedUrl).build());
    }

    private void parseBodyParams(Request request, TreeMap<String, String> paraTreeMap) {
        //body param
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            String encodeBody = null;
            try {
                Buffer buffer = new Buffer();
                // Copies the body's bytes into a local buffer; the request sent on below still
                // carries the original RequestBody.
                requestBody.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Uses the charset declared in the content type and falls back to UTF-8; the
                    // JSON type set by PostParamsConvertInterceptor declares UTF-8.
                    charset = contentType.charset(charset);
                }
                encodeBody = buffer.readString(charset);
            } catch (Exception e) {
                LogUtils.logException(e);
                // If the body cannot be read, signing goes ahead with only the query parameters.
                return;
            }
            // 兼容json/ex 格式, 和传统字符串参数
            String jsonBody = null;
            try {
                // Percent-decodes the body so that form values are signed in their decoded form.
                jsonBody = Uri.decode(encodeBody);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            if (!TextUtils.isEmpty(jsonBody)) {
                // A body containing = is treated as form data and rewritten as JSON text, so
                // a=1&b=2 becomes {"a":"1","b":"2"}; a JSON body without = is parsed as it stands.
                if (jsonBody.contains("=")) {
                    jsonBody = "{\"" +
                            jsonBody.replaceAll("=", "\":\"")
                                    .replaceAll("&", "\",\"") + "\"" + "}";

                }
                JSONObject jsonObject = null;
                try {
                    // Each top-level value is read through getString, which coerces numbers and
                    // nested objects to their string form; a body that is not valid JSON is logged
                    // and adds nothing.
                    jsonObject = new JSONObject(jsonBody);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.getString(key);
                        paraTreeMap.put(key, value);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }
    }
}
