/*
 * Reads a whole file into a String, decoding the bytes with a given charset or with UTF-8 by
 * default.
 */
package com.zenlalio.android.coolplus.mpay.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TxtReader
{
    /**
     * 从文件加载String
     * 
     * @param file
     * @throws IOException
     */
    public static String loadStringFromFile(File file) throws IOException
    {
        // Delegates with UTF-8, so files in another encoding need the two-argument form.
        return loadStringFromFile(file, "UTF-8");
    }

    /**
     * 从文件加载String,使用encoding
     * 
     * @param file
     * @param encoding
     * @throws IOException
     */
    public static String loadStringFromFile(File file, String encoding)
            throws IOException
    {

        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
            StringBuilder sb = new StringBuilder();
            char buffer[] = new char[4096];
            int count;
            // Reads in 4096-char chunks until the reader reports end of stream. Only the count
            // actually read is appended from each chunk.
            while ((count = reader.read(buffer)) > 0)
            {
                sb.append(buffer, 0, count);
            }
            return sb.toString();
        }
        finally
        {
            // The reader is closed on every path, and an IOException from closing is rethrown as
            // an unchecked RuntimeException.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException ex)
            {
                throw new RuntimeException(ex);
            }
        }
    }
}
