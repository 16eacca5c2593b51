/*
 * Text box that turns typed or picked text into buttons in an associated PopupButtonGroupLayout.
 * Pressing Enter, or a D-pad centre that the base class handled, splits the typed text on mSplit
 * and adds the pieces as buttons. Choosing an entry in the drop-down adds or removes a button
 * depending on its checked state, and routes that change to a CompositedPopupEditText when one was
 * given. associatePopupButtonLayout must be called first, since the key and item-click paths skip
 * their work while the layout is null; it also installs the listener that puts an edited button's
 * info back into this box. Taps inside the showing drop-down are redirected into the drop-down's
 * own window, and taps outside it dismiss it.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewRootImpl;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.edittext.AutoCompleteTextView;

import java.lang.reflect.Method;

/**
 * 该类是PopupEdit，要在XML中引用必须是这样引用的：
 * <com.zenlalio.android.view.popupedit.PopupEditText>
 * </com.zenlalio.android.view.popupedit.PopupEditText>
 * 
 */
public class PopupEditText extends AutoCompleteTextView {
    
    /**
     * Default splitter; it is used as a regular expression when the typed text is split.
     */
    private String mSplit = ";";

    private PopupButtonGroupLayout mPopupLayout;
    
    // 编辑弹出式按钮文本时的监听器, 把按钮内容放回输入框中编辑
    private OnEditPopupTextListener mDefaultEditPopupTextLister = new OnEditPopupTextListener() {

        // Any text still being typed is first committed as buttons and the box cleared, so it is
        // not lost when the edited button's info replaces it.
        public void onEditPopupText(String text, String infor) {
            if (mPopupLayout != null) {

                mPopupLayout.addPopupButtonDataWithSplitString(getText().toString(), mSplit);
                mPopupLayout.notifyPopDataChanged();
                PopupEditText.this.setText("", false);

            }
            setText("" + infor);
            Spannable spanText = PopupEditText.this.getText();
            // Puts the cursor at the end of the restored info.
            Selection.setSelection(spanText, spanText.length());
        }
    };

    /**
     * When set, it replaces the built-in drop-down click handling entirely.
     */
    private AdapterView.OnItemClickListener mCustomOnItemClickListener;

    /**
     * Set only by the composite constructor; when present, drop-down adds and deletes go to it
     * first.
     */
    private CompositedPopupEditText mCompositedEdit;
    
