/*
 * Compresses and expands bytes in two formats. compress and decompress use gzip; deflater and
 * inflater use the zlib stream of DeflaterOutputStream, with text taken as UTF-8. Both readers go
 * through readAll, which drains and then closes the stream. compress and decompress throw
 * IOException, while deflater returns an empty array and inflater returns null on failure.
 */
package com.selrelia.android.usermgr.code;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * The compressions of the protocol: gzip (compress/decompress) and zlib deflate of UTF-8 text
 * (deflater/inflater).
 */
public class GZipCompress {
	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// Closing writes the gzip trailer, so reading out before the close would give truncated
		// data.
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
	}

	public static byte[] deflater(String text) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DeflaterOutputStream deflater = new DeflaterOutputStream(out);
			deflater.write(text.getBytes("UTF-8"));
			deflater.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the result is an empty array, not null.
			return new byte[0];
		}
	}

	public static String inflater(byte[] data) {
		try {
			return new String(readAll(new InflaterInputStream(new ByteArrayInputStream(data))), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, which ends the loop; the 4096-byte buffer only
		// sets the chunk size, not a limit.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
