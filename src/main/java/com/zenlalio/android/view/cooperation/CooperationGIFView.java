/*
 * A GIF view with the same long-press cooperation menu as the image view. Its cooperation type is
 * fixed at 4 and written into the bean during init. Setters update both a field and the shared
 * bean. The menu receives the bean and this view when the long press happens, with a resource
 * title used if none was set.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlalio.android.cooperation.CooperationBean;
import com.zenlalio.android.view.GIFView;

public class CooperationGIFView extends GIFView {
    CooperationBean cooperationBean;
    /**
     * No setter changes this, so both the bean and getCooperationType report 4.
     */
    private int mCooperationType = 4;
    private Bundle mExtras;
    private Parcelable mContent;
    private String mLinkifiedData;
    private String mFilterString;
    private String mTitle;
    private CooperationPopupMenu popupMenu;

    public CooperationGIFView(Context context) {
        // Delegates with a null attribute set, so init runs exactly once whichever constructor is
        // used.
        this(context, null);
    }

    public CooperationGIFView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        popupMenu = new CooperationPopupMenu(mContext);
        cooperationBean = new CooperationBean();
        // Written here because this class has no type setter that could set it later.
        cooperationBean.setCooperationType(mCooperationType);
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                popupMenu.setCooperationBean(cooperationBean);
                popupMenu.setView(CooperationGIFView.this);
                String title = mTitle;
                // An unset title falls back to a string resource, so the menu always gets a
                // non-null title.
                if (title == null) {
                    title = mContext.getResources().getString(34209849);
                }
                popupMenu.show(title);
                return true;
            }
        });
        this.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });
    }

    public final Parcelable getContent() {
        return this.mContent;
    }

    public final int getCooperationType() {
        return this.mCooperationType;
    }

    public final Bundle getExtras() {
        return this.mExtras;
    }

    public final String getFilterString() {
        return this.mFilterString;
    }

    public final String getLinkifiedData() {
        return this.mLinkifiedData;
    }

    public final void setAutoPopup(boolean autoPopup) {

    }

    public final void setContent(Parcelable content) {
        this.mContent = content;
        cooperationBean.setContent(content);
    }

    public final void setExtras(Bundle extras) {
        this.mExtras = extras;
        cooperationBean.setExtras(extras);
    }

    public final void setFilterString(String filterString) {
        this.mFilterString = filterString;
        cooperationBean.setFilterString(filterString);
    }

    public final void setLinkifiedData(String linkifiedData) {
        this.mLinkifiedData = linkifiedData;
        cooperationBean.setLinkifiedData(linkifiedData);
    }

    /**
     * Does nothing here, so the menu width is never changed from this view.
     */
    public void setMainMenuWidth(int width) {

    }

    public final void setTitle(String title) {
        this.mTitle = title;
    }
}
