/*
 * Shows clipboard history as a two-column grid in a popup docked to the bottom of the screen, and
 * copies a tapped entry into a TextViewEx. showClipboard must run first: it stores the edit view,
 * clipboard manager and display metrics that the adapter and listeners read later. Every clipboard
 * operation is a method looked up by name through reflection on the manager's runtime class. Any
 * exception is printed, and the call returns false or null instead. A long press opens a dialog
 * that deletes one entry, deletes all entries or toggles click sounds; after a delete the list is
 * reloaded and a new adapter replaces the old one.
 */
package com.zenlalio.android.view.edittext;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.android.view.dialog.AlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

class ClipboardPopwindow extends PopupWindow {
	private Context mContext;
	private ClipboardManager mClipboardManager;
	private TextViewEx editText;
	// bitmap
	private int mClipBoardBmpWidth;
	/**
	 * Target thumbnail size in pixels, read from dimension resources; getView scales decoded
	 * images to fit inside it.
	 */
	private int mClipBoardBmpHeight;
	// anim time
	private static final int ANIM_TIME = 300;
	// LayoutInflater
	private LayoutInflater inflater;
	private List<CharSequence> clipboardList = new ArrayList<CharSequence>();
	private GridView mGridView;
	/**
	 * Set by showAtLocation and cleared by dismiss, so the popup is not shown twice while it is
	 * open.
	 */
	public boolean isPopwindowVisible;
	private DisplayMetrics dm;
	private boolean isImageClickable;
	/**
	 * Starts at 563 and is replaced by showClipboard from the screen height table.
	 */
	private int mClipBoardWindowHeight;
	private LinearLayout linearLayout;
	private ImageButton hideButton;
	/**
	 * Gates the key-click sound on every tap; the third item in the long-press dialog flips it.
	 */
	private boolean isPlay;
	AudioManager audioManager;
	View vPopupWindow;

	private ClipboardPopwindow(Context context) {
		super(context);
		mGridView = null;
		isPopwindowVisible = false;
		isImageClickable = true;
		mClipBoardWindowHeight = 563;
		isPlay = true;
		mContext = context;
		setTouchable(true);
		audioManager = new AudioManager(context);
		mClipBoardBmpWidth = mContext.getResources().getDimensionPixelSize(
				R.dimen.clipboard_image_width);
		mClipBoardBmpHeight = mContext.getResources().getDimensionPixelSize(
				R.dimen.clipboard_image_height);
	}

