/*
 * Shows a panel window that lists the entries of an extended system clipboard in a grid. A tap
 * pastes an entry into a TextViewEx, and a long press offers to delete, lock or unlock it. The
 * constructor builds the window and its hide and clear buttons once. showClipboard attaches a
 * window token, loads the entries into a fresh ClipboardAdapter, sizes and shows the window, and
 * starts listening for clipboard changes; dismiss undoes that. Clipboard access other than
 * listener registration goes through ClipboardManagerProxy, which calls methods by reflection and
 * returns false or null whenever the lookup or call throws.
 */
package com.zenlalio.android.view.edittext;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.view.dialog.AlertDialog;

import java.lang.reflect.Method;
import java.util.List;

public class ClipboardWindowManager2 {
	private static final String TAG = "ClipboardWindowManager";

	private Context mContext;

	/**
	 * Token read from the clipboard manager at construction. When it is null, the window is built
	 * with false as its third argument, and showClipboard falls back to the text view's own token.
	 */
	private IBinder mWindowToken;
	private ClipboardManagerProxy mClipboardManagerProxy;
	private LayoutInflater mInflater;
	private ClipBoardWindow mClipBoardWindow;
	private GridView mGridView;
	private ImageButton mHideButton;
	private ImageButton mClearButton;

	private AlertDialog mClearDialog;
	private AlertDialog mContextDialog;

	// for image clipboard content
	private int mClipboardImageContentWidth;
	/**
	 * Pixel bounds of the box an image entry is fitted into, read once from dimension resources in
	 * the constructor and used only by getClipboardImageContent.
	 */
	private int mClipboardImageContentHeight;

	private ClipboardAdapter mAdapter;

	// 是否可以点击
	private boolean mIsImageClickable;

	/**
	 * Set by each showClipboard call and used as the paste target for tapped entries, so no item
	 * click can work before a show.
	 */
	private TextViewEx mTextView;

