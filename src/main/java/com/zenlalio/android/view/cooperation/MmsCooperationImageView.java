package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenlalio.android.cooperation.CooperationBean;

/**
 * Web view that shows the cooperation menu when the user clicks or touches it.
 */
public class MmsCooperationImageView extends WebView {
	CooperationBean cooperationBean;
	/**
	 * This type is copied into the bean at init, and no setter changes it.
	 */
	private int mCooperationType = 4;
	private CooperationPopupMenu popupMenu;
	private Parcelable mContent;
	private Bundle mExtras;
	private String mFilterString;
	private String mLinkifiedData;
	private String mTitle;

	/**
	 * MmsCooperationImageView constructor. It's for the application code.
	 * @param context The context of the application.
	 */
	public MmsCooperationImageView(Context context) {
		this(context, null);
	}
	
	/**
	 * MmsCooperationImageView constructor. It's for the xml file.
	 * @param context The context of the application.
	 * @param attrs Tag attributes.
	 */
	public MmsCooperationImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * MmsCooperationImageView constructor.
	 * @param context The context of the application.
	 * @param attrs Tag attributes.
	 * @param defStyle The default style.
	 */
	public MmsCooperationImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	/**
	 * The popup menu and bean are created once here. The setters below write through to the bean
	 * so the menu sees current values.
	 */
	private void init() {
		popupMenu = new CooperationPopupMenu(mContext);
		cooperationBean = new CooperationBean();
		cooperationBean.setCooperationType(mCooperationType);
		// A click shows the menu without setting the bean on it and falls back to a resource
		// string when no title is set. The touch path uses " " instead.
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupMenu.setView(MmsCooperationImageView.this);
				String linkedData = mTitle;
				if (linkedData == null) {
					linkedData = mContext.getResources().getString(34209849);
				}
				popupMenu.show(linkedData);
			}
		});
	}

	/**
	 * Get the cooperation content.
	 * @return The cooperation content.
	 */
	public final Parcelable getContent() {
		return mContent;
	}

	/**
	 * Get the cooperation data type.
	 * @return The cooperation data type.
	 */
	public final int getCooperationType() {
		return mCooperationType;
	}

	/**
	 * Get the cooperation extras.
	 * @return The cooperation extras.1.LinkifyType 2.DataType 3.if not string 
	 * format have the key:linkifyData(title) 4.LINKIFY_EVENT.
	 */
	public final Bundle getExtras() {
		return mExtras;
	}

	/**
	 * Get the cooperation filter string.
	 * @return The cooperation filter string.The filter data.Not shown in the menu.
	 */
	public final String getFilterString() {
		return mFilterString;
	}

	/**
	 * Get the cooperation data.
	 * @return The linkified data.Data will be show in the menu title.
	 */
	public final String getLinkifiedData() {
		return mLinkifiedData;
	}

	/**
	 * Shows the menu on each single-finger ACTION_UP. With one pointer, getAction carries no
	 * pointer index bits, so the equality holds. The event still goes to WebView afterwards.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if ((1 == event.getPointerCount())
				&& (MotionEvent.ACTION_UP == event.getAction())) {
			popupMenu.setCooperationBean(cooperationBean);
			popupMenu.setView(this);
			String linkedData = mTitle;
			if (linkedData == null) {
				linkedData = " ";
			}
			popupMenu.show(linkedData);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Set the cooperation content.
	 * @param content The cooperation content.
	 */
	public final void setContent(Parcelable content) {
		mContent = content;
		cooperationBean.setContent(content);
	}

	/**
	 * Set the extended information of cooperation, the data of type is recorded here, 
	 * in the bundle structure.
	 * @param extras 1.LinkifyType 2.DataType 3.if not string format have the 
	 * key:linkifyData(title) 4.LINKIFY_EVENT.
	 */
	public final void setExtras(Bundle extras) {
		mExtras = extras;
		cooperationBean.setExtras(extras);
	}

	/**
	 * According to the filter field, exclude to cooperate
	 * @param filterString Putting on a filter field, which a cooperation item exclusion conditions
	 */
	public final void setFilterString(String filterString) {
		mFilterString = filterString;
		cooperationBean.setFilterString(filterString);
	}

	/**
	 * The path is handed to loadUrl unchanged, so it must be a URL the WebView can load.
	 */
	public void setImagePath(String path) {
		loadUrl(path);
	}

	/**
	 * Set the linkified data.
	 * @param mTitle The data linkified.
	 */
	public final void setLinkifiedData(String mTitle) {
		mLinkifiedData = mTitle;
		cooperationBean.setLinkifiedData(mTitle);
	}

	/**
	 * Set main menu width. Does nothing.
	 * @param width Menu width.
	 */
	public void setMainMenuWidth(int width) {
	}
	
	/**
	 * Set the title for the menu item of cooperation,
	 * if the form of context has a rich text title.
	 * @param title The title of the menu.
	 */
	public final void setTitle(String title) {
		mTitle = title;
	}
}
