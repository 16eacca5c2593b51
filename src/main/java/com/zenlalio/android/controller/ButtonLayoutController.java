/*
 * Manages a screen's bottom buttons in one of two styles, chosen by mBottomButtonType. In
 * GENERAL_BUTTON style they are an inflated ButtonGroup strip inside the given layout; in
 * FLOAT_BUTTON style they are a floating menu run by a lazily created FloatMenuController.
 * setButtonCount builds whichever style is current, and the per-button getters and setters forward
 * by buttonId to that style. When that style has not been built, they do nothing or return false
 * or null. A ButtonGroupProcessor set before or after setButtonCount is handed to the active
 * style. The general style also keeps an optional right-hand view that holds the bar visible even
 * with zero buttons.
 */
package com.zenlalio.android.controller;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.base.AbsActivity;
import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.view.ButtonGroup;
import com.zenlalio.android.view.TextImage;

public class ButtonLayoutController extends AbsLayoutController {
    private AbsActivity mActivity;
    private ViewGroup mButtonLayout;
    private ButtonGroup mButtonGroup;
    private View mCustomRightView = null;
    private ViewGroup mButtonLeftLayout;
    private ViewGroup mButtonRightLayout;
    private FloatMenuController mFloatMenuController;
    /**
     * Starts as GENERAL_BUTTON; initButtonGroup and initFloatButton each reset it to their own
     * style, but only on the call that first builds their views.
     */
    private BaseActivity.BottomButtonType mBottomButtonType = BaseActivity.BottomButtonType.GENERAL_BUTTON;
    /**
     * Last count accepted by setButtonCount; zero means no buttons are shown, and zero or negative
     * requests are stored as zero.
     */
    private int mButtonCount = 0;
    private TextView mButtonRightTitleView;
    /**
     * Kept so that setButtonCount can attach it to whichever style it builds later, not only to
     * the style active when it was set.
     */
    private ButtonGroupProcessor mButtonProcessor = null;
    /**
     * Read only when the float controller is first created, so setFloatMenuPosition takes effect
     * only if called before that happens.
     */
    private boolean mIsFloatMenuOnLeft = true;

    public ButtonLayoutController(AbsActivity activity, ViewGroup buttonLayout) {
        super(activity, buttonLayout);
        mActivity = activity;
        mButtonLayout = buttonLayout;
    }
    
    /**
     * Inflates the default title layout into the right-hand slot and keeps it as the title view;
     * the cast assumes that layout's root view is a TextView.
     */
    private void setDefaultButtonRightLayout() {
        setButtonRightLayout(R.layout.button_right_title);
        mButtonRightTitleView = (TextView) mCustomRightView;
    }

    public final View getBottomButtonGroup() {
        return mButtonGroup;
    }

    public final BaseActivity.BottomButtonType getBottomButtonType() {
        return mBottomButtonType;
    }

    /**
     * Gives null when the active style has not been built yet or the type matches neither case.
     */
    public final View getButton(int buttonId) {
        TextImage button = null;
        switch (mBottomButtonType) {
            case GENERAL_BUTTON:
                if (mButtonGroup != null) {
                    button = mButtonGroup.getButton(buttonId);
                }
                break;
            case FLOAT_BUTTON:
                if (mFloatMenuController != null) {
                    button = mFloatMenuController.getButton(buttonId);
                }
                break;
            default:
                break;
        }
        return button;
    }

    public int getButtonCount() {
        return mButtonCount;
    }

