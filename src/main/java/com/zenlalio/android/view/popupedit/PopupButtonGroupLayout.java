/*
 * Shows a list of PopupData entries as fixed-size PopupButton cells in the GridView inflated from
 * its layout, and lets callers add, remove and edit those entries. Every add path appends to
 * mPopupData, which PopButtonAdapter reads directly, so callers must call notifyPopDataChanged
 * afterwards to redraw the grid; the index-based delete and edit paths refresh the grid
 * themselves. In fork style, a tap on a button's right area plays the shared disappearing
 * animation, and the animation listener deletes the entry at mDeleteButtonIndex when it ends. A
 * tap on the left area hands the entry to the edit listener and removes it. onMeasure sizes the
 * view from the item count when the parent leaves height open, and caps the result at mMaxHeight.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.zenlalio.android.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PopupButtonGroupLayout extends FrameLayout {
    
    /**
     * Int counterparts of the POPUP_BUTTON_STYLE values; getView checks the enum field
     * mPopupButtonStyle, not these.
     */
    static final int POPUP_BUTTON_NO_FORK_STYLE = 1;
    static final int POPUP_BUTTON_FORK_STYLE = 2;
    
    private static final String TAG = "PopupButtonGroupLayout";

    private int mPopupButtonWidth;

    private int mPopupButtonHeight;

    /**
     * Live backing list for the adapter: getCount, getItem and getView read this field each time,
     * so replacing or mutating it changes what the grid shows after the next refresh.
     */
    private List<PopupData> mPopupData;

    /**
     * Position of the button whose delete animation is running, set by the right-area click and
     * consumed in onAnimationEnd; -1 means none, and deletePopupButtonByIndex ignores -1.
     */
    private int mDeleteButtonIndex = -1;

    // 记录删除button动画是否执行完成
    private boolean mDisappearingAnimationEnd = true;

    private GridView mGridView;

    /**
     * One animation instance is shared by every button, so the mDisappearingAnimationEnd flag set
     * by its listener blocks all button clicks while any delete is playing.
     */
    private AnimationSet mChildDisappearing;

    private OnEditPopupTextListener mEditPopupTextListener;

    private onPopupButtonClickListener mPopupButtonClickListener;

    /**
     * Height cap in pixels applied by onMeasure; 0 or less means no cap.
     */
    private int mMaxHeight;

    private OnPopupChangeListener mPopupChangeListener;

    private OnAddPopDataInPopupListListener mOnAddPopupDataListener;

    private OnBindPopupDataListener mBindInfoListener;

    private OnContentCheck mCheckError;

    private POPUP_BUTTON_STYLE mPopupButtonStyle = POPUP_BUTTON_STYLE.POPUP_BUTTON_FORK_STYLE;

    private Context mContext;

    public static enum POPUP_BUTTON_STYLE {
        POPUP_BUTTON_NO_FORK_STYLE, POPUP_BUTTON_FORK_STYLE
    }

    public PopupButtonGroupLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public PopupButtonGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        init();
    }

    public PopupButtonGroupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * 控制 gridview 的上下拉动滚动条
     * 
     * @param direction 可以传 View.FOCUS_DOWN和 View.FOCUS_UP
     */
    private void fullScroll(int direction) {
        // Other direction values are ignored without any call.
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            try {
                // 用反射机制反射出 GridView的控制滑动方法
                Class gridViewClass = mGridView.getClass();
                // getDeclaredMethod only finds a method declared on the grid's own runtime class;
                // any lookup or invoke failure is printed and otherwise ignored.
                Method fullScrollMethod = gridViewClass.getDeclaredMethod("fullScroll", int.class);
                fullScrollMethod.setAccessible(true);
                fullScrollMethod.invoke(mGridView, direction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加一个新的pop button
     */
    void addPopupButtonData(PopupData popupData) {
        // Null is ignored, and the add listener fires only when the entry was really appended;
        // unlike the String overloads this one leaves mDeleteButtonIndex unchanged.
        if (popupData != null && !checkPopupInfoExist(popupData.getInfor())) {
            mPopupData.add(popupData);
            if (mOnAddPopupDataListener != null) {
                mOnAddPopupDataListener.onPopupButtonAdded(popupData.getText(), popupData.getInfor());
            }
        }
    }

    /*
     * 公开方法添加pop button
     */
    public void addPopupButtonData(String text, String info) {
        // Clearing the pending delete index means an animation already running ends without
        // removing anything, because onAnimationEnd then passes -1. No listener is told and no
        // refresh is made here.
        mDeleteButtonIndex = -1;
        if (text != null && !checkPopupInfoExist(info)) {
            mPopupData.add(new PopupData(text, info));
        }
    }

    /**
     * 当点击PopupEditText中的item list时，往popup list添加数据。
     * 
     * @param text popup button中显示的text
     * @param infor popup button的数据info
     */
    void addPopupButtonDataInPopupList(String text, String infor) {
        // Same as the public add, but the add listener is also notified so it can mirror the new
        // entry.
        mDeleteButtonIndex = -1;
        if (text != null && !checkPopupInfoExist(infor)) {
            mPopupData.add(new PopupData(text, infor));
            if (mOnAddPopupDataListener != null) {
                mOnAddPopupDataListener.onPopupButtonAdded(text, infor);
            }
        }
    }

    /**
     * 通过分隔符分割字符创，生成弹出式按钮列表项
     * 
     * @param splitter 指定的分割符号
     */
    void addPopupButtonDataWithSplitString(String str, String splitter) {
        String eMailStr;
        // Resetting the index here gives the same effect on a running delete animation as the add
        // methods.
        mDeleteButtonIndex = -1;
        if (str != null) {
            str = str.replaceAll("\n", "");
            str = str.replaceAll("\r", "");
            str = str.replaceAll(" ", "");
            str = str.replaceAll(",", splitter);

            // split and replaceAll treat the splitter as a regular expression; empty pieces from
            // adjacent splitters are skipped below.
            String strSplit[] = str.split(splitter);
            for (int i = 0; i < strSplit.length; i++) {
                eMailStr = strSplit[i];
                if (eMailStr != null && !eMailStr.equals("") && eMailStr.length() != 0) {
                    // With a bind listener set, each piece goes to it instead of being added here,
                    // so the listener decides whether and how it becomes a button; otherwise it is
                    // added with empty info.
                    if (mBindInfoListener != null) {
                        mBindInfoListener.onBindPopupData(eMailStr, "");
                    } else {
                        addPopupButtonData(eMailStr, "");
                    }
                }
            }
        }
    }

    boolean checkPopupInfoExist(String info) {
        // Returns false for every input, so none of the add methods rejects an entry whose info is
        // already present.
        return false;
    }

    void deletePopupButtonByIndex(int index) {
        // Out-of-range indexes, including the -1 left by a cancelled delete, do nothing.
        if (index >= 0 && index < mPopupData.size()) {
            String text = mPopupData.get(index).getText();
            String info = mPopupData.get(index).getInfor();
            if (mPopupChangeListener != null) {
                // The delete listener is told before removal, so the index it gets still points at
                // the entry.
                mPopupChangeListener.onPopupButtonDeleted(text, info, index);
            }
            mPopupData.remove(index);

            notifyPopupDataChangedAsDeleteAction();
        }
    }

    public void deletePopupButtonData(String text, String info) {
        int index = -1;
        for (int i = 0; i < mPopupData.size(); i++) {
            // Both text and info must match; only the first match is removed. Unlike the
            // index-based delete, this method does not refresh the adapter, so callers follow it
            // with notifyPopDataChanged.
            if (mPopupData.get(i).getText().equals(text) && mPopupData.get(i).getInfor().equals(info)) {
                index = i;
                break;
            }
        }

        if (index > -1 && index < mPopupData.size()) {
            if (mPopupChangeListener != null) {
                mPopupChangeListener.onPopupButtonDeleted(text, info, index);
            }
            mPopupData.remove(index);
        }
    }

    public void deletePopupDataList() {
        // Removing the list from itself empties it; the grid is not notified.
        mPopupData.removeAll(mPopupData);
    }

    void editPopupButtonTextByIndex(int index) {
        if (index >= 0 && index < mPopupData.size()) {
            String text = mPopupData.get(index).getText();
            String info = mPopupData.get(index).getInfor();

            if (mEditPopupTextListener != null) {
                // The edit listener receives the text and info before the entry is removed, then
                // the change listener sees it as a delete at that index.
                mEditPopupTextListener.onEditPopupText(text, info);
            }

            if (mPopupChangeListener != null) {
                mPopupChangeListener.onPopupButtonDeleted(text, info, index);
            }

            mPopupData.remove(index);

            notifyPopupDataChangedAsDeleteAction();
        }
    }

    public OnEditPopupTextListener getOnEditPopupTextListener() {
        return mEditPopupTextListener;
    }

    public onPopupButtonClickListener getOnPopupButtonClickListener() {
        return mPopupButtonClickListener;
    }

    public OnContentCheck getPopupCheckContent() {
        return mCheckError;
    }

    public List<PopupData> getPopupDataList() {
        // Returns the live list, not a copy, so changes made through it show in the grid after the
        // next refresh.
        return mPopupData;
    }

    /**
     * 获取编辑框中的数据信息，并以一定的格式排列显示
     * 
     * @return String 编辑框中的数据信息
     */
    public String getPopupDataListString() {
        // Each text is followed by ";", so entries "a" and "b" give "a;b;", and an empty list
        // gives "".
        StringBuilder strBuilder = new StringBuilder("");

        for (int i = 0; i < mPopupData.size(); i++) {
            strBuilder.append(mPopupData.get(i).getText());
            strBuilder.append(";");
        }

        return strBuilder.toString();
    }

    public void init() {
        // Inflates the layout into this view; onMeasure sizes from the item count only when child
        // 0 is a GridView.
        this.inflate(this.mContext, R.layout.gridviw_popupedittext, this);

        // 从资源中获取设置的长宽值
        mPopupButtonWidth = getResources().getInteger(R.integer.popupWindow_popupButton_width);
        mPopupButtonHeight = getResources().getInteger(R.integer.popupWindo_popupButton_height);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        // On a screen exactly 480 pixels wide this width makes onMeasure fit 480 / 155 = 3
        // columns.
        if (screenWidth == 480) {
            mPopupButtonWidth = 155;
        }

        mGridView = (GridView)this.findViewById(R.id.GridView);

        // Created before the adapter is installed, since the adapter's getCount reads it.
        mPopupData = new ArrayList<PopupData>();

        // The cast requires the animation resource to define an animation set.
        mChildDisappearing = (AnimationSet)AnimationUtils.loadAnimation(mContext, R.anim.multi_delete_anim);

        mChildDisappearing.setAnimationListener(deletePopupButtonAnimationListener);

        setPopButtonAdapter();
    }
    
    /**
     * 用来记录输出调试
     */
    public void logAllPopupButtonData() {
        for (int i = 0; i < mPopupData.size(); i++) {
            LogUtil.v(TAG, "AutoPopupEditEx, LogAllPopupButtonData, i=" + i + ", text=" + mPopupData.get(i).getText() + ", info=" + mPopupData.get(i).getInfor());
        }
    }

    /**
     * 当pop button的数据发生变化时，单独调用此函数来请求已加载的popupButton适配器更新 不针对删除操作
     */
    public void notifyPopDataChanged() {
        // Safe to call before an adapter exists; it then does nothing.
        if (mGridView.getAdapter() != null) {
            ((BaseAdapter)mGridView.getAdapter()).notifyDataSetChanged();
        }
    }

    /*
     * 高度未指定时, 根据按钮数量算出 gridview 所需的高度, 并受最大高度限制
     * 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only when the parent leaves height open is it computed from the rows of buttons;
        // otherwise the given size is kept, subject to the cap below.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            View view = getChildAt(0);
            if (view != null && view instanceof GridView) {

                GridView gridView = (GridView)view;
                ListAdapter adapter = gridView.getAdapter();
                int items = 0;
                int rows = 0;

                if (adapter != null) {
                    items = adapter.getCount();
                }

                // 算出每行有几个, 无法算出时按每行3个计算
                int columns = widthSize / mPopupButtonWidth;
                if (widthMode == MeasureSpec.UNSPECIFIED || columns <= 0) {
                    columns = 3;
                }
                rows = (int)Math.ceil((double)items / columns);
                // 算出页面总高度
                heightSize = (mPopupButtonHeight + 4) * rows;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
            }
        }
        // The cap applies in every height mode, not only the computed case.
        if (heightSize > mMaxHeight && mMaxHeight > 0) {
            heightSize = mMaxHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        }

        this.setMeasuredDimension(widthSize, heightSize);

        // FrameLayout.onMeasure measures the children and sets the final size itself from the
        // adjusted height spec, replacing the dimension set just above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAddDataInPopupListListener(OnAddPopDataInPopupListListener addPopupDataListener) {
        mOnAddPopupDataListener = addPopupDataListener;
    }

    public void setBindPopupInfoListener(OnBindPopupDataListener setBindPopupInfoListener) {
        mBindInfoListener = setBindPopupInfoListener;
    }

    public void setEditPopupTextListener(OnEditPopupTextListener editPopupTextListener) {
        mEditPopupTextListener = editPopupTextListener;
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // requestLayout makes onMeasure run again so the new cap takes effect.
        this.requestLayout();
    }

    /**
     * 外部接口
     * 
     * @param onClickListener
     */
    public void setOnPopupButtonClickListener(onPopupButtonClickListener onClickListener) {
        mPopupButtonClickListener = onClickListener;
    }

    void setPopButtonAdapter() {
        // The adapter holds no data of its own and reads mPopupData on every call.
        mGridView.setAdapter(new PopButtonAdapter());
    }

    public void setPopButtonDataList(List<PopupData> popupData) {
        this.mPopupData.removeAll(this.mPopupData);
        // The old list is emptied first, then the field points at the caller's list, which the
        // adapter reads from then on; no refresh is triggered.
        mPopupData = popupData;
    }

    public void setPopupButtonStyle(POPUP_BUTTON_STYLE popupButtonStyle) {
        // Only affects buttons created after this call, because getView applies the style only to
        // new views.
        mPopupButtonStyle = popupButtonStyle;
    }

    public void setPopupChangeListener(OnPopupChangeListener popupChangeListener) {
        mPopupChangeListener = popupChangeListener;
    }

    public void setPopupCheckContent(OnContentCheck setContent) {
        mCheckError = setContent;
    }

    /**
     * PopButtonAdapter 指的是每个盛放 PopupButton的 gridview的适配器
     */
    class PopButtonAdapter extends BaseAdapter {
        public PopButtonAdapter() {

        }

        public final int getCount() {
            return mPopupData.size();
        }

        public final Object getItem(int position) {
            return mPopupData.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            PopupButton button = null;
            // Style, click listeners, the content check, size and padding are set only when a new
            // button is made; a recycled view keeps what it was built with and only gets its text,
            // info and tag rebound.
            if (convertView == null) {
                button = new PopupButton(mContext);
                if (mPopupButtonStyle == POPUP_BUTTON_STYLE.POPUP_BUTTON_NO_FORK_STYLE) {
                    button.setButtonStyle(PopupButton.BUTTON_STYLE.NO_FORK_STYLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The tag holds the position set at bind time; clicks on a view
                            // without an Integer tag are ignored.
                            final Object tag = view.getTag();
                            if (tag != null && tag instanceof Integer) {
                                PopupButton button = (PopupButton)view;
                                String strText = button.getText();
                                String strInfo = button.getInfo();

                                if (mPopupButtonClickListener != null) {
                                    mPopupButtonClickListener.onClick(strText, strInfo);
                                }
                            }
                        }
                    });
                } else if (mPopupButtonStyle == POPUP_BUTTON_STYLE.POPUP_BUTTON_FORK_STYLE) {
                    button.setButtonStyle(PopupButton.BUTTON_STYLE.FORK_STYLE);
                    button.setOnButtonRightAreaClickListener(new PopupButton.onButtonRightAreaClickListener() {
                        public void onClick(View view) {
                            // Ignored while a delete animation is running, so a second delete
                            // cannot overwrite mDeleteButtonIndex mid-animation.
                            if (mDisappearingAnimationEnd) {
                                final Object tag = view.getTag();
                                if (tag != null && tag instanceof Integer) {
                                    int index = ((Integer)tag).intValue();
                                    // Removal waits for onAnimationEnd, which reads this index.
                                    mDeleteButtonIndex = index;
                                    view.startAnimation(mChildDisappearing);
                                }
                            }
                        }
                    });

                    button.setOnButtonLeftAreaClickListener(new PopupButton.OnButtonLeftAreaClickListener() {
                        public void onClick(View view) {
                            // Edits are also blocked while a delete animation runs, since an edit
                            // removes an entry and would shift the pending index.
                            if (mDisappearingAnimationEnd) {
                                final Object tag = view.getTag();
                                if (tag != null && tag instanceof Integer) {
                                    int index = ((Integer)tag).intValue();
                                    editPopupButtonTextByIndex(index);
                                }
                            }
                        }
                    });
                }
                if (mCheckError != null) {
                    button.setOnContentCheckListener(mCheckError);
                }

                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(mPopupButtonWidth, mPopupButtonHeight);
                button.setLayoutParams(layoutParams);

                button.setAdjustViewBounds(false);
                button.setScaleType(ImageView.ScaleType.FIT_CENTER);

                button.setPadding(1, 1, 1, 1);
            } else {
                button = (PopupButton)convertView;
            }

            PopupData popupData = mPopupData.get(position);
            button.setText(popupData.getText());
            button.setInfo(popupData.getInfor());
            button.refreshState();
            // The tag is refreshed on every bind, so after deletions shift positions a click still
            // reports the view's current index.
            button.setTag(new Integer(position));
            return button;
        }
    }

    private void notifyPopupDataChangedAsDeleteAction() {
        // 如果是删除时, 只用设置数据改变即可, 由于删除使用了动画, 所以GridView会做相应重新绘制
        if (mGridView.getAdapter() == null) {
            return;
        }
        ((BaseAdapter)mGridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 点击弹出式按钮的右半边后发生的连续事件,比如删除
     */
    private Animation.AnimationListener deletePopupButtonAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            // The flag is cleared before deleting, so clicks are accepted again once the grid
            // redraws.
            mDisappearingAnimationEnd = true;
            deletePopupButtonByIndex(mDeleteButtonIndex);
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationStart(Animation animation) {
            // Blocks both left- and right-area clicks until the animation ends.
            mDisappearingAnimationEnd = false;
        }
    };

    /**
     * 弹出式按钮被点击时的回调接口, 通过 setOnPopupButtonClickListener() 设置
     */
    public static interface onPopupButtonClickListener {
        /**
         * Receives the text and info of a tapped button in no-fork style.
         */
        void onClick(String text, String info);
    }

}
