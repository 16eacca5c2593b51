/*
 * Extends the framework AlertDialog in two ways. A builder holds its settings in AlertParams and
 * copies them onto a new dialog in create(). An AlertController keeps what the framework fields do
 * not: a list view built from items or an adapter, the title's text size and an image at the
 * title's right. Title settings reach the views only through applyTitle. It runs in onCreate,
 * after the framework has built its layout, and again whenever setTitleSize is called, so settings
 * made before show() are applied when the dialog is first created.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The library's alert dialog: the framework dialog plus a controller (mAlert) that the Builder's
 * params are applied to, a list built from items or an adapter, and an image at the right of the
 * title (YLSofetyBaseDialog's watermark).
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Built at field initialisation, after the super constructor, so every constructor gets one;
     * it holds a reference back to this dialog.
     */
    protected final AlertController mAlert = new AlertController(this);

    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    protected AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public ListView getListView() {
        // Returns the list that AlertParams.apply put into the custom view when items or an
        // adapter were set; otherwise returns the framework's own list.
        return mAlert.mListView != null ? mAlert.mListView : super.getListView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the framework's layout, so the title view that applyTitle looks
        // for exists only after this line.
        super.onCreate(savedInstanceState);
        mAlert.applyTitle();
    }

    /** The title's text size, in sp. */
    public void setTitleSize(float size) {
        mAlert.mTitleSize = size;
        // Takes effect at once when the dialog's views exist. Before that, applyTitle finds no
        // decor view, and onCreate applies the size later.
        mAlert.applyTitle();
    }

    /** What the dialog shows beyond the framework's own fields. */
    public static class AlertController {
        private final AlertDialog mDialog;
        private ListView mListView;
        private Drawable mTitleRightImage;
        private View.OnClickListener mTitleRightImageListener;
        /**
         * A value of 0 or less leaves the theme's size.
         */
        private float mTitleSize;

        AlertController(AlertDialog dialog) {
            mDialog = dialog;
        }

        public boolean isUserSetRightImage() {
            return mTitleRightImage != null;
        }

        /**
         * Only stores the image and listener; they reach the title at the next applyTitle, in
         * onCreate or setTitleSize, so set them before show().
         */
        public void setTitleRightImage(Drawable drawable, View.OnClickListener listener) {
            mTitleRightImage = drawable;
            mTitleRightImageListener = listener;
        }

        /** Applies the title's size and right image, once the dialog's views exist. */
        void applyTitle() {
            // The framework's title view is found by its platform id name. When the id is missing
            // or the window has no decor yet, title is null and nothing changes.
            int id = Resources.getSystem().getIdentifier("alertTitle", "id", "android");
            View decor = mDialog.getWindow().peekDecorView();
            View title = id != 0 && decor != null ? decor.findViewById(id) : null;
            if (mTitleSize > 0 && title instanceof TextView) {
                ((TextView) title).setTextSize(mTitleSize);
            }
            if (mTitleRightImage != null && title instanceof TextView) {
                ((TextView) title).setCompoundDrawablesWithIntrinsicBounds(null, null, mTitleRightImage, null);
                // The listener goes on the whole title view, so a click anywhere on the title, not
                // only on the image, fires it.
                if (mTitleRightImageListener != null) {
                    title.setOnClickListener(mTitleRightImageListener);
                }
            }
        }
    }

    /** The Builder's settings, applied to a dialog's controller by create(). */
    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public Drawable mIcon;
        public View mView;
        public CharSequence mPositiveButtonText, mNegativeButtonText, mNeutralButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener, mNeutralButtonListener;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;
        /**
         * -1 means nothing is checked; this is used only for single-choice lists.
         */
        public int mCheckedItem = -1;
        public boolean mIsSingleChoice;
        public boolean mCancelable = true;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnKeyListener mOnKeyListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * Copies only the fields that were set; unset text or icons leave the framework defaults.
         * The list and the custom view share the dialog's view slot, so the list wins when both
         * are set.
         */
        public void apply(AlertController alert) {
            final AlertDialog dialog = alert.mDialog;
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mIcon != null) {
                dialog.setIcon(mIcon);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mPositiveButtonText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            }
            if (mNegativeButtonText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            }
            if (mNeutralButtonText != null) {
                dialog.setButton(BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
            }
            if (mItems != null || mAdapter != null) {
                final boolean singleChoice = mIsSingleChoice;
                ListView list = new ListView(mContext);
                // An adapter takes precedence over items; items are shown as single lines of text.
                list.setAdapter(mAdapter != null ? mAdapter : new ArrayAdapter<CharSequence>(mContext,
                        android.R.layout.simple_list_item_1, mItems));
                if (singleChoice) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    if (mCheckedItem >= 0) {
                        list.setItemChecked(mCheckedItem, true);
                    }
                }
                // The listener and the choice mode are copied into finals here, so changing the
                // params after create() does not affect this list.
                final DialogInterface.OnClickListener listener = mOnClickListener;
                // A plain list closes on a click; a single-choice list stays open for its buttons.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            // The listener gets the dialog and the clicked item's position as
                            // which.
                            listener.onClick(dialog, position);
                        }
                        if (!singleChoice) {
                            dialog.dismiss();
                        }
                    }
                });
                // Kept on the controller so that getListView returns this list.
                alert.mListView = list;
                dialog.setView(list);
            } else if (mView != null) {
                dialog.setView(mView);
            }
        }
    }

    public static class Builder {
        /**
         * Collects the settings; nothing reaches a dialog until create().
         */
        protected final AlertParams aParams;
        private final int mTheme;

        public Builder(Context context) {
            // Theme 0 selects the default dialog theme for the context.
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            aParams = new AlertParams(context);
            mTheme = theme;
        }

        public Builder setTitle(int titleId) {
            // Resource ids are resolved against the builder's context at once.
            return setTitle(aParams.mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            aParams.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            aParams.mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            aParams.mView = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(aParams.mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            aParams.mPositiveButtonText = text;
            aParams.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(aParams.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            aParams.mNegativeButtonText = text;
            aParams.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            aParams.mNeutralButtonText = aParams.mContext.getText(textId);
            aParams.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            aParams.mIcon = icon;
            return this;
        }

        /**
         * setItems and setAdapter share one listener field; when both items and an adapter are
         * set, the adapter is shown.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            aParams.mItems = items;
            aParams.mOnClickListener = listener;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            aParams.mAdapter = adapter;
            aParams.mOnClickListener = listener;
            return this;
        }

        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                DialogInterface.OnClickListener listener) {
            aParams.mAdapter = adapter;
            aParams.mCheckedItem = checkedItem;
            // A single-choice list leaves the dialog open on an item click. It is set to
            // CHOICE_MODE_SINGLE, with checkedItem checked when it is 0 or more.
            aParams.mIsSingleChoice = true;
            aParams.mOnClickListener = listener;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(aParams.mContext, mTheme);
            // The params are applied before the cancel settings; apply sets the title, buttons,
            // and the list or view on the new dialog.
            aParams.apply(dialog.mAlert);
            dialog.setCancelable(aParams.mCancelable);
            // A cancelable dialog also cancels on a touch outside it; a non-cancelable one is left
            // as setCancelable leaves it.
            if (aParams.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // The cancel listener is set even when null; the key listener is set only when one was
            // given.
            dialog.setOnCancelListener(aParams.mOnCancelListener);
            if (aParams.mOnKeyListener != null) {
                dialog.setOnKeyListener(aParams.mOnKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            // The first show() runs onCreate, which applies the title settings.
            dialog.show();
            return dialog;
        }
    }
}
