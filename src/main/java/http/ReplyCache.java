/*
 * Keeps one file per cache key under EasyHttp's cache folder, named by the key's MD5 hex, and
 * reads every setting from EasyHttp on each call. read treats a missing, expired or unreadable
 * file as a miss (null) and deletes expired ones. write replaces the file and then trims the
 * folder. Both are synchronized on the class, so a read never sees a file that write is still
 * writing.
 */
package http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

import serial.Serializer;

/**
 * Stores reply texts by cache key in EasyHttp's cache folder, written with its cache converter,
 * honouring its cache time (seconds, -1 for no limit) and its size limit (oldest files go first).
 */
public final class ReplyCache {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ReplyCache() {
    }

    public static synchronized String read(String key) {
        File file = fileOf(key);
        // No folder (init not called), a key that cannot be hashed, or no stored file all read as
        // a miss.
        if (file == null || !file.isFile()) {
            return null;
        }
        long cacheTime = EasyHttp.getInstance().getCacheTime();
        // Age comes from the file's modification time; e.g. with cacheTime 300 a file written more
        // than 300000 ms ago is deleted and null returned.
        if (cacheTime >= 0 && System.currentTimeMillis() - file.lastModified() > cacheTime * 1000) {
            file.delete();
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            Serializer converter = EasyHttp.getInstance().getCacheConverter();
            if (converter != null) {
                // A converter that yields anything but a String counts as a miss.
                Object value = converter.deserialize(in, String.class);
                return value instanceof String ? (String) value : null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void write(String key, String reply) {
        File file = fileOf(key);
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Serializer converter = EasyHttp.getInstance().getCacheConverter();
            if (converter != null) {
                converter.serialize(out, reply);
            } else {
                copy(new ByteArrayInputStream(reply.getBytes(UTF8)), out);
            }
        } catch (IOException e) {
            // A failed write removes the partial file so a later read cannot return it.
            file.delete();
            return;
        }
        trim(file.getParentFile());
    }

    private static void trim(File dir) {
        long max = EasyHttp.getInstance().getCacheMaxSize();
        File[] files = dir.listFiles();
        if (max <= 0 || files == null) {
            return;
        }
        // Newest first, so the running total keeps the most recent files; once it passes max, that
        // file and every older one are deleted, even small ones.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
            if (total > max) {
                file.delete();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static File fileOf(String key) {
        File dir = EasyHttp.getInstance().getCacheDir();
        if (dir == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            // %032x pads with leading zeros, so every name has 32 hex digits even when the digest
            // starts with zero bytes.
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return null;
        }
    }
}
