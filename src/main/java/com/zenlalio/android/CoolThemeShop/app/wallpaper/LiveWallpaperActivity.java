/*
 * Builds a grid of installed live wallpaper services plus lock-screen scenes that belong to one
 * particular package. Services from that same package are not listed; the last one seen is kept
 * and its info is reused for each of those scenes. Tapping a thumbnail either sets the scene's apk
 * through WallpaperManager2 or opens a LiveWallpaperShow preview. onCreate runs initViews, which
 * creates the list and inflater, then loadWallpapers, which fills the list, and only then attaches
 * the adapter.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager.SceneInfo;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.util.WallpaperManager2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class LiveWallpaperActivity extends Activity {

	class ViewHolder {
		TextView text;
		ImageView picture;
	}

	/**
	 * Reads the activity's items list directly, so any change to that list must be followed by a
	 * refresh.
	 */
	class WallpaperAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return LiveWallpaperActivity.this.items.size();
		}

		@Override
		public Object getItem(int i) {
			return LiveWallpaperActivity.this.items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.coolshow_dynamicwallpaper_item, parent, false);
				holder.text = (TextView) convertView.findViewById(R.id.dynamic_text);
				holder.picture = (ImageView) convertView.findViewById(R.id.dynamic_wallpaper_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder.text != null) {
				holder.text.setText(items.get(position).label);
			}
			if (holder.picture != null) {
				Bitmap srcBitmap = null;
				Bitmap dstBitmap = null;
				// The thumbnail drawable is converted, copied, and its source bitmap recycled.
				// When the conversion gives null, null is set, which clears any image left in a
				// recycled view.
				srcBitmap = BitmapUtils.drawableToBitmap(items.get(position).thumbnail);
				if (srcBitmap != null) {
					dstBitmap = BitmapUtils.copyBitmap(srcBitmap);
					srcBitmap.recycle();
				}
				holder.picture.setImageBitmap(dstBitmap);
				// A new listener is attached on every bind, capturing this row's position.
				holder.picture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Scene rows, which have no WallpaperInfo or one from the special package,
						// are found in packageInfos by their label, which loadWallpapers set to
						// the scene's chineseName.
						if (items.get(position).wallpaperInfo == null || items.get(position).wallpaperInfo.getPackageName().equals("com.vlife.coolpad.wallpaper")) {
							SceneInfo scene = packageInfos.get(items.get(position).label);
							WallpaperManager2.getInstance().setWallpaper(scene.apkPath);
						} else {
							// Opens a preview with request code 100, passing the explicit service
							// intent built in loadWallpapers.
							LiveWallpaperShow.startPreview(LiveWallpaperActivity.this, 100, items.get(position).intent, items.get(position).wallpaperInfo, items.get(position).label.toString());
						}
					}
				});
			}

			return convertView;
		}
	}

	private List<WallpaperItem> items;
	private LayoutInflater inflater;
	private GridView grid;
	/**
	 * Maps each scene's chineseName to its SceneInfo. If two scenes share a name, the later one
	 * wins, while both still get a grid item.
	 */
	private Map<String, SceneInfo> packageInfos = new HashMap<String, SceneInfo>();

	/**
	 * The list and inflater must exist before loadWallpapers and the adapter use them.
	 */
	public void initViews() {
		grid = (GridView) findViewById(R.id.wallpaper_grid);
		grid.setBackgroundColor(15461617);
		items = new ArrayList<WallpaperItem>();
		inflater = (LayoutInflater) PushManager.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void loadWallpapers() {
		PackageManager pm = PushManager.getAppContext().getPackageManager();
		// GET_META_DATA is requested because WallpaperInfo reads the service's wallpaper metadata.
		// Services whose metadata fails to parse are skipped.
		List<ResolveInfo> list = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		ResolveInfo cool24 = null;
		for (ResolveInfo info : list) {
			WallpaperItem item = new WallpaperItem();
			try {
				item.wallpaperInfo = new WallpaperInfo(PushManager.getAppContext(), info);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				continue;
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			item.label = item.wallpaperInfo.loadLabel(pm);
			// Services from the special package are kept aside, not listed, so that each matching
			// scene can reuse their info.
			if (item.wallpaperInfo.getPackageName().equals("com.vlife.coolpad.wallpaper")) {
				cool24 = info;
				continue;
			}
			item.thumbnail = item.wallpaperInfo.loadThumbnail(pm);
			// Builds an explicit intent for the service, used later to start the preview.
			Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE);
			intent.setClassName(item.wallpaperInfo.getPackageName(), item.wallpaperInfo.getServiceName());
			item.intent = intent;
			items.add(item);
		}

		// Second pass: adds only the scenes whose package matches the special one.
		List<SceneInfo> scenes = LockScreenManager.getInstance().getScenes();
		for (SceneInfo scene : scenes) {
			String packageName = scene.packageName;
			if ((packageName != null) && packageName.equals("com.vlife.coolpad.wallpaper")) {
				WallpaperItem item = new WallpaperItem();
				try {
					// Without a matching service, wallpaperInfo stays null, and the click handler
					// sends such rows to WallpaperManager2.
					if (cool24 != null) {
						item.wallpaperInfo = new WallpaperInfo(PushManager.getAppContext(), cool24);
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					continue;
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				item.label = scene.chineseName;
				// Prefers a cached image named from the scene's apkUrl in the SD cache directory,
				// and falls back to the service thumbnail when that file is absent.
				String filename = ImageFileCache.getCacheFileName("Wallpaper_", scene.apkUrl);
				String thumbPath = ImageFileCache.getSdCacheDirectory() + "/" + filename;
				Log.e("thumbPath", thumbPath);
				if (!new File(thumbPath).exists()) {
					if (item.wallpaperInfo != null) {
						item.thumbnail = item.wallpaperInfo.loadThumbnail(pm);
					}
				} else {
					try {
						// If the file vanishes between the check and the open, the thumbnail stays
						// null.
						item.thumbnail = new BitmapDrawable(new FileInputStream(thumbPath));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				packageInfos.put(scene.chineseName, scene);
				// Scenes are inserted at the front, so they precede all services and appear in
				// reverse order of getScenes.
				items.add(0, item);
			}
		}
	}

	/**
	 * The layout is set before initViews looks up the grid, and the adapter is attached only after
	 * loadWallpapers has filled items.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.coolshow_livewwallpaper_grid);
		ShopUtil.bindBackButton(this);
		ShopUtil.setTitle(getString(R.string.coolshow_dynamic_wallpaper), this);
		ShopUtil.setImmersiveStatusBar(this);
		initViews();
		loadWallpapers();
		grid.setAdapter(new WallpaperAdapter());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Drops the thumbnail references and empties the list before the base teardown.
	 */
	@Override
	public void onDestroy() {
		if (null != items) {
			for (WallpaperItem item : items) {
				item.thumbnail = null;
			}
			items.clear();
		}
		super.onDestroy();
	}

}
