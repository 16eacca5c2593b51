/*
 * Drives a floating menu of up to five TextImage items held by a FloatMenuLayout found in the
 * activity. setProcessor resolves titles, icons and per-slot click listeners from a
 * ButtonGroupProcessor, and setupButton applies them to each slot as its content description, top
 * icon and click handler. initButtons lays the menu out once, from the visible window size, on the
 * first non-zero count; after that it only changes how many items are visible. Long-pressing an
 * item or the close button shows a toast with its title just above the item. The toast sits to the
 * item's right when the menu is on the left, and to its left otherwise.
 */
package com.zenlalio.android.controller;

import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.base.AbsActivity;
import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.view.Environment;
import com.zenlalio.android.view.TextImage;

/**
 * FloatMenuController uses {@link TextImage}
 * to present each button item.
 */
class FloatMenuController {

    // measure specs used to size the long-click toast
    private final static int WIDTH_MEASURE_SPEC = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final static int HEIGHT_MEASURE_SPEC = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    private AbsActivity mActivity;
    private FloatMenuLayout mFloatMenuLayut;

    /**
     * Five fixed slots, filled from the layout's children by getControls; slot i holds button id
     * i+1.
     */
    private TextImage[] mButtons = new TextImage[]{
            null, null, null, null, null
    };

    private int mButtonCnt = 0;
    protected ButtonGroupProcessor mProcessor;
    private Drawable[] mIcons;
    private String[] mTitles;
    private View.OnClickListener[] mBtnClickListeners;
    /**
     * Passed as the Toast duration and read from resources only while it is still zero.
     */
    private int mToastShowTime;
    private boolean mInLeft = true;
    /**
     * Reused buffer for getLocationOnScreen, so each long press needs no new array.
     */
    private int[] mTemp = new int[2];

    public FloatMenuController(AbsActivity activity, boolean inLeft) {
        mActivity = activity;
        mInLeft = inLeft;
        mFloatMenuLayut = (FloatMenuLayout) mActivity.findViewById(R.id.float_menu);
    }

    /**
     * Maps each of the five slots to the layout child at the index in
     * FloatMenuLayout.MENU_ITEMS_INDEX, then shows mButtonCnt of them. initButtons calls it right
     * after the layout has been initialized.
     */
    private void getControls() {
        // init view pointer
        TextImage defaultTextImage;
        for (int item = 0; item < 5; item++) {
            defaultTextImage = (TextImage) mFloatMenuLayut.getChildAt(FloatMenuLayout.MENU_ITEMS_INDEX[item]);
            mButtons[item] = defaultTextImage;
        }

        mFloatMenuLayut.setVisibleItemCount(mButtonCnt);

        if (mToastShowTime == 0) {
            mToastShowTime = mActivity.getResources().getInteger(
                    R.integer.float_menu_long_click_toast_timeout);
        }
    }

