/*
 * Carries the data class to the request code at run time. R appears only in the type parameters
 * and is not stored.
 */
package types;

import com.lantavo.arms.http.model.ApiResult;

import java.lang.reflect.Type;

/**
 * Names what a request's reply holds: an envelope R whose data is a T. Made as an anonymous
 * subclass, e.g. {@code new TypeToken<ApiResult<T>, T>(clazz) {}}.
 */
public abstract class TypeToken<R extends ApiResult<T>, T> {

    private final Type dataType;

    protected TypeToken(Class<T> dataClass) {
        // The Class itself serves as the Type.
        this.dataType = dataClass;
    }

    /** The type the envelope's data is read as. */
    public Type getDataType() {
        return dataType;
    }
}
