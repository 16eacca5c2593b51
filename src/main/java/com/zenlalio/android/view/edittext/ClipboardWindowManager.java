/*
 * Shows a two-column popup grid of clipboard history entries and pastes a tapped entry into a
 * TextViewEx. The constructor inflates the layout, builds the ClipBoardWindow and sizes it.
 * showClipboard then picks a window token, loads the entries and binds a fresh ImageAdapter before
 * showing the window. The clipboard service's hidden methods are reached by reflection; a failed
 * call falls back to false or null. Each cell is built as an image thumbnail or a text tile,
 * depending on the service's isImage answer. Taps go to the TextViewEx stored by showClipboard, so
 * showClipboard must run before any cell is tapped. A long press opens a dialog to delete one
 * entry, delete all, or toggle the click sound.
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
import android.os.IBinder;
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
import android.widget.TextView;

import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

class ClipboardWindowManager {

    /**
     * Tag used only for the debug log written when the service has no window token.
     */
    private String TAG = "ClipboardWindowManager";
    /**
     * Milliseconds for each phase of a cell's pop-in animation, and also the delay added per grid
     * position.
     */
    private static final int ANIM_TIME = 300;

    private Context mContext;
    private int mClipBoardHeight;
    private int mClipBoardBmpWidth;
    private int mClipBoardBmpHeight;
    /**
     * Token looked up once from the clipboard service; when it is null, showClipboard falls back
     * to the edit text's own token.
     */
    private IBinder windowToken;
    private LayoutInflater mInflater;

    View mRootView;
    AudioManager mAudioManager;
    ClipBoardWindow mClipBoardWindow;
    private ClipboardManager mClipboardManager;
    private ImageButton mHideButton;

    public boolean isPopwindowVisible = false;
    private TextViewEx mEditText;

    /**
     * When false, image cells are drawn in grayscale and their touch listeners consume every
     * event, so they take no taps or long presses.
     */
    private boolean mIsImageClickable = true;
    /**
     * Shared click-sound switch; the hide button and every cell check it before playing
     * FX_KEY_CLICK, and dialog item 2 toggles it.
     */
    private boolean mIsPlay = true;

    /**
     * Replaced by each showClipboard call with the list read from the service; it may be null if
     * that read fails.
     */
    private List<CharSequence> mClipboardList = new ArrayList<CharSequence>();

    private GridView mGridView = null;

    /**
     * Reads the window height and thumbnail box from dimension resources. The token is queried
     * before the window is created because its presence is passed to the ClipBoardWindow
     * constructor.
     */
    public ClipboardWindowManager(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        mAudioManager = new AudioManager(context);
        mClipBoardHeight = mContext.getResources().getDimensionPixelSize(
                34144339);
        mClipBoardBmpWidth = mContext.getResources().getDimensionPixelSize(
                34144282);
        mClipBoardBmpHeight = mContext.getResources().getDimensionPixelSize(
                34144283);
        windowToken = getWindowToken();
        mRootView = mInflater.inflate(33685521, null);
        mClipBoardWindow = new ClipBoardWindow(context, 34340903, windowToken != null);
        mClipBoardWindow.setContentView(mRootView);
        mGridView = (GridView) mRootView.findViewById(R.id.clipboard_gid);
        // Two columns, so cells are laid out in pairs.
        mGridView.setNumColumns(2);
        mHideButton = (ImageButton) mRootView.findViewById(R.id.clipboard_hide);
        mHideButton.setBackground(mContext.getResources().getDrawable(34078985));
        // The system click sound is turned off here because the listener plays its own sound only
        // when mIsPlay is set.
        mHideButton.setSoundEffectsEnabled(false);
        mHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsPlay) {
                    mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK,
                            100.0f);
                }
                dismiss();
            }
        });
        // Full width, with the fixed height read above; showClipboard reapplies this before each
        // show.
        mClipBoardWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mClipBoardHeight);
    }

    /**
     * Calls the service's declared delAllClipboardText by reflection. Any exception, including a
     * missing method or a null result failing to unbox, is printed and yields false.
     */
    private boolean ClipboardManager_delAllClipboardText() {
        boolean mClipboardTag = false;
        try {
            Method method = mClipboardManager.getClass().getDeclaredMethod("delAllClipboardText");
            method.setAccessible(true);
            mClipboardTag = Boolean.valueOf(
                    (Boolean) method.invoke(mClipboardManager));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mClipboardTag;
    }

    /**
     * Same reflective pattern as above, passing the entry index as a primitive int so it matches
     * the declared int parameter.
     */
    private boolean ClipboardManager_delClipboardTextByIndex(int index) {
        boolean mClipboardTag = false;
        try {
            Method method = mClipboardManager.getClass().getDeclaredMethod("delClipboardTextByIndex",int.class);
            method.setAccessible(true);
            mClipboardTag = Boolean.valueOf(
                    (Boolean) method.invoke(mClipboardManager,index));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mClipboardTag;
    }

    /**
     * Returns the service's list unchanged, or null on any reflective failure; the adapter treats
     * null as zero cells.
     */
    private List<CharSequence> ClipboardManager_getAllClipboardText() {
        List<CharSequence> clipboardList = null;
        try {
            Method method = mClipboardManager.getClass().getDeclaredMethod("getAllClipboardText");
            method.setAccessible(true);
            clipboardList = (List<CharSequence>) method.invoke(mClipboardManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clipboardList;
    }

    /**
     * Fetches one entry by grid position for pasting. It returns null if the call fails, and that
     * null is still passed on to the edit text.
     */
    private CharSequence ClipboardManager_getText(int position) {
        CharSequence clipboardText = null;
        try {
            Method method = mClipboardManager.getClass().getDeclaredMethod("getText",int.class);
            method.setAccessible(true);
            clipboardText = (CharSequence) method.invoke(mClipboardManager,position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clipboardText;
    }

    /**
     * Finds the smallest divisor that keeps the image under maxNumOfPixels (lowerBound) and the
     * largest that keeps both sides at least minSideLength (upperBound); -1 disables either limit.
     * Example with 4000x3000 and a 16384-pixel cap: ceil(sqrt(12000000/16384)) = ceil(27.06) = 28,
     * the side limit is off, so 28 is returned.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel cap wins.
        if (upperBound < lowerBound) {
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
     * Rounds the raw divisor so the decoder can honor it.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        // Up to 8, round up to a power of two, for example 3 becomes 4. Above 8, round up to a
        // multiple of 8, for example 28 gives (28+7)/8*8 = 32.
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

    /**
     * Any failure is logged and leaves the token null rather than throwing, so the constructor
     * continues with the fallback path.
     */
    private IBinder getWindowToken() {
        IBinder token = null;
        try {
            Method method = mClipboardManager.getClass().getDeclaredMethod("getWindowToken");
            method.setAccessible(true);
            token = (IBinder) method.invoke(mClipboardManager);
        } catch (Exception e) {
            LogUtil.d(TAG, "ClipboardManager doen't have inputMethod windowToken");
        }
        return token;
    }

    public void dismiss() {
        mClipBoardWindow.dismiss();
    }

    public boolean isShowing() {
        return mClipBoardWindow.isShowing();
    }

    /**
     * Must be called before any cell is tapped, because the click handlers paste into the
     * mEditText stored here.
     */
    public void showClipboard(TextViewEx editText, boolean isImageClickable) {
        mEditText = editText;
        mIsImageClickable = isImageClickable;

        // The service token takes precedence; the edit text's token is used only when the service
        // offered none.
        IBinder token = null;
        if (windowToken != null) {
            token = windowToken;
        } else {
            token = editText.getWindowToken();
        }
        mClipBoardWindow.setToken(token);

        mClipboardList = ClipboardManager_getAllClipboardText();
        // A new adapter is created on every show, so its animation flags and call counter start
        // fresh each time.
        mGridView.setAdapter(new ImageAdapter(mContext, mClipboardList));

        // The height is re-read from resources before each show, not reused from the constructor.
        mClipBoardHeight = mContext.getResources().getDimensionPixelSize(
                34144339);
        mClipBoardWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mClipBoardHeight);
        mClipBoardWindow.show();
    }

    /**
     * Holds the one view a cell needs. It is created anew in every getView call and never stored
     * as a tag.
     */
    class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    class ImageAdapter extends BaseAdapter {

        private Context context;
        private List<CharSequence> clipboardList = new ArrayList<CharSequence>();
        private String clipboard = "";
        private Bitmap bm;
        BitmapFactory.Options options;

        /**
         * One flag per grid position. Positions 0–5 start false so they animate the first time
         * they are drawn; 6–9 start true and appear without animation.
         */
        boolean[] isClipboardItemShowed = new boolean[10];
        DialogInterface.OnClickListener listener;
        /**
         * Counts getView calls on this adapter; only the value 2 is checked, to replay position
         * 0's animation.
         */
        private int first_count = 0;
        /**
         * Position of the last tapped or long-pressed cell, read back from the view's tag.
         */
        private int previewClickPosition = -1;

        public ImageAdapter(Context context, List<CharSequence> clipboardList) {
            this.context = context;
            this.clipboardList = clipboardList;
            options = new BitmapFactory.Options();
            for (int i=0;i<6;i++) {
                isClipboardItemShowed[i] = false;
            }
            for (int i=6;i<10;i++) {
                isClipboardItemShowed[i] = true;
            }
        }

        /**
         * Two scale phases about the cell's centre. First it grows from 0 to full size with
         * acceleration, starting at position*300 ms. Then it shrinks from 1.1 to 1 with
         * deceleration, starting 300 ms later. For position 2 these begin at 600 ms and 900 ms.
         */
        public AnimationSet getAnimationSet(int position) {
            AnimationSet set = new AnimationSet(true);
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setStartOffset(position * ANIM_TIME);
            animation.setDuration(ANIM_TIME);
            set.addAnimation(animation);

            animation = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setStartOffset(position * ANIM_TIME + ANIM_TIME);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(ANIM_TIME);
            set.addAnimation(animation);
            return set;
        }

        @Override
        public int getCount() {
            if (clipboardList != null) {
                return clipboardList.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            first_count++;
            clipboard = clipboardList.get(position).toString();

            // Ask the clipboard service whether this entry is an image file path
            Boolean mClipboardTag = false;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("isImage", String.class);
                method.setAccessible(true);
                mClipboardTag = Boolean.valueOf((Boolean) method.invoke(mClipboardManager, clipboard));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mClipboardTag) {
                ViewHolder holder;
                holder = new ViewHolder();
                // The entry string is treated as a file path from here on.
                convertView = mInflater.inflate(33685520, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.clipboard_item_image);
                if (!mIsImageClickable) {
                    // A disabled cell keeps its grayscale thumbnail and touch consumption below;
                    // it is not hidden.
                    convertView.setEnabled(false);
                }
                convertView.setTag(position);
                // Animates a position's first appearance, or position 0 again when this is the
                // adapter's second getView call.
                if (!isClipboardItemShowed[position] || position == 0 && first_count == 2) {
                    convertView.startAnimation(getAnimationSet(position));
                    isClipboardItemShowed[position] = true;
                }

                // First pass reads only the dimensions, so no pixel memory is allocated yet.
                BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
                onlyBoundsOptions.inJustDecodeBounds = true;

                try {
                    BitmapFactory.decodeFile(clipboard, onlyBoundsOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int minSideLength = -1;
                // Targets a decoded image of at most 16384 pixels, with no minimum side length.
                int maxNumOfPixels = 16384;
                int size = computeSampleSize(onlyBoundsOptions, minSideLength, maxNumOfPixels);
                // A divisor of 1 is replaced by 2, so images are always at least halved. For
                // example, a 100x100 file gives ceil(sqrt(10000/16384)) = 1, which becomes 2, so
                // it is decoded at 50x50.
                onlyBoundsOptions.inSampleSize = size == 1 ? 2 : size;
                onlyBoundsOptions.inJustDecodeBounds = false;
                bm = null;
                try {
                    bm = BitmapFactory.decodeFile(clipboard, onlyBoundsOptions);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                if (bm != null) {
                int width = bm.getWidth();
                int height = bm.getHeight();

                // Takes the smaller of the two scale factors so the whole bitmap fits the
                // thumbnail box with its aspect ratio kept. A 400x100 bitmap in a 200x100 box
                // gives 0.5 and 1.0, so 0.5 is used and the result is 200x50.
                float scaleWidth = ((float) mClipBoardBmpWidth) / width;
                float scaleHeight = ((float) mClipBoardBmpHeight) / height;
                scaleWidth = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
                scaleHeight = scaleWidth;

                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0,
                                width, height, matrix, true);

                if (!mIsImageClickable) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(
                                    mContext.getResources(), resizedBitmap);
                    // Saturation 0 renders the thumbnail in grayscale to signal that image cells
                    // are unavailable.
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0);
                    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
                                    colorMatrix);
                    bitmapDrawable.setColorFilter(colorFilter);
                    holder.imageView.setImageDrawable(bitmapDrawable);
                } else {
                    holder.imageView.setImageBitmap(resizedBitmap);
                }
                }

                // The position tag is what the click and long-click handlers read back to find the
                // entry.
                holder.imageView.setTag(position);
                holder.imageView.setSoundEffectsEnabled(false);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsPlay) {
                            mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK,
                                    100.0f);
                        }
                        // Pastes the service's text for this position, not the cached
                        // clipboardList entry.
                        previewClickPosition = (Integer) ((ImageView) v).getTag();
                        mEditText.onCopyClipboardContent(ClipboardManager_getText(previewClickPosition));
                    }
                });

                convertView.setSoundEffectsEnabled(false);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsPlay) {
                            mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK,
                                    100.0f);
                        }
                        previewClickPosition = (Integer) v.getTag();
                        mEditText.onCopyClipboardContent(ClipboardManager_getText(previewClickPosition));
                    }
                });

                // The image and its cell share one long-click handler, so a long press on either
                // opens the same delete dialog.
                holder.imageView.setOnLongClickListener(viewOnLongClickListener);
                holder.imageView.setOnTouchListener(imageViewOnTouchListener);
                convertView.setOnLongClickListener(viewOnLongClickListener);
                // Installed for every image cell; it swallows all touches only when images are not
                // clickable.
                convertView.setOnTouchListener(convertViewOnTouchListener);
                convertView.setBackground(context.getResources().getDrawable(
                        34078984));
             } else {
                ViewHolder holder;
                holder = new ViewHolder();
                convertView = mInflater.inflate(33685522, null);
                // Text cells skip the mIsImageClickable checks, so they stay tappable and
                // long-pressable in every mode.
                holder.textView = (TextView) convertView.findViewById(R.id.clipboard_item_text);

                if (!isClipboardItemShowed[position] || position == 0 && first_count == 2) {
                    convertView.startAnimation(getAnimationSet(position));
                    isClipboardItemShowed[position] = true;
                }
                holder.textView.setBackground(this.context.getResources().getDrawable(
                        34078984));
                holder.textView.setText(clipboard);
                holder.textView.setTag(position);
                holder.textView.setSoundEffectsEnabled(false);
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsPlay) {
                            mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK,
                                    100.0f);
                        }
                        previewClickPosition = (Integer) ((TextView) v).getTag();
                        mEditText.onCopyClipboardContent(ClipboardManager_getText(previewClickPosition));
                    }
                });
                holder.textView.setOnLongClickListener(viewOnLongClickListener);
            }
            return convertView;
        }

        /**
         * Lists three items in a fixed order: delete one, delete all, and a sound label that
         * depends on mIsPlay. The listener's which index relies on that order. The negative
         * button's handler is empty.
         */
        public void showDelDialog(Context context,DialogInterface.OnClickListener listener){
            String msg1 = context.getResources().getString(34209837);
            String msg2 = context.getResources().getString(34209838);
            String msg3 = "";
            if( mIsPlay ){
                msg3 = context.getResources().getString(34209842);
            }else{
                msg3 = context.getResources().getString(34209841);
            }
            String msg[] = {msg1,msg2,msg3};
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(34209839))
                    .setItems(msg, listener)
                    .setNegativeButton(context.getResources().getString(34209840), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        }

        /**
         * Swaps the parent LinearLayout's background on press, move and release to show touch
         * feedback. Returning true when images are not clickable consumes the event, which blocks
         * both the click and the long press.
         */
        View.OnTouchListener imageViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mIsImageClickable) {
                        if (v.getParent() instanceof LinearLayout) {
                            ((LinearLayout) v.getParent())
                                            .setBackground(context.getResources().getDrawable(
                                            34078908));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsImageClickable) {
                        if (v.getParent() instanceof LinearLayout) {
                            ((LinearLayout) v.getParent())
                                            .setBackground(context.getResources().getDrawable(
                                            34078984));
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsImageClickable) {
                        if (v.getParent() instanceof LinearLayout) {
                            ((LinearLayout) v.getParent())
                                            .setBackground(context.getResources().getDrawable(
                                                       34078907));
                        }
                    }
                    break;
                }
                return !mIsImageClickable;
            }
        };

        /**
         * Gives the cell itself the same all-or-nothing consumption, without any background
         * change.
         */
        View.OnTouchListener convertViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !mIsImageClickable;
            }
        };

        /**
         * Builds a new dialog listener on each long press that captures the pressed view v, so
         * item 0 deletes the entry at that view's position tag.
         */
        View.OnLongClickListener viewOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            int index = (Integer) v.getTag();
                            ClipboardManager_delClipboardTextByIndex(index);
                            // After a delete, the list is re-read and a new adapter is set, which
                            // resets the animation flags so the first six cells animate again.
                            clipboardList = ClipboardManager_getAllClipboardText();
                            mGridView.setAdapter(new ImageAdapter(context,clipboardList));
                        }else if(which == 1){
                            ClipboardManager_delAllClipboardText();
                            clipboardList = ClipboardManager_getAllClipboardText();
                            mGridView.setAdapter(new ImageAdapter(context,clipboardList));
                        }else {
                            // Flips the sound switch. The dialog reads it the next time it opens
                            // to choose the third item's label.
                            mIsPlay = mIsPlay ? false : true;
                        }
                    }
                };
                showDelDialog(context,listener);
                return true;
            }
        };
    }

    /**
     * On ACTION_DOWN, plays the click sound if enabled and swaps the hide button's background. It
     * returns true for every action, so all events passed to it are consumed.
     */
    private View.OnTouchListener mLinearLayoutOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mIsPlay) {
                    mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK,
                            100.0f);
                }
                mHideButton.setBackground(mContext.getResources().getDrawable(
                                34078905));
                break;
            }
            return true;
        }
    };
}
