package app.network;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Signs each request: a "sign" parameter holding the MD5 (lower-case hex) of the request's text
 * parameters sorted by name and joined as name=value&amp;name=value. It holds no secret, so it is a
 * checksum of the parameters, not a guard against a deliberate change. Runs after
 * CommonParamsProcessor, so the common parameters are signed too. Form bodies and query
 * parameters are signed; a multipart upload goes unsigned.
 */
public class SignRequestProcessor implements Interceptor {

    public static final String SIGN = "sign";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        TreeMap<String, String> sorted = new TreeMap<>();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                sorted.put(form.name(i), form.value(i));
            }
            sorted.remove(SIGN);
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i = 0; i < form.size(); i++) {
                if (!SIGN.equals(form.name(i))) {
                    formBuilder.addEncoded(form.encodedName(i), form.encodedValue(i));
                }
            }
            formBuilder.add(SIGN, sign(sorted));
            request = request.newBuilder().method(request.method(), formBuilder.build()).build();
        } else if (body == null) {
            HttpUrl url = request.url();
            for (String name : url.queryParameterNames()) {
                if (!SIGN.equals(name)) {
                    sorted.put(name, url.queryParameter(name));
                }
            }
            HttpUrl signed = url.newBuilder().removeAllQueryParameters(SIGN)
                    .addQueryParameter(SIGN, sign(sorted)).build();
            request = request.newBuilder().url(signed).build();
        }
        return chain.proceed(request);
    }

    /** MD5 hex of the parameters joined in name order. */
    public static String sign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue() == null ? "" : param.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
