/*
 * Implements Serializer with standard Java object streams. serialize writes one object graph and
 * reports success, and deserialize reads one object back, returning null on failure after passing
 * the error to ErrorHandler.
 */
package serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

import common.ErrorHandler;
import common.IoUtils;

public class JavaSerializer implements Serializer {

    @Override
    public <T> T deserialize(InputStream input, Type metadata) {
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(input);
            // metadata is not consulted and the cast is unchecked, so a wrong type surfaces as a
            // ClassCastException where the caller uses the result.
            @SuppressWarnings("unchecked")
            T result = (T) is.readObject();
            return result;
        } catch (IOException | ClassNotFoundException e) {
            ErrorHandler.handle(e);
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    @Override
    public boolean serialize(OutputStream output, Object data) {
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(output);
            os.writeObject(data);
            os.flush();
            return true;
        } catch (IOException e) {
            ErrorHandler.handle(e);
            return false;
        } finally {
            // Closing the ObjectOutputStream also closes output, so the caller cannot write to it
            // afterwards.
            IoUtils.closeQuietly(os);
        }
    }
}
