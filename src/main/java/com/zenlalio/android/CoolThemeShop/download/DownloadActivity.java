/*
 * Shows downloads in a two-group expandable list, pending tasks first and completed ones second,
 * and lets the user pause, resume, retry, delete or open them. The adapter and the click and
 * context-menu handlers all read the lists from the download manager held by PushManager on each
 * call, so the screen keeps no copy of its own. While resumed, the activity is registered as an
 * observer. Each result it receives posts refreshTask to the handler, which redraws the list and
 * rechecks the clear button. onPause removes both the observer and any queued refresh.
 */
package com.zenlalio.android.CoolThemeShop.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.ring.RingActivity;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeDetailActivity;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The integer-keyed HashMap of titles triggers the sparse-array lint check, which this annotation
 * silences. Group 0 of the list holds pending downloads and group 1 holds completed ones, and
 * openItem, onCreateContextMenu and the adapter all rely on that index order.
 */
@SuppressLint("UseSparseArrays")
public class DownloadActivity extends Activity implements DownloadObserver {

	private TextView titleText;
	ExpandableListView listView;
	BaseExpandableListAdapter adapter;
	private ImageView deleteImage;

	/**
	 * Created in onCreate on the UI thread, so runnables posted to it run there; observer
	 * callbacks use it to reach the views.
	 */
	private Handler handler;
	/**
	 * Cached in onCreate for observer registration, and for store access when no DownloadService
	 * instance exists.
	 */
	private DownloadManager downloadManager;
	private View backBackground;
	/**
	 * Maps an entry type code to the label shown before each row name; types 6 and 7 share the
	 * same label.
	 */
	private HashMap<Integer, String> stateTitles;

