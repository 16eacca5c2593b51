/*
 * Extends the platform TextView with selectable text, ruled underlines, pinch-driven text
 * resizing, a length-limited input filter, a clipboard window and an action-mode popup menu with
 * share, web search, clipboard and input-method entries. The three-argument constructor applies
 * theme styling first and then init, which installs the movement method, the selection action-mode
 * callback, the length filter, the scale detector and a state listener on the hosting activity.
 * onSelectionChanged keeps mSelStart, mSelEnd and mSelectFlag current. The share, search, pinyin
 * and paste paths read those fields together with mText, which onDraw refreshes from getText.
 * Framework members that are not public are reached through reflection, and each such call catches
 * its exception, logs or prints it, and continues.
 */
package com.zenlalio.android.view.edittext;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ScaleGestureDetector;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.MetaKeyKeyListener;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode.Callback;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import android.widget.ActionMenuView;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.MenuView;
import com.android.internal.widget.ActionBarContextView;
import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.common.app.CommonActivity;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TextViewEx extends TextView{
    final private static String TAG = "TextViewEx";
    
    /**
     * Menu item ids that registerMenu adds to the popup and onMenuItemSelected dispatches on; any
     * other id is passed to mExtraMenuCallback.
     */
    private static final int ID_ACTION_MODE_HANZITOPINYIN = 1;
    private static final int ID_ACTION_MODE_SHARE = 2;
    private static final int ID_ACTION_MODE_SEARCH = 3;
    private static final int ID_ACTION_MODE_CLIPBOARD = 4;
    private static final int ID_ACTION_MODE_INPUTMETHOD = 5;
    
    /**
     * Default cap installed by init through setMaxLength: 100*1024 = 102400 characters.
     */
    private static final int DEFAULT_MAX_LENGTH = 100*1024;
    
    /**
     * Both limits are multiplied by the display density in init and then bound mActualScale in
     * setNewZoomScale; at density 2.0 the allowed range is 0.5 to 8.0.
     */
    private static final float MAX_ZOOM_SCALE = 4.0f; // 最大放大倍数
    private static final float MIN_ZOOM_SCALE = 0.25f; // 最小缩小倍数
    
    /**
     * getFullPinYin converts only selections shorter than this, so at most 5 characters; longer
     * selections get the noselect string.
     */
    private static final int MAX_CONVERT_STRING_TO_PIN_YIN_LENGHT = 6;
    /**
     * In a scale step a shrinking scale is floored at mActualScale times SCALE_MAX, and a growing
     * one is capped at mActualScale times SCALE_MIN. One step can therefore move the scale at most
     * 20 percent down or 25 percent up from the current value.
     */
    private static final float SCALE_MAX = 0.8f; //缩小到最小值时的阀值
    private static final float SCALE_MIN = 1.25f; //放大到最大值时的阀值
    /**
     * Pixel amount by which each accepted scale step grows or shrinks the text size, whatever the
     * gesture factor; getAdjustStepForTextSize reports it.
     */
    private static final int SCALE_TEXT_VALUE = 3;
    /**
     * Scale values are rounded to two decimals by multiplying by 100, rounding and dividing by 100
     * again; SCALE_VALUE1 is the double form the listener divides by.
     */
    private static final int SCALE_VAUE = 100;
    private static final double SCALE_VALUE1 = 100.0;
    
    /**
     * onDraw subtracts these from the x and y of every underline it draws; setUnderLineOffset sets
     * them.
     */
    private float mUnderLineXoffset;
    private float mUnderLineYoffset;
    
    /**
     * Minimum change from mOldScale for a scale step to take effect; a smaller change returns
     * false without resizing.
     */
    private final float PREVIEW_SCALE_INCREMENT = (float)0.01;
    
    private boolean mReadFlag = false; // 只读模式标志
    private boolean mUnderLine = false; // 是否要画下划线
    private boolean mSameeLine = false; // 是否选择了整行
    /**
     * Reassigned from getText in init and at the start of every onDraw, so it holds the text as of
     * the last draw; the share, search, paste, pinyin and cancelSelect paths read it.
     */
    private CharSequence mText; // 缓存要显示的文本
    /**
     * onSelectionChanged writes both bounds; they stay -1 until the first callback. Readers take
     * the min and max of the pair because the selection anchor can lie after its end.
     */
    private int mSelStart = -1; // 选择的起始位置
    private int mSelEnd = -1; // 选择的终点位置
    private Rect mLineRect; // 下划线的一些参数，主要是Rect对象
    private Paint mLinePaint; // 画笔
    /**
     * A negative value makes setMaxLength install no length filter at all.
     */
    private int mMaxLength;
    private boolean mbRichEdit = false;
    private String mWarningStr;
    
    boolean mScrollEdit = false;
    /**
     * True only while the selection is non-empty; isSelect, isEditMode and
     * getSelectionStartEx/EndEx all report it.
     */
    boolean mSelectFlag = false;    //用来区分点击和滑动事件的标识符
    
    boolean mbSelStartFlag      = false;    //选择起始位置标志
    boolean mbSelEndFlag        = false;    //选择的终点位置
    
    Resources mResource = null;
    
    /**
     * Gates pinch handling in onTouchEvent; setReadOnly forces it to true.
     */
    private boolean mMultiTouch = false;
    
    private float mDefaultTextSize = 0.0f;
    private int mMaxScaleTextSize;
    private int mMinScaleTextSize;
    /**
     * Starts as the display density and becomes the current zoom scale after each accepted scale
     * step, so the bounds of the next step are taken relative to it.
     */
    private float mActualScale;
    
    /**
     * Last accepted scale; starting at 0 means the first step always passes the
     * PREVIEW_SCALE_INCREMENT test.
     */
    private float mOldScale;
    private float mMaxZoomScale;
    private float mMinZoomScale;
    
    /**
     * Queried from the package manager on each touch event until it becomes true, after which the
     * query stops.
     */
    private boolean mSupportMultiTouch = false;
    
    private EditScrollView mScrollView;
    private InputMethodManager mIMM = null;
    private ClipboardManager mClipboardManager = null;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Its runnable calls launchInputMethod when showInputMethod or showInputMethodEx starts it.
     */
    private Timer mTimer = null;
    
    /**
     * Created on demand by showClipBoard; closeClipboard and the back key drop it, while
     * hideClipBoard only dismisses it and keeps the instance.
     */
    private ClipboardWindowManager2 mClipboard = null;
    
    /**
     * Created lazily in onMoreMenuItem and released by onCloseActionModePopupMenu or on detach.
     */
    private PopupMenu mActionModePopupMenu;   // for action mode more menu
    public insertImageListener mImageListener;
    private boolean mIsInsertImage = false;
    
    /**
     * When set, canShare_2 removes every "\r" from the shared text.
     */
    private boolean mNewlineWin2Linux = false;
    
    private boolean mStopActionModeOnCancel = true;
    private boolean mScaleEnable = true;
    
    // hides the clipboard window when the hosting activity changes state
    private BaseActivity.OnStateChangeListener mOnStateChangeListener = new BaseActivity.OnStateChangeListener() {
        @Override
        public void onStateChange(int oldState, int newState) {
            // Only the change from state 0 to state 1 hides the window; every other transition
            // leaves it as it is.
            if (oldState == 0 && newState == 1) {
                hideClipBoard();
            }
        }
    };
    
    /**
     * Percent-encodes the GBK bytes of key in upper case. Each byte is widened to an int, so the
     * byte -1 gives "ffffffff"; only the last two digits are kept, producing "%FF". Null or empty
     * input gives "", and so does an unsupported charset, because nothing has been appended yet.
     */
    private String decodeChForBD(String key) {
      if (key==null || key.length() == 0) { 
        return "";
      }
      StringBuffer sb = new StringBuffer();
      try {
        byte[] bb = key.getBytes("GBK");
        for (int i=0; i<bb.length; i++) {
          sb.append("%");
          Integer ii = new Integer(bb[i]);
          String hex = Integer.toHexString(ii);
          if (hex.length() > 2) {
            hex = hex.substring(hex.length()-2);
          }
          sb.append(hex);
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      
      return sb.toString().toUpperCase();
    }
    
    /**
     * URL-encodes key with the named charset through URLEncoder. Null or empty input gives "", and
     * an unsupported charset is printed and also gives "".
     */
    private String decodeChForBD(String key, String enc) {
      if (key == null || key.length() == 0) {
        return "";
      }
      
      String rst = "";
      try {
        rst = URLEncoder.encode(key, enc);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      
      return rst;
    }
    
    /**
     * Builds a mobile search URL carrying the screen size, the lowercased device model and the
     * UTF-8 encoded query, and opens it with ACTION_VIEW. An empty model falls back to a fixed
     * model string. Any exception from parsing or starting the activity, such as no app handling
     * the URI, is printed and swallowed.
     */
    private void callBaiduEngine(String key) { 
      if (key==null || key.length() == 0) return;
      
      String sMDtmp = Build.MODEL.toString().toLowerCase();
      String sModel = (sMDtmp == null || sMDtmp.length() == 0) ? "n930"
          : sMDtmp;
      int iWidth = mContext.getResources().getDisplayMetrics().widthPixels;
      int iHeight = mContext.getResources().getDisplayMetrics().heightPixels;
      String sWH = "";
      // The larger dimension always comes first, so a 1080x1920 screen gives "1920_1080" in either
      // orientation.
      sWH = (iWidth > iHeight) ? (iWidth + "_" + iHeight)
          : (iHeight + "_" + iWidth);
      
      StringBuffer sb = new StringBuffer();
      sb.append("http://m5.baidu.com/s?vit=union&from=BAIDU_UNION_FROM_ID&ua=bd_")
          .append(sWH).append("_").append("examplevendor").append("*")
          .append(sModel).append("_").append("1.10").append("&uid=")
          .append("examplevendor").append(sModel).append("&word=")
          .append(decodeChForBD(key, "UTF-8"));
      String sStr = sb.toString();
      try {
        Uri uri = Uri.parse(sStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * 替换掉所有windows的换行为linux的换行符
     */
    private String replaceLinuxNewLine(String re) {
        // "a\r\nb" becomes "a\nb"; null becomes "".
        return (re == null) ? "" : re.replaceAll("\r", "");
    }
    
    /**
     * 替换掉所有换行符
     */
    private String deleteNewline(String re) {
        // Removes "\r" first and then "\n", so "a\r\nb" becomes "ab".
        return (re == null) ? "" : replaceLinuxNewLine(re).replaceAll("\n", "");
    }
    
    public TextViewEx(Context context) {
        this(context, null);
    }
    
    public TextViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }
    
    /**
     * Order matters: super applies the standard attributes, applyCustomStyle then overrides color
     * and size, and init runs last so that mDefaultTextSize reads the resolved size.
     */
    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomStyle(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Resolves text color, hint color and size against a fixed theme resource id wrapped around
     * context. Values come first from the textAppearance style referenced by attrs and then from
     * explicit TextView attributes, which override them. Only values that were found are applied,
     * so the size stays as the superclass left it when neither source defines one.
     */
    protected void applyCustomStyle(Context context, AttributeSet attrs, int defStyle) {
        
        Resources.Theme theme = new ContextThemeWrapper(context,
                34340910).getTheme();
        
        int textSize = -1;
        ColorStateList textColor = null;
        ColorStateList hintTextColor = null;
        
        TypedArray a = theme.obtainStyledAttributes(attrs, com.android.internal.R.styleable.TextViewAppearance, defStyle, 0);
        
        int ap = -1;
        // Index 0 holds the textAppearance resource id; -1 when it is absent, which skips the
        // appearance lookup.
        ap = a.getResourceId(0, -1); // textAppearance
        a.recycle();
        TypedArray appearance = null;

        if (ap != -1) {
            appearance = theme.obtainStyledAttributes(ap, com.android.internal.R.styleable.TextAppearance);
        }

        if (appearance != null) {
            textColor = appearance.getColorStateList(com.android.internal.R.styleable.TextAppearance_textColor);
            hintTextColor = appearance.getColorStateList(com.android.internal.R.styleable.TextAppearance_textColorHint);
            textSize = appearance.getDimensionPixelSize(com.android.internal.R.styleable.TextAppearance_textSize, -1);
            appearance.recycle();
        }
        
        // Explicit attributes are read after the appearance so they win. The text size lookup
        // passes the appearance value as its default.
        a = theme.obtainStyledAttributes(attrs, com.android.internal.R.styleable.TextView, defStyle, 0);
        
        int p = 0;
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            p = a.getIndex(i);
            switch (p) {
                case 2: // text size
                    textSize = a.getDimensionPixelSize(p, textSize);
                    break;

                case 5: // text color
                    textColor = a.getColorStateList(p);
                    break;

                case 7: // hint text color
                    hintTextColor = a.getColorStateList(p);
                    break;
                    
                default:
                    break;
            }
        }
        
        a.recycle();
        
        if (textColor != null) {
            setTextColor(textColor);
        }
        if (hintTextColor != null) {
            setHintTextColor(hintTextColor);
        }
        
        if (textSize != -1) {
            try {
                // API 29+ takes (float, boolean shouldRequestLayout).
                Method m = TextView.class.getDeclaredMethod("setRawTextSize", float.class, boolean.class);
                // The method is looked up on TextView itself, not on this subclass. If reflection
                // fails, the exception is printed and the size from super stays in effect.
                m.setAccessible(true);
                m.invoke(TextViewEx.this, (float) textSize, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    private void init(Context context) {
        mContext = context;
        // Initial cache; onDraw reassigns it on every draw.
        mText = getText();
        
        // Sets the selection mode flag and installs TextSelectionActionMode as the selection
        // action-mode callback.
        setTextSelectionMode(true);
        setMovementMethod(getDefaultMovementMethod());
        setTextIsSelectable(true);
        
        // Zoom scales are expressed in density units, so the starting scale equals the density and
        // the limits scale with it.
        mActualScale = getContext().getResources().getDisplayMetrics().density;
        mMaxZoomScale = mActualScale * MAX_ZOOM_SCALE;
        mMinZoomScale = mActualScale * MIN_ZOOM_SCALE;
        
        mResource = mContext.getResources();
        
        mLineRect = new Rect();
        mLinePaint = new Paint();
        mLinePaint.setColor(0xffff0000); // redLine
        
        mMaxLength = DEFAULT_MAX_LENGTH;
        // setFilters replaces any input filters set from XML with the single length filter.
        setMaxLength(mMaxLength);
        
        // Toast text that TextViewExInputFilter shows when input is refused at the limit.
        mWarningStr = mResource.getString(R.string.editscroll_filteredcontent);
        
        mScaleDetector = new ScaleGestureDetector(mContext,
                new ScaleDetectorListener());
        
        mTimer = new Timer(new Runnable() {
            public void run() {
                launchInputMethod();
            }
        });
        
        // Read here, after applyCustomStyle, so it holds the styled size.
        mDefaultTextSize = getTextSize();
        // Upper and lower pixel bounds for the 3 px steps taken in the scale handlers.
        mMaxScaleTextSize = mResource
                .getDimensionPixelSize(R.dimen.edittext_scale_amxsize);
        mMinScaleTextSize = mResource
                .getDimensionPixelSize(R.dimen.edittext_scale_minsize);
        mClipboardManager = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        
        setClickable(true);
      
        // The view's context can be a wrapper, such as a ContextThemeWrapper, around the activity,
        // so the chain is unwrapped until an Activity or a non-wrapper is found. Only a
        // BaseActivity or a CommonActivity gets the listener, and BaseActivity is checked first.
        Context myContext = getContext();
        while (!(myContext instanceof Activity) 
                && (myContext instanceof ContextWrapper)) {
            myContext = ((ContextWrapper) myContext).getBaseContext();
        }
        if (myContext instanceof Activity) {
            if (myContext instanceof BaseActivity) {
                ((BaseActivity) myContext).addOnStateChangeListener(mOnStateChangeListener);
            } else if (myContext instanceof CommonActivity) {
                LogUtil.d(TAG, "XRG ((CommonActivity)context).addOnStateChangeListener");
                ((CommonActivity) myContext).addOnStateChangeListener(mOnStateChangeListener);
            }
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Uses the same unwrapping walk as init so the listener is removed from the activity it
        // was added to.
        Context myContext = getContext();
        while (!(myContext instanceof Activity)
                && (myContext instanceof ContextWrapper)) {
            myContext = ((ContextWrapper) myContext).getBaseContext();
        }
        if (myContext instanceof Activity) {
            if (myContext instanceof BaseActivity) {
                ((BaseActivity) myContext).removeOnStateChangeListener(mOnStateChangeListener);
            } else if (myContext instanceof CommonActivity) {
                LogUtil.d(TAG, "XRG ((CommonActivity)context).removeOnStateChangeListener");
                ((CommonActivity) myContext).removeOnStateChangeListener(mOnStateChangeListener);
            }
        }
        super.finalize();
    }
    
    protected void onDraw(Canvas canvas) {
        // Refreshed before drawing so the cached text matches what is about to be painted.
        mText = getText();
        super.onDraw(canvas);
        
        if (!mUnderLine) {
            return;
        }
        
        // 行数= View的高度/单行的高度
        final int iHeight = getLineHeight();
        // Guards the division below against a zero line height.
        if (iHeight <= 0) {
            LogUtil.e(TAG,"onDraw(), getLineHeight() return <= 0! iHeight="+iHeight);
            return;
        }

        // Number of ruled lines that fit in the view, for example 500 px high with a 48 px line
        // height gives 10.
        final int iRowCount = getHeight() / iHeight;
        if (mReadFlag == true) {
            // 如果是只读模式，则按真实行列画线
            for (int i = 0; i < getLineCount(); i++) {
                getLineBounds(i, mLineRect);
                canvas.drawLine(mLineRect.left - mUnderLineXoffset, mLineRect.bottom - mUnderLineYoffset, mLineRect.right - mUnderLineXoffset, mLineRect.bottom - mUnderLineYoffset, mLinePaint);
            }
        } else if (getLineCount() == 1) {
            // 如果是编辑模式，且只有一行，则画到真实行就行了
            for (int i = 0; i < getLineCount(); i++) {
                getLineBounds(i, mLineRect);
                canvas.drawLine(mLineRect.left - mUnderLineXoffset, mLineRect.bottom - mUnderLineYoffset, mLineRect.right - mUnderLineXoffset, mLineRect.bottom - mUnderLineYoffset, mLinePaint);
            }
        } else {
            // 如果是编辑模式，且是多行文本，则TextView要多画几行线
            int i = 0 ;
            getLineBounds(i, mLineRect);
            float yPos = i + 0.0f; // 计算当前高度
            yPos += iHeight; // 把当前高度增加一个单位高度
            for (i=1; i<=iRowCount; i++) {
                canvas.drawLine(mLineRect.left - mUnderLineXoffset, yPos - mUnderLineYoffset, mLineRect.right - mUnderLineXoffset, yPos - mUnderLineYoffset, mLinePaint);
                yPos += iHeight; // 把当前高度增加一个单位高度
            }
        }
    }
    
    
    /**
     * Returns true whenever the text is Spannable and a movement method is set; only then, and
     * only if mText is non-null, does it ask TextView to enter select-text mode.
     */
    private boolean textCanBeSelected(){
        boolean retVal = false;
        
        if (!(getText() instanceof Spannable)) {
            retVal = false;
        } else if (getMovementMethod() == null) {
            retVal = false;
        } else {
                if(mText!=null)
                onTextContextMenuItem(android.R.id.selectTextMode);
                retVal = true;
        }
        return retVal;
    }
    
    /**
     * Also disables the scroll view so that dragging extends the selection instead of scrolling.
     */
    public void canSelect(){
        textCanBeSelected();
        if(mScrollView !=null){
            mScrollView.setEditScrollViewEnable(false);
        }
    }
    
    public void canShare_2() {
        // Bounds come from the cached selection, ordered and floored at 0; mSelStart 7 and mSelEnd
        // 3 give 3..7. An empty selection, including the initial -1/-1 that floors to 0/0, shares
        // the whole text.
        int selectionStart = Math.min(mSelStart, mSelEnd);
        int selectionEnd = Math.max(mSelStart, mSelEnd);

        selectionStart = (selectionStart > 0) ? selectionStart : 0;
        selectionEnd = (selectionEnd > 0) ? selectionEnd : 0;

        if (selectionStart == selectionEnd) {
            selectionStart = 0;
            selectionEnd = mText.length();
        }

        CharSequence shareText = this.getText().subSequence(selectionStart,
                selectionEnd);
        String st = "";
        if (isNewlineWin2Linux() && shareText != null) {
            st = replaceLinuxNewLine(shareText.toString());
        } else {
            st = (shareText != null) ? shareText.toString() : "";
        }
        // if is single line text, delete "\n"
        if (getTransformationMethod() instanceof SingleLineTransformationMethod) {
            st = deleteNewline(st);
        }
        // Selection mode is stopped before the chooser opens.
        stopTextSelectionMode();

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/*");

        share.putExtra(Intent.EXTRA_TEXT, st);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        mContext.startActivity(Intent.createChooser(share, null));
    }
    
    /**
     * Uses the same range rules as canShare_2, but always strips both "\r" and "\n" before handing
     * the query to callBaiduEngine.
     */
    public void canSearch() {
        int selectionStart = Math.min(mSelStart, mSelEnd);
        int selectionEnd = Math.max(mSelStart, mSelEnd);
        selectionStart = (selectionStart > 0) ? selectionStart : 0;
        selectionEnd = (selectionEnd > 0) ? selectionEnd : 0;
        if (selectionStart == selectionEnd) {
            selectionStart = 0;
            selectionEnd = mText.length();
        }
        
        CharSequence search = getText().subSequence(selectionStart,
                selectionEnd);
        String st = (search != null) ? deleteNewline(replaceLinuxNewLine(search
                .toString())) : "";
        
        stopTextSelectionMode();
        callBaiduEngine(st);
    }
    
    /**
     * Disables the scroll view just as canSelect does, so dragging adjusts the selection.
     */
    public void canSelectAll() {
        onTextContextMenuItem(android.R.id.selectAll);
        if(mScrollView !=null){
            mScrollView.setEditScrollViewEnable(false);
        }
    }
    
    /**
     * Pastes cc at the current selection or cursor, or hands it to mImageListener when the
     * clipboard manager reports it as an image path. The image check uses a reflective isImage
     * method; if that fails, isImage stays false and the content is pasted as text. Null or empty
     * input does nothing, and with no clipboard manager nothing happens at all.
     */
    public void onCopyClipboardContent(CharSequence cc) {
        if (cc != null && !cc.equals("")) {
            boolean isImage = false;
            if (mText.length() <= 0) {
                mSelStart = 0;
                mSelEnd = 0;
            }
            if (mClipboardManager != null) {
                String path = cc.toString();
                try {
                    Method method = mClipboardManager.getClass().getDeclaredMethod("isImage", String.class);
                    method.setAccessible(true);
                    isImage = (Boolean) method.invoke(mClipboardManager, path);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isImage) {
                    if(mImageListener!=null){
                        mImageListener.onInsertBegin(path);
                    }
                } else {
                    // The live selection is used here rather than the cached one, ordered and
                    // floored at 0. If either bound lies past the cached text length, nothing is
                    // pasted.
                    mSelStart = getSelectionStart();
                    mSelEnd = getSelectionEnd();
                    
                    int start = Math.min(mSelStart, mSelEnd);
                    int end = Math.max(mSelStart, mSelEnd);
                    
                    if (start <= 0) {
                        start = 0;
                    }
                    
                    if (end <= 0) {
                        end = 0;
                    }
                    
                    if (start > mText.length() || end > mText.length()) {
                        return;
                    }
                    
                    // Requires the current buffer to be Editable, as the cast expects.
                    Editable edit = (Editable) mText;
                    edit.replace(start, end, cc);
                    mSelEnd = getSelectionEnd();
                    int newindex = mSelEnd;
                    // The cursor is first put one character before the end of the paste and then
                    // at the end. Pasting "abc" at 4 ends at 7, so it goes to 6 and then to 7;
                    // when the end is 1 or less, only the final placement runs.
                    if (mSelEnd - 1 > 0) {
                        Selection.setSelection((Spannable) mText, mSelEnd - 1);
                    }
                    Selection.setSelection((Spannable) mText, newindex);
                }
                invalidate();
            }
        }
    }
    
    protected void onYlContextMenuClick(int newId) {
    }
    
    protected int getCusorPos() {
        return -1;
    }
    
    /**
     * Dismisses the window if it is showing and then drops it, so the next showClipBoard builds a
     * fresh one.
     */
    protected void closeClipboard() {
        if ((mClipboard != null) && (mClipboard.isShowing() == true)) {
            mClipboard.dismiss();
        }
        
        if (mClipboard != null) {
            mClipboard = null;
        }
    }

	public void setNewlineWin2Linux(boolean enable) {
        mNewlineWin2Linux = enable;
    }
    
    public boolean isNewlineWin2Linux() {
        return mNewlineWin2Linux;
    }
    
    /**
     * Returns -1 when there is no non-empty selection; otherwise returns the smaller bound floored
     * at 0.
     */
    public int getSelectionStartEx() {
        return mSelectFlag ? Math.min(mSelStart, mSelEnd) < 0 ? 0 : Math.min(
                mSelStart, mSelEnd) : -1;
    }
    
    /**
     * Returns -1 when there is no non-empty selection; otherwise returns the larger bound, which
     * is not floored.
     */
    public int getSelectionEndEx() {
        return mSelectFlag ? Math.max(mSelStart, mSelEnd) : -1;
    }
    
    /**
     * Handles a pinch step forwarded by EditScrollView and returns whether the text size or scale
     * step was accepted. It returns true without acting when scaling is disabled, and false when
     * the change is below PREVIEW_SCALE_INCREMENT or the text is already at its minimum size.
     */
    public boolean onScaleFromEditScroll(ScaleGestureDetector d) {        
        final int newfontsize = SCALE_VAUE;
        if (mScaleEnable == false)
            return true;
        
        // Density 2.0 with a factor of 1.1 gives round(220) / 100 = 2.2.
        float scale = (float) (Math
                .round((d.getScaleFactor() * mActualScale) * newfontsize)
                / ((double) newfontsize));
        float dif = mOldScale - scale;
        if (Math.abs(dif) < PREVIEW_SCALE_INCREMENT) {
            return false;
        }
        
        // Continuing the example, the cap is 2.0 * 1.25 = 2.5, so 2.2 stands, the text grows by 3
        // px if that stays within the maximum, and mActualScale becomes 2.2.
        if (scale > mActualScale) {
            if (scale > mActualScale * SCALE_MIN) {
                scale = mActualScale * SCALE_MIN;
            }
        } else {
            if (scale < mActualScale * SCALE_MAX) {
                scale = mActualScale * SCALE_MAX;
            }
        }
        
        float size = getTextSize();
        if (scale - mActualScale > 0) {
            // At the maximum the text size is left unchanged, but the scale is still recorded and
            // true is returned.
            if (size + SCALE_TEXT_VALUE <= mMaxScaleTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size + SCALE_TEXT_VALUE);
            }
        } else {
            // At the minimum the scale is stored but mOldScale is not, so the next step is
            // compared with the older value.
            if (size - SCALE_TEXT_VALUE < mMinScaleTextSize) {
                setNewZoomScale(scale, false, false);
                return false;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size - SCALE_TEXT_VALUE);
        }
        setNewZoomScale(scale, false, false);
        mOldScale = scale;
        return true;
    }
    
    /**
     * Clamps scale into the density-based zoom limits and stores it in mActualScale when it
     * differs by more than 1e-7, or always when bForce is set.
     */
    private void setNewZoomScale(float scale, boolean bLimit, boolean bForce) {
        if (scale < mMinZoomScale) {
            scale = mMinZoomScale;
        } else if (scale > mMaxZoomScale) {
            scale = mMaxZoomScale;
        }
        if ((Math.abs(scale - mActualScale) > 0.0000001) || bForce) {
            // 为更新原图放大倍数变量
            mActualScale = scale;
        }
    }
    
    public int getMaxTextScaleSize() {
        return mMaxScaleTextSize;
    }
    
    public int getMinTextScaleSize() {
        return mMinScaleTextSize;
    }
    
    /**
     * Caches the new bounds for the share, search and Ex getters. A non-empty selection sets
     * mSelectFlag and locks the scroll view, and a collapsed one clears the flags and unlocks it.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        mSelStart = selStart;
        mSelEnd = selEnd;
        if (selStart != selEnd) {
            Layout layout = getLayout();
            // The layout can be null before the first layout pass, in which case mSameeLine is
            // left unchanged.
            if (layout != null
                    && layout.getLineForOffset(mSelEnd) == layout.getLineForOffset(mSelStart)) {
                mSameeLine = true;
            }
            mSelectFlag = true;
            if (mScrollView != null) {
                mScrollView.setEditScrollViewEnable(false);
            }
        } else {
            mSameeLine = false;
            mSelectFlag = false;
            if (mScrollView != null) {
                mScrollView.setEditScrollViewEnable(true);
            }
        }
    }
    
    /**
     * Lets TextView handle the event first, then stops selection on a cancel, then routes
     * multi-pointer events to pinch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Captured before super handles the event, because handling can change the pressed and
        // focused state.
        final boolean freezesText = isPressed() || isFocused();
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && freezesText
                && mStopActionModeOnCancel) {
            if (getSelectionStart() != getSelectionEnd()) {
                stopTextSelectionMode();
                stopTextSelectionActionMode();
            }
        }
        int pCount = event.getPointerCount();
        
        if (!mSupportMultiTouch) {
            mSupportMultiTouch = mContext.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        }
        // Pinch handling needs device multi-touch support, more than one pointer and mMultiTouch.
        // With a scroll view attached, the scroll view gets the event; otherwise the scale
        // detector does, and non-move events also go to TextView a second time.
        if (mSupportMultiTouch && pCount > 1 && mMultiTouch) {
            if (mScrollView != null) {
                handled = mScrollView.onTouchEvent(event);
            } else {
                mScaleDetector.onTouchEvent(event);
                if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    super.onTouchEvent(event);
                }
                handled = true;
            }
        }
        
        return handled;
        
    }
    
    public void setMultiTouchEnable(boolean enable) {
        mMultiTouch = enable;
    }
    
    public boolean getMultiTouch() {
        return mMultiTouch;
    }
    
    /**
     * Both line types reapply the current spacing values. The dash pattern is 5 px on and 5 px off
     * with a phase of 1.
     */
    public void setUnderLineEnable(LineType type) {
        mUnderLine = true;
        if (type == LineType.DASH_LINE) {
            DashPathEffect p = new DashPathEffect(new float[] {
                    DASH_LINE_PARAM, DASH_LINE_PARAM,DASH_LINE_PARAM,DASH_LINE_PARAM
            }, 1);
            mLinePaint.setPathEffect(p);
            setLineSpacing(DASH_LINE_PARAM_ADD, DASH_LINE_PARAM_MUTI);
        } else {
            mLinePaint.setPathEffect(null);
            setLineSpacing(DASH_LINE_PARAM_ADD, DASH_LINE_PARAM_MUTI);
        }
    }
    
    public void setUnderLineOffset(float x, float y) {
        mUnderLineXoffset = x;
        mUnderLineYoffset = y;
    }
    
    /**
     * @return the pinyin of the selected hanzi; text that cannot be
     *         converted is returned unchanged
     */
    public String getFullPinYin() {
        // Returns the noselect string when the selection is empty or 6 or more characters long.
        String fullPinyinStr = null;
        String result = "";
        
        int num = mText.length();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        int selStart = Math.max(0, Math.min(start, end));
        int selEnd = Math.max(0, Math.max(start, end));
        int lng = selEnd - selStart;
        fullPinyinStr = getResources().getString(R.string.noselect_string);
        if (lng < MAX_CONVERT_STRING_TO_PIN_YIN_LENGHT) {
            result = getText().subSequence(selStart, selEnd).toString();
            
            if (!result.equals("")) {
                // 系统支持中文时，将汉字转为拼音
                if (Arrays.asList(Collator.getAvailableLocales()).contains(
                        Locale.CHINA)) {
                    
                    // An empty or null token list returns the selected text unchanged. Otherwise
                    // PINYIN tokens contribute their target and all other tokens their source
                    // text.
                    ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(
                            result);
                    if (tokens == null || tokens.size() == 0) {
                        fullPinyinStr = result;
                    } else {
                        StringBuffer sb = new StringBuffer();
                        for (HanziToPinyin.Token token : tokens) {
                            // type 2: pinyin token
                            if (token.type == HanziToPinyin.Token.PINYIN) {
                                sb.append(token.target);
                            } else {
                                sb.append(token.source);
                            }
                        }
                        fullPinyinStr = sb.toString();
                    }
                    
                }
                // 其他语言直接输出
                else {
                    fullPinyinStr = result;
                }
            }
            
        }
        
        return fullPinyinStr;
    }
    
    /**
     * Calls the non-public stopTextSelectionModeP on TextView; a failure is only logged.
     */
    private void stopTextSelectionMode() {
        try {
            Method m = TextView.class.getDeclaredMethod("stopTextSelectionModeP");
            m.setAccessible(true);
            m.invoke(this);
        } catch (Exception e) {
            LogUtil.v("TextViewEx", "call textViewStopTextSelectionMode() failed");
        }
    }
    
    public void onClosePopupWindow() {
    }
    
    /**
     * When window focus is lost, finds the first Activity in the context chain and hides the
     * clipboard window only if that activity is not resumed. The check goes through the reflective
     * isResumed, and the walk stops at that first Activity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            Context context = getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    try {
                        Method resume = Activity.class.getDeclaredMethod("isResumed", (Class[]) null);
                        resume.setAccessible(true);
                        if (!(Boolean) resume.invoke((Activity) context)) {
                            hideClipBoard();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
    }
    
    /**
     * Shows the clipboard window again after a configuration change so that it is laid out for the
     * new configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mClipboard != null && mClipboard.isShowing()) {
            mClipboard.showClipboard(this, mIsInsertImage);
        }
    }
    
    /**
     * Closes the clipboard first. A showing popup menu is dismissed directly unless the activity
     * is finishing, and its reference is dropped in both cases.
     */
    @Override
    protected void onDetachedFromWindow() {
        closeClipboard();
        if (mActionModePopupMenu != null && mActionModePopupMenu.isShowing()) {
            boolean finishing = (mContext instanceof Activity)
                    && ((Activity) mContext).isFinishing();
            if (!finishing) {
                mActionModePopupMenu.directDismiss();
            }
            mActionModePopupMenu = null;
        }
        super.onDetachedFromWindow();
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
    
    /**
     * On Back, hides the soft keyboard. If the clipboard window is showing, Back dismisses it,
     * drops it and consumes the key; otherwise the key goes to TextView.
     */
    @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) { 
                try {
                    hideInputMethod();

                    if ((mClipboard == null)
                            || (mClipboard.isShowing() == false)) {
                    } else {
                        mClipboard.dismiss();
                        
                        
                        mClipboard = null;
                        return true;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "onClosePopupWindow err");
                }
            }
            
            return super.onKeyUp(keyCode, event);
        }

    /**
     * Hides the soft keyboard before showing the window. mIsInsertImage tells the window whether
     * image-insert mode is on.
     */
    protected void showClipBoard() {
        hideInputMethod();
        if (mClipboard == null) {
            mClipboard = new ClipboardWindowManager2(mContext);
        }
        mClipboard.showClipboard(this, mIsInsertImage);
        invalidate();
    }
    
    /**
     * Only dismisses the window; the instance is kept for reuse, unlike closeClipboard.
     */
    public void hideClipBoard() {
        if ((mClipboard != null) && (mClipboard.isShowing() == true)) {
            mClipboard.dismiss();
        }
    }
    
    public boolean isClipBoardShowing() {
        return (mClipboard != null) && (mClipboard.isShowing() == true);
    }
        
    public int getMaxLength() {
        return mMaxLength;
    }
    
    /**
     * A value of 0 or more replaces all filters with one TextViewExInputFilter. A negative value
     * clears every filter, so input has no length limit.
     */
    public void setMaxLength(int nLength) {
        mMaxLength = nLength;
        if (mMaxLength >= 0) {
            InputFilter[] filter = new InputFilter[1];
            filter[0] = new TextViewExInputFilter(mMaxLength);
            setFilters(filter);
        } else {
            InputFilter[] filter = new InputFilter[0];
            setFilters(filter);
        }
    }
    
    public void setMaxLengthWarningStr(String str) {
        if (str != null) {
            mWarningStr = str;
        }
    }
    
    /**
     * Length filter that shows mWarningStr as a toast when an edit is refused outright, and cuts a
     * longer insertion back so that it fits.
     */
    class TextViewExInputFilter extends InputFilter.LengthFilter {
        
        private int mMax;
        
        public TextViewExInputFilter(int max) {
            super(max);
            mMax = max;
        }
        
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            CharSequence filter = null;
            
            // Room left after the replaced range is removed. With mMax 10, a length of 8 and
            // nothing replaced, keep is 2, so a 5-character paste is cut to its first 2
            // characters; with keep at 0 or below the toast shows and "" is returned.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                if (mWarningStr != null && mWarningStr.length() > 0) {
                    Toast.makeText(getContext(), mWarningStr, Toast.LENGTH_SHORT)
                            .show();
                }
                filter = "";
            } else if (keep >= end - start) {
                filter = null; // keep original
            } else {
                keep += start;
                // If the cut would end after the high half of a surrogate pair, it moves back one
                // character so the pair is not split; if that leaves nothing, "" is returned.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        filter = "";
                    }
                }
                if (filter == null) {
                    filter = source.subSequence(start, keep);
                }
            }
            return filter;
        }
    }
    
    protected boolean onYlCusorControllerTouchEvent(MotionEvent event) {
        return false;
    }
    
    public static enum LineType {
        DASH_LINE, // 无边框，下划线线为虚线
        STROKE_LINE, // 无边框，下划线线为实线
    };
    
    /**
     * Links the pair both ways: the scroll view gets this view through setEditText.
     */
    public void setScrollView(EditScrollView view) {
        mScrollView = view;
        if(mScrollView!=null){
            mScrollView.setEditText(this);
        }
    }

    
    public void launchInputMethod() {
        // Focus is requested first so the soft keyboard has a focused target.
        requestFocus();
        InputMethodManager imm = getIMM();
        imm.showSoftInput(TextViewEx.this, InputMethodManager.SHOW_IMPLICIT);
    }
    
        
    /**
     * Looked up once and cached for later calls.
     */
    public InputMethodManager getIMM() {
        if (mIMM == null) {
            mIMM = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mIMM;
    }
    
    
    public void hideInputMethod() {
        getIMM().hideSoftInputFromWindow(TextViewEx.this.getWindowToken(), 0);
    }
    
    /**
     * Passes time to mTimer, whose runnable calls launchInputMethod; showInputMethodEx passes 1.
     */
    public void showInputMethod(int time) {
        mTimer.startTimer(time);
    }
    
    public void showInputMethodEx() {
        mTimer.startTimer(1);
    }
    
    public Paint getLinePaint() {
        return mLinePaint;
    }
    
    private static final int DASH_LINE_PARAM = 5;
    
    /**
     * Despite their constant-style names these are instance fields, rewritten by the
     * setLineSpacing override; the defaults are add 10 and mult 1.
     */
    private float DASH_LINE_PARAM_ADD = 10;
    private float DASH_LINE_PARAM_MUTI = 1; // 线间距参数
    
    /**
     * Records the values so that setUnderLineEnable can reapply the current spacing.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        DASH_LINE_PARAM_MUTI = mult;
        DASH_LINE_PARAM_ADD = add;
        super.setLineSpacing(add, mult);
    }
    
    public void setFaceRuler(List<String> list, List<Drawable> drawables) {
    }

    public void setEditScroll(boolean editScroll) {
    }

    public void switchInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }

    public void onPause() {
        cancelSelect();
    }

    public boolean isSelect() {
        return mSelectFlag;
    }

    /**
     * Requires the cached text to be Spannable, as the cast expects.
     */
    public void cancelSelect() {
        Spannable text = (Spannable) mText;
        MetaKeyKeyListener.stopSelecting(this, text);
    }

    /**
     * Ignored in read-only mode.
     */
    public void setCursorPosition(int pos) {
        if (!isReadOnly()) {
            Selection.setSelection((Spannable) getText(), pos);
        }
    }

    public boolean isSameLine() {
        return mSameeLine;
    }
    
    /**
     * Losing focus closes and drops the clipboard window.
     */
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (!focused) {
            closeClipboard();
            invalidate();
        }
    }
    
    /**
     * Long-press proceeds normally when the view is read-only, not focusable or already focused.
     * Otherwise the first long-press only requests focus and is consumed.
     */
    @Override
    public boolean performLongClick() {
        if (isReadOnly() || !isFocusable() || isFocused()) {
            setFocusableInTouchMode(true);
            return super.performLongClick();
        } else {
            requestFocus();
        }
        return true;
    }

    public void setStopActionModeOnCancelAction(boolean stop) {
        mStopActionModeOnCancel = stop;
    }

    public void setScaleEnable(boolean aBoolean) {
        mScaleEnable = aBoolean;
    }

    public boolean getScaleEnable() {
        return mScaleEnable;
    }
    
    /**
     * Passing true allows unlimited wrapped lines, hides the cursor, removes the key listener and
     * resets the text as a NORMAL buffer, which ends editing. Passing false only clears the flag,
     * and either value forces mMultiTouch on.
     */
    public void setReadOnly(boolean aBoolean) {
        mReadFlag = aBoolean;
        mMultiTouch = true;
        if (aBoolean) {
            setMaxLines(Integer.MAX_VALUE);
            setHorizontallyScrolling(false);
            setCursorVisible(false);
            setKeyListener(null);
            setText(getText(), TextView.BufferType.NORMAL);
            
        }
    }
    
    public boolean isReadOnly() {
        return mReadFlag;
    }
    
    public boolean isEditMode() {
        return mSelectFlag;
    }

    /**
     * Writes the non-public TextView field mUseYlSelectionMode; the action-mode callback is set or
     * cleared even if that write fails.
     */
    private void setTextSelectionMode(boolean which) {
        try {
            Field f = TextView.class.getDeclaredField("mUseYlSelectionMode");
            f.setAccessible(true);
            f.setBoolean(this, which);
        } catch (Exception e) {
            LogUtil.v("TextViewEx", "call setTextSelectionMode() failed");
        }
        if (which) {
            Callback c = new TextSelectionActionMode(this);
            setCustomSelectionActionModeCallback(c);
        } else {
            Callback c = null;
            setCustomSelectionActionModeCallback(c);
        }
    }

    /**
     * Writes the non-public TextView field mNotStartSelectionMode; a failure is printed.
     */
    public void setStartSelectionModeOnOff(boolean off) {
        try {
            Field f = Class.forName("android.widget.TextView").getDeclaredField("mNotStartSelectionMode");
            f.setAccessible(true);
            f.set(this, off);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the non-public stopSelectionActionMode; used with stopTextSelectionMode when a touch
     * is cancelled.
     */
    private void stopTextSelectionActionMode() {
        try {
            Class c = Class.forName("android.widget.TextView");
            Method method = c.getDeclaredMethod("stopSelectionActionMode");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the static non-public isPasswordInputType with a null target; on failure the input is
     * treated as non-password.
     */
    private boolean isPasswordInput() {
        int type = getInputType();
        boolean retVal = false;
        try {
            Class c = Class.forName("android.widget.TextView");
            Method method = c.getDeclaredMethod("isPasswordInputType", int.class);
            method.setAccessible(true);
            retVal = ((Boolean) method.invoke(null, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    private boolean isTextViewCursorVisible() {
        boolean retVal = false;
        try {
            Class c = Class.forName("android.widget.TextView");
            Method method = c.getDeclaredMethod("isCursorVisible");
            method.setAccessible(true);
            retVal = ((Boolean) method.invoke(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Reads the non-public mBufferType. On failure it returns NORMAL, which registerMenu treats as
     * not editable.
     */
    private TextView.BufferType getTextBufferType() {
        TextView.BufferType type = TextView.BufferType.NORMAL;
        try {
            Field f = Class.forName("android.widget.TextView").getDeclaredField("mBufferType");
            f.setAccessible(true);
            type = (TextView.BufferType) f.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * onCreateMenuItems runs at the end of registerMenu so extra items follow the built-in ones.
     * onMenuItemClicked receives ids this view does not handle, and its result is returned from
     * the popup.
     */
    public static interface TextViewActionModeExtraMenuCallback {
        public void onCreateMenuItems(Menu menu);

        public boolean onMenuItemClicked(MenuItem item, MenuItem subItem);
    }

    private TextViewActionModeExtraMenuCallback mExtraMenuCallback;

    public void setActionModeExtraMenuCallback(TextViewActionModeExtraMenuCallback callback) {
        mExtraMenuCallback = callback;
    }
    
    /**
     * Dismisses the popup and drops it, so the next onMoreMenuItem builds a new one.
     */
    void onCloseActionModePopupMenu() {
        if (mActionModePopupMenu != null) {
            mActionModePopupMenu.dismiss();
            mActionModePopupMenu = null;
        }
    }
    
    /**
     * Shows the popup menu under the anchor that getMoreViewInActionBar finds, and does nothing
     * when none is found. The popup and its listener are built once and reused; each call sets the
     * width and anchor again and shows it.
     */
    void onMoreMenuItem(MenuItem item, int resId) {
        View anchor = getMoreViewInActionBar(item, resId);
        
        if (anchor != null) {
            if (mActionModePopupMenu == null) { 
                mActionModePopupMenu = new PopupMenu(mContext);
                mActionModePopupMenu.setAutoPopup(false);
                mActionModePopupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
                mActionModePopupMenu.setWindowsMenu(true);
                boolean animate = true;
                //get showanim param from resource
                try{
                    // If the resource lookup fails, show animation stays on.
                    animate = mContext.getResources().getBoolean(R.bool.edittext_popmenu_show_anim);
                }
                catch(Exception e){
                    // keep the default
                }
                mActionModePopupMenu.setShowAnim(animate);
                
                mActionModePopupMenu
                        .setPopupMenuListener(new PopupMenu.PopupMenuListener() {
                            @Override
                            public void onPrepareMenu(Menu menu) {
                            }
                            
                            @Override
                            public boolean onMenuItemSelected(
                                    final MenuItem item, MenuItem subMenuItem) {
                                boolean result = true;
                                int id = item.getItemId();
                                switch (id) {
                                    case ID_ACTION_MODE_CLIPBOARD: {
                                        // The clipboard window opens 400 ms after the item is
                                        // chosen.
                                        postDelayed(new Runnable() {
                                            public void run() {
                                                showClipBoard();
                                                
                                            }
                                        }, 400);
                                        
                                        break;
                                    }
                                    case ID_ACTION_MODE_HANZITOPINYIN: {
                                        String str = getFullPinYin();
                                        Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                    case ID_ACTION_MODE_SHARE: {
                                        canShare_2();
                                        break;
                                    }
                                    case ID_ACTION_MODE_SEARCH: {
                                        canSearch();
                                        break;
                                    }
                                    
                                    case ID_ACTION_MODE_INPUTMETHOD: {
                                        switchInputMethod();
                                        break;
                                    }
                                    
                                    default: {
                                        if (mExtraMenuCallback != null) {
                                            result = mExtraMenuCallback
                                                    .onMenuItemClicked(item,
                                                            subMenuItem);
                                        }
                                        break;
                                    }
                                }
                                return result;
                            }
                            
                            @Override
                            public void registerMenu(Menu menu) {
                                // Share, search and clipboard appear only when the
                                // persist.sys.fangdaomode system property is not "2" and the input
                                // is not a password field. For editable, non-read-only text the
                                // input-method entry is always added; other text gets at most
                                // share and search.
                                boolean isPasswordInput = isPasswordInput();
                                
                                if (!isReadOnly() && (getTextBufferType() == TextView.BufferType.EDITABLE)) {
                                    if (!SystemProperties.get("persist.sys.fangdaomode").equals("2") && !isPasswordInput) {
                                        menu.add(0, ID_ACTION_MODE_SHARE, 0,
                                                getResources().getString(R.string.support_action_share_title)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                                        menu.add(0, ID_ACTION_MODE_SEARCH, 0,
                                                getResources().getString(R.string.support_action_search_title)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                                        menu.add(0, ID_ACTION_MODE_CLIPBOARD, 0,
                                                getResources().getString(R.string.support_action_clipboard_title)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                                        
                                    }
                                    menu.add(0, ID_ACTION_MODE_INPUTMETHOD,
                                            0,
                                            getResources()
                                                    .getString(
                                                            R.string.support_action_inputmethod_title))
                                            .setShowAsAction(
                                                    MenuItem.SHOW_AS_ACTION_ALWAYS);
                                } else {
                                    if (!SystemProperties.get("persist.sys.fangdaomode").equals("2") && !isPasswordInput) {
                                        menu.add(0, ID_ACTION_MODE_SHARE, 0,
                                                getResources()
                                                        .getString(
                                                                R.string.support_action_share_title))
                                                .setShowAsAction(
                                                        MenuItem.SHOW_AS_ACTION_ALWAYS);
                                        menu.add(0, ID_ACTION_MODE_SEARCH, 0,
                                                getResources()
                                                        .getString(
                                                                R.string.support_action_search_title))
                                                .setShowAsAction(
                                                        MenuItem.SHOW_AS_ACTION_ALWAYS);
                                    }
                                }
                                
                                if (mExtraMenuCallback != null) {
                                    mExtraMenuCallback.onCreateMenuItems(menu);
                                }
                            }
                        });
            }
            mActionModePopupMenu.setMainMenuWidth(WindowManager.LayoutParams.WRAP_CONTENT);

            mActionModePopupMenu.setView(anchor);
            
            // The window type value comes from the existing comment beside it.
            mActionModePopupMenu.setWindowLayoutType(0x3EA); // application sub panel
            mActionModePopupMenu.show();
        }
    }
    
    /**
     * Returns the item's own action view when its id matches resId. Otherwise it searches the
     * context bar's menu view for the child whose menu item has that id, and returns null if
     * nothing is found.
     */
    private View getMoreViewInActionBar(MenuItem item, int resId) {
        View view = null;
        if (item != null) {
            View menuItemView = item.getActionView();
            if (menuItemView != null && menuItemView.getId() == resId) {
                view = menuItemView; // a view installed as normal view
            }
        }
        if (view == null) {
            ActionBarContextView abv = null;
            View root = getRootView();
            try {
                // Looks up the context bar by a fixed view id; a failed cast is printed and
                // treated as an absent bar.
                abv = (ActionBarContextView) root.findViewById(0x01020313);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (abv == null) {
                LogUtil.d(TAG, "getMoreViewInActionBar return null");
                return view;
            }
            
            if (abv != null) {
                ActionMenuView menuView = null;
                try {
                    // mMenuView is declared on the superclass of the found bar's class, so the
                    // field is read from there.
                    Class cls = abv.getClass().getSuperclass();
                    
                    Field f = cls.getDeclaredField("mMenuView");
                    f.setAccessible(true);
                    menuView = (ActionMenuView) f.get(abv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                if (menuView != null) {
                    int itemCount = menuView.getChildCount();
                    // Only children that implement MenuView.ItemView are checked, and the first id
                    // match wins.
                    for (int i = 0; i < itemCount; i++) {
                        View tmpView = menuView.getChildAt(i);
                        if (tmpView instanceof MenuView.ItemView) {
                            MenuView.ItemView itm = (MenuView.ItemView) tmpView;
                            MenuItemImpl menuItem = itm.getItemData();
                            if (menuItem != null
                                    && resId == menuItem.getItemId()) {
                                view = tmpView;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return view;
    }
    
    /**
     * mScaleDetector uses this listener when no scroll view is attached. Long-click is turned off
     * from scale begin to scale end so the pinch does not also fire a long-press.
     */
    public class ScaleDetectorListener implements
            ScaleGestureDetector.OnScaleGestureListener {
        
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setLongClickable(false);
            return true;
        }
        
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            
            setLongClickable(true);
        }
        
        /**
         * Follows the same steps as onScaleFromEditScroll: round to two decimals, ignore changes
         * below 0.01, clamp to 80 to 125 percent of mActualScale, step the text size by 3 px
         * within its bounds, and store the new scale.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            final int newfontsize = SCALE_VAUE;
            if (mScaleEnable == false)
                return true;
            
            float scale = (float) (Math
                    .round((detector.getScaleFactor() * mActualScale) 
                            * newfontsize) / SCALE_VALUE1);
            
            float dif = mOldScale - scale;
            if (Math.abs(dif) < PREVIEW_SCALE_INCREMENT) {
                return false;
            }
            
            if (scale > mActualScale) {
                if (scale > mActualScale * SCALE_MIN) {
                    scale = mActualScale * SCALE_MIN;
                }
            } else {
                if (scale < mActualScale * SCALE_MAX) {
                    scale = mActualScale * SCALE_MAX;
                }
                
            }
            
            float size = getTextSize();
            if (scale - mActualScale > 0) {
                if ((size + SCALE_TEXT_VALUE) <= mMaxScaleTextSize) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size + SCALE_TEXT_VALUE);
                }
            } else {
                if ((size - SCALE_TEXT_VALUE) < mMinScaleTextSize) {
                    setNewZoomScale(scale, false, false);
                    return false;
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size - SCALE_TEXT_VALUE);
            }
            
            setNewZoomScale(scale, false, false);
            mOldScale = scale;
            
            return true;
        }
    }
    
    public void setZoomInColor(int color) {
    }

    public int getZoomInTextColor() {
        return 0;
    }
    
    public void setZoomInTextColor(int color) {
    }
    
    public int getAdjustStepForTextSize() {
        return SCALE_TEXT_VALUE;
    }
    
    public boolean isInsertImageMode() {
        return mIsInsertImage;
    }

    public RectF getCursorRect() {

        return null;
    }

    public void setTatHeight(int resOneDrawable, int resTwoDrawable) {
    }

    public void setTatCursorColor(int nOldCursorColr) {
    }

    public void setTatCursor(int nOldCursor) {
    }

    public void setTatCursor() {
    }

    public void setRichEditText(boolean b) {
    }

    public void insertImage(String imageurl, Drawable image, int width) {
    }
    
    private void insertFace(Drawable font, String url, int clrFont) {
    }

    /**
     * A missing resource or any other failure is logged and the text is left unchanged.
     */
    public final void setTextEx(int id) {
        try {
            setTextEx(mContext.getResources().getString(id));
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Null is ignored; otherwise every "\r" is removed before the text is set.
     */
    public final void setTextEx(CharSequence text) {
        if (text != null) {
            setText(replaceLinuxNewLine(text.toString()));
        }
    }
    
    /**
     * The default onInsertBegin does nothing; onCopyClipboardContent calls it with the image path.
     */
    public class insertImageListener {
        public void onInsertBegin(String path) {
        }
    }
    
    /**
     * Also turns on image-insert mode, which is passed to the clipboard window when it is shown.
     */
    public void setImageListener(insertImageListener l) {
        mImageListener = l;
        mIsInsertImage = true;
    }
    
}
