/*
 * Extracts every entry of a zip file into a target directory, creating directories for directory
 * entries and parent directories for file entries. Each entry's resolved path is checked by
 * isInside before it is written. An entry that would land outside the target closes the zip and
 * aborts the extraction. Any exception makes zip2dir return false, and entries written so far stay
 * on disk.
 */
package com.zenlalio.android.coolplus.mpay.filemgr;

import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZIPTool
{
	/**
	 * Returns true only after all entries are written and the zip is closed; entry names are
	 * joined to outpath as relative paths.
	 */
	public static boolean zip2dir(File inputFile, String outpath)
	{
		boolean tReturn = false;
		
		try {
			ZipFile tZipFile = new ZipFile(inputFile);
			File baseDir = new File(outpath);
			Enumeration<? extends ZipEntry> entries = tZipFile.entries();
			byte[] buffer = new byte[1024];

			while (entries.hasMoreElements())
			{
				// 遍历所有zip项，复制到outpath 目录下
				ZipEntry entry = entries.nextElement();
				if(entry.isDirectory())
				{
					String dirstr = outpath + File.separator + entry.getName();
					File tFile = new File(dirstr);
					// The canonical-path check stops names such as ../x from resolving outside
					// outpath; the thrown IOException is caught below and yields false.
					if (!isInside(baseDir, tFile))
					{
						tZipFile.close();
						throw new IOException("zip entry outside target directory: " + entry.getName());
					}
					tFile.mkdirs();
				}
				else
				{
					File outFile = new File(outpath + "/" + entry.getName());
					if (!isInside(baseDir, outFile))
					{
						tZipFile.close();
						throw new IOException("zip entry outside target directory: " + entry.getName());
					}
					outFile.getParentFile().mkdirs();
					OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
					InputStream is = new BufferedInputStream(tZipFile.getInputStream(entry));
					int readLen = 0;
					while ((readLen = is.read(buffer, 0, 1024)) != -1)
					{
						os.write(buffer, 0, readLen);
					}
					is.close();
					os.close();
				}
			}
			tZipFile.close();
			tReturn = true;
		} catch (Exception e) 
		{
			LogUtil.e(e.toString(),e.toString());
			tReturn = false;
		}
		
		return tReturn;
	}

	/**
	 * Canonical paths resolve .. segments and links first; appending the separator keeps a sibling
	 * such as /a/SDK_tmp2 from counting as inside /a/SDK_tmp.
	 */
	private static boolean isInside(File baseDir, File target) throws IOException
	{
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}
}
