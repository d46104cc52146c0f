/*
 * Reads, writes, copies and deletes files with java.io streams; every byte copy goes through the
 * private copy loop with a 4 KB buffer. Each stream a method opens is closed in a finally block,
 * and I/O errors of the read, write and copy methods go to the caller.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the SDK's caches and stores.
 */
public final class FileUtil {
	private FileUtil() {
	}

	public static String readFile(File file, String charset) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			copy(in, out);
			// Decodes only after all bytes are collected, so a multi-byte character split across
			// two buffer reads stays whole.
			return new String(out.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

	/** Writes the text, replacing the file and making its folder when needed. */
	public static void writeFile(File file, String text, String charset) throws IOException {
		File dir = file.getParentFile();
		// If the folder can't be made, the FileOutputStream below throws FileNotFoundException.
		if (dir != null && !dir.exists()) dir.mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes(charset));
		} finally {
			out.close();
		}
	}

	public static void copyStreamToFile(InputStream in, File file) throws IOException {
		// Only the output stream is closed here; the caller keeps and closes the input.
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	public static void copyFile(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			copyStreamToFile(in, to);
		} finally {
			in.close();
		}
	}

	public static boolean deleteFile(File file) {
		return file.delete();
	}

	/** Deletes the folder with all it holds. */
	public static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Subfolders are emptied first, since File.delete refuses a non-empty folder;
				// failed child deletes surface as false from the last delete.
				if (child.isDirectory()) deleteDir(child);
				else child.delete();
			}
		}
		return dir.delete();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
	}
}
