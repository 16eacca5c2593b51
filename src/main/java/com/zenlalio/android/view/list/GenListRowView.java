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

/**
 * Row with left and right images, left and right attribute texts, and a content text. The text and
 * image setters also make their target view VISIBLE unless autoVisible is off.
 */
public class GenListRowView extends LinearLayout
{
    private TextView mLeftAttrView;
    private TextView mRightAttrView;
    private TextView mContentView;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    /**
     * While this is false, the text and image setters change content without touching visibility.
     */
    private boolean autoVisible = true;
    private int defaultPadding = 0;
    private int defaultLeftTextSize = 0;
    private int defaultContentTextSize = 0;
    private int defaultRightTextSize = 0;

    /**
     * Child views are not looked up here, because an inflated row only has its children once
     * onFinishInflate runs.
     */
    public GenListRowView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.initStyle(paramContext);
        this.mContext = paramContext;
    }

    /**
     * This row is built in code, so initialize runs at once. It can only find children already
     * attached at this point.
     */
    public GenListRowView(Context paramContext)
    {
        super(paramContext);
        this.mContext = paramContext;
        this.initStyle(paramContext);
        this.initialize();
    }

    private boolean getAutoVisibleView()
    {
        return this.autoVisible;
    }

    /**
     * These defaults are used only by setDefaultRound. Each value is read as an int through
     * ResourceUtils.
     */
    private void initStyle(Context context)
    {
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
        mLeftImageView = ((ImageView)this.findViewById(R.id.ydgen_listItem_leftImage));
        mRightImageView = ((ImageView)this.findViewById(R.id.ydgen_listItem_rightImage));
        mLeftAttrView = ((TextView)this.findViewById(R.id.ydgen_listItem_leftAttr));
        mRightAttrView = ((TextView)this.findViewById(R.id.ydgen_listItem_rightAttr));
        mContentView = ((TextView)this.findViewById(R.id.ydgen_listItem_content));
    }

    private void setAutoVisibleView(boolean paramBoolean)
    {
        this.autoVisible = paramBoolean;
    }

    /**
     * This only ever turns a view on. Hiding is left to the explicit visibility setters.
     */
    private void visible(View view)
    {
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

    /**
     * The five child fields are looked up here, once inflation has added the children.
     */
    protected void onFinishInflate()
    {
        this.initialize();
        super.onFinishInflate();
    }

    public final void setContentText(int paramInt)
    {
        this.visible(this.mContentView);
        this.mContentView.setText(paramInt);
    }

    public final void setContentText(CharSequence paramCharSequence)
    {
        this.visible(this.mContentView);
        this.mContentView.setText(paramCharSequence);
    }

    public final void setContentTextColor(int paramInt)
    {
        // The argument is a color resource id, resolved as a state list so pressed and other
        // states can differ. Use setContentTextColorByArgb for a packed ARGB value.
        this.mContentView.setTextColor(this.mContext.getResources().getColorStateList(paramInt));
    }

    public final void setContentTextColorByArgb(int paramInt)
    {
        this.mContentView.setTextColor(paramInt);
    }

    public final void setContentTextSize(float paramFloat)
    {
        // TextView.setTextSize(float) interprets the value in sp.
        this.mContentView.setTextSize(paramFloat);
    }

    public final void setContentView(int paramInt)
    {
        // This takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, not a layout
        // resource.
        this.mContentView.setVisibility(paramInt);
    }

    public final void setContentViewVisible(boolean paramBoolean)
    {
        LayoutUtils.setViewVisible(mContentView, paramBoolean);
    }

    /**
     * This applies the round style: left padding only, with other paddings zeroed, plus default sp
     * sizes for all three texts. It always leaves autoVisible true, whatever its earlier value.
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

    public final void setLeftAttrText(int paramInt)
    {
        this.visible(this.mLeftAttrView);
        this.mLeftAttrView.setText(paramInt);
    }

    public final void setLeftAttrText(CharSequence paramCharSequence)
    {
        this.visible(this.mLeftAttrView);
        this.mLeftAttrView.setText(paramCharSequence);
    }

    public final void setLeftAttrTextColor(int paramInt)
    {
        this.mLeftAttrView.setTextColor(this.mContext.getResources().getColorStateList(paramInt));
    }

    public final void setLeftAttrTextColorByArgb(int paramInt)
    {
        this.mLeftAttrView.setTextColor(paramInt);
    }

    public final void setLeftAttrTextSize(float paramFloat)
    {
        this.mLeftAttrView.setTextSize(paramFloat);
    }

    public final void setLeftAttrView(int paramInt)
    {
        this.mLeftAttrView.setVisibility(paramInt);
    }

    public final void setLeftAttrViewVisible(boolean paramBoolean)
    {
        LayoutUtils.setViewVisible(mLeftAttrView, paramBoolean);
    }

    public final void setLeftImage(int paramInt)
    {
        this.visible(this.mLeftImageView);
        this.mLeftImageView.setImageResource(paramInt);
    }

    public final void setLeftImage(Bitmap paramBitmap)
    {
        this.visible(this.mLeftImageView);
        this.mLeftImageView.setImageBitmap(paramBitmap);
    }

    public final void setLeftImage(Drawable paramDrawable)
    {
        this.visible(this.mLeftImageView);
        this.mLeftImageView.setImageDrawable(paramDrawable);
    }

    public final void setLeftImageView(int paramInt)
    {
        this.mLeftImageView.setVisibility(paramInt);
    }

    public final void setLeftImageVisible(boolean paramBoolean)
    {
        LayoutUtils.setViewVisible(mLeftImageView, paramBoolean);
    }

    public final void setRightAttrText(int paramInt)
    {
        this.visible(this.mRightAttrView);
        this.mRightAttrView.setText(paramInt);
    }

    public final void setRightAttrText(CharSequence paramCharSequence)
    {
        this.visible(this.mRightAttrView);
        this.mRightAttrView.setText(paramCharSequence);
    }

    public final void setRightAttrTextColor(int paramInt)
    {
        this.mRightAttrView.setTextColor(this.mContext.getResources().getColorStateList(paramInt));
    }

    public final void setRightAttrTextColorByArgb(int paramInt)
    {
        this.mRightAttrView.setTextColor(paramInt);
    }

    public final void setRightAttrTextSize(float paramFloat)
    {
        this.mRightAttrView.setTextSize(paramFloat);
    }

    public final void setRightAttrView(int paramInt)
    {
        this.mRightAttrView.setVisibility(paramInt);
    }

    public final void setRightAttrViewVisible(boolean paramBoolean)
    {
        LayoutUtils.setViewVisible(mRightAttrView, paramBoolean);
    }

    public final void setRightImage()
    {
        // Uses a fixed drawable resource and, like the other image setters, makes the right image
        // visible.
        this.setRightImage(34078855);
    }

    public final void setRightImage(int paramInt)
    {
        this.visible(this.mRightImageView);
        this.mRightImageView.setImageResource(paramInt);
    }

    public final void setRightImage(Bitmap paramBitmap)
    {
        this.visible(this.mRightImageView);
        this.mRightImageView.setImageBitmap(paramBitmap);
    }

    public final void setRightImage(Drawable paramDrawable)
    {
        this.visible(this.mRightImageView);
        this.mRightImageView.setImageDrawable(paramDrawable);
    }

    public final void setRightImageView(int paramInt)
    {
        this.mRightImageView.setVisibility(paramInt);
    }

    public final void setRightImageVisible(boolean paramBoolean)
    {
        LayoutUtils.setViewVisible(mRightImageView, paramBoolean);
    }
}
