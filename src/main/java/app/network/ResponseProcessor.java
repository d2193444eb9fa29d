/*
 * Parses each reply in two steps. First the reply becomes an ApiResult envelope with the data left
 * as a raw JsonElement. Then, after the code check, the data alone is parsed into the requested
 * type. Every parse failure is converted with ApiException.handle, so it leaves process as an
 * ApiException.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.http.model.ApiResult;

import java.lang.reflect.Type;

/**
 * Reads a reply's envelope ({@link ApiResult}: code, msg, data). A code other than success becomes
 * an ApiException carrying the server's code and message; on success the data is turned into the
 * type asked for. Asked for String or Object, the data is handed over as text: a JSON string as
 * its value, anything else as its JSON text (callers read it with org.json), no data as "".
 */
public class ResponseProcessor {

    private static final Gson GSON = new Gson();
    /**
     * Keeping data as a JsonElement defers its conversion until the caller's type is known.
     */
    private static final Type ENVELOPE = new com.google.gson.reflect.TypeToken<ApiResult<JsonElement>>() {}.getType();

    @SuppressWarnings("unchecked")
    public <T> T process(String body, Type dataType) throws ApiException {
        ApiResult<JsonElement> result;
        try {
            result = GSON.fromJson(body, ENVELOPE);
        } catch (JsonParseException e) {
            throw ApiException.handle(e);
        }
        if (result == null) {
            // Gson returns null for an empty body, which is reported like a parse error.
            throw ApiException.handle(new JsonParseException("empty reply"));
        }
        if (!result.isOk()) {
            throw new ApiException(result.getCode(), result.getMsg());
        }
        JsonElement data = result.getData();
        if (dataType == String.class || dataType == Object.class) {
            if (data == null || data.isJsonNull()) {
                return (T) "";
            }
            if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                return (T) data.getAsString();
            }
            // Example: data {"id":1} asked for as String yields the text {"id":1}; data "abc"
            // yields abc without the quotes.
            return (T) data.toString();
        }
        try {
            // Missing data is parsed as an empty object, so an object type comes back with default
            // fields; a null result is still treated as a failure.
            T value = GSON.fromJson(data == null || data.isJsonNull() ? "{}" : data.toString(), dataType);
            if (value == null) {
                throw new JsonParseException("no data");
            }
            return value;
        } catch (JsonParseException e) {
            throw ApiException.handle(e);
        }
    }
}