	/**
	 * Inflates and wires the panel once; the grid gets no adapter until showClipboard or a reload
	 * runs.
	 */
	public ClipboardWindowManager2(Context context) {
		mContext = context;

		mClipboardManagerProxy = new ClipboardManagerProxy(mContext);

		mWindowToken = mClipboardManagerProxy.getWindowToken();

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same inflated view tree is kept as the window content and reused for every show.
		View v = mInflater.inflate(33685519, null);

		mClipBoardWindow = new ClipBoardWindow(mContext,
				android.R.style.Theme_Holo_Light_Panel, mWindowToken != null);
		mClipBoardWindow.setContentView(v);

		mGridView = (GridView) v.findViewById(R.id.gridview);

		mHideButton = (ImageButton) v.findViewById(R.id.btn_hide_cb);
		mHideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mClearButton = (ImageButton) v.findViewById(R.id.btn_clear_cb);
		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Resources res = mContext.getResources();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The dialog is kept in a field so dismiss can close it along with the panel.
				// Clearing reloads the adapter because every entry and index is gone, while the
				// negative button just closes the dialog.
				mClearDialog = new AlertDialog.Builder(mContext)
						.setTitle(
								res.getString(34209870))
						.setView(
								inflater.inflate(33685517, null))
						.setNeutralButton(34209873,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										mClipboardManagerProxy.delAllClipboardText();
										notifyClipboardContentChange(true);
									}
								}).setNegativeButton(34209874, null)
						.show();
			}
		});

		mClipboardImageContentWidth = mContext.getResources()
				.getDimensionPixelSize(34144293);
		mClipboardImageContentHeight = mContext.getResources()
				.getDimensionPixelSize(34144294);
	}

	/**
	 * A reload builds a new adapter from a fresh list, which also resets its animation flags so
	 * the first items animate in again. A non-reload only redraws the existing adapter, which
	 * exists because only adapter dialogs pass false.
	 */
	private void notifyClipboardContentChange(boolean reload) {
		if (reload) {
			mAdapter = new ClipboardAdapter(mClipboardManagerProxy.getAllClipboardText());
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The listener is removed last, so clipboard changes after closing no longer rebuild the
	 * adapter; each show adds it again.
	 */
	public void dismiss() {
		if (mClipBoardWindow != null) {
			mClipBoardWindow.dismiss();
		}
		if (mContextDialog != null && mContextDialog.isShowing()) {
			mContextDialog.dismiss();
		}
		if (mClearDialog != null && mClearDialog.isShowing()) {
			mClearDialog.dismiss();
		}
		mClipboardManagerProxy
				.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
	}

	public boolean isShowing() {
		if (mClipBoardWindow != null) {
			return mClipBoardWindow.isShowing();
		} else {
			return false;
		}
	}

	/**
	 * A new adapter is built on every show, so the entry list and entry animations start over each
	 * time. The window is full width, and its height comes from a dimension resource.
	 */
	public void showClipboard(TextViewEx textView, boolean isImageCanClick) {
		mIsImageClickable = isImageCanClick;
		mTextView = textView;

		IBinder windowToken = mWindowToken;
		if (windowToken == null) {
			windowToken = mTextView.getWindowToken();
		}

		mClipBoardWindow.setToken(windowToken);

		mAdapter = new ClipboardAdapter(
				mClipboardManagerProxy.getAllClipboardText());
		mGridView.setAdapter(mAdapter);

		int height = mContext.getResources().getDimensionPixelSize(
				34144287);
		mClipBoardWindow.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		mClipBoardWindow.show();

		mClipboardManagerProxy
				.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
	}

	/**
	 * Any primary clip change reloads the whole list, because the number and order of entries may
	 * both have changed.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
		@Override
		public void onPrimaryClipChanged() {
			notifyClipboardContentChange(true);
		}
	};

	private class ClipboardAdapter extends BaseAdapter {
		/**
		 * Only positions below this count animate on entry; mNeedAnimation holds one flag per such
		 * position.
		 */
		private static final int ITEM_SHOW_MAX_COUNT = 6;
		private static final int ANIM_TIME = 300; // ms
		private List<CharSequence> mClipboardList;
		boolean[] mNeedAnimation = new boolean[ITEM_SHOW_MAX_COUNT];
		/**
		 * Counts getView calls for position 0; the second such call replays that item's animation.
		 */
		private int mFirstViewGetCount = 0;

		public ClipboardAdapter(List<CharSequence> list) {
			mClipboardList = list;

			for (int i = 0; i < mNeedAnimation.length; i++) {
				mNeedAnimation[i] = true;
			}
		}

		/**
		 * Each item grows from zero to full size around its centre, then settles from 1.1 to 1.0,
		 * staggered by position. For position 2, the first scale starts at 600 ms and ends at 900
		 * ms, and the second runs from 900 ms to 1200 ms.
		 */
		private AnimationSet getAnimationSet(int position) {
			AnimationSet animationSet = new AnimationSet(true);

			final ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f, 1.0f,
					0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation1.setInterpolator(new AccelerateInterpolator());
			scaleAnimation1.setStartOffset(ANIM_TIME * position);
			scaleAnimation1.setDuration(ANIM_TIME);
			animationSet.addAnimation(scaleAnimation1);

			final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 1.0f,
					1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation2.setStartOffset(ANIM_TIME * position + ANIM_TIME);
			scaleAnimation2.setInterpolator(new DecelerateInterpolator());
			scaleAnimation2.setDuration(ANIM_TIME);
			animationSet.addAnimation(scaleAnimation2);

			return animationSet;
		}

		/**
		 * The first decode reads only the image bounds. The scale is the larger of the two
		 * size-to-box ratios: an 800x600 image in a 200x100 box gives 4 and 6, so scale is 6.
		 * Images that already fit are decoded whole, then scaled up by the smaller box-to-size
		 * ratio to keep the aspect: 100x40 into 200x100 gives 2.0 and 2.5, so 2.0 and 200x80.
		 */
		private BitmapDrawable getClipboardImageContent(String filePath) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			float widthScale = 0.0f;
			float heightScale = 0.0f;
			Bitmap bitmap = null;
			float scale = 0.0f;

			widthScale = (float) options.outWidth / mClipboardImageContentWidth;
			heightScale = (float) options.outHeight / mClipboardImageContentHeight;
			scale = widthScale > heightScale ? widthScale : heightScale;

			if (scale > 1) {
				options.outWidth /= scale;
				options.outHeight /= scale;
			}

			// The cast truncates, so 6.0 becomes 6 and 1.5 becomes 1; BitmapFactory treats the
			// value as a subsampling factor.
			options.inSampleSize = (int) scale;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filePath, options);

			if (scale <= 1 && bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				widthScale = (float) mClipboardImageContentWidth / width;
				heightScale = (float) mClipboardImageContentHeight / height;
				if (widthScale > heightScale) {
					widthScale = heightScale;
				} else {
					heightScale = widthScale;
				}

				Matrix matrix = new Matrix();
				matrix.postScale(widthScale, heightScale);

				Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
						matrix, true);
				// The source bitmap is recycled right away, unless createBitmap returned it as is,
				// because only the scaled copy is handed to the drawable.
				if (newbitmap != bitmap) {
					bitmap.recycle();
				}
				bitmap = newbitmap;
			}

			// Setting saturation to 0 draws the image in grey when image entries cannot be tapped.
			if (!mIsImageClickable) {
				BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),
						bitmap);
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
				drawable.setColorFilter(cmcf);
				return drawable;
			} else {
				return new BitmapDrawable(mContext.getResources(), bitmap);
			}
		}

		/**
		 * Maps the tapped dialog row to an action using the index and lock state captured when the
		 * dialog opened. Deleting reloads because later indexes shift down. Locking ("1") or
		 * unlocking ("0") only redraws, since getView reads the lock state per position.
		 */
		private class ItemClickListener implements DialogInterface.OnClickListener {

			private int mIndex = -1;
			private boolean mIsLocked = false;

			public ItemClickListener(int index, boolean isLocked) {
				mIndex = index;
				mIsLocked = isLocked;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mIsLocked) {
					if (which == 0) {
						mClipboardManagerProxy.editLockByIndex(mIndex, "0");
						notifyClipboardContentChange(false);
					}
				} else {
					if (which == 0) {
						mClipboardManagerProxy.delClipboardTextByIndex(mIndex);
						notifyClipboardContentChange(true);
					} else if (which == 1) {
						mClipboardManagerProxy.editLockByIndex(mIndex, "1");
						notifyClipboardContentChange(false);
					}
				}
			}
		}

		/**
		 * The item arrays must stay in the order ItemClickListener expects for which: locked
		 * entries offer only unlock at 0, and unlocked entries offer delete at 0 and lock at 1.
		 */
		private void showContextDialog(Context context, int index, boolean isLocked) {
			Resources res = context.getResources();
			String[] items = null;
			if (isLocked) {
				items = new String[] { res.getString(34209868), };
			} else {
				items = new String[] { res.getString(34209866),
						res.getString(34209867), };
			}

			mContextDialog = new AlertDialog.Builder(context)
					.setTitle(res.getString(34209865))
					.setItems(items, new ItemClickListener(index, isLocked))
					.setNegativeButton(res.getString(34209869), null).show();
		}

		@Override
		public int getCount() {
			// A null list, which the proxy returns when reflection fails, shows an empty grid.
			return mClipboardList != null ? mClipboardList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the entry; callers use positions as clipboard
			// indexes.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The position serves as the clipboard index for text, lock state and clicks. Visibility
		 * of the text, image and lock views is set on both branches, so a recycled convertView
		 * never keeps another row's state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			TextView textView = null;
			ImageView imageView = null;
			ImageView lockView = null;
			CharSequence text = null;

			if (position == 0) {
				mFirstViewGetCount++;
			}

			text = mClipboardList.get(position);

			if (convertView != null) {
				v = convertView;
			} else {
				v = mInflater.inflate(33685518, null);
			}
			textView = (TextView) v.findViewById(R.id.clipboard_text);
			imageView = (ImageView) v.findViewById(R.id.clipboard_image);
			lockView = (ImageView) v.findViewById(R.id.clipboard_lock);

			View tempView = null;

			// When the proxy reports an image, the entry text is used as the file path to decode.
			if (mClipboardManagerProxy.isImage(text.toString())) {
				textView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView
						.setImageDrawable(getClipboardImageContent(text.toString()));

				if (!mIsImageClickable) {
					imageView.setEnabled(false);
				} else {
					imageView.setEnabled(true);
				}

				tempView = imageView;
			} else {
				imageView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				textView.setText(text);
				tempView = textView;
			}

			// The position is stored as a tag so the listeners read the index from the clicked
			// view. The pasted text is fetched again from the proxy by that index, not taken from
			// mClipboardList.
			tempView.setTag(position);
			tempView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CharSequence text = null;
					int pos = (Integer) v.getTag();
					text = mClipboardManagerProxy.getText(pos);
					mTextView.onCopyClipboardContent(text);
				}
			});
			tempView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int pos = (Integer) v.getTag();
					boolean isLocked = mClipboardManagerProxy.getLockByIndex(pos);
					showContextDialog(mContext, pos, isLocked);
					// Returning true consumes the long press, so the click listener does not also
					// paste.
					return true;
				}

			});

			// The lock state decides the background and the lock icon; the proxy reports unlocked
			// when reflection fails.
			if (mClipboardManagerProxy.getLockByIndex(position)) {
				tempView.setBackgroundResource(34079300);
				lockView.setVisibility(View.VISIBLE);
			} else {
				tempView.setBackgroundResource(34079301);
				lockView.setVisibility(View.GONE);
			}

			// Each of the first six positions animates once per adapter, except position 0, which
			// animates again on its second getView call.
			if (position < ITEM_SHOW_MAX_COUNT) {
				if (mNeedAnimation[position]
						|| (position == 0 && mFirstViewGetCount == 2)) {
					v.startAnimation(getAnimationSet(position));
					mNeedAnimation[position] = false;
				}
			}

			return v;
		}
	}

	// Calls the vendor's hidden ClipboardManager extensions through reflection
	private class ClipboardManagerProxy {
		/**
		 * Obtained from the context's clipboard service; every method below acts on this one
		 * instance.
		 */
		private ClipboardManager mClipboardManager;

		public ClipboardManagerProxy(Context context) {
			mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		}

		public void addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
			mClipboardManager.addPrimaryClipChangedListener(listener);
		}

		/**
		 * getDeclaredMethod finds only methods declared on the runtime class itself, and
		 * setAccessible allows non-public ones to be called. Any exception, including a null
		 * result failing to unbox, is printed and turned into false. The other reflective methods
		 * follow the same pattern.
		 */
		public boolean delAllClipboardText() {
			boolean isSucess = false;
			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"delAllClipboardText");
				m.setAccessible(true);
				isSucess = (Boolean) m.invoke(mClipboardManager);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isSucess;
		}

		public boolean delClipboardTextByIndex(int index) {
			boolean isSucess = false;
			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"delClipboardTextByIndex", int.class);
				m.setAccessible(true);
				isSucess = (Boolean) m.invoke(mClipboardManager, index);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isSucess;
		}

		public boolean editLockByIndex(int index, CharSequence ischeck) {
			boolean isSucess = false;
			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"editLockByIndex", int.class, CharSequence.class);
				m.setAccessible(true);
				isSucess = (Boolean) m.invoke(mClipboardManager, index, ischeck);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isSucess;
		}

		/**
		 * Returns null on failure, which the adapter shows as an empty grid.
		 */
		public List<CharSequence> getAllClipboardText() {
			List<CharSequence> list = null;
			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"getAllClipboardText");
				m.setAccessible(true);
				list = (List<CharSequence>) m.invoke(mClipboardManager);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return list;
		}

		public List<CharSequence> getAllLock() {
			List<CharSequence> list = null;
			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"getAllLock");
				m.setAccessible(true);
				list = (List<CharSequence>) m.invoke(mClipboardManager);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return list;
		}

		public boolean getLockByIndex(int index) {
			boolean isSucess = false;
			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"getLockByIndex", int.class);
				m.setAccessible(true);
				isSucess = (Boolean) m.invoke(mClipboardManager, index);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isSucess;
		}

		/**
		 * Returns null on failure, and that null is handed on to the text view's paste callback.
		 */
		public CharSequence getText(int index) {
			CharSequence text = null;

			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"getText", int.class);
				m.setAccessible(true);
				text = (CharSequence) m.invoke(mClipboardManager, index);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return text;
		}

		/**
		 * Returns null when the call is missing or fails; the window then uses the text view's
		 * token.
		 */
		public IBinder getWindowToken() {
			IBinder binder = null;

			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"getWindowToken");
				m.setAccessible(true);
				binder = (IBinder) m.invoke(mClipboardManager);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return binder;
		}

		/**
		 * Returns false on failure, so the entry is drawn as text.
		 */
		public boolean isImage(String content) {
			boolean isSuccess = false;

			try {
				Method m = mClipboardManager.getClass().getDeclaredMethod(
						"isImage", String.class);
				m.setAccessible(true);
				isSuccess = (Boolean) m.invoke(mClipboardManager, content);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isSuccess;
		}

		/**
		 * Needs the same listener instance that was added, which is why the listener is kept in a
		 * field.
		 */
		public void removePrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
			mClipboardManager.removePrimaryClipChangedListener(listener);
		}
	}
}
