/*
 * Text cache I/O over whole files: readFromFile loads a file completely and decodes it as UTF-8,
 * and saveToFile overwrites a file, creating its folders. Neither method throws. A failed read
 * looks like an empty cache (""), and a failed write leaves only a stack trace.
 */
package com.lantavo.activity.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the small text caches (server replies saved as JSON) under Params.sd_path_tmp,
 * in UTF-8.
 */
public class FileController {

	/**
	 * The whole file as text; "" when it is missing or cannot be read.
	 */
	public static String readFromFile(String fileName) {
		File file = new File(fileName);
		// A directory or a missing path also gives "", so callers cannot tell a missing cache from
		// an empty one.
		if (!file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding happens once after the whole file is buffered, so a multi-byte UTF-8
			// character split across two 4096-byte reads still decodes correctly.
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Replaces the file with the text, making its folders first; failures are logged only.
	 */
	public static void saveToFile(String fileName, String content) {
		File file = new File(fileName);
		File parent = file.getParentFile();
		// mkdirs runs before opening the stream, because FileOutputStream cannot create missing
		// folders.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The stream truncates any old content. A null text writes an empty file rather than
			// failing.
			out.write((content == null ? "" : content).getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
