/*
 * Converts objects to and from byte streams, with each implementation choosing the format.
 */
package serial;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public interface Serializer {

    boolean serialize(OutputStream output, Object data);

    <T> T deserialize(InputStream input, Type metadata);
}
