/*
 * An OkHttp interceptor that reads the common headers and parameters from the EasyHttp singleton
 * on every call and rebuilds the request with them. Headers are always merged. Parameters go into
 * a form body, a multipart body or the URL query, depending on the body type. A request with any
 * other body, JSON for instance, gets the headers only. The request is rebuilt rather than edited
 * because OkHttp requests and bodies are immutable.
 */
package app.network;

import java.io.IOException;
import java.util.Map;

import http.EasyHttp;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the common headers and parameters that HttpConfig set on EasyHttp to every request: the
 * headers to the request, the parameters to the form or multipart body (or to the query of a
 * request without a body). A parameter the request already carries is left as it is.
 */
public class CommonParamsProcessor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : EasyHttp.getInstance().getCommonHeaders().entrySet()) {
            // A null value is skipped, and a header the caller set wins over the common one.
            if (header.getValue() != null && request.header(header.getKey()) == null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Map<String, String> common = EasyHttp.getInstance().getCommonParams();
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            FormBody.Builder formBuilder = new FormBody.Builder();
            // The existing fields are copied in their encoded form first, so they are not encoded
            // twice and keep their order.
            for (int i = 0; i < form.size(); i++) {
                formBuilder.addEncoded(form.encodedName(i), form.encodedValue(i));
            }
            for (Map.Entry<String, String> param : common.entrySet()) {
                // Example: a form with uid=5, with common params uid=1 and v=2, goes out as
                // uid=5&v=2.
                if (param.getValue() != null && !hasField(form, param.getKey())) {
                    formBuilder.add(param.getKey(), param.getValue());
                }
            }
            builder.method(request.method(), formBuilder.build());
        } else if (body instanceof MultipartBody) {
            MultipartBody multipart = (MultipartBody) body;
            // The original boundary and type are kept, so the new body carries the same multipart
            // content type.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(multipart.boundary())
                    .setType(multipart.type());
            for (MultipartBody.Part part : multipart.parts()) {
                multipartBuilder.addPart(part);
            }
            for (Map.Entry<String, String> param : common.entrySet()) {
                // Each non-null common value is appended as one more form-data part after the
                // existing parts.
                if (param.getValue() != null) {
                    multipartBuilder.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            builder.method(request.method(), multipartBuilder.build());
        } else if (body == null) {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> param : common.entrySet()) {
                // queryParameter returns null when the name is absent, so query values already
                // present are kept.
                if (param.getValue() != null && request.url().queryParameter(param.getKey()) == null) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            builder.url(url.build());
        }
        return chain.proceed(builder.build());
    }

    private static boolean hasField(FormBody form, String name) {
        for (int i = 0; i < form.size(); i++) {
            if (form.name(i).equals(name)) {
                return true;
            }
        }
        return false;
    }
}