	/**
	 * Returns false if the method cannot be found or invoked; the same pattern holds for the three
	 * helpers below.
	 */
	private boolean ClipboardManager_delAllClipboardText() {
		boolean isSuccess = false;
		try {
			Method method = mClipboardManager.getClass().getDeclaredMethod(
					"delAllClipboardText");
			method.setAccessible(true);
			isSuccess = (boolean) method.invoke(mClipboardManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	private boolean ClipboardManager_delClipboardTextByIndex(int index) {
		boolean isSuccess = false;
		try {
			Method method = mClipboardManager.getClass().getDeclaredMethod(
					"delClipboardTextByIndex", int.class);
			method.setAccessible(true);
			isSuccess = (boolean) method.invoke(mClipboardManager, index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;

	}

	/**
	 * Returns null on failure; the adapter's getCount treats null as an empty list.
	 */
	private List<CharSequence> ClipboardManager_getAllClipboardText() {
		List<CharSequence> clipboardList = null;
		try {
			Method method = mClipboardManager.getClass().getDeclaredMethod(
					"getAllClipboardText");
			method.setAccessible(true);
			clipboardList = (List<CharSequence>) method
					.invoke(mClipboardManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clipboardList;

	}

	private CharSequence ClipboardManager_getText(int index) {
		CharSequence charSequence = null;
		try {
			Method method = mClipboardManager.getClass().getDeclaredMethod(
					"getText", int.class);
			method.setAccessible(true);
			charSequence = (CharSequence) method.invoke(mClipboardManager,
					index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return charSequence;
	}

	/**
	 * Builds a new instance on every call rather than reusing one.
	 */
	public static ClipboardPopwindow GetInstance(Context activity) {

		return new ClipboardPopwindow(activity);
	}

	/**
	 * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels.
	 * upperBound is the largest factor that keeps both sides at least minSideLength, or 128 when
	 * that limit is -1. Example: for 400x300 and a limit of 16384 pixels, sqrt(120000/16384) ≈
	 * 2.71, which rounds up to 3; upperBound is 128, so the result is 3.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Rounds the initial factor up to a power of two while it is 8 or less, and above 8 up to the
	 * next multiple of 8. So 3 becomes 4 (1→2→4), and 10 becomes (10+7)/8*8 = 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	@Override
	public void dismiss() {
		isPopwindowVisible = false;
		super.dismiss();
	}

	/**
	 * Repeat calls are ignored while the flag is set, including calls from the delete handlers,
	 * until dismiss clears it.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x,
			int y) {
		if (!isPopwindowVisible) {
			isPopwindowVisible = true;
			super.showAtLocation(parent, gravity, x, y);
		}
	}

	public void showClipboard(View view, ClipboardManager cbManager,
			ClipboardPopwindow popupwindow, DisplayMetrics dm,
			boolean isImageClickable) {

		// The view must be a TextViewEx, because copied entries are handed to its
		// onCopyClipboardContent.
		editText = (TextViewEx) view;
		mClipboardManager = cbManager;
		this.dm = dm;
		this.isImageClickable = isImageClickable;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vPopupWindow = inflater.inflate(R.layout.clipboard_popup, null, false);
		setContentView(vPopupWindow);
		setWidth(dm.widthPixels);
		// The height is matched to exact screen heights, and any other height gets 350. Because y
		// is heightPixels minus the height, an 800 px screen places the 350 px popup at y = 450,
		// flush with the bottom.
		if (dm.heightPixels == 480) {
			mClipBoardWindowHeight = 210;
		} else if (dm.heightPixels == 800) {
			mClipBoardWindowHeight = 350;
		} else if (dm.heightPixels == 960) {
			mClipBoardWindowHeight = 420;
		} else if (dm.heightPixels == 1280) {
			mClipBoardWindowHeight = 563;
		} else {
			mClipBoardWindowHeight = 350;
		}
		setHeight(mClipBoardWindowHeight);
		setBackgroundDrawable(null);
		// The popup is shown before the grid is filled, so the first getView calls happen after it
		// is on screen.
		showAtLocation(view, Gravity.LEFT | Gravity.TOP, 0, dm.heightPixels
				- mClipBoardWindowHeight);

		mGridView = (GridView) vPopupWindow.findViewById(R.id.clipboard_grid);

		clipboardList = ClipboardManager_getAllClipboardText();
		mGridView.setNumColumns(2);
		mGridView.setAdapter(new ImageAdapter(mContext, clipboardList));

		hideButton = (ImageButton) vPopupWindow
				.findViewById(R.id.clipboard_hide_button);
		hideButton.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.clipboard_titlebar_hide_down));
		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isPlay == true) {
					audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK,
							100.0F);
				}
				dismiss();
			}
		});

		// Touching this strip has the same effect as the hide button; see the listener below.
		linearLayout = (LinearLayout) vPopupWindow
				.findViewById(R.id.clipboard_ringtone_ret);
		linearLayout.setOnTouchListener(linearLayoutOnTouchListener);
	}

	/**
	 * ACTION_DOWN plays the click sound and swaps the hide button to its pressed drawable, and
	 * ACTION_UP dismisses. It returns true for every event, which consumes the gesture so that the
	 * strip still receives the matching UP after DOWN.
	 */
	private View.OnTouchListener linearLayoutOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isPlay == true) {
					audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK,
							100.0F);
				}
				hideButton.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.clipboard_titlebar_hide_press));
				break;
			case MotionEvent.ACTION_UP:
				dismiss();
				break;
			}
			return true;
		}
	};

	class ImageAdapter extends BaseAdapter {

		private Context context;
		private String clipboard = "";
		BitmapFactory.Options options;
		private Bitmap bm;
		private List<CharSequence> clipboardList = new ArrayList<CharSequence>();
		// Items not yet shown are animated; first_count counts getView calls
		// so the first item is animated again on the second pass.
		boolean[] isClipboardItemShowed = new boolean[10];
		private int first_count = 0;
		private int previewClickPosition = -1;

		DialogInterface.OnClickListener listener;

		public ImageAdapter(Context context, List<CharSequence> list) {
			this.context = context;
			this.clipboardList = list;
			options = new BitmapFactory.Options();

			for (int i = 0; i < 6; ++i) {
				isClipboardItemShowed[i] = false;
			}
			for (int i = 6; i < 10; ++i) {
				isClipboardItemShowed[i] = true;
			}
		}

		/**
		 * Staggers items by position. Item p grows from 0 to full size starting at p*300 ms, then
		 * settles from 1.1 to 1 starting at p*300+300 ms; item 2, for example, grows over 600–900
		 * ms and settles over 900–1200 ms.
		 */
		public AnimationSet getAnimationSet(int position) {
			AnimationSet animationSet = new AnimationSet(true);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setInterpolator(new AccelerateInterpolator());
			scaleAnimation.setStartOffset(position * ANIM_TIME);
			scaleAnimation.setDuration(ANIM_TIME);
			animationSet.addAnimation(scaleAnimation);

			ScaleAnimation scaleBackAnimation = new ScaleAnimation(1.1f, 1f,
					1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleBackAnimation.setStartOffset(position * ANIM_TIME + ANIM_TIME);
			scaleBackAnimation.setInterpolator(new DecelerateInterpolator());
			scaleBackAnimation.setDuration(ANIM_TIME);
			animationSet.addAnimation(scaleBackAnimation);
			return animationSet;
		}

		public int getCount() {
			return (clipboardList != null) ? clipboardList.size() : 0;
		}

		/**
		 * Returns the position, not the clipboard text; handlers read the index from view tags
		 * instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Swaps the parent LinearLayout's background for press, release and move while items are
		 * clickable. It returns false when clickable so that the click and long-click listeners
		 * still fire, and returns true otherwise to swallow the touch.
		 */
		View.OnTouchListener imageViewOnTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isImageClickable == true) {
						if (v.getParent() instanceof LinearLayout) {
							LinearLayout linearlayout = (LinearLayout) v
									.getParent();
							linearlayout.setBackgroundDrawable(context
									.getResources()
									.getDrawable(
											R.drawable.clipboard_item_press_bg));
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (isImageClickable == true) {
						if (v.getParent() instanceof LinearLayout) {
							LinearLayout linearlayout = (LinearLayout) v
									.getParent();
							linearlayout.setBackgroundDrawable(context
									.getResources()
									.getDrawable(
											R.drawable.clipboard_item_normal_bg));
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (isImageClickable == true) {
						if (v.getParent() instanceof LinearLayout) {
							LinearLayout linearlayout = (LinearLayout) v
									.getParent();
							linearlayout.setBackgroundDrawable(context
									.getResources()
									.getDrawable(
											R.drawable.clipboard_item_move_bg));
						}
					}
					break;
				}

				if (isImageClickable == true)
					return false;
				else
					return true;
			}
		};

		View.OnTouchListener convertViewOnTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isImageClickable == true)
					return false;
				else
					return true;
			}
		};

		View.OnLongClickListener viewOnLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(final View v) {
				// The listener captures the pressed view so that it can read that view's position
				// tag when an item is chosen. Item 0 deletes that entry, item 1 deletes all
				// entries, and any other item toggles sound.
				listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							int index = (Integer) v.getTag();
							ClipboardManager_delClipboardTextByIndex(index);
							// The list is read back from the manager after the delete instead of
							// being edited locally, and a new adapter is set so the grid shows the
							// new order.
							clipboardList = ClipboardManager_getAllClipboardText();
							mGridView
									.setAdapter(new ImageAdapter(context,
											clipboardList));
							showAtLocation(editText, Gravity.BOTTOM, 0,
									dm.heightPixels - mClipBoardWindowHeight);
						} else if (which == 1) {
							ClipboardManager_delAllClipboardText();
							clipboardList = ClipboardManager_getAllClipboardText();
							mGridView
									.setAdapter(new ImageAdapter(context,
											clipboardList));
							showAtLocation(editText, Gravity.LEFT | Gravity.TOP,
									0, dm.heightPixels - mClipBoardWindowHeight);
						} else {
							isPlay = !isPlay;
						}
					}
				};
				showDelDialog(context, listener);
				// Returning true consumes the long press, so the view's click listener does not
				// also copy the entry.
				return true;
			}
		};

		/**
		 * No view is recycled: each call inflates a fresh layout and builds a new holder, and the
		 * holder is never stored on the view. The entry's text decides the layout; isImage is
		 * asked through reflection, and a failure leaves it false, so the entry is shown as text.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			first_count++;
			clipboard = clipboardList.get(position).toString();
			Boolean isImage = false;
			try {
				Method method = mClipboardManager.getClass()
						.getDeclaredMethod("isImage", String.class);
				method.setAccessible(true);
				isImage = (Boolean) method
						.invoke(mClipboardManager, clipboard);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isImage) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.clipboard_item, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.clipboard_item_image);

				if (isImageClickable == false) {
					convertView.setEnabled(false);
				}
				// The position tag is what the click handlers pass to getText, so copy and delete
				// act on the manager's index for this cell.
				convertView.setTag(position);
				if (!isClipboardItemShowed[position]
						|| (position == 0 && first_count == 2)) {
					convertView.startAnimation(getAnimationSet(position));
					isClipboardItemShowed[position] = true;
				}

				// shrink image.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeFile(clipboard, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The bound-only decode fills outWidth and outHeight without allocating pixels. A
				// budget of 16384 pixels then gives the sample factor; a 400x300 image, for
				// example, gets factor 4. Because a factor of 1 is raised to 2, every image is
				// decoded at half size or smaller.
				int samplsSize = computeSampleSize(options, -1, (8 * 1024) * 2); // last
																					// para:
																					// appropriate
																					// bitmap
																					// size
				options.inSampleSize = (samplsSize == 1) ? 2 : samplsSize;
				options.inJustDecodeBounds = false;

				bm = null;
				try {
					bm = BitmapFactory.decodeFile(clipboard, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				// A null bitmap, from a failed decode or from running out of memory, leaves the
				// image view empty, but the item still gets its listeners.
				if (bm != null) {
				int width = bm.getWidth();
				int height = bm.getHeight();
				float scaleWidth = ((float) mClipBoardBmpWidth) / width;
				float scaleHeight = ((float) mClipBoardBmpHeight) / height;

				// Both axes use the smaller ratio, so the aspect ratio is kept and the thumbnail
				// fits the target box. For example, 200x100 into 150x120 gives ratios 0.75 and
				// 1.2, and scaling both by 0.75 gives 150x75.
				if (scaleWidth > scaleHeight) {
					scaleWidth = scaleHeight;
				} else {
					scaleHeight = scaleWidth;
				}

				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);

				Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
						matrix, true);
				// When items are not clickable, a saturation-0 color filter shows the thumbnail in
				// grayscale to mark it disabled.
				if (isImageClickable == false) {
					BitmapDrawable bitMapDrawable = new BitmapDrawable(
							mContext.getResources(), bitmap);
					ColorMatrix matrix2 = new ColorMatrix();
					matrix2.setSaturation(0);
					ColorMatrixColorFilter filter2 = new ColorMatrixColorFilter(
							matrix2);
					bitMapDrawable.setColorFilter(filter2);
					viewHolder.imageView.setImageDrawable(bitMapDrawable);
				} else {
					viewHolder.imageView.setImageBitmap(bitmap);
				}
				}

				viewHolder.imageView.setTag(position);
				viewHolder.imageView
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (isPlay == true) {
									audioManager
											.playSoundEffect(
													AudioManager.FX_KEY_CLICK,
													100.0F);
								}
								previewClickPosition = (Integer) ((ImageView) v)
										.getTag();
								editText.onCopyClipboardContent(ClipboardManager_getText(previewClickPosition));
							}
						});
										
				// A tap on either the image or the surrounding cell copies the entry, and both
				// read the same position tag.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (isPlay == true) {
							audioManager.playSoundEffect(
									AudioManager.FX_KEY_CLICK,
									100.0F);
						}
						previewClickPosition = (Integer) (v).getTag();
						editText.onCopyClipboardContent(ClipboardManager_getText(previewClickPosition));
					}
				});				
			

				viewHolder.imageView.setOnLongClickListener(viewOnLongClickListener);
				viewHolder.imageView.setOnTouchListener(imageViewOnTouchListener);

				convertView.setOnLongClickListener(viewOnLongClickListener);
				// This listener returns true when items are not clickable, which blocks the cell's
				// click and long-click; the disabled view set above does the same.
				convertView.setOnTouchListener(convertViewOnTouchListener);
				convertView.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.clipboard_item_normal_bg));
			} else {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.clipboard_item_text,
						null);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.clipboard_item_text);

				// Text entries use the same animation flags as images, so the stagger is shared
				// across both kinds of item.
				if (!isClipboardItemShowed[position]
						|| (position == 0 && first_count == 2)) {
					convertView.startAnimation(getAnimationSet(position));
					isClipboardItemShowed[position] = true;
				}

				viewHolder.textView.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.clipboard_item_normal_bg));
				viewHolder.textView.setText(clipboard);
				viewHolder.textView.setTag(position);
				viewHolder.textView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (isPlay == true) {
							audioManager.playSoundEffect(
									AudioManager.FX_KEY_CLICK,
									100.0F);
						}
						previewClickPosition = (Integer) ((TextView) v)
								.getTag();
						editText.onCopyClipboardContent(ClipboardManager_getText(previewClickPosition));
					}
				});			
				
				viewHolder.textView.setOnLongClickListener(viewOnLongClickListener);				
			}
			return convertView;
		}

		/**
		 * The dialog items are delete, delete all, and a sound toggle labelled from the current
		 * isPlay value. The index of the chosen item becomes the `which` value that the long-press
		 * listener branches on.
		 */
		public void showDelDialog(Context context,
				DialogInterface.OnClickListener listener) {

			String[] items = new String[3];
			items[0] = context.getResources().getString(R.string.delete_dialog);
			items[1] = context.getResources().getString(
					R.string.deleteAll_dialoit);
			if (isPlay == true) {
				items[2] = context.getResources().getString(
						R.string.stopsound_dialoit);
			} else {
				items[2] = context.getResources().getString(
						R.string.playsound_dialoit);
			}

			new AlertDialog.Builder(context)
					.setTitle(
							context.getResources().getString(
									R.string.action_dislog))
					.setItems(items, listener)
					.setNegativeButton(
							context.getResources().getString(
									R.string.delete_cancel_dialoit),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
								}
							}).show();
		}

	}

	/**
	 * Holds the item's image or text view; only one of the two is set, depending on which layout
	 * getView inflated.
	 */
	class ViewHolder {
		public TextView textView;
		public ImageView imageView;
	}
}