    public PopupEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PopupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupEditText(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * 用于聚合PopupEdit
     * 
     * @param context
     * @param compositedPopupEdit
     */
    public PopupEditText(Context context, CompositedPopupEditText compositedPopupEdit) {
        super(context);
        init(context);

        mCompositedEdit = compositedPopupEdit;

    }

    /**
     * 创建弹出列表,及连续事件的监听
     * 
     * @param context 上下文环境
     */
    private void init(Context context) {

        // 完成选择时不自动取消下拉列表
        this.setDropDownDismissedOnCompletion(false);

        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * complete item click 
             * 连续文本自动完成区域内容被点击时,便把点击内容增加到弹出式按钮集合区域
             */
            public void onItemClick(AdapterView<?> list, View view, int which, long id) {

                // The custom listener short-circuits the whole add and delete logic below.
                if (mCustomOnItemClickListener != null) {
                    mCustomOnItemClickListener.onItemClick(list, view, which, id);
                    return;
                }

                if (view != null && mPopupLayout != null) {
                    // 检查view 的类型，确定是有新的布局还是用旧的布局
                    if (view instanceof CheckedLayout) {
                        CheckedLayout layout = (CheckedLayout)view;

                        String text = layout.getText();
                        // popupEdit中设置分隔符
                        String splitString = getAdapter() instanceof PopupMultiTextAdapter
                                ? ((PopupMultiTextAdapter)getAdapter()).getSplitString() : "";

                        String checkString[] = text.split(splitString);
                        String eInfo = "";

                        // 对截取的字符串数组进行 info判定
                        if (checkString.length >= 2) {
                            eInfo = checkString[checkString.length - 1];
                        } else if (checkString.length == 1) {
                            eInfo = checkString[0];
                        }
                        eInfo = eInfo.trim();

                        // 复选框选中状态的处理
                        boolean isChecked = false;
                        // On API 16 and later the read state is inverted before use, so false here
                        // means the entry is being selected and a button is added.
                        if (Build.VERSION.SDK_INT >= 16) {
                            isChecked = layout.isChecked();
                            isChecked = !isChecked;
                        } else {
                            isChecked = layout.isChecked();
                        }

                        // select then
                        if (!isChecked) {
                            if (mCompositedEdit != null) {
                                mCompositedEdit.addPopupButtonData(checkString[0], eInfo);
                            } else {
                                mPopupLayout.addPopupButtonDataInPopupList(checkString[0], eInfo);
                                mPopupLayout.notifyPopDataChanged();
                            }
                        } else if (isChecked) {
                            if (mCompositedEdit != null) {
                                // If the composite reports it did not delete, the entry is removed
                                // from this layout instead.
                                if (!mCompositedEdit.deletePopupButtonData(checkString[0], eInfo)) {
                                    mPopupLayout.deletePopupButtonData(checkString[0], eInfo);
                                    mPopupLayout.notifyPopDataChanged();
                                }
                            } else {
                                // 取消选择作删除处理
                                mPopupLayout.deletePopupButtonData(checkString[0], eInfo);
                                mPopupLayout.notifyPopDataChanged();
                            }
                        }

                        // The typed filter text is cleared after every handled pick.
                        PopupEditText.this.setText("", false);

                    }
                }
            }
        });

    }

    /**
     * 用于将PopupEditText与PopupButtonGroupLayout相关联
     * 
     * @param popupLayout PopupButtonGroupLayout，其中定义了相关联的Pop区域的操作方法
     */
    public void associatePopupButtonLayout(PopupButtonGroupLayout popupLayout) {
        // Passing null drops the link but leaves the default edit listener installed on the
        // previous layout.
        mPopupLayout = popupLayout;
        if (mPopupLayout != null) {
            mPopupLayout.setEditPopupTextListener(mDefaultEditPopupTextLister);
        }
    }

    @Override
    protected boolean dispatchPointerToPopupWindow(MotionEvent event) {
        // 判断当前poplist phone是否showing
        int[] loc = new int[2];
        Rect dropDown = new Rect();
        // When the drop-down is not showing, the event is left to the caller, which gets false.
        if (isPopupShowing()) {
            PopupWindow currentPopupWindow = getPopupWindow();

            if (currentPopupWindow != null) {
                // 获取popupwindow的子DecorView
                View decorView = currentPopupWindow.getContentView().getRootView();
                decorView.getLocationOnScreen(loc);
                final int width = decorView.getWidth();
                final int height = decorView.getHeight();
                // Screen rectangle of the drop-down's window; the event's x and y are compared
                // against it.
                dropDown.set(loc[0], loc[1], loc[0] + width, loc[1] + height);
                // 判断该事件是否在popup内容区域窗体
                if (dropDown.contains((int)event.getX(), (int)event.getY())) {
                    // 将点击事件传递给popup的子view

                    event.offsetLocation(-loc[0], -loc[1]);
                    // The event was just shifted into the drop-down's coordinates, and it mutates
                    // the caller's event object.
                    ViewRootImpl viewRootImpl = null;
                    ViewParent viewParent = decorView.getParent();
                    if (viewParent instanceof ViewRootImpl) {
                        viewRootImpl = (ViewRootImpl)viewParent;
                    }
                    if (viewRootImpl != null) {
                        viewRootImplDispatchPointer(viewRootImpl, event, false);
                    }

                    // Reports the event as consumed even when no ViewRootImpl was found to receive
                    // it.
                    return true;
                }
            }
            // 事件不在弹窗区域内时，取消弹窗
            if (currentPopupWindow != null) {
                // A pointer outside the drop-down dismisses it and returns false.
                currentPopupWindow.dismiss();
            }

        }
        return false;
    }

    OnEditPopupTextListener getOnEditPopupTextLister() {
        return mDefaultEditPopupTextLister;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Key-down for Enter is swallowed so the base class does not act on it; the commit
            // happens on key-up.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean done = super.onKeyUp(keyCode, event);
        // Enter always commits, while D-pad centre commits only when the base class handled the
        // key-up, because && binds tighter than ||.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || done && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            
            if(getText().length()>0 && mPopupLayout != null){
                // Typed text is split on mSplit into buttons, the grid is refreshed, and the box
                // is cleared; empty text adds nothing.
                mPopupLayout.addPopupButtonDataWithSplitString(getText().toString(), mSplit);
                mPopupLayout.notifyPopDataChanged();
                PopupEditText.this.setText("", false);
            }
            if(this.getPopupWindow() != null  && this.isPopupWindowShowing()){
                // The drop-down is closed even when there was no text to commit.
                this.getPopupWindow().dismiss();
            }
        }

        // Returns the base class's result, even when Enter was handled here.
        return done;
    }

    /**
     * 外部PopupListOnClickListener监听事件
     * 
     * @param onItemClickListener OnItemClickListener 适配器的监听事件
     */
    public void setPopupListAdapterOnClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mCustomOnItemClickListener = onItemClickListener;
    }

    /**
     * 设置输入时以什么符号为分隔符（XXXXX, 前XXXXX为分隔符）
     * 
     * @param str 分隔符
     */
    public void setSplitString(String str) {
        mSplit = str;
    }

    
    /**
     * Uses reflection to call ViewRootImpl's enqueueInputEvent with the event, so it is queued in
     * the drop-down window; any failure is only logged.
     */
    void viewRootImplDispatchPointer(ViewRootImpl impl, InputEvent event, boolean isM) {
        try {
            Method method = ViewRootImpl.class.getDeclaredMethod("enqueueInputEvent", InputEvent.class);

            method.setAccessible(true);
            method.invoke(impl, event);
        } catch (Exception e) {
            LogUtil.v("PopupEditText", "call ViewRootImpl_enqueueInputEvent() failed");
        }
    }
}
