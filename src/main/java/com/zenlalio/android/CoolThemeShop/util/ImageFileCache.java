/*
 * Manages an on-disk image cache. It creates the cache directory tree under internal storage or
 * under ShopUtil's base directory, names files from an MD5 of their key, writes bitmaps only when
 * enough free space remains, and trims old entries. touchFile refreshes a file's modification
 * time, which is the order trimCache uses to choose deletions, so files touched on use survive
 * longer.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.graphics.Bitmap;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ImageFileCache
{
    public static String getCacheDirectory()
    {
        return createCacheDirectory(ShopUtil.getInternalStoragePath());
    }
    
    public static String getSdCacheDirectory()
    {
        return createCacheDirectory(ShopUtil.getCoolshowBaseDir());
    }
    
    /**
     * Builds three nested directories below base and returns the innermost path; a null base
     * returns null. The path is returned whatever mkdirs and mkdir report.
     */
    public static String createCacheDirectory(String base)
    {
        CoolShowLog.debug("ImageFileCacheManager","storageDirectory = " + base);
        if(base == null)
        {
            return null;
        }
        
        String storageDir = base + "/Coolpad";
        File coolpadFile = new File(storageDir);
        
        if (!coolpadFile.exists())
        {
            coolpadFile.mkdirs();
        }
        else if (coolpadFile.exists() && coolpadFile.isFile())
        {
            coolpadFile.delete();
            coolpadFile.mkdirs();
        }
        
        storageDir = storageDir + "/coolshow";
        File coolshowFile = new File(storageDir);        
        coolshowFile.mkdirs();
        
        storageDir += "/img_cache";
        File imgCacheFile = new File(storageDir);        
        imgCacheFile.mkdir();
        
        return storageDir;
    }
    
    public static String getCacheFileName(String prefix,String sInfo)
    {
    	// Only the lock-screen prefix gets a .jpg extension. For example, prefix Lockscreen_ gives
    	// Lockscreen_ + md5(info) + .jpg, while any other prefix gives just prefix + md5(info).
    	if(prefix.equals("Lockscreen_")) 
    	{
    		return prefix + ShopUtil.md5(sInfo) + ".jpg";
    	} else 
    	{
    		return prefix + ShopUtil.md5(sInfo);
    	}
    }
    
    public static void saveBitmap(Bitmap bmp, String strPathName)
    {
    	saveBitmapFile(bmp,strPathName,Bitmap.CompressFormat.JPEG);
    }
    
    public static void saveBitmapFile(Bitmap bmp, String strPathName,Bitmap.CompressFormat format)
    {
        if (bmp != null)
        {
            long nFreeSpace = getFreeSpace(ShopUtil.getCoolshowBaseDir());
            // Free space is measured on the base directory, not on strPathName. 10485760 bytes is
            // 10 MiB, and getFreeSpace returns 0 for a null path or a StatFs failure, so in those
            // cases nothing is written.
            if(10485760L > nFreeSpace)
            {
                Log.w("ImageFileCacheManager","Low free space on sd, do not cache");
                return;
            }
            
            File imageFile = new File(strPathName);
            try 
            {
                imageFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                bmp.compress(format,100, outputStream);
                
                outputStream.flush();
                outputStream.close();
                Log.i("ImageFileCacheManager","Image saved to sd");
            } 
            catch (FileNotFoundException e) 
            {
                Log.w("ImageFileCacheManager","FileNotFoundException");
            } 
            catch (IOException e) 
            {
                Log.w("ImageFileCacheManager","IOException");
            }
        }
    }
    
    public static void saveBitmapInCache(Bitmap bmp, String prefix,String info)
    {
    	saveBitmapInCacheAs(bmp,prefix,info,Bitmap.CompressFormat.JPEG);
    }
    
    public static void saveBitmapInCacheAs(Bitmap bmp, String prefix,String info,Bitmap.CompressFormat format)
    {
        if (bmp != null)
        {
            String fileName = getCacheFileName(prefix,info);
            String cache_dir = getSdCacheDirectory();    
            if(cache_dir != null)
            {
            	saveBitmapFile(bmp,cache_dir + "/" + fileName,format);
            }
        }
    }
    
    public static void trimCache(String dir)
    {
        if(dir == null)
            return;
        
        File fileDir = new File(dir);
        File[] files = fileDir.listFiles();
        if(files == null || files.length == 0)
        {
            return;
        }
        
        long dirSize = 0;
        for(int i=0; i<files.length; i++)
        {
            dirSize += files[i].length();
        }
        
        // Trimming starts when the files total more than 125829120 bytes (120 MiB) or free space
        // falls below 10 MiB.
        if(dirSize > 125829120L 
                || 10485760L > getFreeSpace(ShopUtil.getCoolshowBaseDir()))
        {
            // About half the files plus one are visited, oldest first: 10 files give 6, 3 give 2,
            // and 1 gives 1, so the index never runs past the array. Lock-screen files in that
            // range are skipped but still counted, so fewer files may be deleted.
            int removeFactor = (int)((0.5f*files.length) + 1);

            Arrays.sort(files,new FileModifiedComparator());
            for(int i=0; i<removeFactor; i++)
            {
            	if(!files[i].getName().startsWith("Lockscreen_")) {
            		files[i].delete();
            	}
            }
        }
    }
    
    public static void touchFile(String dir,String name) 
    {
        File f = new File(dir,name);
        f.setLastModified(System.currentTimeMillis());
    }

    public static long getFreeSpace(String path) 
    {
        long freeSpace = 0;
        Log.i("ImageFileCacheManager","path:"+path);
        if(path != null)
        {
            try
            {
                StatFs statfs = new StatFs(path);
                long nSize = statfs.getBlockSize();
                long nAvailableBlock = statfs.getAvailableBlocks();
                // Both factors are long, so the product cannot overflow an int. For example,
                // 4096-byte blocks times 2560 available blocks gives exactly 10485760, which is
                // not below the save threshold, so saving goes ahead.
                freeSpace = nSize*nAvailableBlock;
            }catch(IllegalArgumentException e)
            {
                return freeSpace;
            }
        }
        return freeSpace;
    }

}
