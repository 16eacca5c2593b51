/*
 * Compresses and expands whole byte arrays in memory using the gzip format. Both methods throw
 * IOException rather than return partial data.
 */
package com.zalrelor.uac.android.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {

  public static byte[] gz(byte[] data) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GZIPOutputStream gzip = new GZIPOutputStream(out);
    gzip.write(data);
    // Closing writes the gzip trailer, so it must come before toByteArray or the output is
    // incomplete.
    gzip.close();
    return out.toByteArray();
  }

  public static byte[] ungz(byte[] data) throws IOException {
    GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    // Reads 4096 bytes at a time until read returns -1 at the end of the stream.
    for (int n; (n = gzip.read(buffer)) != -1;) {
      out.write(buffer, 0, n);
    }
    gzip.close();
    return out.toByteArray();
  }
}
