/*
 * A horizontal list row built from five child views: left and right images, left and right
 * attribute texts, and a content text. The child views are looked up by id after inflation. While
 * autoVisible is true, each text and image setter first makes its target view VISIBLE and then
 * sets the content. The visibility setters leave that choice to the caller. setDefaultRound
 * applies the padding and text sizes that initStyle reads from integer resources, and the getters
 * hand out the child views for changes the setters do not cover.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.ResourceUtils;

public class GenListRowView extends LinearLayout
{
    private TextView mLeftAttrView;
    private TextView mRightAttrView;
    private TextView mContentView;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    /**
     * While true, the text and image setters show their view before filling it. Only
     * setDefaultRound changes this, and it always leaves it true.
     */
    private boolean autoVisible = true;
    /**
     * The four defaults stay 0 until initStyle has read them.
     */
    private int defaultPadding = 0;
    private int defaultLeftTextSize = 0;
    private int defaultContentTextSize = 0;
    private int defaultRightTextSize = 0;

    public GenListRowView(Context context, AttributeSet attrs)
    {
        // Constructor used by layout inflation. The child fields stay unset here and are filled in
        // onFinishInflate, once the inflater has added the children.
        super(context, attrs);
        this.initStyle(context);
        this.mContext = context;
    }

    public GenListRowView(Context context)
    {
        // Constructor for rows built in code: onFinishInflate runs only for inflated layouts, so
        // the child lookup is called directly here.
        super(context);
        this.mContext = context;
        this.initStyle(context);
        this.initialize();
    }

    private boolean getAutoVisibleView()
    {
        return this.autoVisible;
    }

    private void initStyle(Context context)
    {
        // The padding is passed to setPadding in pixels. The three sizes go to
        // TextView.setTextSize(float), which reads them as scaled pixels.
        defaultPadding = ResourceUtils.getInt(34275342, mContext);
        defaultLeftTextSize = ResourceUtils.getInt(34275343, mContext);
        defaultContentTextSize = ResourceUtils.getInt(34275344, mContext);
        defaultRightTextSize = ResourceUtils.getInt(34275345, mContext);
    }

    /**
     * 初始化
     */
    private void initialize()
    {
        // findViewById returns null for any id missing from the row, and later setters on that
        // view would then fail.
        mLeftImageView = ((ImageView)this.findViewById(R.id.ydgen_listItem_leftImage));
        mRightImageView = ((ImageView)this.findViewById(R.id.ydgen_listItem_rightImage));
        mLeftAttrView = ((TextView)this.findViewById(R.id.ydgen_listItem_leftAttr));
        mRightAttrView = ((TextView)this.findViewById(R.id.ydgen_listItem_rightAttr));
        mContentView = ((TextView)this.findViewById(R.id.ydgen_listItem_content));
    }

    private void setAutoVisibleView(boolean enabled)
    {
        this.autoVisible = enabled;
    }

    private void visible(View view)
    {
        // Only ever shows the view and never hides it; hiding is left to the visibility setters.
        if (getAutoVisibleView())
            view.setVisibility(View.VISIBLE);
    }

    public final TextView getContentView()
    {
        return this.mContentView;
    }

    public final TextView getLeftAttrView()
    {
        return this.mLeftAttrView;
    }

    public final ImageView getLeftImageView()
    {
        return this.mLeftImageView;
    }

    public final TextView getRightAttrView()
    {
        return this.mRightAttrView;
    }

    public final ImageView getRightImageView()
    {
        return this.mRightImageView;
    }

    protected void onFinishInflate()
    {
        // Runs once inflation has added the children, so every id lookup can find them.
        this.initialize();
        super.onFinishInflate();
    }

    public final void setContentText(int resId)
    {
        this.visible(this.mContentView);
        this.mContentView.setText(resId);
    }

    public final void setContentText(CharSequence text)
    {
        this.visible(this.mContentView);
        this.mContentView.setText(text);
    }

    public final void setContentTextColor(int colorResId)
    {
        // Takes a color resource id and resolves it to a ColorStateList. The ByArgb variant takes
        // a packed ARGB int instead.
        this.mContentView.setTextColor(this.mContext.getResources().getColorStateList(colorResId));
    }

    public final void setContentTextColorByArgb(int color)
    {
        this.mContentView.setTextColor(color);
    }

    public final void setContentTextSize(float size)
    {
        this.mContentView.setTextSize(size);
    }

    /**
     * The argument is a View visibility constant such as View.GONE, not a layout resource.
     */
    public final void setContentView(int visibility)
    {
        this.mContentView.setVisibility(visibility);
    }

    public final void setContentViewVisible(boolean visible)
    {
        LayoutUtils.setViewVisible(mContentView, visible);
    }

    /**
     * Package-private so the list classes can apply it to rows of round lists. Only the left
     * padding is set: a defaultPadding of 12 gives padding (12, 0, 0, 0), which clears any top,
     * right or bottom padding on that view. autoVisible is true on return whatever it was before.
     */
    void setDefaultRound()
    {
        this.setAutoVisibleView(false);
        this.getLeftAttrView().setPadding(this.defaultPadding, 0, 0, 0);
        this.setLeftAttrTextSize(this.defaultLeftTextSize);
        this.setContentTextSize(this.defaultContentTextSize);
        this.setRightAttrTextSize(this.defaultRightTextSize);
        this.setAutoVisibleView(true);
    }

    public final void setLeftAttrText(int resId)
    {
        this.visible(this.mLeftAttrView);
        this.mLeftAttrView.setText(resId);
    }

    public final void setLeftAttrText(CharSequence text)
    {
        this.visible(this.mLeftAttrView);
        this.mLeftAttrView.setText(text);
    }

    public final void setLeftAttrTextColor(int colorResId)
    {
        this.mLeftAttrView.setTextColor(this.mContext.getResources().getColorStateList(colorResId));
    }

    public final void setLeftAttrTextColorByArgb(int color)
    {
        this.mLeftAttrView.setTextColor(color);
    }

    public final void setLeftAttrTextSize(float size)
    {
        this.mLeftAttrView.setTextSize(size);
    }

    public final void setLeftAttrView(int visibility)
    {
        this.mLeftAttrView.setVisibility(visibility);
    }

    public final void setLeftAttrViewVisible(boolean visible)
    {
        LayoutUtils.setViewVisible(mLeftAttrView, visible);
    }

    public final void setLeftImage(int resId)
    {
        this.visible(this.mLeftImageView);
        this.mLeftImageView.setImageResource(resId);
    }

    public final void setLeftImage(Bitmap bitmap)
    {
        this.visible(this.mLeftImageView);
        this.mLeftImageView.setImageBitmap(bitmap);
    }

    public final void setLeftImage(Drawable drawable)
    {
        this.visible(this.mLeftImageView);
        this.mLeftImageView.setImageDrawable(drawable);
    }

    public final void setLeftImageView(int visibility)
    {
        this.mLeftImageView.setVisibility(visibility);
    }

    public final void setLeftImageVisible(boolean visible)
    {
        LayoutUtils.setViewVisible(mLeftImageView, visible);
    }

    public final void setRightAttrText(int resId)
    {
        this.visible(this.mRightAttrView);
        this.mRightAttrView.setText(resId);
    }

    public final void setRightAttrText(CharSequence text)
    {
        this.visible(this.mRightAttrView);
        this.mRightAttrView.setText(text);
    }

    public final void setRightAttrTextColor(int colorResId)
    {
        this.mRightAttrView.setTextColor(this.mContext.getResources().getColorStateList(colorResId));
    }

    public final void setRightAttrTextColorByArgb(int color)
    {
        this.mRightAttrView.setTextColor(color);
    }

    public final void setRightAttrTextSize(float size)
    {
        this.mRightAttrView.setTextSize(size);
    }

    public final void setRightAttrView(int visibility)
    {
        this.mRightAttrView.setVisibility(visibility);
    }

    public final void setRightAttrViewVisible(boolean visible)
    {
        LayoutUtils.setViewVisible(mRightAttrView, visible);
    }

    public final void setRightImage()
    {
        // Uses a fixed drawable resource id, and like the other image setters shows the view when
        // autoVisible is on.
        this.setRightImage(34078855);
    }

    public final void setRightImage(int resId)
    {
        this.visible(this.mRightImageView);
        this.mRightImageView.setImageResource(resId);
    }

    public final void setRightImage(Bitmap bitmap)
    {
        this.visible(this.mRightImageView);
        this.mRightImageView.setImageBitmap(bitmap);
    }

    public final void setRightImage(Drawable drawable)
    {
        this.visible(this.mRightImageView);
        this.mRightImageView.setImageDrawable(drawable);
    }

    public final void setRightImageView(int visibility)
    {
        this.mRightImageView.setVisibility(visibility);
    }

    public final void setRightImageVisible(boolean visible)
    {
        LayoutUtils.setViewVisible(mRightImageView, visible);
    }
}