    public final boolean getButtonEnable(int buttonId) {
        boolean isEnabled = false;
        if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && mButtonGroup != null) {
            isEnabled = mButtonGroup.getButtonEnable(buttonId);
        } else if (mBottomButtonType == BaseActivity.BottomButtonType.FLOAT_BUTTON && mFloatMenuController != null) {
            isEnabled = mFloatMenuController.getButtonEnable(buttonId);
        }
        return isEnabled;
    }

    public final ViewGroup getButtonLayout() {
        return mButtonLayout;
    }

    public void initialize() {
    }

    /**
     * Hides any float menu first so the two styles are not shown together; the bar views are
     * inflated only on the first call, and later calls just make the layout visible again.
     */
    public void initButtonGroup() {
        // hide the float menu
        if (mFloatMenuController != null) {
            mFloatMenuController.hide();
        }

        mButtonLayout.setVisibility(View.VISIBLE);
        if (mButtonGroup == null) {
            LayoutUtils.setLayout(getLayoutInflater(), mButtonLayout, R.layout.screen_bottom_button);
            mButtonGroup = (ButtonGroup) mButtonLayout.findViewById(R.id.button_group);
            mButtonLeftLayout = (ViewGroup) mButtonLayout.findViewById(R.id.button_left_layout);
            mButtonRightLayout = (ViewGroup) mButtonLayout.findViewById(R.id.button_right_layout);
            mBottomButtonType = BaseActivity.BottomButtonType.GENERAL_BUTTON;
        }
    }

    /**
     * Hides the bottom strip and creates the float controller only once; when the content
     * container view is found, it is handed the same controller.
     */
    public void initFloatButton() {
        if (mButtonLayout != null) {
            mButtonLayout.setVisibility(View.GONE);
        }
        
        if (mFloatMenuController == null) {
            mFloatMenuController = new FloatMenuController(mActivity, mIsFloatMenuOnLeft);
            mBottomButtonType = BaseActivity.BottomButtonType.FLOAT_BUTTON;
            
            ActivityLayout activityContainer = ((ActivityLayout) mActivity.findViewById(R.id.content_container)); 
            if (activityContainer != null) {
                activityContainer.setFloatMenuController(mFloatMenuController);
            }
        }
    }

    public void releaseHintBubble() {
    }

    /**
     * Switching style while buttons exist rebuilds them in the new style, and the count is zeroed
     * first because setButtonCount returns early on an unchanged count. For example, with 3
     * buttons, switching to FLOAT_BUTTON stores 0 and then calls setButtonCount(3), which builds
     * the float menu with 3 items.
     */
    public final void setBottomButtonType(BaseActivity.BottomButtonType buttonType) {
        if (mBottomButtonType != buttonType) {
            mBottomButtonType = buttonType;
            if (mButtonCount > 0) {
                int count = mButtonCount;
                mButtonCount = 0;
                setButtonCount(count);
            }
        }
    }

    /**
     * A repeated count is ignored, so a caller that needs a rebuild must change either the count
     * or the style.
     */
    public final void setButtonCount(int cnt) {
        if (mButtonCount != cnt) {
            mButtonCount = cnt;
            if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON) {
                initButtonGroup();
                // Zero or negative counts clear the left buttons; the whole bar stays visible only
                // while a right-hand view exists.
                if (mButtonCount <= 0) {
                    mButtonCount = 0;
                    if (mCustomRightView != null) {
                        mButtonLeftLayout.setVisibility(View.GONE); // 右边布局不为null时也要显示bbar，只隐藏左边布局
                    } else {
                        setVisible(false);
                    }
                } else {
                    setVisible(true);
                    mButtonLeftLayout.setVisibility(View.VISIBLE);
                    // The processor is attached before initButtons so the new buttons can take
                    // their titles, icons and listeners from it.
                    if (mButtonProcessor != null) {
                        mButtonGroup.setProcessor(mButtonProcessor);
                    }
                    mButtonGroup.initButtons(mButtonCount);
                }
            } else if (mBottomButtonType == BaseActivity.BottomButtonType.FLOAT_BUTTON) {
                initFloatButton();
                if (mButtonCount <= 0) {
                    mButtonCount = 0;
                    mFloatMenuController.hide();
                } else {
                    if (mButtonProcessor != null) {
                        mFloatMenuController.setProcessor(mButtonProcessor);
                    }
                    // Only the first non-zero count lays out the float menu; later counts just
                    // change how many items are visible.
                    mFloatMenuController.initButtons(mButtonCount);
                    mFloatMenuController.show();
                }
            }
        }
    }

    public final void setButtonEnable(int buttonId, boolean enable) {
        if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && mButtonGroup != null) {
            mButtonGroup.setButtonEnable(buttonId, enable);
        } else if (mBottomButtonType == BaseActivity.BottomButtonType.FLOAT_BUTTON && mFloatMenuController != null) {
            mFloatMenuController.setButtonEnable(buttonId, enable);
        }
    }

    /**
     * A null processor, or the instance already held, is ignored; otherwise it is stored for later
     * builds and passed to whichever style is already built.
     */
    public final void setButtonGroupProcessor(ButtonGroupProcessor processor) {
        if (processor != null && mButtonProcessor != processor) {
            mButtonProcessor = processor;
            if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && mButtonGroup != null) {
                mButtonGroup.setProcessor(processor);
            } else if (mBottomButtonType == BaseActivity.BottomButtonType.FLOAT_BUTTON && mFloatMenuController != null) {
                mFloatMenuController.setProcessor(processor);
            }
        }
    }

    public final void setButtonIcon(int buttonId, int resId) {
        if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && mButtonGroup != null) {
            mButtonGroup.setButtonIcon(buttonId, resId);
        } else if (mBottomButtonType == BaseActivity.BottomButtonType.FLOAT_BUTTON && mFloatMenuController != null) {
            mFloatMenuController.setButtonIcon(buttonId, resId);
        }
    }

    public final void setButtonIcon(int buttonId, Drawable drawable) {
        if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && mButtonGroup != null) {
            mButtonGroup.setButtonIcon(buttonId, drawable);
        } else if (mBottomButtonType == BaseActivity.BottomButtonType.FLOAT_BUTTON && mFloatMenuController != null) {
            mFloatMenuController.setButtonIcon(buttonId, drawable);
        }
    }

    /**
     * Only GENERAL_BUTTON style supports a right-hand view; other styles return null and change
     * nothing. When inflation yields no view, the slot is hidden, and the whole bar is hidden too
     * if there are no buttons.
     */
    public final View setButtonRightLayout(int resId) {
        if (mBottomButtonType != BaseActivity.BottomButtonType.GENERAL_BUTTON) {
            return null;
        }
        if (mButtonGroup == null) {
            initButtonGroup();
        }
        mCustomRightView = LayoutUtils.setLayout(getLayoutInflater(), mButtonRightLayout, resId);
        if (mCustomRightView != null) {
            setVisible(true);
            mButtonRightLayout.setVisibility(View.VISIBLE);
        } else {
            mButtonRightLayout.setVisibility(View.GONE);
            if (mButtonCount == 0) {
                setVisible(false);
            }
        }
        return mCustomRightView;
    }

    /**
     * Follows the same visibility rules as the resource overload, but stores the passed view
     * itself as the custom right view. It returns what LayoutUtils.setLayout gives back after
     * placing that view in the slot.
     */
    public final View setButtonRightLayout(View buttonRightView) {
        if (mBottomButtonType != BaseActivity.BottomButtonType.GENERAL_BUTTON) {
            return null;
        }
        if (mButtonGroup == null) {
            initButtonGroup();
        }
        mCustomRightView = buttonRightView;
        if (mCustomRightView != null) {
            setVisible(true);
            mButtonRightLayout.setVisibility(View.VISIBLE);
        } else {
            mButtonRightLayout.setVisibility(View.GONE);
            if (mButtonCount == 0) {
                setVisible(false);
            }
        }
        return LayoutUtils.setLayout(mButtonRightLayout, buttonRightView);
    }

    /**
     * Resource ids of zero or below are skipped; other ids are resolved to a string and passed
     * through the String overload.
     */
    public final void setButtonRightText(int resId) {
        if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && resId > 0) {
            setButtonRightText(mActivity.getResources().getString(resId));
        }
    }

    public final void setButtonRightText(String title) {
        if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && title != null) {
            // Reinflates the default title layout whenever the right slot holds some other view,
            // so a custom right view set earlier is replaced by the title.
            if (mButtonRightTitleView == null || mButtonRightTitleView != mCustomRightView) {
                setDefaultButtonRightLayout();
            }
            // if a resource lookup fails, hide the title view instead
            try {
                mButtonRightTitleView.setText(title);
            } catch (Resources.NotFoundException e) {
                setViewVisible(mButtonRightTitleView, false);
            }
        }
    }

    public final void setButtonText(int buttonId, int resId) {
        if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && mButtonGroup != null) {
            mButtonGroup.setButtonTitle(buttonId, resId);
        } else if (mBottomButtonType == BaseActivity.BottomButtonType.FLOAT_BUTTON && mFloatMenuController != null) {
            mFloatMenuController.setButtonTitle(buttonId, resId);
        }
    }

    public final void setButtonText(int buttonId, String title) {
        if (mBottomButtonType == BaseActivity.BottomButtonType.GENERAL_BUTTON && mButtonGroup != null) {
            mButtonGroup.setButtonTitle(buttonId, title);
        } else if (mBottomButtonType == BaseActivity.BottomButtonType.FLOAT_BUTTON && mFloatMenuController != null) {
            mFloatMenuController.setButtonTitle(buttonId, title);
        }
    }

    public void setHintBubbleText(int resId) {
    }

    public void setHintBubbleText(String text) {
    }

    public void setHintBubbleVisible(boolean visible) {
    }

    public final void needMoreButtonTypes(boolean flag) {
    }

    public void setSelectedButton(int buttonId) {
    }
 
    /**
     * Throws unless the float controller exists. It is created through initFloatButton, reached
     * from setButtonCount in FLOAT_BUTTON style or from setBottomButtonType while buttons exist.
     * The result is the inverse of the layout's unfold state.
     */
    public boolean isFloatMenuFold() {
        if (mFloatMenuController == null) {
            throw new RuntimeException("isFloatMenuFold() can be called just the bottombar in " +
                    "FLOAT_BUTTON style and after setButtonCount() had been called!");
        }
        return !mFloatMenuController.isUnFold();
    }
    
    /**
     * true folds the menu and false unfolds it; the same precondition as isFloatMenuFold applies.
     */
    public void setFloatMenuFold(boolean value) {
        if (mFloatMenuController == null) {
            throw new RuntimeException("setFloatMenuFold() can be called just the bottombar in " +
                    "FLOAT_BUTTON style and after setButtonCount() had been called!");
        }

        if (value) {
            mFloatMenuController.fold();
        } else {
            mFloatMenuController.unfold();
        }
    }
    
    /**
     * Only stored for later use; a float controller that already exists keeps its current side.
     */
    public void setFloatMenuPosition(boolean isLeft) {
        mIsFloatMenuOnLeft = isLeft;
    }
    
    /**
     * The listener goes straight to the float layout; the same precondition as isFloatMenuFold
     * applies.
     */
    public void setFloatMenuStateListener(BaseActivity.OnFloatMenuFoldStateListener listener) {
        if (mFloatMenuController == null) {
            throw new RuntimeException("setFloatMenuStateListener() can be called just the bottombar in " +
                    "FLOAT_BUTTON style and after setButtonCount() had been called!");
        }
        mFloatMenuController.setStateListener(listener);
    }
}
