package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlalio.android.controller.ButtonGroupProcessor;

/**
 * Public index arguments are one-based (1..5), while mButtons, mTitles and mIcons are zero-based.
 */
public final class ButtonGroup extends BaseButtonGroup {
    /**
     * UNSPECIFIED specs let the toast view report its natural size before it is positioned.
     */
    private static final int WIDTH_MEASURE_SPEC =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private static final int HEIGHT_MEASURE_SPEC =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private TextImage[] mButtons = new TextImage[MAX_SUPPORTED_BUTTON_COUNT];
    private Drawable[] mIcons;
    private String[] mTitles;
    private View.OnClickListener[] mBtnClickListeners;
    private int mButtonCnt = 0;
    /**
     * A reused buffer for getLocationOnScreen, so a long click allocates no array.
     */
    private int[] mTemp = new int[2];
    private int mNoIconTextSizeResId;
    private int mHasIconTextSizeResId;
    private int mToastShowTime;
    private int mToastAdjustY;
    private int mDefaultButtonWidth = 0;
    private int mDefaultButtonHeight = 0;

    public ButtonGroup(Context context) {
        this(context, null);
    }

    public ButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();
        mNoIconTextSizeResId = 34144259;
        mHasIconTextSizeResId = 34144261;

        mDefaultButtonWidth = res.getDimensionPixelSize(34144322);
        mDefaultButtonHeight = res.getDimensionPixelSize(34144323);
        mToastShowTime = res.getInteger(34275366);
        mToastAdjustY = res.getDimensionPixelSize(34144324);
    }

    /**
     * The first mButtonCnt children are shown and the rest are gone. The layout loops below cast
     * LinearLayout params and assume every shown slot has a child.
     */
    private void getControls() {
        int i = 0;
        final TextImage[] btns = mButtons;

        for (i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
            btns[i] = (TextImage) findViewById(GENERAL_BUTTONS_ID[i]);
        }

        for (i = 0; i < mButtonCnt; i++) {
            if (btns[i] != null) {
                btns[i].setVisibility(View.VISIBLE);
            }
        }

        for (; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
            if (btns[i] != null) {
                btns[i].setVisibility(View.GONE);
            }
        }

        if (mIsTextAndIcon) {
            LinearLayout.LayoutParams lp;
            // With icons, several buttons split the width equally at a fixed height. Without
            // icons, buttons split the width, fill the height, and the group loses its background.
            if (mButtonCnt > 1) {
                setGravity(Gravity.CENTER);
                for (i = 0; i < mButtonCnt; i++) {
                    lp = (LinearLayout.LayoutParams) btns[i].getLayoutParams();
                    lp.weight = 1.f;
                    lp.width = 0;
                    lp.height = mDefaultButtonHeight;
                    lp.leftMargin = 0;
                    lp.rightMargin = 0;
                    btns[i].setLayoutParams(lp);
                    btns[i].setBackgroundResource(34078959);
                }
            } else {
                // This branch is reached for a count of 0 as well as 1, and slot 0 gets the fixed
                // width either way.
                lp = (LinearLayout.LayoutParams) btns[0].getLayoutParams();
                lp.weight = 0.f;
                lp.width = mDefaultButtonWidth;
                lp.height = mDefaultButtonHeight;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                btns[0].setLayoutParams(lp);
                btns[0].setBackgroundResource(34078959);
            }
            setBackgroundResource(34078903);
        } else {
            LinearLayout.LayoutParams lp;
            for (i = 0; i < mButtonCnt; i++) {
                lp = (LinearLayout.LayoutParams) btns[i].getLayoutParams();
                lp.weight = 1.f;
                lp.width = 0;
                lp.height = LayoutParams.MATCH_PARENT;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                btns[i].setLayoutParams(lp);
                btns[i].setBackgroundResource(34078958);
            }
            setBackgroundDrawable(null);
        }
    }

    /**
     * index is zero-based. A title is trimmed unless it is null or empty, and a missing title
     * clears the text. The text size depends on whether the slot has an icon. The click listener
     * is only replaced when one exists for this slot.
     */
    private void setupButton(final TextImage button, final int index) {
        if (button == null) {
            return;
        }

        final Drawable[] icons = mIcons;
        if (mTitles != null && index < mTitles.length) {
            String title = mTitles[index];
            if (title == null || title.length() == 0) {
                button.setText(title);
            } else {
                button.setText(title.trim());
            }
        } else {
            button.setText(null);
        }

        if (icons != null && index < icons.length) {
            Drawable icon = icons[index];
            if (icon == null) {
                button.setTextSizeResource(mNoIconTextSizeResId);
            } else {
                button.setTextSizeResource(mHasIconTextSizeResId);
            }
            button.setIcon(icon, TextImage.ICON_POSITION_TOP);
        } else {
            button.setIcon(null, TextImage.ICON_POSITION_TOP);
            button.setTextSizeResource(mNoIconTextSizeResId);
        }

        OnClickListener[] listeners = mBtnClickListeners;
        if (listeners != null && index < listeners.length) {
            button.setOnClickListener(listeners[index]);
        }

        // Shows the content description, or else the text, in a toast centred above the button.
        // For example, a button at x 100 and width 80 with a toast width of 60 gives a toast x of
        // 100 + 40 − 30 = 110. The toast is raised by its own height plus mToastAdjustY.
        button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextImage b = (TextImage) v;
                CharSequence hint = b.getContentDescription();
                if (hint == null) {
                    hint = b.getText();
                    if (hint == null) {
                        return false;
                    }
                }

                v.getLocationOnScreen(mTemp);
                Toast toast = Toast.makeText(mContext, hint, mToastShowTime);
                View view = toast.getView();
                view.measure(WIDTH_MEASURE_SPEC, HEIGHT_MEASURE_SPEC);
                toast.setGravity(Gravity.LEFT | Gravity.TOP,
                        mTemp[0] + v.getWidth() / 2 - view.getMeasuredWidth() / 2,
                        mTemp[1] - view.getMeasuredHeight() - mToastAdjustY);
                toast.show();
                // Returning true reports the long click as handled.
                return true;
            }
        });
    }

    /**
     * set the icon of the index button
     * @param index - The index button
     * @param resId - The resource id of the icon
     */
    public void setButtonIcon(int index, int resId) {
        // Needs setProcessor to have run with a processor; otherwise mIcons is null. Indexes
        // outside the icon array are ignored.
        index--;  // start from 1
        if (index < mIcons.length && index >= 0) {
            mIcons[index] = getResources().getDrawable(resId);

            // mIcons may hold more than five slots. Beyond five, getButton returns null and only
            // the stored icon changes.
            TextImage btn = getButton(index + 1);
            if (btn != null) {
                setupButton(btn, index);
            }
        }
    }

    /**
     * set the icon of the index button
     * @param index - The index button
     * @param d - The icon of the button
     */
    public void setButtonIcon(int index, Drawable d) {
        index--;  // start from 1
        if (index < mIcons.length && index >= 0) {
            mIcons[index] = d;

            TextImage btn = getButton(index + 1);
            if (btn != null) {
                setupButton(btn, index);
            }
        }
    }

    /**
     * set the title of the index button
     * @param index - The index button
     * @param resId - The resource id of the title
     */
    public void setButtonTitle(int index, int resId) {
        index--;  // start from 1
        if (index < mTitles.length && index >= 0) {
            // Needs mTitles, which is set once setProcessor has taken effect.
            mTitles[index] = getResources().getString(resId);

            TextImage btn = getButton(index + 1);
            if (btn != null) {
                setupButton(btn, index);
            }
        }
    }

    /**
     * set the title of the index button
     * @param index - The index button
     * @param s - String of the title
     */
    public void setButtonTitle(int index, String s) {
        index--;  // start from 1
        if (index < mTitles.length && index >= 0) {
            TextImage btn = getButton(index + 1);
            mTitles[index] = s;
            if (btn != null) {
                setupButton(btn, index);
            }
        }
    }

    /**
     * Set background for the index button
     * @param index    -- position of the buttons, start from 1
     * @param resId -- Resid of the button background, <=0 to clear the background
     */
    public void setButtonBackground(int index, int resId) {
        TextImage btn = getButton(index);
        if (btn != null) {
            if (resId > 0) {
                btn.setBackgroundResource(resId);
            } else {
                btn.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Set background for the index button
     * @param index    -- position of the buttons, start from 1
     * @param drawable -- Drawable of the button background
     */
    public void setButtonBackground(int index, Drawable drawable) {
        TextImage btn = getButton(index);
        if (btn != null) {
            btn.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Set the enabled status of the index button
     * @param index   -- position of the buttons, start from 1
     * @param enabled -- enable the index button(true) or not(false)
     */
    public void setButtonEnable(int index, boolean enabled) {
        TextImage btn = getButton(index);
        if (btn != null) {
            btn.setEnabled(enabled);
        }
    }

    /**
     * Get the enabled status of the index button
     * @param index   -- position of the buttons, start from 1
     * @return true if the button is enabled.
     */
    public boolean getButtonEnable(int index) {
        TextImage btn = getButton(index);
        return btn == null ? false : btn.isEnabled();
    }

    /**
     * Initialize each button in the group with the titles and icons
     * provided by the processor.
     * @param btnCnt The count of the buttons will be initialized
     */
    public void initButtons(int btnCnt) {
        // The layout is rebuilt only when the count changes, so repeating the same count does
        // nothing. All five slots are set up, including hidden ones.
        if (mButtonCnt != btnCnt) {
            mButtonCnt = btnCnt;
            getControls();
            for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
                setupButton(mButtons[i], i);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * intercept the touch event that starts near the screen edges
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The edge band is 1% of screen width, e.g. 10.8 px on a 1080 px screen. x is relative to
        // this view, so the band matches the screen edges only when the group spans the full
        // width.
        final float width = Environment.getScreenWidth(mContext);
        float offset = width / 100;
        int action = ev.getAction();
        float x = ev.getX();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A DOWN in the band is intercepted, so no child button sees that gesture.
            if ((x < offset) || (x > width - offset))
                return true;
            break;

        default:
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setProcessor(ButtonGroupProcessor processor) {
        if (mProcessor != processor) {
            // Captured before init runs, since initIcons rewrites mIsTextAndIcon. The init methods
            // read mProcessor, so super.setProcessor must come first.
            boolean oldType = mIsTextAndIcon;

            super.setProcessor(processor);
            mTitles = initTitles();
            mIcons = initIcons();
            mBtnClickListeners = initBtnClickListeners();

            // Before initButtons, the data is only stored, and initButtons applies it later. The
            // layout is redone only when the icon mode flips.
            if (mButtonCnt > 0) {  // the buttons has been initialized
                if (oldType != mIsTextAndIcon) {
                    getControls();
                }
                for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
                    setupButton(mButtons[i], i);
                }
            }
        }
    }

    /**
     * Get a button
     * @param index - one based index of the button
     * @return button
     */
    public TextImage getButton(int index) {
        // Out-of-range indexes, including 0, return null rather than throwing.
        if (index > 0 && index <= MAX_SUPPORTED_BUTTON_COUNT) {
            return mButtons[index - 1];
        }
        return null;
    }

    public void setHintBubbleText(String text) {
    }

    public void setHintBubbleVisible(boolean show) {
    }
}
