/*
 * A LinearLayout base for a row of up to five buttons whose titles, icons and click handlers all
 * come from a ButtonGroupProcessor. setProcessor only stores the processor, so initTitles,
 * initIcons and initBtnClickListeners must be called after it to rebuild content. initIcons also
 * sets mIsTextAndIcon, which tells layout code whether any icon resolved. Arrays built here are
 * zero-based and hold at most MAX_SUPPORTED_BUTTON_COUNT entries.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlalio.android.controller.ButtonGroupProcessor;

public class BaseButtonGroup extends LinearLayout {
    /**
     * Zero-based lookup of child view ids: index i gives the view for button i+1.
     */
    protected static final int[] GENERAL_BUTTONS_ID = { R.id.button_one,
            R.id.button_two, R.id.button_three, R.id.button_four,
            R.id.button_five, 0, 0, 0
    };
    /**
     * Caps the size of every title and icon array built from resource ids.
     */
    public static final int MAX_SUPPORTED_BUTTON_COUNT = 5;
    /**
     * Public button positions are one-based; subtract one to index the arrays built here.
     */
    public static final int BUTTON_INDEX_1 = 1;
    public static final int BUTTON_INDEX_2 = 2;
    public static final int BUTTON_INDEX_3 = 3;
    public static final int BUTTON_INDEX_4 = 4;
    public static final int BUTTON_INDEX_5 = 5;
    protected static final int BUTTON_INDEX_0 = 0;

    /**
     * When null, the init methods return defaults instead of asking it for content.
     */
    protected ButtonGroupProcessor mProcessor;

    protected boolean mIsTextAndIcon = true;

    public BaseButtonGroup(Context context) {
        this(context, null);
    }

    public BaseButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An override of initialize runs before the subclass's own field initializers and
        // constructor body.
        initialize();
    }

    protected void initialize() {
    }

    /**
     * Returns null without a processor, so callers must accept a null array; each listener reads
     * mProcessor at click time, so it calls whatever processor is stored when the click happens.
     */
    protected View.OnClickListener[] initBtnClickListeners() {
        if (mProcessor == null) {
            return null;
        }
        return new View.OnClickListener[] {
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessor.onFirstButtonClick(v);
                }
            },
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessor.onSecondButtonClick(v);
                }
            },
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessor.onThirdButtonClick(v);
                }
            },
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessor.onFourthButtonClick(v);
                }
            },
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessor.onFifthButtonClick(v);
                }
            }
        };
    }

    /**
     * Processor drawables win outright and set the flag true even if every entry is null;
     * otherwise resource ids are resolved, e.g. ids {valid, missing} give [d, null, null, null,
     * null] with the flag true, and ids of length 7 resolve only the first five. With no processor
     * it returns null.
     */
    protected Drawable[] initIcons() {
        Drawable[] iconDrawables = null;
        int[] iconResIds = null;
        Resources res;
        int iconCnt;
        boolean hasIcon = false;

        if (mProcessor == null) {
            mIsTextAndIcon = false;
        } else {
            iconDrawables = mProcessor.initButtonsIconDrawable();
            iconResIds = mProcessor.initButtonsIconResId();
            if (iconDrawables != null || iconResIds != null) {
                hasIcon = true;
            }
            if (iconDrawables != null) {
                mIsTextAndIcon = true;
            } else {
                // From here the result always has five slots, and unresolved positions stay null.
                iconDrawables = new Drawable[MAX_SUPPORTED_BUTTON_COUNT];
                if (hasIcon && iconResIds != null) {
                    res = getResources();
                    iconCnt = Math.min(iconResIds.length, MAX_SUPPORTED_BUTTON_COUNT);
                    mIsTextAndIcon = false;
                    for (int i = 0; i < iconCnt; i++) {
                        try {
                                iconDrawables[i] = res.getDrawable(iconResIds[i]);
                        } catch (Resources.NotFoundException e) {
                            iconDrawables[i] = null;
                        }
                        if (iconDrawables[i] != null) {
                            mIsTextAndIcon = true;
                        }
                    }
                }
                // Neither source was given: five null icons and a text-only layout.
                if (!hasIcon) {
                    mIsTextAndIcon = false;
                }
            }
        }

        return iconDrawables;
    }

    /**
     * A processor string array is returned as-is at any length; otherwise a five-slot array is
     * filled from resource ids, with missing ids left null. Unlike initIcons, no processor still
     * yields five null titles rather than null.
     */
    protected String[] initTitles() {
        String[] titles = null;
        int[] titleResIds = null;
        boolean hasTitle = false;

        if (mProcessor != null) {
            titles = mProcessor.initButtonsTitleByString();
            titleResIds = mProcessor.initButtonsTitleByResid();
            if (titleResIds != null || titles != null) {
                hasTitle = true;
            }
        }

        if (titles == null) {
            titles = new String[MAX_SUPPORTED_BUTTON_COUNT];
            if (hasTitle && titleResIds != null) {
                Resources res = getResources();
                int buttons = Math.min(
                        titleResIds.length, MAX_SUPPORTED_BUTTON_COUNT);
                for (int i = 0; i < buttons; i++) {
                    try {
                        titles[i] = res.getString(titleResIds[i]);
                    } catch (Resources.NotFoundException e) {
                        titles[i] = null;
                    }
                }
            }
        }

        return titles;
    }

    /**
     * Set the processor of the ButtonGroup
     * @param processor
     */
    public void setProcessor(ButtonGroupProcessor processor) {
        // Stores the reference only; nothing is rebuilt until the init methods run again.
        mProcessor = processor;
    }
}
