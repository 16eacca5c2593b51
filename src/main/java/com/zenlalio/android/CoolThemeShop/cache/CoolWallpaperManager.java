/*
 * Keeps a process-wide singleton catalogue of static wallpaper files, along with holder lists and
 * maps for remote, cached, live and thumbnail entries and for effect sorts. refreshWallpapers
 * rebuilds the wallpapers list in four steps: it clears the list, inserts placeholder entries,
 * extracts default images from framework-res.apk, and then scans the search folders. getWallpapers
 * refreshes only when the list is empty, and getWallpaperPath and getWallpaperCount go through it,
 * while getWallpaperPaths always refreshes. The remaining lists and maps are only handed out by
 * getters and emptied by the clear methods here.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser.LockScreenItem;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperDataParse.WallpaperSort;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CoolWallpaperManager {

	/**
	 * Path of a single file read by loadPreviewBitmap, not a folder that holds several files.
	 */
	public static final String previewDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Coolpad/coolshow/launcher_preview/preview";
	public static final Executor executor = Executors.newFixedThreadPool(3);
	public static class WallpaperItem {
		public String key;
		public String name;
		public String path;
	}
	/**
	 * Created on the first getInstance call; reset() sets it back to null.
	 */
	private static CoolWallpaperManager instance;
	private ArrayList<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>();
	private ArrayList<LockScreenItem> kindItems = new ArrayList<LockScreenItem>();
	private ArrayList<WallpaperEntry> remoteWallpapers = new ArrayList<WallpaperEntry>();
	private ArrayList<WallpaperEntry> remoteLiveWallpapers = new ArrayList<WallpaperEntry>();
	private ArrayList<WallpaperEntry> cachedWallpapers = new ArrayList<WallpaperEntry>();
	private ArrayList<WallpaperEntry> localWallpapers=new ArrayList<WallpaperEntry>();
	private ArrayList<WallpaperEntry> remoteThumbs = new ArrayList<WallpaperEntry>();
	private ArrayList<WallpaperEntry> liveWallpapers = new ArrayList<WallpaperEntry>();
	private HashMap<Integer, String> titlesById = new HashMap<Integer, String>();
	private HashMap<Integer, String> thumbnailsById = new HashMap<Integer, String>();
	private HashMap<Integer, String> pathsById = new HashMap<Integer, String>();
	private int themeIndex, liveIndex, wallpaperIndex;
	/**
	 * Filled by each refreshWallpapers call with one system folder followed by the internal and
	 * external storage wallpaper folders.
	 */
	String[] searchDirs;
	/**
	 * Computed once when the singleton is constructed as "height x width" with no spaces, for
	 * example "1920x1080". It names the subfolder scanned under each non-system search folder, and
	 * it needs PushManager.getAppContext() to be available at construction.
	 */
	private  String sizeDir = ShopUtil.getDeviceInfo(
			PushManager.getAppContext()).screenHeight
			+ "x"
			+ ShopUtil.getDeviceInfo(PushManager.getAppContext()).screenWidth;
	private ArrayList<WallpaperSort> effectItems = new ArrayList<WallpaperSort>();
	/**
	 * Static, so the value set through setIndex is shared by every instance and survives reset().
	 */
	private static int index;
	private CoolWallpaperManager() {
		
	}
	
	public static  CoolWallpaperManager getInstance() {
		if(instance == null) {
			instance = new CoolWallpaperManager();
		}
		return instance;
	}
	
	public  void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Adds the files that WallpaperFileFilter accepts in dir to images. A missing path, or a path
	 * that is not a directory, adds nothing. Files under /system are ordered by
	 * ShopUtil.sortByNumber and all others by modification time. Leftover ".tmp" files are deleted
	 * instead of listed.
	 */
	private void scanDirectory(String dir, ArrayList<WallpaperItem> images) {
		WallpaperFileFilter filter = new WallpaperFileFilter();
		File folder = new File(dir);
		
		if(folder.exists() && folder.isDirectory()) {
		File[] children = folder.listFiles(filter);
		if(dir.startsWith("/system")) {
			ShopUtil.sortByNumber(children);
		} else {
			ShopUtil.sortByModified(children, false);
		}
		if(children.length == 0) return;
	
		for(File child: children) {
			String filename = child.getName();
			if(filename.endsWith(".tmp")) {
				child.delete();
			} else {
				WallpaperItem item = new WallpaperItem();
				item.key = stripExtension(filename);
				item.name = filename; 
				item.path = child.getAbsolutePath(); 
				images.add(item); 
			}
		}
	  }
	}
	
	/**
	 * Returns the text before the last dot, so "sea.jpg" gives "sea". A name with no dot makes
	 * substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	private String stripExtension(String filename) {
		int index = filename.lastIndexOf(".");
		return filename.substring(0, index);
	}
	
	
	
	/**
	 * Unpacks the default lock-screen and home images from framework-res.apk into two hidden
	 * folders under the wallpaper folder, and appends one item for each image to wallpapers. It
	 * returns at once when the apk is absent.
	 */
	private void copyDefaultWallpapers(){
		
/**
wallpaper存放目录
*/
		String UserThemePath = ShopUtil.getWallpaperDir();
		File file = new File(UserThemePath);
		if(!file.exists()){
			file.mkdirs();
		}
		String defaultKeyguardPathStr = UserThemePath + "/" + ".default_keyguard";
		String defaultWallpaperPathStr = UserThemePath + "/" + ".default_wallpaper";
		
		File framework_res_apk = new File("/system/framework/framework-res.apk");
		if(!framework_res_apk.exists()){
			return;
		}else{	
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile("/system/framework/framework-res.apk");
			}catch (IOException e) {
				e.printStackTrace();
			}
			
			Enumeration zipEntries = zipFile.entries();
			while(zipEntries.hasMoreElements()){
				ZipEntry entry = (ZipEntry) zipEntries.nextElement();
				String name = entry.getName();
				
				if(name.equals("res/drawable-nodpi/default_keyguard_wallpaper.jpg")){
					
					// The lock-screen default is copied and listed only while PushManager's
					// enabledFlag is set.
					if(PushManager.getInstance().enabledFlag){
/**
加载锁屏的目录
*/
					   File defaultKeyguardWallpaperFile = new File(defaultKeyguardPathStr);
					   if(defaultKeyguardWallpaperFile.exists() && defaultKeyguardWallpaperFile.listFiles().length>0 ){
					   }
						File defaultKeyguardPath = new File(UserThemePath + "/" + ".default_keyguard");
						if(!defaultKeyguardPath.exists()){
							defaultKeyguardPath.mkdirs();
						}
						File saveFile = new File(defaultKeyguardPath, name.substring(name.lastIndexOf("/") + 1));
						try {
							ShopUtil.copyStream(zipFile.getInputStream(entry), saveFile);
						}catch (IOException e){
							e.printStackTrace();
						}
						
						WallpaperItem item = new WallpaperItem();
						// Key and name share one fixed string that is never derived from the file
						// name; the home default below uses a second fixed string.
						item.key=item.name="0000000000";
						item.path=saveFile.getAbsolutePath();
						wallpapers.add(item); 
						
						// When the system keyguard folder exists, this return ends the whole entry
						// loop, so a home default entry that has not yet been reached is never
						// copied.
						File framework_res_keyguard_apk = new File("/system/lib/uitechno/keyguard");
						if(framework_res_keyguard_apk.exists()){
							return;
						}
						
					}
					
				}
				
				
/**
加载桌面的目录
*/
				if(name.equals("res/drawable-nodpi/default_wallpaper.jpg")){
					   File defaultKeyguardWallpaperFile = new File(defaultKeyguardPathStr);
					   if(defaultKeyguardWallpaperFile.exists() && defaultKeyguardWallpaperFile.listFiles().length>0 ){
					   }
						// The home default is copied no matter what enabledFlag says, and it keeps
						// its entry's base name, default_wallpaper.jpg.
						File defaultKeyguardPath = new File(UserThemePath + "/" + ".default_wallpaper");
						if(!defaultKeyguardPath.exists()){
							defaultKeyguardPath.mkdirs();
						}
						File saveFile = new File(defaultKeyguardPath, name.substring(name.lastIndexOf("/") + 1));
						try {
							ShopUtil.copyStream(zipFile.getInputStream(entry), saveFile);
						}catch (IOException e){
							e.printStackTrace();
						}
						
						WallpaperItem item = new WallpaperItem();
						item.key=item.name="0000000001";
						item.path=saveFile.getAbsolutePath();
						wallpapers.add(item); 
				}
			}
		}
	}
	
	/**
	 * Goes through getWallpapers, so an empty list is refreshed first. An index at or past the
	 * size returns null, while a negative index makes list.get throw.
	 */
	public String getWallpaperPath(int i){
		List<WallpaperItem> list = getWallpapers();
		if(i<list.size()){
			return list.get(i).path;
		}
		
		return null;
	}

	/**
	 * Appends only when the file exists and does not check for duplicates, so adding one path
	 * twice lists it twice. removeWallpaper then drops only the first match.
	 */
	public synchronized void addWallpaper(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			String filename = file.getName();
			WallpaperItem item = new WallpaperItem();
			item.key = stripExtension(filename);
			item.name = filename;
			item.path = filePath;
			wallpapers.add(item);
		}
	}

	/**
	 * Result order is: placeholders first, then the framework defaults, then the scanned files,
	 * one folder after another. The returned value is the internal list itself, so later refreshes
	 * change what callers are holding.
	 */
	public synchronized ArrayList<WallpaperItem> refreshWallpapers() {
/**
wallpaper在系统中的存放目录
*/
		if(PushManager.getInstance().enabledFlag){
			// The system keyguard folder replaces the system wallpaper folder only when
			// enabledFlag is set and that folder exists.
			File framework_res_keyguard_apk = new File("/system/lib/uitechno/keyguard");
			if(framework_res_keyguard_apk.exists()){
				searchDirs = new String[] {"/system/lib/uitechno/keyguard",
						ShopUtil.getInternalStoragePath()
								+ "/Coolpad/coolshow/wallpaper",
						ShopUtil.getExternalStoragePath()
								+ "/Coolpad/coolshow/wallpaper" };
			}else{
				searchDirs = new String[] {"/system/lib/uitechno/wallpaper",
						ShopUtil.getInternalStoragePath()
						+ "/Coolpad/coolshow/wallpaper",
						ShopUtil.getExternalStoragePath()
						+ "/Coolpad/coolshow/wallpaper" };
						}
		
		}else {
			searchDirs = new String[] {"/system/lib/uitechno/wallpaper",
					ShopUtil.getInternalStoragePath()
							+ "/Coolpad/coolshow/wallpaper",
					ShopUtil.getExternalStoragePath()
							+ "/Coolpad/coolshow/wallpaper" };
		}
		
		if (!wallpapers.isEmpty())
			wallpapers.clear();
		addDefaultEntries();
		copyDefaultWallpapers();
		for (String dir : searchDirs) {
			// System folders are scanned as they are, while storage folders get the resolution
			// subfolder, for example ".../wallpaper/1920x1080".
			if(!dir.startsWith("/system")) {
				dir = dir + "/" + sizeDir;
			}
			
			scanDirectory(dir, wallpapers);
		}

		for (WallpaperItem item : wallpapers)
			CoolShowLog.debug("CoolWallpaperManager", item.name);

		return wallpapers;
	}

	public void setThemeIndex(int index) {
		this.themeIndex = index;
	}

	public synchronized void removeWallpaper(String filePath) {
		WallpaperItem item = findWallpaper(filePath);
		if (item != null)
			wallpapers.remove(item);
	}

	/**
	 * Returns the first item whose path is equal to filePath, or null. Placeholder items have the
	 * path "", so an empty argument matches a placeholder.
	 */
	public WallpaperItem findWallpaper(String filePath) {
		for (WallpaperItem item : wallpapers) {
			if (item.path.equals(filePath))
				return item;
		}
		return null;
	}

	/**
	 * Calls refreshWallpapers every time, so each call rescans the disk and copies the framework
	 * defaults again.
	 */
	public ArrayList<String> getWallpaperPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		refreshWallpapers();

		for (WallpaperItem item : wallpapers) {
			paths.add(item.path);
		}
		return paths;
	}

	public void setWallpaperIndex(int index) {
		wallpaperIndex = index;
	}

	/**
	 * The count includes the one or two placeholder entries.
	 */
	public int getWallpaperCount() {
		return getWallpapers().size();
	}

	/**
	 * Linear search that returns the index of the first sort with a matching code, or -1 when none
	 * matches.
	 */
	public int findEffectId(int code) {
		if (effectItems != null) {
			for (WallpaperSort item : effectItems) {
				if (item.code == code) {
					return item.index;
				}
			}
		}
		return -1;
	}

	/**
	 * Language code 1 selects the English title; any other code selects the Chinese one.
	 */
	public String getEffectTitle(int index) {
		if (effectItems != null) {
			for (WallpaperSort item : effectItems) {
				if (item.index == index) {
					return ShopUtil
							.getLanguageCode(PushManager.getAppContext()) == 1 ? item.enName
							: item.chName;
				}
			}
		}
		return null;
	}

	/**
	 * A refresh always inserts at least the local placeholder, so after the first call the list
	 * stays non-empty and later calls do not rescan.
	 */
	public  ArrayList<WallpaperItem> getWallpapers() {
		if(wallpapers == null || wallpapers.size() ==0){
			refreshWallpapers();
		}
		return wallpapers;
	}

	public ArrayList<WallpaperEntry> getLocalWallpapers() {
		return localWallpapers;
	}

	public int getIndex() {
		return index;
	}
	public ArrayList<WallpaperEntry> getRemoteWallpapers() {
		return remoteWallpapers;
	}

	

	public ArrayList<WallpaperEntry> getRemoteLiveWallpapers() {
		return remoteLiveWallpapers;
	}

	

	public ArrayList<WallpaperEntry> getCachedWallpapers() {
		return cachedWallpapers;
	}

	

	public ArrayList<WallpaperEntry> getRemoteThumbs() {
		return remoteThumbs;
	}

	

	public ArrayList<WallpaperEntry> getLiveWallpapers() {
		return liveWallpapers;
	}

	

	public HashMap<Integer, String> getTitles() {
		return titlesById;
	}

	

	public HashMap<Integer, String> getThumbnails() {
		return thumbnailsById;
	}

	

	public HashMap<Integer, String> getPaths() {
		return pathsById;
	}

	public int getThemeIndex() {
		return themeIndex;
	}

	public int getLiveIndex() {
		return liveIndex;
	}

	public int getWallpaperIndex() {
		return wallpaperIndex;
	}
	
	/**
	 * Leaves the cached, local, live and thumbnail lists and the thumbnail and path maps
	 * untouched.
	 */
	public  void clearRemoteCaches() {
		remoteWallpapers.clear();
		remoteLiveWallpapers.clear();
		titlesById.clear();
	}
	
	/**
	 * The next getInstance builds a fresh manager with empty lists and a recomputed sizeDir.
	 * References obtained earlier still point to the old manager.
	 */
	public  void reset() {
		instance = null;
	}
	
	public void clearThumbCaches () {
		remoteThumbs.clear();
		thumbnailsById.clear();
	}
	
	/**
	 * Reads three ints, size, width and height, from the file, then size raw bytes copied as
	 * ARGB_8888 pixels. For example, width 2 and height 3 need 2*3*4 = 24 bytes. An exception or
	 * an OutOfMemoryError raised before createBitmap leaves the result null.
	 */
	public  Bitmap loadPreviewBitmap() {
		Bitmap bitmap = null;
		File bmFie = new File(previewDir);
		try {
			FileInputStream fis = new FileInputStream(bmFie);
			DataInputStream dis = new DataInputStream(fis);
			int size = dis.readInt();
			int width = dis.readInt();
			int height = dis.readInt();
			ByteBuffer buffer = ByteBuffer.allocate(size);
			dis.read(buffer.array(), 0, size);
			dis.close();
			fis.close();

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			buffer.position(0);
			bitmap.copyPixelsFromBuffer(buffer);
			buffer.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
		}
		return bitmap;
	}

	public synchronized ArrayList<WallpaperSort> getEffectItems() {
		return effectItems;
	}

	/**
	 * Puts the local placeholder at index 0 and, only when enabledFlag is clear, the live
	 * placeholder at index 1. Both have an empty key and an empty path, so refreshWallpapers calls
	 * this right after clearing the list to keep them at the head.
	 */
	public void addDefaultEntries() {
		WallpaperItem localWallpaper = new WallpaperItem();
		localWallpaper.key = "";
		localWallpaper.name = "coolshow_local_wallpaper";
		localWallpaper.path = "";
		
		WallpaperItem liveWallpaper = new WallpaperItem();
		liveWallpaper.key = "";
		liveWallpaper.name = "coolshow_live_wallpaper";
		liveWallpaper.path = "";
		
		wallpapers.add(0, localWallpaper);
		if (!PushManager.getInstance().enabledFlag)
			wallpapers.add(1, liveWallpaper);
	}
}