    /**
     * Builds one listener per slot that calls the processor's matching first-to-fifth callback;
     * without a processor it returns null, and setupButton then leaves the existing click handlers
     * in place.
     */
    private View.OnClickListener[] initBtnClickListeners() {
        if (mProcessor == null) {
            return null;
        }

        return new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        mProcessor.onFirstButtonClick(button);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        mProcessor.onSecondButtonClick(button);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        mProcessor.onThirdButtonClick(button);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        mProcessor.onFourthButtonClick(button);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        mProcessor.onFifthButtonClick(button);
                    }
                }
        };
    }

    private void initBtnLongClickListener(TextImage button) {
        if (button != null) {
            button.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The title comes from the content description set by setupButton, falling
                    // back to the button text; with neither, the long press is not consumed.
                    TextImage button = (TextImage) v;
                    CharSequence title = button.getContentDescription();

                    if (title == null) {
                        title = button.getText();
                        if (title == null) {
                            return false;
                        }
                    }

                    v.getLocationOnScreen(mTemp);
                    Toast toast = Toast.makeText(mActivity, title, mToastShowTime);
                    View toastView = toast.getView();
                    // Unspecified specs give the toast's natural size before layout, which the
                    // offsets below use. A 60-wide button at screen (20, 400) with a 100×40 toast
                    // puts the toast at (80, 360) on the left side; a button at (600, 400) on the
                    // right side puts it at (500, 360).
                    toastView.measure(WIDTH_MEASURE_SPEC, HEIGHT_MEASURE_SPEC);

                    if (isOnLeft()) {
                        toast.setGravity(Gravity.TOP | Gravity.LEFT,
                                mTemp[0] + v.getWidth(), mTemp[1] - toastView.getMeasuredHeight());
                    } else {
                        toast.setGravity(Gravity.TOP | Gravity.LEFT,
                                mTemp[0] - toastView.getMeasuredWidth(), mTemp[1] - toastView.getMeasuredHeight());
                    }

                    toast.show();
                    // Returning true consumes the long press so no click follows.
                    return true;
                }
            });
        }
    }

    /**
     * Drawables supplied by the processor are returned as given. Otherwise resource ids are
     * resolved into a five-slot array, using at most five ids and leaving missing resources null.
     * Without a processor the result is null.
     */
    private Drawable[] initIcons() {
        Drawable[] icons = null;

        if (mProcessor != null) {

            icons = mProcessor.initButtonsIconDrawable();
            int[] iconResId = mProcessor.initButtonsIconResId();

            boolean needResolveResid = icons != null || iconResId != null;

            if (icons == null) {

                icons = new Drawable[5];

                if (needResolveResid && iconResId != null) {
                    int minCount = Math.min(iconResId.length, 5);
                    for (int i = 0; i < minCount; i++) {
                        try {
                            icons[i] = mActivity.getResources().getDrawable(iconResId[i]);
                        } catch (Resources.NotFoundException e) {
                            icons[i] = null;
                        }
                    }
                }
            }
        }

        return icons;
    }

    /**
     * Strings supplied by the processor take precedence; otherwise resource ids fill up to five
     * entries. Unlike initIcons, a five-slot empty array is returned even when there is no
     * processor.
     */
    private String[] initTitles() {
        String[] titles = null;
        int[] titleResId = null;
        boolean needResolveResid = false;

        if (mProcessor != null) {
            titles = mProcessor.initButtonsTitleByString();
            titleResId = mProcessor.initButtonsTitleByResid();

            needResolveResid = titleResId != null || titles != null;
        }

        if (titles == null) {

            titles = new String[5];

            if (needResolveResid && titleResId != null) {
                int minCount = Math.min(titleResId.length, 5);
                for (int i = 0; i < minCount; i++) {
                    try {
                        titles[i] = mActivity.getResources().getString(titleResId[i]);
                    } catch (Resources.NotFoundException e) {
                        titles[i] = null;
                    }
                }
            }
        }

        return titles;
    }

    /**
     * Applies one slot's title, icon and click listener. A title is trimmed unless it is null or
     * empty, and a slot with no title gets a null description. Icons and listeners are replaced
     * only when their arrays cover the index, and the long-press toast handler is attached again
     * each time.
     */
    private void setupButton(TextImage button, int index) {
        if (button != null) {
            if (mTitles != null && index < mTitles.length) {
                // contentDescription is used for the toast shown on long click
                String title = mTitles[index];
                if (title == null || title.length() == 0) {
                    button.setContentDescription(title);
                } else {
                    button.setContentDescription(title.trim());
                }
            } else {
                button.setContentDescription(null);
            }

            if (mIcons != null && index < mIcons.length) {
                button.setIcon(mIcons[index], TextImage.ICON_POSITION_TOP);
            }

            if (mBtnClickListeners != null && index < mBtnClickListeners.length) {
                button.setOnClickListener(mBtnClickListeners[index]);
            }

            initBtnLongClickListener(button);
        }
    }

    public void fold() {
        mFloatMenuLayut.fold();
    }

    /**
     * Button ids are 1-based; ids outside 1..5 give null.
     */
    public TextImage getButton(int buttonId) {
        TextImage button = null;
        if (buttonId > 0 && buttonId <= 5) {
            button = mButtons[buttonId - 1];
        }
        return button;
    }

    public boolean getButtonEnable(int buttonId) {
        TextImage button = getButton(buttonId);
        if (button == null) {
            return false;
        }
        return button.isEnabled();
    }

    FloatMenuLayout getFloatMenuLayout() {
        return mFloatMenuLayut;
    }

    public void hide() {
        mFloatMenuLayut.setVisibility(View.GONE);
    }

    /**
     * Repeated counts are ignored. The first non-zero count wires the close button, sizes the
     * layout and binds the slots; later counts only change how many items show.
     */
    public void initButtons(int buttonCount) {
        if (mButtonCnt == buttonCount) {
            return;
        }

        if (mButtonCnt == 0) {
            mButtonCnt = buttonCount;

            Environment.getScreenWidth(mActivity);
            Environment.getScreenHeight(mActivity);
            int actionBarHeight = mActivity.getActionBarHeight();
            Environment.getStatusBarHeight(mActivity);

            mFloatMenuLayut.setCloseBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.performFinishAcitivy();
                }
            });

            // The decor view's visible display frame is reduced by the action bar height when the
            // bar is showing, leaving the area for content. For example, a 1080×1800 frame with a
            // 168-pixel action bar gives 1080×1632.
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int windowWidth = rect.width();
            int windowHeight = rect.height();

            ActionBar ab = mActivity.getActionBar();
            boolean actionBarShow = ab.isShowing();

            if (actionBarShow) {
                windowHeight -= actionBarHeight;
            }

            mFloatMenuLayut.initialize(mInLeft, windowWidth, windowHeight);
            getControls();

            // Slots are bound here only if a processor is already set; otherwise setProcessor
            // binds them later, once mButtonCnt is positive.
            if (mProcessor != null) {
                for (int i = 0; i < 5; i++) {
                    setupButton(mButtons[i], i);
                }
            }

            // The close button also gets the long-press toast, using its own description or text.
            initBtnLongClickListener(mFloatMenuLayut.getCloseButton());
        } else {
            mButtonCnt = buttonCount;
            mFloatMenuLayut.setVisibleItemCount(mButtonCnt);
        }
    }

    public boolean isOnLeft() {
        return mFloatMenuLayut.isOnLeft();
    }

    public boolean isUnFold() {
        return mFloatMenuLayut.isUnFold();
    }

    void onSizeChanged(int w, int h) {
        mFloatMenuLayut.performOnSizeChanged(w, h);
    }

    /**
     * Positive resource ids set a background; zero or negative ids clear it.
     */
    public void setButtonBackground(int buttonId, int resId) {
        TextImage button = getButton(buttonId);
        if (button != null) {
            if (resId > 0) {
                button.setBackgroundResource(resId);
            } else {
                button.setBackground(null);
            }
        }
    }

    public void setButtonBackground(int buttonId, Drawable drawable) {
        TextImage button = getButton(buttonId);
        if (button != null) {
            button.setBackground(drawable);
        }
    }

    public void setButtonEnable(int buttonId, boolean enabled) {
        TextImage button = getButton(buttonId);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * The index is buttonId minus one, and ids outside the icon array are ignored. The slot is
     * rebound through setupButton so the new icon shows at once. mIcons exists only after a
     * processor has been set.
     */
    public void setButtonIcon(int buttonId, int resId) {
        int index = buttonId - 1;
        if (index < mIcons.length && index >= 0) {

            mIcons[index] = mActivity.getResources().getDrawable(resId);

            TextImage button = getButton(buttonId);
            if (button != null) {
                setupButton(button, index);
            }
        }
    }

    public void setButtonIcon(int buttonId, Drawable drawable) {
        int index = buttonId - 1;
        if (index < mIcons.length && index >= 0) {
            mIcons[index] = drawable;
            TextImage button = getButton(buttonId);
            if (button != null) {
                setupButton(button, index);
            }
        }
    }

    /**
     * Uses the same indexing and rebinding as setButtonIcon; mTitles exists only after
     * setProcessor has run.
     */
    public void setButtonTitle(int buttonId, int resId) {
        int index = buttonId - 1;
        if (index < mTitles.length && index >= 0) {
            mTitles[index] = mActivity.getResources().getString(resId);

            TextImage button = getButton(buttonId);
            if (button != null) {
                setupButton(button, index);
            }
        }
    }

    public void setButtonTitle(int buttonId, String title) {
        int index = buttonId - 1;
        if (index < mTitles.length && index >= 0) {
            TextImage button = getButton(buttonId);
            mTitles[index] = title;
            if (button != null) {
                setupButton(button, index);
            }
        }
    }

    /**
     * For a new processor, resolves titles, icons and listeners afresh, and rebinds all five slots
     * only if the menu has already been laid out; the instance already held is ignored.
     */
    public void setProcessor(final ButtonGroupProcessor buttonProcessor) {
        if (mProcessor == buttonProcessor) {
            return;
        }

        mProcessor = buttonProcessor;

        mTitles = initTitles();
        mIcons = initIcons();
        mBtnClickListeners = initBtnClickListeners();

        if (mButtonCnt > 0) {
            for (int i = 0; i < 5; i++) {
                setupButton(mButtons[i], i);
            }
        }
    }

    public void setStateListener(BaseActivity.OnFloatMenuFoldStateListener stateListener) {
        mFloatMenuLayut.setStateListener(stateListener);
    }

    public void show() {
        mFloatMenuLayut.setVisibility(View.VISIBLE);
    }

    public void unfold() {
        mFloatMenuLayut.unfold();
    }
}
