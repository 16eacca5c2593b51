/*
 * Builds an alert-style dialog whose body is an inflated layout holding a message TextView and a
 * container for one caller-supplied view. Setters store the message text, icon, size, color,
 * button labels and listeners in fields, and onCreate applies them to the inflated views; after
 * that the message setters also update the live TextView directly. setButtonType fills the three
 * button labels from string resources, and setDialogListener wraps a DialogListener into the
 * positive, negative and neutral click listeners, so setButtonType must come first for
 * BUTTON_TYPE_CUSTOMIZED labels to be taken from the listener. An inner Handler-based timer
 * schedules a delayed show or dismiss, and each new request cancels any pending one.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.utils.LogUtil;

public class CommonDialog extends AlertDialog {
    public static final int BUTTON_TYPE_ABORT_RETRY_IGNORE = 5;
    public static final int BUTTON_TYPE_CUSTOMIZED = 7;
    public static final int BUTTON_TYPE_NO_BUTTON = 8;
    public static final int BUTTON_TYPE_OK = 3;
    public static final int BUTTON_TYPE_OK_CANCEL = 4;
    public static final int BUTTON_TYPE_RETRY_CANCEL = 6;
    public static final int BUTTON_TYPE_YES_NO = 1;
    public static final int BUTTON_TYPE_YES_NO_CANCEL = 2;
    private CharSequence mButtonNegativeText;
    private CharSequence mButtonNeutralText;
    private CharSequence mButtonPositiveText;
    /**
     * Starts at 0, which matches no constant, until setButtonType is called; setDialogListener
     * reads it to decide whether the listener supplies labels.
     */
    private int mButtonType;
    private Context mContext;
    private ViewGroup mCustom;
    private DialogListener mDialogListener;
    private DialogTimer mDialogTimer;
    private Drawable mMessageIconDrawable;
    /**
     * A value of 0 or less means no icon resource; the Drawable field takes priority when both are
     * set.
     */
    private int mMessageIconId;
    /**
     * A value of 0 or less means no message resource; mMessages takes priority in onCreate.
     */
    private int mMessageId;
    /**
     * 0 is treated as unset in onCreate, so the layout's own color is kept.
     */
    private int mMessageTextColor;
    /**
     * 0 or less is treated as unset in onCreate, so the layout's own size is kept.
     */
    private float mMessageTextSize;
    private TextView mMessageView;
    private CharSequence mMessages;
    private android.content.DialogInterface.OnClickListener mNegativeButtonListener;
    private android.content.DialogInterface.OnClickListener mNeutralButtonListener;
    private View mParentView;
    private android.content.DialogInterface.OnClickListener mPositiveButtonListener;
    private View mView;
    private int mViewHeight;
    private int mViewSpacingBottom;
    /**
     * Set only by the seven-argument setAddView; the padding fields are applied only when it is
     * true.
     */
    private boolean mViewSpacingSpecified;
    private int mViewSpacingLeft;
    private int mViewSpacingRight;
    private int mViewSpacingTop;
    private int mViewWidth;

    public CommonDialog(Context context) {
        
        super(context);
        // MATCH_PARENT is used for the custom view when no size is given.
        mViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mViewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        mViewSpacingSpecified = false;
        mContext = context;
    }

    /**
     * The timer is created on first use, and its no-argument Handler binds to the Looper of the
     * thread making that first call.
     */
    private void initDialogTimer() {
        if (mDialogTimer == null)
            mDialogTimer = new DialogTimer();
    }

    /**
     * Any pending show or hide is cancelled first, so only the latest request runs; e.g.
     * delayedShow(500) followed by delayedDismiss(0) dismisses at once and the show never fires.
     */
    public final void delayedDismiss(long delayMillis) {
        initDialogTimer();
        if (mDialogTimer.isPending())
            mDialogTimer.removeTimer();
        if (delayMillis <= 0L)
            dismiss();
        else
            mDialogTimer.startTimer(delayMillis, DialogTimer.ACTION_HIDE);
    }

    /**
     * Same cancel-then-schedule rule as delayedDismiss; a delay of 0 or less shows immediately.
     */
    public final void delayedShow(long delayMillis) {
        initDialogTimer();
        if (mDialogTimer.isPending())
            mDialogTimer.removeTimer();
        if (delayMillis <= 0L)
            show();
        else
            mDialogTimer.startTimer(delayMillis, DialogTimer.ACTION_SHOW);
    }

    /**
     * Null until onCreate has inflated the layout.
     */
    public TextView getMessageView() {
        return mMessageView;
    }

    /**
     * Looks the title up by id in the window's view tree on each call instead of keeping a
     * reference.
     */
    public TextView getTitleView() {
        LogUtil.i("CommonDialog", "User call getTitleView()");
        return (TextView)getWindow().findViewById(0x2040023);
    }

    /**
     * Stored settings are applied in a fixed order: message text, then icon, then the custom view,
     * then buttons, and only then setView and super.onCreate, so the content view and buttons are
     * handed over before the superclass creates the dialog.
     */
    protected void onCreate(Bundle bundle) {
        mParentView = LayoutInflater.from(mContext).inflate(0x2020014, null);
        mMessageView = (TextView)mParentView.findViewById(0x204004e);
        mCustom = (ViewGroup)mParentView.findViewById(0x204004f);
        if (mMessageTextSize > 0.0F)
            mMessageView.setTextSize(mMessageTextSize);
        if (mMessageTextColor != 0)
            mMessageView.setTextColor(mMessageTextColor);
        // A string wins over a resource id; with neither, the view is hidden unless an icon is
        // set, because the icon is drawn inside the same TextView.
        if (mMessages != null) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(mMessages);
        } else
        if (mMessageId > 0) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(mMessageId);
        } else
        if (mMessageIconDrawable == null && mMessageIconId <= 0)
            mMessageView.setVisibility(View.GONE);
        // An icon alone makes the view visible even with no text.
        if (mMessageIconDrawable != null) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setCompoundDrawablesWithIntrinsicBounds(mMessageIconDrawable, null, null, null);
        } else
        if (mMessageIconId > 0) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(mMessageIconId), null, null, null);
        }
        // The custom container is emptied first so it holds at most one added view.
        if (mView != null) {
            mCustom.removeAllViews();
            mCustom.addView(mView, new android.view.ViewGroup.LayoutParams(mViewWidth, mViewHeight));
            if (mViewSpacingSpecified)
                mCustom.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
        }
        // With a listener, the button listeners are its wrappers. The buttons are installed here
        // so that texts set after setDialogListener are applied.
        setButton(BUTTON_POSITIVE, mButtonPositiveText, mPositiveButtonListener);
        setButton(BUTTON_NEGATIVE, mButtonNegativeText, mNegativeButtonListener);
        setButton(BUTTON_NEUTRAL, mButtonNeutralText, mNeutralButtonListener);
        setView(mParentView);
        super.onCreate(bundle);
        return;
    }

    /**
     * Keeps the width and height from any earlier seven-argument call; padding is switched off.
     */
    public final void setAddView(View view) {
        mView = view;
        mViewSpacingSpecified = false;
    }

    /**
     * Arguments are left, top, right and bottom padding in pixels, then width and height as
     * layout-param values (e.g. -1 for MATCH_PARENT); they are read only in onCreate, so calls
     * after creation do not change the shown dialog.
     */
    public void setAddView(View view, int i, int j, int k, int l,
                           int i1, int j1) {
        mView = view;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = i;
        mViewSpacingTop = j;
        mViewSpacingRight = k;
        mViewSpacingBottom = l;
        mViewWidth = i1;
        mViewHeight = j1;
    }

    public void setButtonFocus(int i) {
    }

    public void setButtonFontSize(int i, float f) {
    }

    /**
     * Each case overwrites only the labels it names, so labels set earlier by other types stay;
     * e.g. YES_NO_CANCEL then OK keeps the negative and neutral labels from the first call.
     * Unknown types, CUSTOMIZED and NO_BUTTON change no labels.
     */
    public final void setButtonType(int type) {
        switch (type) {
            default:

                break;

            case BUTTON_TYPE_YES_NO:
                mButtonPositiveText = mContext.getResources().getString(0x20a0004);
                mButtonNegativeText = mContext.getResources().getString(0x20a0005);
                break;

            case BUTTON_TYPE_YES_NO_CANCEL:
                mButtonPositiveText = mContext.getResources().getString(0x20a0004);
                mButtonNegativeText = mContext.getResources().getString(0x20a0005);
                mButtonNeutralText = mContext.getResources().getString(0x20a0003);
                break;

            case BUTTON_TYPE_OK:
                mButtonPositiveText = mContext.getResources().getString(0x20a0002);
                break;

            case BUTTON_TYPE_OK_CANCEL:
                mButtonPositiveText = mContext.getResources().getString(0x20a0002);
                mButtonNegativeText = mContext.getResources().getString(0x20a0003);
                break;

            case BUTTON_TYPE_ABORT_RETRY_IGNORE:
                mButtonPositiveText = mContext.getResources().getString(0x20a0006);
                mButtonNegativeText = mContext.getResources().getString(0x20a0007);
                mButtonNeutralText = mContext.getResources().getString(0x20a0008);
                break;

            case BUTTON_TYPE_RETRY_CANCEL:
                mButtonPositiveText = mContext.getResources().getString(0x20a0007);
                mButtonNegativeText = mContext.getResources().getString(0x20a0003);
                break;

            case BUTTON_TYPE_CUSTOMIZED:
                break;
        }
        mButtonType = type;
    }

    /**
     * Each wrapper calls the first, second or third callback with that button's view, reading
     * mDialogListener at click time.
     */
    public final void setDialogListener(final DialogListener listener) {
        mDialogListener = listener;
        if (mDialogListener != null) {
            mPositiveButtonListener = new android.content.DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    mDialogListener.onFirstButtonClick(getButton(BUTTON_POSITIVE));
                }
            };
            mNegativeButtonListener = new android.content.DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    mDialogListener.onSecondButtonClick(getButton(BUTTON_NEGATIVE));
                }
            };
            mNeutralButtonListener = new android.content.DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    mDialogListener.onThirdButtonClick(getButton(BUTTON_NEUTRAL));
                }
            };
            // For custom buttons the count is capped to the array length; e.g. count 3 with two
            // ids becomes 2, so positive and negative labels are set and neutral is kept. An id of
            // 0 or less leaves that label unchanged.
            if (mButtonType == BUTTON_TYPE_CUSTOMIZED) {
                int count = mDialogListener.setButtonCount();
                int titleIds[] = mDialogListener.setButtonsTitleByResid();
                if (titleIds != null && titleIds.length > 0 && count > 0) {
                    if (count > titleIds.length)
                        count = titleIds.length;
                    if (titleIds[0] > 0)
                        mButtonPositiveText = mContext.getResources().getString(titleIds[0]);
                    if (count > 1 && titleIds[1] > 0)
                        mButtonNegativeText = mContext.getResources().getString(titleIds[1]);
                    if (count > 2 && titleIds[2] > 0)
                        mButtonNeutralText = mContext.getResources().getString(titleIds[2]);
                }
            }
            // Buttons are also set here so a listener given after onCreate takes effect.
            setButton(BUTTON_POSITIVE, mButtonPositiveText, mPositiveButtonListener);
            setButton(BUTTON_NEGATIVE, mButtonNegativeText, mNegativeButtonListener);
            setButton(BUTTON_NEUTRAL, mButtonNeutralText, mNeutralButtonListener);
        }
    }

    /**
     * Clears the string message so the resource id wins; an id of 0 or less clears the text, and
     * the view is hidden only when no icon is set either.
     */
    public void setMessage(int resId) {
        mMessageId = resId;
        mMessages = null;
        if (mMessageView != null) {
            if (resId > 0)
                mMessageView.setText(resId);
            else
                mMessageView.setText(null);
            if (resId <= 0 && mMessageIconDrawable == null && mMessageIconId <= 0)
                mMessageView.setVisibility(View.GONE);
            else
                mMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null message hides the view only when no icon is set.
     */
    public void setMessage(CharSequence message) {
        mMessages = message;
        mMessageId = 0;
        if (mMessageView != null) {
            mMessageView.setText(message);
            if (message == null && mMessageIconDrawable == null && mMessageIconId <= 0)
                mMessageView.setVisibility(View.GONE);
            else
                mMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike onCreate, a live view receives any value here, including 0.
     */
    public void setMessageColor(int color) {
        mMessageTextColor = color;
        if (mMessageView != null)
            mMessageView.setTextColor(color);
    }

    /**
     * Clearing the icon never hides the view here; only the setMessage methods hide it.
     */
    public void setMessageIcon(int resId) {
        mMessageIconId = resId;
        mMessageIconDrawable = null;
        if (mMessageView != null) {
            mMessageView.setCompoundDrawablesWithIntrinsicBounds(resId > 0 ? mContext.getResources().getDrawable(mMessageIconId) : null, null, null, null);
            if (mMessageView.getVisibility() == View.GONE &&
                    resId > 0)
                mMessageView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessageIcon(Drawable drawable) {
        mMessageIconDrawable = drawable;
        mMessageIconId = 0;
        if (mMessageView != null) {
            mMessageView.setCompoundDrawablesWithIntrinsicBounds(mMessageIconDrawable, null, null, null);
            if (mMessageView.getVisibility() == View.GONE &&
                    drawable != null)
                mMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The size goes through TextView.setTextSize(float), so it is in scaled pixels.
     */
    public void setMessageSize(float size) {
        mMessageTextSize = size;
        if (mMessageView != null)
            mMessageView.setTextSize(size);
    }

    public void setTitleColor(int color) {
    }

    public void setTitleSize(float size) {
        super.setTitleSize(size);
    }

    /**
     * Shows at once, then dismisses after l milliseconds; l of 0 or less leaves the dialog showing
     * with nothing pending.
     */
    public final void showAfterDelayedDismiss(long l) {
        initDialogTimer();
        if (mDialogTimer.isPending())
            mDialogTimer.removeTimer();
        show();
        if (l > 0L)
            mDialogTimer.startTimer(l, DialogTimer.ACTION_HIDE);
    }

    /**
     * A Handler that posts itself as the Runnable; mTimerPending tracks whether a post is
     * outstanding so removeTimer can report it.
     */
    public class DialogTimer extends Handler
            implements Runnable {

        public static final int ACTION_HIDE = 2;
        public static final int ACTION_SHOW = 1;
        private int mAction;
        private boolean mTimerPending;

        public boolean isPending() {
            return mTimerPending;
        }

        /**
         * Returns true only when a post was pending and has now been removed.
         */
        public boolean removeTimer() {
            boolean removed;
            if (mTimerPending) {
                mTimerPending = false;
                removeCallbacks(this);
                removed = true;
            } else {
                removed = false;
            }
            return removed;
        }

        /**
         * Runs on the Handler's thread; the pending flag is cleared after the action so isPending
         * is false once it has fired.
         */
        public void run() {
            switch (mAction) {
                default:

                    break;

                case ACTION_SHOW:
                    show();
                    break;

                case ACTION_HIDE:
                    dismiss();
                    break;
            }
            mTimerPending = false;
        }

        /**
         * Callers remove any pending post first, since posting the same Runnable again adds a
         * second run rather than replacing it, and both runs would use the latest action.
         */
        public void startTimer(long delayMillis, int action) {
            mAction = action;
            postDelayed(this, delayMillis);
            mTimerPending = true;
        }

        public DialogTimer() {
            super();
            mTimerPending = false;
        }
    }


    /**
     * Base class with no-op defaults so subclasses override only the callbacks they need.
     */
    public static class DialogListener {

        public void onAutoDismiss() {
        }

        public void onBackClick() {
        }

        public void onFirstButtonClick(View view) {
        }

        public void onSecondButtonClick(View view) {
        }

        public void onThirdButtonClick(View view) {
        }

        /**
         * The default 0 means setDialogListener applies no custom labels.
         */
        public int setButtonCount() {
            return 0;
        }

        /**
         * Resource ids in positive, negative, neutral order; the default null applies no custom
         * labels.
         */
        public int[] setButtonsTitleByResid() {
            return null;
        }

        public int setCancelBtnIndex() {
            return -1;
        }

        public DialogListener() {
            super();
        }
    }

}
