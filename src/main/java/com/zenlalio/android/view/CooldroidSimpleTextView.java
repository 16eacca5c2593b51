/*
 * Wraps a composited text view, loaded from a layout resource, in a touch-aware container and
 * shows only its input text part and side icons as a plain single-text widget. The two-argument
 * constructor reads default paddings, loads the inner view, clears its right icon, applies the
 * paddings and installs a container click listener. A click on the container goes first to the
 * listener given through setOnClickListener, then to the inner view's layout click listener. Most
 * other methods forward straight to the inner view, so they need it to exist, which the
 * constructors ensure.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.utils.ResourceUtils;

public class CooldroidSimpleTextView extends BaseOnTouchView{
	
	/**
	 * Set once in initialize; every delegating method dereferences it.
	 */
	private CompositedTextView mTextView = null;
	/**
	 * The four default paddings are read from integer resources in initStyle and applied to the
	 * inner view in initialize.
	 */
	private int defaultPaddingLeft;
	private int defaultPaddingTop;
	private int defaultPaddingRight;
	private int defaultPaddingBottom;
	
	public CooldroidSimpleTextView(Context context) {
		this(context, null);
	}

	public CooldroidSimpleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initStyle(Context context) {
		// ResourceUtils.getInt gives raw integers that are passed unchanged to the inner view's
		// setPadding.
		defaultPaddingLeft = ResourceUtils.getInt(R.integer.yl_cooldroid_simpletextview_padding_left, context);
		defaultPaddingTop = ResourceUtils.getInt(R.integer.yl_cooldroid_simpletextview_padding_top, context);
		defaultPaddingRight = ResourceUtils.getInt(R.integer.yl_cooldroid_simpletextview_padding_right, context);
		defaultPaddingBottom = ResourceUtils.getInt(R.integer.yl_cooldroid_simpletextview_padding_bottom, context);
	}
	
	
	/**
	  *<br>description: 初始化
	  */
	private void initialize() {
		// The paddings must be loaded first because they are applied to the inner view a few steps
		// further down.
		initStyle(mContext);
		setViewResid(R.layout.yl_cooldroid_composited_textview);
		// The cast requires the layout's view to be a CompositedTextView; any other type throws
		// ClassCastException here.
		mTextView = (CompositedTextView)getView();
		//other params
		mTextView.setDrawableRight(null);
		mTextView.setPadding(defaultPaddingLeft, defaultPaddingTop, 
				defaultPaddingRight, defaultPaddingBottom);
		setDynamicToggleBg(true);
		setFocusChangeListener(true);
		
		// Registered through super so the overriding setOnClickListener below is bypassed and the
		// forwarding listener stays on the container.
		super.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The field is read at click time, so a listener set after construction is still
				// called; both listeners are optional and each is checked for null.
				if(mOnClickListener != null){
					mOnClickListener.onClick(view);
				}
				
				if(mTextView.mClickListener != null){
					mTextView.mClickListener.onLayoutClick(mTextView);
				}
			}
		});
	}
	
	/**
	  *<br>description: 追加文字
	  *<br>参数：===========================================================
	  * @param text 追加内容
	  */
	public final void append(CharSequence text) {
		mTextView.append(text);
	}
	
	public final void cancelBackground(){
	}
	
	public final void displayBackground(){
	}
	
	/**
	  *<br>description: 获得输入框的文字对齐方式
	  *<br>return: ===========================================================
	  * @return 对齐方式
	  */
	public final int getGravity() {
		// Reports the inner input text's gravity rather than a value stored on this container;
		// setGravity writes the same property.
		return mTextView.getInputTextGravity();
	}
	
	/**
	  *<br>description: 返回输入框内文字内容
	  *<br>return: ===========================================================
	  * @return 文字
	  */
	public final CharSequence getText() {
		// Returns only the input part's text; text in the composite's other parts cannot be
		// reached through this class.
		return mTextView.getInputText();
	}
	
	/**
	  *<br>description: 获得输入框内文字的颜色
	  *<br>return: ===========================================================
	  * @return
	  */
	public final ColorStateList getTextColor() {
		return mTextView.getInputTextColor();
	}
	
	/**
	  *<br>description: 获得输入框内的文字大小
	  *<br>return: ===========================================================
	  * @return
	  */
	public final float getTextSize() {
		return mTextView.getInputTextSize();
	}
	
	/**
	  *<br>description: 输入框view
	  *<br>return: ===========================================================
	  * @return
	  */
	public final TextView getTextView() {
		return mTextView.getInputView();
	}
	
	/**
	  *<br>description: 获得touch mode先关属性 
	  *<br>return: ===========================================================
	  * @return
	  */
	public final boolean isDynamicToggleBg() {
		// Reads the base class's toggle-background flag, which initialize turns on through
		// setDynamicToggleBg(true).
		return isToggleBackground();
	}
	
	/**
	  *<br>description: 刷新各字段内容
	  */
	public final void refresh(){
		mTextView.refresh();
	}
		
	/**
	  *<br>description: 设置点击监听
	  *<br>参数：===========================================================
	  * @param clickListener
	  */
	public final void setClickListener(CopoisitedTextOnClickListener clickListener) {
		mTextView.setClickListener(clickListener);
	}
	
	/**
	  *<br>description: 设置图标
	  *<br>参数：===========================================================
	  * @param resId 资源id
	  */
	public final void setDrawableLeft(int resId) {
		mTextView.setDrawableLeft(resId);
	}
	
	/**
	  *<br>description: 设置图标
	  *<br>参数：===========================================================
	  * @param drawabl
	  */
	public final void setDrawableLeft(Drawable drawabl) {
		mTextView.setDrawableLeft(drawabl);
	}
	
	/**
	  *<br>description: 设置右图标
	  *<br>参数：===========================================================
	  * @param resId
	  */
	public final void setDrawableRight(int resId) {
		mTextView.setDrawableRight(resId);
	}
	
	/**
	  *<br>description: 设置右图标
	  *<br>参数：===========================================================
	  * @param drawable
	  */
	public final void setDrawableRight(Drawable drawable) {
		mTextView.setDrawableRight(drawable);
	}
	
	/**
	  *<br>description: 变换时，达到动态变换效果
	  *<br>参数：===========================================================
	  * @param isDynamicToggleBg
	  */
	public final void setDynamicToggleBg(boolean isDynamicToggleBg) {
		setToggleBackground(isDynamicToggleBg);
	}
	
	/**
	  *<br>description: 设置输入框文字对齐模式
	  *<br>参数：===========================================================
	  * @param gravity
	  */
	public final void setGravity(int gravity) {
		mTextView.setInputTextGravity(gravity);
	}
	
	/**
	  *<br>description: 设置是否使用大字体
	  *<br>参数：===========================================================
	  * @param isBig
	  */
	public final void setIsUseBigFont(boolean isBig) {
		mTextView.setIsUseBigFont(isBig);
	}
	
	/**
	 * The caller's click listener, kept so the container's forwarding listener can call it; null
	 * until setOnClickListener is used.
	 */
	private OnClickListener mOnClickListener = null;
	
	/**
	  *<br>description: 重写 setOnClickListener(),现在可以从layout点击
	  *<br>参数：===========================================================
	  */
	@Override
	public final void setOnClickListener(OnClickListener listener) {
		// Stored for the container's forwarding listener and also passed to the inner view, so the
		// same listener is registered in both places.
		mOnClickListener = listener;
		mTextView.setOnClickListener(listener);
	}
	
	/**
	  *<br>description: 设置输入框内文字内容
	  *<br>参数：===========================================================
	  * @param resId 文字资源id
	  */
	public final void setText(int resId) {
		mTextView.setInputText(resId);
	}
	
	/**
	  *<br>description: 设置输入框内文字内容
	  *<br>参数：===========================================================
	  * @param text
	  */
	public final void setText(CharSequence text) {
		mTextView.setInputText(text);
	}
	
	/**
	  *<br>description: 设置输入框文字加粗
	  *<br>参数：===========================================================
	  * @param isInputTextBold
	  */
	public void setTextBold(boolean isInputTextBold) {
		mTextView.setInputTextBold(isInputTextBold);
	}
	
	/**
	  *<br>description: 设置输入框内文字颜色
	  *<br>参数：===========================================================
	  * @param color 颜色值
	  */
	public final void setTextColor(int color) {
		mTextView.setInputTextColor(color);
	}
	
	/**
	  *<br>description: 设置输入框内文字颜色
	  *<br>参数：===========================================================
	  * @param colors 文字颜色资源
	  */
	public final void setTextColor(ColorStateList colors) {
		mTextView.setInputTextColor(colors);
	}
	
	/**
	  *<br>description: 设置输入框文字内容大小
	  *<br>参数：===========================================================
	  * @param size
	  */
	public final void setTextSize(float size) {
		mTextView.setInputTextSize(size);
	}

}
