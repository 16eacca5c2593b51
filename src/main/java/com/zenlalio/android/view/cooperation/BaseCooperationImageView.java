/*
 * An image view that opens a cooperation popup menu on long press, describing the content attached
 * to the view. Each setter stores its value in a field for the matching getter and also copies it
 * into a shared CooperationBean. The long-press handler gives that bean and the view to the menu,
 * so the menu sees whatever values were set before the press. If no title was set, the menu title
 * falls back to a string resource.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenlalio.android.cooperation.CooperationBean;

public class BaseCooperationImageView extends ImageView {
    /**
     * Created once in init and given to the popup menu on every long press. The setters below keep
     * it in step with the matching fields.
     */
    CooperationBean cooperationBean;
    /**
     * Stays -1 until setCooperationType is called; that setter is the only place that writes a
     * type into the bean.
     */
    private int mCooperationType = -1;
    private Bundle mExtras;
    private Parcelable mContent;
    private String mLinkifiedData;
    private String mFilterString;
    private String mTitle;
    private CooperationPopupMenu popupMenu;

    public BaseCooperationImageView(Context context) {
        super(context);
        init();
    }

    public BaseCooperationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCooperationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by the one-argument and three-argument constructors. The two-argument constructor
     * reaches it through the three-argument one, so it runs exactly once per view.
     */
    private void init() {
        popupMenu = new CooperationPopupMenu(mContext);
        cooperationBean = new CooperationBean();
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                // The bean and view are given to the menu at press time. The menu then reads the
                // type and filter string current at that moment, not at construction.
                popupMenu.setCooperationBean(cooperationBean);
                popupMenu.setView(BaseCooperationImageView.this);
                String title = mTitle;
                if (title == null) {
                    title = mContext.getResources().getString(34209849);
                }
                popupMenu.show(title);
                // Returning true consumes the long press.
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

    public void setCooperationType(int cooperationType) {
        this.mCooperationType = cooperationType;
        cooperationBean.setCooperationType(cooperationType);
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

    public void setMainMenuWidth(int width) {
        popupMenu.setMainMenuWidth(width);
    }

    /**
     * Only stored locally and read at long-press time; it is never copied into the bean.
     */
    public final void setTitle(String title) {
        this.mTitle = title;
    }
}