	/**
	 * A single shared instance, so onPause can cancel every queued refresh with one
	 * removeCallbacks call.
	 */
	private Runnable refreshTask = new Runnable() {
		public void run() {
			DownloadActivity.this.refreshList();
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ShopUtil.setImmersiveStatusBar(this);

		setContentView(R.layout.coolshow_download_main);

		titleText = (TextView) findViewById(R.id.coolshow_title_text_wallpaper);
		titleText.setText(getString(R.string.coolshow_download_manager));

		ShopUtil.bindBackButton(this);

		listView = (ExpandableListView) findViewById(R.id.downloadList);
		deleteImage = (ImageView) findViewById(R.id.delete_downloaded_img);
		// The adapter pulls its data on demand from the download manager, so no list is passed in.
		adapter = new DownloadAdapter();
		listView.setAdapter(adapter);
		// Long presses on rows or group headers open the menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		handler = new Handler();
		downloadManager = PushManager.getInstance().getDownloadManager();
		backBackground = findViewById(R.id.back_click_bg);
		backBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 点击每一个item触发的事件
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				openItem(groupPosition, childPosition);
				// Returning true marks the click as handled, so the list skips its default
				// child-click handling.
				return true;
			}
		});

		deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearDownloaded();
				// Clearing changes the completed list, so the button state is recomputed right
				// after; with nothing completed the button disables itself.
				updateDeleteButton();
			}

		});

		// 默认展开第一组数据
		expandFirstGroup();

		// 保存各种下载内容类型对应的标题
		stateTitles = new HashMap<Integer, String>();
		// Keys are the entry type codes returned by task.getEntry().getType(); openItem branches
		// on the same codes.
		stateTitles.put(1, getString(R.string.coolshow_tabtheme_title));
		stateTitles.put(9, getString(R.string.coolshow_tablockscreen_title));
		stateTitles.put(8, getString(R.string.coolshow_tabfont_title));
		stateTitles.put(6, getString(R.string.coolshow_sound_effect));
		stateTitles.put(7, getString(R.string.coolshow_sound_effect));

		// Sets the initial enabled state before any observer callback arrives.
		updateDeleteButton();
	}

	private void clearDownloaded() {
		// Delegates to the manager's refresh and then redraws; the delete-button state is left to
		// the caller, which is why the button's click handler follows this with
		// updateDeleteButton.
		PushManager.getInstance().getDownloadManager().refresh();
		adapter.notifyDataSetChanged();
	}

	private void expandFirstGroup() {
		// Posted to the list's queue, so the expansion runs once the view is attached rather than
		// in the middle of onCreate.
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.expandGroup(0);
			}
		});
	}

	private void refreshList() {
		adapter.notifyDataSetChanged();
		updateDeleteButton();
	}

	private void updateDeleteButton() {
		// The button is enabled only when at least one completed download exists; a null list
		// counts as empty.
		List<DownloadInfo> processingTasks = PushManager.getInstance()
				.getDownloadManager().getCompletedDownloads();
		if (processingTasks == null || processingTasks.size() == 0) {
			deleteImage.setEnabled(false);
		} else {
			deleteImage.setEnabled(true);
		}
	}

	/**
	 * Handles a tap on a child row. In group 0 it toggles the task: status 192 pauses it and any
	 * other status resumes it. In group 1 it opens a finished file according to its entry type.
	 * Positions past the end of the current list are ignored, since the list may have changed
	 * after the row was drawn.
	 */
	public void openItem(int group, int position) {
		// 包含正在下载和完成的下载两个Group
		if (group == 0) {
			ArrayList<DownloadInfo> pendingDownloads = PushManager
					.getInstance().getDownloadManager().getPendingDownloads();
			if (position < pendingDownloads.size()) {
				DownloadInfo task = pendingDownloads.get(position);
				if (task.getStatus() == 192) {
					PushManager
							.getInstance()
							.getDownloadManager()
							.pauseDownload(task.getDownloadId());
				} else {
					PushManager
							.getInstance()
							.getDownloadManager()
							.resumeDownload(task.getDownloadId());
				}
			}
		} else {
			ArrayList<DownloadInfo> completedDownloads = PushManager
					.getInstance().getDownloadManager()
					.getCompletedDownloads();
			if (position < completedDownloads.size()) {
				final DownloadInfo task = completedDownloads.get(position);
				int result = task.getStatus();
				// Only completed tasks whose status passes isSuccessCode and that have a file name
				// are opened; other tasks do nothing on tap.
				if (DownloadInfo.isSuccessCode(result)) {
					String filePath = task.getFileName();
					if (filePath != null) {
						if (task.getEntry().getType() == 1) {
							// The theme file is parsed first so ThemeManager knows about it;
							// findThemeIndex then gives its position, and -1 means nothing is
							// opened.
							if (ThemeManager.getInstance().parseThemeFile(filePath, "",task.getEntry().getResourceId()) != null) {
								int themeIndex = ThemeManager.getInstance().findThemeIndex(filePath);
								if (themeIndex != -1) {
									Intent intent = new Intent(this,ThemeDetailActivity.class);
									intent.putExtra("local_theme_index",themeIndex);
									startActivity(intent);
								}
							}
						} else if (task.getEntry().getType() == 9) {
							// 在本地锁屏列表中查找该资源并打开预览
							long lockScreenId = task.getEntry().getResourceId();
							int lockScreenIndex = -1;
							// Reloaded before reading, so a lock screen that has just finished
							// downloading is in the list; the index sent to the preview is its
							// position in that list, found by matching the resource id.
							LockScreenManager.getInstance().reloadScenes();
							ArrayList<LockScreenManager.SceneInfo> localScenes = LockScreenManager.getInstance().getScenes();
							for (int n = 0; n < localScenes.size(); n++) {
								if (lockScreenId == localScenes.get(n).id) {
									lockScreenIndex = n;
									break;
								}
							}

							if (lockScreenIndex != -1) {
								Intent preview = new Intent("com.zenlalio.android.CoolThemeShop.lockscreen.pre.activity");
								preview.putExtra("local_lockscreen_index", lockScreenIndex);
								startActivity(preview);
							}
						} else if (task.getEntry().getType() == 8) {
							ArrayList<FontManager.FontInfo> fonts = FontManager.getInstance().getFontInfos();
							String fontPath = task.getFileName();
							// Drops everything from the last hyphen onward to match the path
							// stored by FontManager; for example, "/fonts/abc-12" becomes
							// "/fonts/abc". A name with no hyphen, or with its only hyphen at
							// index 0, is left unchanged.
							int index = fontPath.lastIndexOf("-");
							if (index > 0) {
								fontPath = fontPath.substring(0, index);
							}
							int fontIndex = -1;
							for (int n = 0; n < fonts.size(); n++) {
								if (fonts.get(n).path.equals(fontPath)) {
									fontIndex = n;
									break;
								}
							}

							if (fontIndex != -1) {
								Intent preview = new Intent(
										"com.zenlalio.android.CoolThemeShop.FONT_PREVIEW");
								preview.putExtra("font_key", fontIndex);
								startActivity(preview);
							}
						} else if (filePath.endsWith(".apk")) {
							// The .apk check comes after types 1, 9 and 8 but before 6 and 7, so a
							// file ending in .apk of type 6 or 7 goes to the package installer
							// instead of the ring screen. The install intent is sent only if the
							// file is still on disk.
							File file = new File(filePath);
							if (file.exists()) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.parse("file://"
												+ file.toString()),
										"application/vnd.android.package-archive");
								startActivity(intent);
							}
						} else if (task.getEntry().getType() == 6) {
							// Types 6 and 7 both open RingActivity and differ only in the ring_key
							// extra, 0 or 3.
							Intent preview = new Intent(this, RingActivity.class);
							preview.putExtra("ring_key", 0);
							startActivity(preview);
						} else if (task.getEntry().getType() == 7) {
							Intent preview = new Intent(this, RingActivity.class);
							preview.putExtra("ring_key", 3);
							startActivity(preview);
						}

					}
				}
			}
		}
	}

	@Override
	public int getObserverType() {
		// This return value identifies the kind of observer to the download manager.
		return 1;
	}

	@Override
	public void handleResult(DownloadInfo task) {
		// The caller may not be on the UI thread, so the redraw is posted to the handler rather
		// than done here.
		handler.post(refreshTask);
	}

	/**
	 * When DownloadService is running, the cancel goes through it; otherwise the task is removed
	 * from the manager's store directly.
	 */
	public void removeTask(DownloadInfo task) {
		DownloadService service = DownloadService.getInstance();
		if (service != null) {
			service.cancelDownload(task.getDownloadId());
		} else {
			downloadManager.getStore().removeDownload(task);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		ExpandableListView.ExpandableListContextMenuInfo expandableMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(expandableMenuInfo.packedPosition);
		return type == ExpandableListView.PACKED_POSITION_TYPE_CHILD;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// menuInfo comes from the ExpandableListView registered in onCreate, so the cast holds;
		// packedPosition encodes both the group and the child.
		ExpandableListView.ExpandableListContextMenuInfo topMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(topMenuInfo.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int group = ExpandableListView.getPackedPositionGroup(topMenuInfo.packedPosition);
			int position = ExpandableListView
					.getPackedPositionChild(topMenuInfo.packedPosition);
			// Pending tasks get options by status: error codes offer retry and delete, 192 offers
			// pause and delete, and 193 offers continue and delete. Any other status adds no
			// items.
			if (group == 0) {
				if (position < PushManager.getInstance().getDownloadManager()
						.getPendingDownloads().size()) {
					final DownloadInfo task = PushManager.getInstance()
							.getDownloadManager().getPendingDownloads()
							.get(position);
					int state = task.getStatus();
					// The id is captured once, so the listeners act on this task even if the list
					// changes before a choice is made.
					final long taskId = task.getDownloadId();
					if (DownloadInfo.isErrorCode(state)) {
						MenuItem retryItem = menu
								.add(getString(R.string.coolshow_download_again));
						retryItem
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(
											MenuItem item) {
										PushManager
												.getInstance()
												.getDownloadManager()
												.resumeDownload(taskId);
										return true;
									}
								});
						MenuItem deleteItem = menu
								.add(getString(R.string.coolshow_delete_task));
						deleteItem
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(
											MenuItem item) {
										removeTask(task);
										adapter.notifyDataSetChanged();
										return true;
									}
								});
					} else if (state == 192) {
						menu.setHeaderTitle(getString(R.string.coolshow_download_operate));
						MenuItem pauseItem = menu
								.add(getString(R.string.coolshow_download_pause));
						pauseItem
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(
											MenuItem item) {
										PushManager
												.getInstance()
												.getDownloadManager()
												.pauseDownload(taskId);
										return true;
									}
								});
						MenuItem deleteItem = menu
								.add(getString(R.string.coolshow_delete_task));
						deleteItem
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(
											MenuItem item) {
										removeTask(task);
										adapter.notifyDataSetChanged();
										return true;
									}
								});
					} else if (state == 193) {
						menu.setHeaderTitle(getString(R.string.coolshow_download_operate));
						MenuItem continueItem = menu
								.add(getString(R.string.coolshow_download_continue));
						continueItem
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(
											MenuItem item) {
										PushManager
												.getInstance()
												.getDownloadManager()
												.resumeDownload(taskId);
										return true;
									}
								});
						MenuItem deleteItem = menu
								.add(getString(R.string.coolshow_delete_task));
						deleteItem
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(
											MenuItem item) {
										removeTask(task);
										adapter.notifyDataSetChanged();
										return true;
									}
								});
					}
				}
			} else {
				if (position < PushManager.getInstance().getDownloadManager()
						.getCompletedDownloads().size()) {
					// Deleting a completed task bypasses DownloadService and only removes the task
					// from the store.
					final DownloadInfo task = PushManager.getInstance()
							.getDownloadManager().getCompletedDownloads()
							.get(position);
					menu.setHeaderTitle(getString(R.string.coolshow_download_operate));
					MenuItem deleteItem = menu
							.add(getString(R.string.coolshow_delete_task));
					deleteItem
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									PushManager.getInstance()
											.getDownloadManager().getStore()
											.removeDownload(task);
									adapter.notifyDataSetChanged();
									return true;
								}
							});
				}
			}
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			int group = ExpandableListView.getPackedPositionGroup(topMenuInfo.packedPosition);
			// Only the completed group's header gets a menu, which offers to clear all completed
			// downloads.
			if (group == 1) {
				menu.setHeaderTitle(getString(R.string.coolshow_download_operate));
				MenuItem deleteItem = menu
						.add(getString(R.string.coolshow_clear_downloaded));
				deleteItem
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								clearDownloaded();
								return true;
							}
						});
			}
		}
	}

	@Override
	protected void onPause() {
		// Drops any queued refresh and stops callbacks, so nothing redraws while the screen is in
		// the background.
		handler.removeCallbacks(refreshTask);
		downloadManager.unregisterObserver(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registers again and redraws at once to pick up changes made while paused.
		downloadManager.registerObserver(this);
		refreshList();
		super.onResume();
	}

	public class DownloadAdapter extends BaseExpandableListAdapter {

		/**
		 * Indexed by group position, with entry 0 naming pending downloads and entry 1 completed
		 * ones; its length fixes getGroupCount at two.
		 */
		private String[] groupNames = {
				DownloadActivity.this.getResources().getString(R.string.coolshow_downloading),
				DownloadActivity.this.getResources().getString(R.string.coolshow_downloaded) };

		public TextView createGroupView() {
			return (TextView) LayoutInflater.from(DownloadActivity.this)
					.inflate(R.layout.coolshow_generic_view, null)
					.findViewById(R.id.generic_textview);
		}

		/**
		 * Both groups map onto the manager's live lists; any group other than 0 reads the
		 * completed list.
		 */
		ArrayList<DownloadInfo> getTasks(int groupPosition) {
			return groupPosition == 0 ? PushManager.getInstance()
					.getDownloadManager().getPendingDownloads() : PushManager
					.getInstance().getDownloadManager().getCompletedDownloads();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are plain positions, which hasStableIds declares stable.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused; the ViewHolder stored as the tag saves
			// repeated findViewById lookups.
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(DownloadActivity.this)
						.inflate(R.layout.coolshow_download_row, null);
				vh = new ViewHolder();
				vh.stateIcon = (ImageView) convertView
						.findViewById(R.id.download_state_icon);
				vh.progressBar = (ProgressBar) convertView
						.findViewById(R.id.downloadProgressBar);
				vh.percentText = (TextView) convertView
						.findViewById(R.id.dowload_percent);
				vh.stateView = convertView
						.findViewById(R.id.download_state);
				vh.sizeText = (TextView) convertView
						.findViewById(R.id.downloaded_size);
				vh.nameText = (TextView) convertView
						.findViewById(R.id.download_name);
				vh.progressView = convertView
						.findViewById(R.id.progressView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final ArrayList<DownloadInfo> tasks = getTasks(groupPosition);
			// A row requested past the end of the current list is returned as inflated or
			// recycled, without new data.
			if (childPosition < tasks.size()) {

				final DownloadInfo task = tasks.get(childPosition);

				// The size text is built from the task's total bytes through ShopUtil.formatSize.
				vh.sizeText.setText("" + ShopUtil.formatSize(task.getTotalBytes()));

				int percent = task.getProgress();
				int status = task.getStatus();
				vh.progressBar.setProgress(percent);
				vh.percentText.setText(percent + "%");

				int type = task.getEntry().getType();

				// The row name is the type label, a hyphen and the entry title; for a type 8 entry
				// that is the font label followed by -Title.
				String resourceName = stateTitles.get(type) + "-" + task.getEntry().title;
				vh.nameText.setText(resourceName);
				
				// Status 200 shows the name and size and hides progress. Error codes, 192 and 193
				// show progress and percent, each with its own icon. Status 190 hides progress and
				// percent and shows an animated waiting icon.
				if (status == 200) {
					vh.nameText.setVisibility(View.VISIBLE);
					vh.stateView.setVisibility(View.INVISIBLE);
					vh.percentText.setVisibility(View.INVISIBLE);
					vh.sizeText.setVisibility(View.VISIBLE);
					vh.progressView.setVisibility(View.GONE);
				} else if (DownloadInfo.isErrorCode(status)) {
					vh.nameText.setVisibility(View.VISIBLE);
					vh.stateView.setVisibility(View.VISIBLE);
					vh.percentText.setVisibility(View.VISIBLE);
					vh.sizeText.setVisibility(View.GONE);
					vh.progressView.setVisibility(View.VISIBLE);
					vh.stateIcon
							.setBackgroundResource(R.drawable.coolshow_ring_download_error_bg);
				} else if (status == 192) {
					vh.nameText.setVisibility(View.VISIBLE);
					vh.stateView.setVisibility(View.VISIBLE);
					vh.percentText.setVisibility(View.VISIBLE);
					vh.sizeText.setVisibility(View.GONE);
					vh.progressView.setVisibility(View.VISIBLE);
					vh.stateIcon
							.setBackgroundResource(R.drawable.coolshow_ring_download_bg);
				} else if (status == 193) {
					vh.nameText.setVisibility(View.VISIBLE);
					vh.stateView.setVisibility(View.VISIBLE);
					vh.percentText.setVisibility(View.VISIBLE);
					vh.sizeText.setVisibility(View.GONE);
					vh.progressView.setVisibility(View.VISIBLE);
					vh.stateIcon
							.setBackgroundResource(R.drawable.coolshow_ring_download_pause_bg);
				} else if (status == 190) {
					vh.nameText.setVisibility(View.VISIBLE);
					vh.stateView.setVisibility(View.VISIBLE);
					vh.sizeText.setVisibility(View.GONE);
					vh.progressView.setVisibility(View.GONE);
					vh.percentText.setVisibility(View.INVISIBLE);
					vh.stateIcon
							.setBackgroundResource(R.anim.coolshow_ring_download_waiting);
					// The background set from the animation resource is an AnimationDrawable,
					// which must be started explicitly before it runs.
					AnimationDrawable ad = (AnimationDrawable) vh.stateIcon
							.getBackground();
					if (ad != null) {
						ad.start();
					}
				}
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return getTasks(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return groupNames.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView textView = createGroupView();
			// A new TextView is inflated on each call. The header text is the group name followed
			// by the child count, e.g. the name then ( 3 ) when the group holds three tasks.
			textView.setText(groupNames[groupPosition] + " ( "
					+ getChildrenCount(groupPosition) + " )");
			return textView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	};

	/**
	 * Holds a row's child views; it is created in getChildView and kept as that row's tag.
	 */
	static class ViewHolder {
		ProgressBar progressBar;
		ImageView stateIcon;
		TextView percentText;
		View stateView;
		TextView nameText;
		TextView sizeText;
		View progressView;
	}
}
