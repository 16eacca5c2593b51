/*
 * Keeps the lock-screen scene catalogue for the app in one shared instance: built-in scenes with
 * negative ids, plus downloaded scenes read from .ini property files in a SceneNewData folder on
 * external and then internal storage. getScenes and getSceneById call reloadScenes when the list
 * is empty; it clears the list, puts the built-in scenes first, then appends parsed files oldest
 * first and skips repeated ids. The current scene id is kept in the "scene_id" preferences, with a
 * fallback to a system property. Applying a scene either starts a service inside the scene's
 * package or opens the installer. Deleting a scene removes its files, its list entry and its
 * download rows, then tells the listener.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser.LockScreenItem;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager.ThemeInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadDbManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;
import com.zenlalio.android.CoolThemeShop.push.PackageUninstaller;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.PropertiesStore;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Properties;

public class LockScreenManager {
	/**
	 * Created lazily by getInstance; release() sets it back to null, so the next getInstance
	 * builds a fresh manager.
	 */
	private static LockScreenManager instance;
	/**
	 * Rebuilt on each reloadScenes with the external folder first, so when both folders hold the
	 * same sceneId the external copy is kept and the internal one is skipped.
	 */
	String[] sceneDirs;
	/**
	 * Both delete paths call this from their completion callbacks without checking it, so
	 * setListener must run before deleteScene or deleteSceneAsync.
	 */
	public OnSceneChangedListener listener;
	/**
	 * Negative values mean a built-in scene; the constructor fills it from preferences or the
	 * system property through loadCurrentSceneId.
	 */
	private long currentSceneId = -1;

	/**
	 * Built-in scenes always sit at the front; removeUnavailableScenes begins its index at
	 * countDefaultScenes() and depends on this order.
	 */
	private ArrayList<SceneInfo> scenes;
	/**
	 * Starts as the application context; deleteScene overwrites it with the caller's context, and
	 * removeUnavailableScenes uses it for package checks.
	 */
	private Context context = PushManager.getAppContext();

	private ArrayList<LockScreenItem> remoteScenes;
	private ArrayList<LockScreenItem> pendingScenes;
	
	/**
	 * Makes removeUnavailableScenes run only on the first reloadScenes of this instance, not on
	 * later reloads.
	 */
	boolean defaultsAdded;

	private LockScreenManager() {
		scenes = new ArrayList<SceneInfo>();
		this.currentSceneId = loadCurrentSceneId(context);
		remoteScenes = new ArrayList<LockScreenItem>();
		pendingScenes = new ArrayList<LockScreenItem>();
	}

	/**
	 * Returns bm unchanged when it is null or the resource cannot be decoded. Otherwise it returns
	 * a new ARGB_8888 bitmap the size of bm, with bm drawn first and the badge drawn at the
	 * top-right, 5 px in from the edge. For example, with bm 200 wide and a badge 40 wide, the
	 * badge is drawn at x = 155. bm itself is not changed.
	 */
	public static Bitmap overlayBitmap(Context context, Bitmap bm, int resId) {
		Bitmap target = bm;
		if (bm == null)
			return target;

		Bitmap bw = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bw != null) {
			int width = bm.getWidth();
			int height = bm.getHeight();

			target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			Canvas canvas = new Canvas(target);
			canvas.drawBitmap(bm, 0, 0, paint);
			canvas.drawBitmap(bw, width - bw.getWidth() - 5, 0, paint);
		}

		return target;
	}

	public static LockScreenManager getInstance() {
		if (instance == null) {
			instance = new LockScreenManager();
		}

		return instance;
	}

	/**
	 * Only negative ids count as built-in, so an id of 0 is treated as downloaded.
	 */
	public static boolean isDefaultScene(SceneInfo scene) {
		return scene.id < 0 ? true : false;
	}

	public static boolean isDefaultSceneId(long sceneId) {
		return sceneId < 0 ? true : false;
	}

	/**
	 * May reload from disk on the first lookup; returns null when no scene has the id.
	 */
	public synchronized SceneInfo getSceneById(long sceneId) {
		if (scenes.size() == 0)
			reloadScenes();

		for (SceneInfo scene : scenes) {
			if (scene.id == sceneId)
				return scene;
		}

		return null;
	}

	/**
	 * Reads one file at sceneDirPath + "SceneNewData/" + iniFileName, so sceneDirPath must end
	 * with a separator. Unlike reloadScenes, it ignores the load result, leaves cpId unset, and
	 * keeps the SD-cache icon path even when that file is absent.
	 */
	public SceneInfo parseScene(String iniFileName, String sceneDirPath) {
		String filePath = sceneDirPath + "SceneNewData/" + iniFileName;
		SceneInfo scene = new SceneInfo();
		PropertiesStore.load(filePath);
		scene.id = PropertiesStore.getLong("sceneId");
		scene.englishName = PropertiesStore.getString("sceneEName");
		scene.chineseName = PropertiesStore.getString("sceneZName");
		String intro = PropertiesStore.getString("intro");
		// Intro text stores line breaks as the literal "/r" and "/n"; for example "Line1/nLine2"
		// becomes two lines.
		if (intro != null && intro.contains("/r")) {
			intro = intro.replace("/r", "\r");
		}
		if (intro != null && intro.contains("/n")) {
			intro = intro.replace("/n", "\n");
		}
		scene.intro = intro;
		scene.authorName = PropertiesStore.getString("authorName");
		scene.updateTime = PropertiesStore.getLong("updateTime");
		scene.totalSize = PropertiesStore.getLong("sceneTotalSize");
		scene.newCount = PropertiesStore.getLong("newCount");
		scene.iconHd = PropertiesStore.getString("iconHd");
		scene.iconDownUrl = PropertiesStore.getString("iconDownURL");
		
		scene.iconPath = ImageFileCache
				.getSdCacheDirectory()
				+ "/"
				+ ImageFileCache.getCacheFileName("Lockscreen_",
						scene.iconHd);
		
		scene.dirPath = sceneDirPath;
		scene.apkUrl = PropertiesStore.getString("apkUrl");
		scene.packageName = PropertiesStore.getString("packageName");
		scene.apkPath = PropertiesStore.getString("apkPath");
		scene.iniPath = filePath; // 文件绝对路径
		scene.action = PropertiesStore.getString("action");
		return scene;
	}

	public void sendLockExitBroadcast(Context context) {
		Intent intent = new Intent("com.qigame.lock.exit");
		intent.putExtra("pack_sender", "com.vendor.launcher");
		// The same millisecond string is sent as "prikey" and passed to encode, so both extras
		// come from this one timestamp.
		String timemil = "" + System.currentTimeMillis();
		intent.putExtra("prikey", timemil);
		intent.putExtra("pubkey", "com.qigame.lock");
		intent.putExtra("chnolist", "25300");
		CodecHelper util = new CodecHelper();
		String imei = util.encode(util.getDeviceId(context), "com.qigame.lock", timemil);
		intent.putExtra("imei", imei);
		context.sendBroadcast(intent);
	}

	/**
	 * commit() writes the preference synchronously. Only ids above 0 reset the system default
	 * property to -1; zero and negative ids leave it as it is.
	 */
	public void setCurrentSceneId(Context context, long currentSceneId) {
		this.currentSceneId = currentSceneId;
		context.getSharedPreferences("scene_id",
				Context.MODE_PRIVATE).edit()
				.putLong("sceneId", this.currentSceneId)
				.commit();
		if(currentSceneId > 0)
		{
			  ThemeManager.setThemeProperty("persist.sys.lockscreen.default", String.valueOf(-1));
		}
	}

	public void installApk(Context context, String apkPath, String packageName) {
		File file = new File(apkPath);

		if (file.exists()) {
			if(context==null)context=PushManager.getAppContext();
			Intent intent = new Intent("com.zenlalio.android.CoolThemeShop.installsuccess");
			intent.putExtra("packageName", packageName);
			context.sendBroadcast(intent);
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent1);

		}
	}

	/**
	 * The caller's context replaces the shared field. doWork runs off the UI thread and removes
	 * the files. finishTask then uninstalls the package if it is present, ignoring errors, and
	 * notifies the listener.
	 */
	public void deleteScene(final SceneInfo scene, Context ctx) {
		this.context = ctx;
		final String packageName=scene.packageName;
		
		if(context==null)context=PushManager.getAppContext();
		final PackageUninstaller pm = new PackageUninstaller(context);
		new WaitDialogTask(context, context.getString(R.string.coolshow_delete_wait)) {
			@Override
			protected Void doWork(Void... params) {
				removeSceneFiles(scene);
				// scene.packageName must not be null here, because equals is called on it.
				if(packageName.equals("com.velvotia.lockscreen"))
				{
					// findThemeIndex returns -1 when no theme has this apkPath; only a match leads
					// to deleting the theme and dropping its remoteId from the scanned names.
					if(ThemeManager.getInstance().findThemeIndex(scene.apkPath)!=-1)
					{
					ThemeInfo theme = ThemeManager.getInstance().getThemes().get(ThemeManager.getInstance().findThemeIndex(scene.apkPath));
					
					ThemeManager.getInstance().deleteTheme(theme);
					ThemeManager.getInstance().getScannedNames().remove(""+theme.remoteId);
					LockScreenManager.this.context.sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.deleteThemeSuccess"));
				}
				}
				return null;
			}
			
			@Override
			protected void finishTask(Void result) {
				
				if(LockScreenManager.this.context==null)LockScreenManager.this.context=PushManager.getAppContext();
				if (getInstance().isPackageInstalled(LockScreenManager.this.context,
						scene.packageName)) {
					try {
						pm.uninstallPackage(scene.packageName);
					} catch (Exception e) {
						// uninstall failures are ignored
					}
				}
				listener.onSceneChanged();
				super.finishTask(result);
			};
		}.execute();
	}

	public void setListener(OnSceneChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Writes the keys that reloadScenes and parseScene read back, so the key names must stay in
	 * step. Width is stored as "sceneState", height as "processState", extra as "apkPath" and
	 * remark as "action". Properties rejects null values, so any getter that returns null makes
	 * put throw NullPointerException.
	 */
	public synchronized void saveScene(String filePath, LockScreenItem item) {
		if (item == null || filePath == null || filePath.equals("")) {
			return;
		}
		Properties properties = new Properties();
		properties.put("sceneId", item.getSceneId());
		properties.put("sceneEName", item.getSceneEName());
		properties.put("sceneZName", item.getSceneZName());
		properties.put("intro", item.getIntro());
		properties.put("authorName",
				item.getAuthor());
		properties.put("channel", item.getChannel());
		properties.put("updateTime", item.getUpdateTime());
		properties
				.put("sceneTotalSize", item.getSceneTotalSize());
		properties.put("newCount", item.getDownloadTimes());
		properties.put("sceneState", item.getWidth());
		properties.put("processState", item.getHeight());
		properties.put("iconHd", item.getIconHd());
		properties.put("iconDownURL", item.getIconDownUrl());
		properties.put("apkUrl", item.getDownloadUrl());
		properties.put("packageName", item.getPackageName());
		properties.put("apkPath", item.getExtra());
		properties.put("cpid", item.getCpId());
		properties.put("action", item.getRemark());

		PropertiesStore.save(properties, filePath);
	}

	/**
	 * Clears the previous list object before replacing the reference, so anyone still holding the
	 * old list from getPendingScenes sees it emptied. The new list is stored as given.
	 */
	public void setPendingScenes(ArrayList<LockScreenItem> scenes) {
		if (!pendingScenes.isEmpty()) {
			pendingScenes.clear();
		}

		pendingScenes = scenes;
	}

	/**
	 * Returns false for an empty package name, a null context, a package that is not installed, or
	 * a service start that throws. The intent names a fixed service class inside the scene's
	 * package.
	 */
	public boolean startLockScreen(Context ctx, String packageName) {
		if(TextUtils.isEmpty(packageName)|| ctx==null)
		{
			CoolShowLog.debug("LockScreenViewManager", "packagename is null! ");
			return false;
		}
		boolean succ = false;
		if (isPackageInstalled(ctx, packageName)) {
			try {
				Intent intentFor = new Intent("android.intent.action.MAIN", null);
				intentFor.setClassName(packageName, "com.qiigame.flocker.lockscreen.StartLockService");
				intentFor.putExtra("action", "com.qigame.lock.open");
				intentFor.putExtra("pack_sender", "com.vendor.launcher");
				intentFor.putExtra("pack_receiver", packageName);
				ctx.startService(intentFor);
				succ = true;
			} catch (Exception e) {
				// service start failures leave succ false
			}
		}
		return succ;
	}
	
	/**
	 * When the package is missing, shows a toast, opens the installer for apkPath and returns
	 * false. Otherwise it sends the exit broadcast before starting the open service. This method
	 * does not save the id; setCurrentSceneId does that.
	 */
	public boolean applyLockScreen(Context context, String packageName, String chineseName, long sceneId, String apkPath) {
		if(TextUtils.isEmpty(packageName)|| context==null)
		{
			CoolShowLog.debug("LockScreenViewManager", "packagename is null! ");
			return false;
		}
		boolean succ = false;
		if (!isPackageInstalled(context, packageName)) {
			currentSceneId = getCurrentSceneId();
			Toast.makeText(context, R.string.coolshow_scene_state_waitupdate, Toast.LENGTH_LONG).show();
			installApk(context, apkPath, packageName);
		} else {
			try {

				sendLockExitBroadcast(context);
				Intent intent = new Intent("android.intent.action.MAIN", null);
				intent.setClassName(packageName, "com.qiigame.flocker.lockscreen.StartLockService");
				intent.putExtra("action", "com.qigame.lock.open");
				intent.putExtra("pack_sender", "com.vendor.launcher");
				intent.putExtra("pack_receiver", packageName);
				context.startService(intent);
				succ = true;
			} catch (Exception e) {
				Toast.makeText(context, context.getString(R.string.coolshow_error, chineseName), Toast.LENGTH_LONG).show();
				currentSceneId = getCurrentSceneId();
			}
		}
		return succ;
	}

	public long loadCurrentSceneId(Context c) {
		SharedPreferences sp = c.getSharedPreferences("scene_id", Context.MODE_PRIVATE);
		// Any stored negative id, including the -5 default, is replaced by the mapping of the
		// system property below. A property that is not numeric makes parseInt throw
		// NumberFormatException.
		long sceneId = sp.getLong("sceneId", -5);
		if (sceneId < 0) {
			String defaultLockscreen = SystemProperties.get("persist.sys.lockscreen.default", "4");
			// Maps property 0 to -1 (wave), 1 to -2 (sunshine), 2 to -3 (ring), 3 to -4 (zipper),
			// and 4 or an absent property to -5 (painting). Any other number gives -3.
			switch (Integer.parseInt(defaultLockscreen)) {
				case 4:
					sceneId = -5;
					break;
				case 3:
					sceneId = -4;
					break;
				case 1:
					sceneId = -2;
					break;
				case 2:
					sceneId = -3;
					break;
				case 0:
					sceneId = -1;
					break;
				default:
					sceneId = -3;
					break;
			}
		}

		return sceneId;
	}

	public synchronized void reloadScenes() {
		sceneDirs = new String[] {
				ShopUtil.getExternalStoragePath()
						+ "/Coolpad/coolshow/lockscreen/",
				ShopUtil.getInternalStoragePath()
						+ "/Coolpad/coolshow/lockscreen/" };
		// Clearing and then adding the built-in scenes first puts them at the front of the list,
		// ahead of every downloaded scene.
		clearScenes();

		addDefaultScenes();
		for (String sceneDirPath : sceneDirs) {
			FilenameFilter filter;
			filter = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".ini"))
						return true;
					return false;
				}

			};
			File dir = new File(sceneDirPath + "SceneNewData/");

			if (dir.exists() && dir.isDirectory()) {
				File[] iniFiles = dir.listFiles(filter);

				// Files are taken oldest first, so when ids repeat within one folder the oldest
				// file is kept.
				ShopUtil.sortByModifiedAsc(iniFiles);
				if (iniFiles.length != 0) {
					for (File iniFile : iniFiles) {
						SceneInfo scene = new SceneInfo();
						// A file that fails to load is skipped, and nothing is added for it.
						if (!PropertiesStore.load(iniFile.getAbsolutePath()))
							continue;
						scene.id = PropertiesStore.getLong("sceneId");
						scene.englishName = PropertiesStore.getString("sceneEName");
						scene.chineseName = PropertiesStore.getString("sceneZName");
						scene.cpId = PropertiesStore.getLong("cpid");
						String intro = PropertiesStore.getString("intro");
						if (intro != null && intro.contains("/r")) {
							intro = intro.replace("/r", "\r");
						}
						if (intro != null && intro.contains("/n")) {
							intro = intro.replace("/n", "\n");
						}
						scene.intro = intro;
						scene.authorName = PropertiesStore.getString("authorName");
						scene.updateTime = PropertiesStore.getLong("updateTime");
						scene.totalSize = PropertiesStore.getLong("sceneTotalSize");
						scene.newCount = PropertiesStore.getLong("newCount");
						scene.iconHd = PropertiesStore.getString("iconHd");
						scene.iconDownUrl = PropertiesStore.getString("iconDownURL");
						String scenePath = ImageFileCache.getSdCacheDirectory() + "/" + ImageFileCache.getCacheFileName("Lockscreen_", scene.iconHd);
						// Falls back to the internal cache path when the SD copy is absent, even
						// if the internal file is absent too.
						if (!new File(scenePath).exists()) {
							scenePath = ImageFileCache.getCacheDirectory() + "/" + ImageFileCache.getCacheFileName("Lockscreen_", scene.iconHd);
						}
						scene.iconPath = scenePath;
						scene.apkUrl = PropertiesStore.getString("apkUrl");
						scene.packageName = PropertiesStore.getString("packageName");
						scene.apkPath = PropertiesStore.getString("apkPath");
						scene.dirPath = sceneDirPath;
						scene.iniPath = iniFile.getAbsolutePath();
						scene.action = PropertiesStore.getString("action");
						// Skips any id already listed, including files that reuse a built-in
						// negative id.
						if (!containsScene(scene.id))
							scenes.add(scene);
					}
				}
			}
		}
		// Prunes uninstalled scenes with missing apks only once per instance.
		if (!defaultsAdded)
		{
		defaultsAdded = true;
		removeUnavailableScenes(context);
		}
		 
	}

	/**
	 * Uses the same "scene_id" preferences file as the scene id, under a separate key.
	 */
	public void saveScenePackageName(Context context, String packageName) {
		context.getSharedPreferences("scene_id",
				Context.MODE_PRIVATE).edit()
				.putString("scene_packagename", packageName)
				.commit();
	}

	/**
	 * Removes only the files, the list entry and the download rows; unlike deleteScene it neither
	 * deletes a theme nor uninstalls. The listener runs on the UI thread in onPostExecute.
	 */
	public void deleteSceneAsync(final SceneInfo scene) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				removeSceneFiles(scene);

				return null;
			}

			protected void onPostExecute(Void result) {
				listener.onSceneChanged();
			}
		}.execute();
	}

	/**
	 * Returns true only for positive ids that are in the list, so built-in ids always give false.
	 */
	public boolean hasScene(long sceneId) {
		boolean hasScene = false;
		ArrayList<SceneInfo> scenes = getScenes();
		if (scenes == null) {
			return hasScene;
		}
		if ((scenes != null) && (scenes.size() == 0)) {
			reloadScenes();
			scenes = getScenes();
		}
		for (SceneInfo scene : scenes) {
			if ((scene.id == sceneId) && (sceneId > 0)) {
				hasScene = true;
				break;
			}
		}
		return hasScene;
	}

	/**
	 * Returns "" when no package name has been saved.
	 */
	public String getScenePackageName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"scene_id", Context.MODE_PRIVATE);
		return pref.getString("scene_packagename", "");
	}

	public synchronized ArrayList<SceneInfo> getScenes() {
		if (scenes == null || scenes.size() == 0) {
			reloadScenes();
		}
		return scenes;
	}

	/**
	 * Called from background work. scene.apkPath and scene.iniPath must not be null, because new
	 * File(null) throws. Removes only the first list entry with the id.
	 */
	public void removeSceneFiles(SceneInfo scene) {
		String iniFile = scene.iniPath;
		String apkPath = scene.apkPath;
		CoolShowLog.debug("LockScreenViewManager", "apkPath------>" + apkPath);
		CoolShowLog.debug("LockScreenViewManager", "iniPath------>" + iniFile);
		File f1 = new File(apkPath);

		if (f1.exists()) {
			CoolShowLog.debug("LockScreenViewManager", "delete apk:" + f1.delete());
		}

		File f2 = new File(iniFile);

		if (f2.exists()) {
			CoolShowLog.debug("LockScreenViewManager", "delete ini:" + f2.delete());
		}

		// remove scene from scenes
		long sceneId = scene.id;
		ArrayList<SceneInfo> scenes = getInstance().getScenes();
		for (int i = 0; i < scenes.size(); i++) {
			if (scenes.get(i).id == sceneId) {
				scenes.remove(i);
				break;
			}
		}

		// remove scene from DB
		ContentResolver cr = PushManager.getAppContext()
				.getContentResolver();
		// Every download row whose file_id equals the scene id is deleted. The scan stops at the
		// first delete that affects no rows. getColumnIndexOrThrow throws before the try block if
		// a column is missing.
		Cursor c = cr.query(ProviderContract.Downloads.CONTENT_URI, null,
				null, null, null);
		int id = c.getColumnIndexOrThrow("_id");
		int id2 = c
				.getColumnIndexOrThrow("file_id");

		try {
			while (c.moveToNext()) {
				long ap2 = c.getLong(id2);
				long ap1 = c.getLong(id);

				if (ap2 == scene.id) {
					int count;
					Uri uri = ProviderContract.Downloads.getUriForId(ap1, false);
					count = cr.delete(uri, null, null);

					if (count <= 0) {
						break;
					}
					
					DownloadDbManager mDatabase = (DownloadDbManager) PushManager.getInstance()
							.getDownloadManager().getStore();
					// Drops the entry with the deleted row's download id from the list returned by
					// getFinishedDownloads; the break avoids iterating on after a removal.
					ArrayList<DownloadInfo> tasks = mDatabase.getFinishedDownloads();
					if(tasks.size() > 0)
					{
						for(DownloadInfo info : tasks)
						{
							if(info.getDownloadId()==ap1)
							{
								tasks.remove(info);
								break;
							}
						}
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			c.close();
		}

	}

	/**
	 * Compares against the in-memory id and does not read preferences again.
	 */
	public boolean isCurrentScene(long sceneId) {
		return this.getCurrentSceneId() == sceneId;
	}

	/**
	 * An empty name gives false, and the special built-in package name gives true without any
	 * lookup. Other names are looked up with GET_UNINSTALLED_PACKAGES, so a package that was
	 * removed but kept its data still counts.
	 */
	public boolean isPackageInstalled(Context context, String packageName) {
		boolean flag = true;

		if (packageName == null || packageName.equals("")) {
			flag = false;
		} else if (packageName.equals("com.velvotia.lockscreen")) {
			// always treated as installed
		} else {
			try {
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	public long getAvailableMemoryMb(Context context) {

		if (context == null) {
			context = PushManager.getAppContext();
		}

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		// Integer division of bytes by 1,048,576; for example, 1,610,612,736 bytes gives 1536.
		return memoryInfo.availMem / (1024 * 1024);
	}

	/**
	 * Empties the list in place, so references obtained from getScenes stay the same object.
	 */
	public synchronized void clearScenes() {
		if (!scenes.isEmpty()) {
			scenes.clear();
		}
	}

	public void sendBroadcastAction(Context context, String action) {
		Intent intent = new Intent(action);
		// Includes packages that are stopped, so their receivers also get the broadcast.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(intent);
	}

	public long getCurrentSceneId() {
		return currentSceneId;
	}

	/**
	 * Works in two passes. The first pass records the ids of scenes whose package is not installed
	 * and whose apk file is absent, deleting the first matching type-9 download row for each. The
	 * second pass removes those scenes. Recording first keeps removals from shifting the indexes
	 * the first loop walks. Each scene's apkPath must not be null.
	 */
	public void removeUnavailableScenes(Context context) {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (int i = countDefaultScenes(); i < scenes.size(); i++) {
			SceneInfo info = scenes.get(i);
			if (info.packageName != null && info.packageName.equals("com.velvotia.lockscreen"))
				 continue;
			boolean apkExsiting = new File(info.apkPath).exists();
			// Package presence is checked with the stored field context, while the download rows
			// are queried through the context parameter.
			if (!isPackageInstalled(this.context, info.packageName) && !isDefaultSceneId(info.id)) {
				if (!apkExsiting) {
					ids.add(info.id);
					ContentResolver cr = context.getContentResolver();
					Cursor cur = cr.query(ProviderContract.Downloads.CONTENT_URI, new String[] {
							"_id", "type",
							"file_id",
							"file_path" }, null, null, null);
					if (cur != null && cur.getCount() != 0) {
						try {
							int idIndex = cur.getColumnIndexOrThrow("_id");
							int pathIndex = cur.getColumnIndexOrThrow("file_path");
							int fileIndex = cur.getColumnIndexOrThrow("file_id");
							int typeIndex = cur.getColumnIndexOrThrow("type");

							while (cur.moveToNext()) {
								long ap1 = cur.getLong(idIndex);
								long ap2 = cur.getLong(fileIndex);
								String path = cur.getString(pathIndex);
								CoolShowLog.debug("LockScreenViewManager", "apk path = " + path);
								int type = cur.getInt(typeIndex);
								if ((type != 9) || (ap2 != info.id))
									continue;
								// only the first matching download record is removed
								Uri uri = ProviderContract.Downloads.getUriForId(ap1, false);
								cr.delete(uri, null, null);
								break;
							}
						} finally {
							cur.close();
						}
					}
				}
			}
		}
		// For each recorded id, deletes the apk and ini files and the first download task whose
		// file name equals the apk path, then removes the scene. The break is needed because the
		// list being walked has just been changed.
		for (int i = 0; i < ids.size(); i++) {
			long id = ids.get(i);
			for (SceneInfo info : scenes) {
				if (info.id == id) {
					File file = new File(info.apkPath);
					if (file.exists())
						file.delete();
					file = new File(info.iniPath);
					if (file.exists())
						file.delete();
					ArrayList<DownloadInfo> tasks = PushManager.getInstance().getDownloadManager().getDownloads();
					for (int k = 0; k < tasks.size(); k++) {
						if (tasks.get(k).getFileName().equals(info.apkPath)) {
							tasks.remove(k);
							break;
						}
					}
					scenes.remove(info);
					break;
				}
			}
		}
	}

	/**
	 * Linear scan that never reloads; reloadScenes calls it while holding the lock.
	 */
	public boolean containsScene(long sceneId) {
		for (int i = 0; i < scenes.size(); i++) {
			if (sceneId == scenes.get(i).id)
				return true;
		}

		return false;
	}

	public ArrayList<LockScreenItem> getRemoteScenes() {
		return this.remoteScenes;
	}

	public void sendDisableBroadcast(Context context) {
		// Unlike sendBroadcastAction, this intent carries no flag for stopped packages.
		context.sendBroadcast(new Intent("com.coolshow.apklockscreen.disable"));
	}

	/**
	 * Same test as containsScene, and it also never reloads an empty list.
	 */
	public boolean isSceneLoaded(long sceneId) {
		for(SceneInfo scene : scenes)
		{
			if(scene.id==sceneId)return true;
		}
		return false;
	}

	/**
	 * A non-static inner class, so each instance is tied to a manager. reloadScenes and parseScene
	 * fill it from ini keys, and addDefaultScenes fills the built-in ones. Only built-in scenes
	 * set previewResId, and only reloadScenes sets cpId.
	 */
	public class SceneInfo {
		public String englishName;
		public String chineseName;
		public String intro;
		public String authorName;
		public String iconPath;
		public String iconHd;
		public String iconDownUrl;
		public String dirPath;
		public String apkUrl;
		public String packageName;
		public String apkPath;
		public String iniPath;
		public String action;
		public long totalSize;
		public long newCount;
		public long updateTime;
		public long id;
		public long cpId;
		public int previewResId;
	}

	/**
	 * Inserts painting (-5), sunshine (-2), wave (-1) and ring (-3) in that order. Zipper (-4) is
	 * added only when the app version code is below 81. Three named device models replace the
	 * list: two keep only wave, one keeps only ring.
	 */
	public void addDefaultScenes() {
		// built-in scenes have negative ids
		SceneInfo Wavescene = new SceneInfo();
		Wavescene.id = -1;
		Wavescene.englishName = "wave";
		Wavescene.chineseName = PushManager.getAppContext().getString(R.string.coolshow_default_wave_lockscreen);
		Wavescene.authorName = "theme team";
		Wavescene.iconPath = "default";
		Wavescene.previewResId = R.drawable.coolshow_defautl_lockscreen_wave_preview;
		SceneInfo Sunscene = new SceneInfo();
		Sunscene.id = -2;
		Sunscene.englishName = "sunshine";
		Sunscene.chineseName = PushManager.getAppContext().getString(R.string.coolshow_default_sun_lockscreen);
		Sunscene.authorName = "theme team";
		Sunscene.iconPath = "default_sun";
		Sunscene.previewResId = R.drawable.coolshow_defautl_lockscreen_sun_preview;
		SceneInfo Ringscene = new SceneInfo();
		Ringscene.id = -3;
		Ringscene.englishName = "ring";
		Ringscene.chineseName = PushManager.getAppContext().getString(R.string.coolshow_default_ring_lockscreen);
		Ringscene.authorName = "theme team";
		Ringscene.iconPath = "default_ring";
		Ringscene.previewResId = R.drawable.coolshow_defautl_lockscreen_preview;
		SceneInfo Zipperscene = new SceneInfo();
		Zipperscene.id = -4;
		Zipperscene.englishName = "zipper";
		Zipperscene.chineseName = PushManager.getAppContext().getString(R.string.coolshow_default_zipper_lockscreen);
		Zipperscene.authorName = "theme team";
		Zipperscene.iconPath = "default_zipper";
		Zipperscene.previewResId = R.drawable.coolshow_default_lockscreen_zipper_preview;
		SceneInfo painiting = new SceneInfo();
		painiting.id = -5;
		painiting.englishName = "painting";
		painiting.chineseName = PushManager.getAppContext().getString(R.string.coolshow_default_painting_lockscreen);
		painiting.authorName = "theme team";
		painiting.iconPath = "default_painting";
		painiting.previewResId = R.drawable.coolshow_default_lockscreen_painting_preview;
		scenes.add(0, painiting);
		scenes.add(1, Sunscene);
		scenes.add(2, Wavescene);
		scenes.add(3, Ringscene);
		if(ShopUtil.getAppVersionCode(PushManager.getAppContext()) < 81)
		{
		scenes.add(4, Zipperscene);
		}
		if (ShopUtil.getDeviceModel().equals("Coolpad 8720L") || ShopUtil.getDeviceModel().equals("Coolpad 8705"))
		{
			CoolShowLog.debug("LockScreenViewManager", "lockscreen model = " + ShopUtil.getDeviceModel());
			scenes.clear();
			scenes.add(0, Wavescene);
		}
		
		else if(ShopUtil.getDeviceModel().equals("Coolpad 7295C"))
		{
			CoolShowLog.debug("LockScreenViewManager", "lockscreen model = " + ShopUtil.getDeviceModel());
			scenes.clear();
			scenes.add(0, Ringscene);
		}
		
		// A non-empty comma-separated list from the service keeps only scenes whose englishName
		// matches an entry exactly, so "wave, ring" with a space would not match "ring". For
		// example, "wave,ring" applied to [painting, sunshine, wave, ring] leaves [wave, ring].
		String defaultLockscreens = ShopUtil.callUitechnoService("coolshow", "default_lockscreens");
		CoolShowLog.debug("LockScreenViewManager", "defaultLockscreens:" + defaultLockscreens);
		if (!TextUtils.isEmpty(defaultLockscreens))
		{
			String[] defaultLocks = defaultLockscreens.split(",");
			
			for(int j = 0;j<scenes.size();j++)
			{
				boolean isDefault = false;
				SceneInfo scene = scenes.get(j);
				String newSceneEName = scene.englishName;
				for(int i = 0;i<defaultLocks.length;i++)
				{
					if(scene.englishName.equals(defaultLocks[i]))
					{
						isDefault = true;
						break;
					}
				}
				if(!isDefault)
				{
					// restart the scan after removing a scene not in the configured list
					for(SceneInfo delScene : scenes)
					{
						if(delScene.englishName.equals(newSceneEName))
						{
							scenes.remove(delScene);
							// Setting j to -1 makes the next increment restart the scan at 0,
							// because the removal shifted every later index.
							j=-1;
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Counts negative ids across the whole list and may trigger a reload through getScenes.
	 */
	public int countDefaultScenes()
	{
		int count = 0;
		for (SceneInfo scene : getScenes()) {
			if (scene.id < 0)
				count++;
		}
		
		return count;
	}

	public interface OnSceneChangedListener {
		void onSceneChanged();
	}

	/**
	 * Empties the lists and clears the shared instance; getInstance then builds a new manager, and
	 * callers should stop using this one. A list is set to null only if it was non-empty.
	 */
	public void release() {
		if (!scenes.isEmpty()) {
			scenes.clear();
			scenes = null;
		}
		if (!remoteScenes.isEmpty()) {
			remoteScenes.clear();
			remoteScenes = null;
		}
		if (!pendingScenes.isEmpty()) {
			pendingScenes.clear();
			pendingScenes = null;
		}
		instance = null;
	}

	/**
	 * Returns the live list object, not a copy.
	 */
	public ArrayList<LockScreenItem> getPendingScenes() {
		return this.pendingScenes;
	}
}
