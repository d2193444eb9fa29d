package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.Writer;

public class FileUtil {
    /**
     * Copies length bytes from src[0..] into dest starting at offset, with no bounds growth; dest
     * must already have room for offset + length.
     */
    public static byte[] copyBytes(byte[] dest, int offset, byte[] src, int length) {
        for (int index = 0; index < length; index++) {
            dest[offset] = src[index];
            offset++;
        }
        return dest;
    }

    // Reads the whole file as UTF-8 text, or returns "" on failure
    public static String readFile(String path) {
        // The output is fixed at 400000 bytes, so a larger file overflows copyBytes; the exception
        // is caught and "" is returned.
        byte[] content = new byte[400000];
        try {
            FileInputStream stream = new FileInputStream(new File(path));
            byte[] buffer = new byte[400000];
            int read = stream.read(buffer);
            int total = 0;
            for (; read != -1; read = stream.read(buffer)) {
                content = copyBytes(content, total, buffer, read);
                total += read;
            }
            String text = new String(content, 0, total, "utf-8");
            // Empty contents give "", the same result as a read failure, so the two cannot be told
            // apart.
            if (text.length() < 1) {
                text = "";
            }
            stream.close();
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeFile(String path, String content) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates any existing file and writes with the platform default charset.
            Writer writer = new FileWriter(file);
            writer.write(content);
            writer.flush();
            writer.close();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
