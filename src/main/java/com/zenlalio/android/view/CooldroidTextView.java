package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
  *<br>description: 弹性block
  */
public class CooldroidTextView extends BaseOnTouchView{
	
	/**
	 * Part codes 1 to 5, one for each area named by the constants.
	 */
	public static final int LEFT_IMAGE = 0x0001;
	public static final int FIXED_VIEW = 0x0002;
	public static final int INPUT_VIEW = 0x0003;
	public static final int RIGHT_IMAGE = 0x0004;
	public static final int TOTAL_LAYOUT = 0x0005;
	
	private CompositedTextView mTextView = null;//弹性可组合TextView
	
	/** constructor ==================================================*/
	public CooldroidTextView(Context context) {
		this(context, null);
	}

	public CooldroidTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	/**
	  *<br>description: 初始化
	  */
	private void initialize() {
		// The base class inflates the layout. getView must return a CompositedTextView or the cast
		// fails.
		setViewResid(R.layout.yl_cooldroid_composited_textview);
		mTextView = (CompositedTextView)getView();

		//other params
		setDynamicToggleBg(true);
		setFocusChangeListener(true);
		
		// 最外层的点击转发给外部监听和组合TextView的监听
		super.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Outer listener runs first, then the layout listener. Either may be null and is
				// then skipped.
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
	
	/**
	  *<br>description: 清空选中灰色背景
	  */
	public final void cancelBackground(){
		// Selected status drives the grey background. False clears it.
		this.setSelectedStatus(false);
	}
	
	/**
	  *<br>description: 设置选中灰色背景
	  */
	public final void displayBackground(){
		// True shows the grey selected background.
		this.setSelectedStatus(true);
	}

	/**
	  *<br>description: 获得左图标
	  *<br>return: ===========================================================
	  * @return
	  */
	public final Drawable getDrawableLeft(){
		return mTextView.getDrawableLeft();
	}
	
	/**
	  *<br>description: 获得右图标
	  *<br>return: ===========================================================
	  * @return
	  */
	public final Drawable getDrawableRight(){
		return mTextView.getDrawableRight();
	}
	
	/**
	  *<br>description: 获得子标题内容
	  *<br>return: ===========================================================
	  * @return
	  */
	public final CharSequence getFixedText(){
		return mTextView.getFixedText();
	}
	
	/**
	  *<br>description: 获得子标题颜色
	  *<br>return: ===========================================================
	  * @return
	  */
	public final ColorStateList getFixedTextColor(){
		return mTextView.getFixedTextColor();
	}
	
	/**
	  *<br>description: 获得子标题字体大小
	  *<br>return: ===========================================================
	  * @return
	  */
	public final float getFixedTextSize(){
		return mTextView.getFixedTextSize();
	}
	
	/**
	  *<br>description: 获得子标题内容长度
	  *<br>return: ===========================================================
	  * @return
	  */
	public final int getFixedTextWidth(){
		return mTextView.getFixedTextWidth();
	}
	
	/**
	  *<br>description: 获得子标题view
	  *<br>return: ===========================================================
	  * @return
	  */
	public final TextView getFixedView(){
		return mTextView.getFixedView();
	}
	
	/**
	  *<br>description: 返回输入框内容
	  *<br>return: ===========================================================
	  * @return
	  */
	public final CharSequence getInputText(){
		return mTextView.getInputText();
	}
	
	/**
	  *<br>description: 获得输入框内文字颜色
	  *<br>return: ===========================================================
	  * @return
	  */
	public final ColorStateList getInputTextColor(){
		return mTextView.getInputTextColor();
	}
	
	/**
	  *<br>description: 获得输入框文字对齐方式
	  *<br>return: ===========================================================
	  * @return
	  */
	public final int getInputTextGravity(){
		return mTextView.getInputTextGravity();
	}
	
	/**
	  *<br>description: 获得输入框内文字大小
	  *<br>return: ===========================================================
	  * @return
	  */
	public final float getInputTextSize(){
		return mTextView.getInputTextSize();
	}
	
	/**
	  *<br>description: 获得输入框view
	  *<br>return: ===========================================================
	  * @return
	  */
	public final TextView getInputView(){
		return mTextView.getInputView();
	}
	
	/**
	  *<br>description: 获得左图标view
	  *<br>return: ===========================================================
	  * @return
	  */
	public final ImageView getLeftImage(){
		return mTextView.getLeftImage();
	}
	
	/**
	  *<br>description: 获得左图标宽
	  *<br>return: ===========================================================
	  * @return
	  */
	public final int getLeftImageWidth(){
		return mTextView.getLeftImageWidth();
	}
	
	/**
	  *<br>description: 获得右图标view
	  *<br>return: ===========================================================
	  * @return
	  */
	public final ImageView getRightImage(){
		return mTextView.getRightImage();
	}
	
	/**
	  *<br>description: 获得右图标宽
	  *<br>return: ===========================================================
	  * @return
	  */
	public final int getRightImageWidth(){
		return mTextView.getRightImageWidth();
	}
	
	/**
	  *<br>description: 獲得本view
	  *<br>return: ===========================================================
	  * @return
	  */
	public final CompositedTextView getTextView() {
		// Returns the whole composite, whereas CooldroidSimpleTextView.getTextView returns only
		// the inner input view.
		return mTextView;
	}
	
	/**
	  *<br>description: 获得touch mode先关属性 
	  *<br>return: ===========================================================
	  * @return
	  */
	public final boolean isDynamicToggleBg() {
		// True from construction, because initialize calls setDynamicToggleBg(true).
		return isToggleBackground();
	}
	
	/**
	 * The inner view gets the key first. Only when it reports the key unhandled does DPAD_CENTER
	 * act like a click, calling both listeners in the same order as a touch.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = mTextView.onKeyDown(keyCode, event);
		if(!result){
			if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
				if(mOnClickListener != null) {
					mOnClickListener.onClick(this);
				}
				
				if(mTextView.mClickListener != null){
					mTextView.mClickListener.onLayoutClick(mTextView);
				}
			}
		}
		// Returns super's result, not the inner view's, so inner handling alone does not mark the
		// key consumed here.
		return super.onKeyDown(keyCode, event);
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
	  *<br>description: 设置子标题加粗
	  *<br>参数：===========================================================
	  * @param isFixTextBold
	  */
	public void setFixTextBold(boolean isFixTextBold) {
		mTextView.setFixTextBold(isFixTextBold);
	}
	
	/**
	  *<br>description: 设置子标题内容
	  *<br>参数：===========================================================
	  * @param resId 文字资源id
	  */
	public final void setFixedText(int resId) {
		mTextView.setFixedText(resId);
	}
	
	/**
	  *<br>description: 设置子标题内容
	  *<br>参数：===========================================================
	  * @param text 文字内容
	  */
	public final void setFixedText(CharSequence text) {
		mTextView.setFixedText(text);
	}
	
	/**
	  *<br>description: 设置子标题颜色
	  *<br>参数：===========================================================
	  * @param color 颜色
	  */
	public final void setFixedTextColor(int color) {
		mTextView.setFixedTextColor(color);
	}
	
	/**
	  *<br>description: 设置子标题颜色
	  *<br>参数：===========================================================
	  * @param colors 颜色资源
	  */
	public final void setFixedTextColor(ColorStateList colors) {
		mTextView.setFixedTextColor(colors);
	}

	/**
	  *<br>description: 设置子标题内容最大长度
	  *<br>参数：===========================================================
	  * @param maxLength 长度
	  */
	public final void setFixedTextLength(int maxLength) {
		mTextView.setFixedTextLength(maxLength);
	}
	
	/**
	  *<br>description: 设置子标题字体大小
	  *<br>参数：===========================================================
	  * @param size
	  */
	public final void setFixedTextSize(float size) {
		mTextView.setFixedTextSize(size);
	}

	/**
	  *<br>description: 设置子标题内容长度
	  *<br>参数：===========================================================
	  * @param width
	  */
	public final void setFixedTextWidth(int width) {
		mTextView.setFixedTextWidth(width);
	}
	
	/**
	  *<br>description: 设置输入框内容
	  *<br>参数：===========================================================
	  * @param resId 文字资源id
	  */
	public final void setInputText(int resId) {
		mTextView.setInputText(resId);
	}
	
	/**
	  *<br>description: 设置输入框内容
	  *<br>参数：===========================================================
	  * @param text 文字内容
	  */
	public final void setInputText(CharSequence text) {
		mTextView.setInputText(text);
	}
	
	/**
	  *<br>description: 设置输入框内容加粗
	  *<br>参数：===========================================================
	  * @param isInputTextBold
	  */
	public void setInputTextBold(boolean isInputTextBold) {
		mTextView.setInputTextBold(isInputTextBold);
	}
	
	/**
	  *<br>description: 设置输入框内容颜色
	  *<br>参数：===========================================================
	  * @param color 颜色
	  */
	public final void setInputTextColor(int color) {
		mTextView.setInputTextColor(color);
	}
	
	/**
	  *<br>description: 设置输入框内容颜色
	  *<br>参数：===========================================================
	  * @param colors 颜色资源
	  */
	public final void setInputTextColor(ColorStateList colors) {
		mTextView.setInputTextColor(colors);
	}
	
	/**
	  *<br>description: 设置输入框内容对齐模式
	  *<br>参数：===========================================================
	  * @param gravity
	  */
	public final void setInputTextGravity(int gravity) {
		mTextView.setInputTextGravity(gravity);
	}
	
	/**
	  *<br>description: 设置输入框内容长度
	  *<br>参数：===========================================================
	  * @param maxLength
	  */
	public final void setInputTextLength(int maxLength) {
		mTextView.setInputTextLength(maxLength);
	}
	
	/**
	  *<br>description: 设置输入框内容字体大小
	  *<br>参数：===========================================================
	  * @param size
	  */
	public final void setInputTextSize(float size) {
		mTextView.setInputTextSize(size);
	}
	
	/**
	  *<br>description: 设置大字体
	  *<br>参数：===========================================================
	  * @param isUseBigFont
	  */
	public void setIsUseBigFont(boolean isUseBigFont) {
		mTextView.setIsUseBigFont(isUseBigFont);
	}
	
	/**
	  *<br>description: 设置左图标点击事件
	  *<br>参数：===========================================================
	  * @param listener
	  */
	public final void setLeftImageClickListener(OnClickListener listener) {
		mTextView.setLeftImageClickListener(listener);
	}
	
	/**
	  *<br>description: 设置左图标宽度
	  *<br>参数：===========================================================
	  * @param width
	  */
	public final void setLeftImageWidth(int width) {
		mTextView.setLeftImageWidth(width);
	}
	
	/**
	 * Set only by setOnClickListener. Read by the click handler and by the DPAD_CENTER path in
	 * onKeyDown.
	 */
	private OnClickListener mOnClickListener = null;
	@Override
	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
		// The same listener also goes to the inner view.
		mTextView.setOnClickListener(listener);
	}
	
	/**
	  *<br>description: 设置回车执行事件
	  *<br>参数：===========================================================
	  * @param type
	  */
	public final void setOnOkEvent(int type) {
		mTextView.setOnOkEvent(type);
	}
	
	/**
	  *<br>description: 设置输入框内容为密码type
	  */
	public final void setPassword() {
		mTextView.setPassword();
	}
	
	/**
	  *<br>description: 设置右图标点击事件
	  *<br>参数：===========================================================
	  * @param listener
	  */
	public final void setRightImageClickListener(OnClickListener listener) {
		mTextView.setRightImageClickListener(listener);
	}
	
	/**
	  *<br>description: 设置右图标宽度
	  *<br>参数：===========================================================
	  * @param width
	  */
	public final void setRightImageWidth(int width) {
		mTextView.setRightImageWidth(width);
	}
}
