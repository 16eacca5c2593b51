/*
 * A popup menu listing the cooperation actions available for a bean's linked data. The caller sets
 * a bean, and optionally pretreaters, then calls show, which normalizes the linked data and
 * installs a listener. When the base menu registers its items, the type pretreater decides whether
 * to build the list, and the items come from CooperationDataCache for the bean's type. Selecting
 * an item runs CooperationUtils.executeAction on it. The item list is held in a field shared
 * between registration and selection.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.zenlalio.android.cooperation.CooperationBean;
import com.zenlalio.android.cooperation.CooperationItemBean;
import com.zenlalio.android.cooperation.CooperationUtils;
import com.zenlalio.android.view.PopupMenu;

import java.util.List;

public class CooperationPopupMenu extends PopupMenu {
    protected final Context mContext;
    /**
     * Filled in registerMenu and read by onMenuItemSelected. It stays null until a registration
     * where the pretreater returned true, and a selection before that returns false.
     */
    private List<CooperationItemBean> mCooperationItemBeans;
    private DefaultLinkedDataPretreater mDefaultLinkedDataPretreater = new DefaultLinkedDataPretreater();
    /**
     * Built in init because it needs the context; used whenever no type pretreater has been set.
     */
    private DefaultLinkedTypePretreater mDefaultLinkedTypePretreater = null;
    private CooperationBean mCooperationBean;
    private LinkedDataPretreater mLinkedDataPretreater = null;
    private LinkedTypePretreater mLinkedTypePretreater = null;
    /**
     * Copied from the bean in setCooperationBean. A null bean leaves the previous type and filter
     * string in place.
     */
    private int mCooperationType = -1;
    private String mFilterString;

    public CooperationPopupMenu(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CooperationPopupMenu(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public CooperationPopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void createPopupMenu() {
        // Computed once per show, before the listener exists, so the captured value reflects the
        // bean at the moment show is called. A non-null bean must already be set.
        final String linkedData = processLinkedData();
        setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            public boolean onMenuItemSelected(MenuItem item,
                    MenuItem user) {
                if ((mCooperationItemBeans == null)
                        || (item == null))
                    return false;

                // Menu item ids are list positions shifted by one.
                CooperationItemBean bean = mCooperationItemBeans
                        .get(-1 + item.getItemId());
                CooperationUtils.executeAction(mContext, bean,
                        mCooperationBean);
                // Returns false after the action, whatever the action did.
                return false;
            }

            public void onPrepareMenu(Menu menu) {

            }

            public void registerMenu(Menu menu) {

                // The fallback is stored in the field, so a later getLinkedTypePretreater returns
                // the default instead of null.
                if (mLinkedTypePretreater == null)
                    mLinkedTypePretreater = mDefaultLinkedTypePretreater;

                // A false result adds no items. The default pretreater returns false for type 7
                // after opening the link, unless a boolean resource or the carrier value keeps the
                // menu.
                if (mLinkedTypePretreater.pretreat(menu,
                        linkedData, mCooperationType)) {

                    mCooperationItemBeans = CooperationDataCache
                            .getItemByTypeId(mContext, mCooperationType);
                    if (mCooperationItemBeans == null)
                        return;

                    int size = mCooperationItemBeans.size();
                    if (size <= 0)
                        return;

                    for (int i = 0; i < size; i++) {
                        int itemId = i + 1;
                        CooperationItemBean linkTypeItem = mCooperationItemBeans
                                .get(i);
                        // A skipped item keeps its position-based id for the items after it, so
                        // the selection lookup above stays correct.
                        if (CooperationUtils.isExcluded(linkTypeItem,
                                mFilterString)) {
                            continue;
                        }
                        String displayName = CooperationUtils
                                .getMenuDisplayName(linkTypeItem);
                        // The item's type id becomes the menu group, and the item id also serves
                        // as its order. The item is disabled unless its status is 1.
                        menu.add(linkTypeItem.getTypeId(),
                                itemId, itemId, displayName).setEnabled(
                                linkTypeItem.getStatus() == 1);
                    }
                }
                return;
            }
        });
    }

    private void init() {
        mDefaultLinkedTypePretreater = new DefaultLinkedTypePretreater(mContext);
    }

    private String processLinkedData() {
        String linkedData = "";
        if (this.mLinkedDataPretreater != null)
            linkedData = this.mLinkedDataPretreater.pretreat(
                    this.mCooperationBean.getLinkifiedData(),
                    this.mCooperationBean.getCooperationType());
        else
            linkedData = this.mDefaultLinkedDataPretreater.pretreat(
                    this.mCooperationBean.getLinkifiedData(),
                    this.mCooperationBean.getCooperationType());
        // Turns a null from a custom pretreater into an empty string, so the type pretreater
        // always gets a non-null value.
        if (TextUtils.isEmpty(linkedData)) {
            linkedData = "";
        }
        return linkedData;
    }

    public final CooperationBean getCooperationBean() {
        return this.mCooperationBean;
    }

    public final LinkedDataPretreater getLinkedDataPretreater() {
        return this.mLinkedDataPretreater;
    }

    public final LinkedTypePretreater getLinkedTypePretreater() {
        return this.mLinkedTypePretreater;
    }

    public int getMenuWidth() {
        return 0;
    }

    public final void setCooperationBean(
            CooperationBean cooperationBean) {
        this.mCooperationBean = cooperationBean;
        // show needs a non-null bean, because processLinkedData reads it.
        if (cooperationBean != null) {
            this.mFilterString = cooperationBean.getFilterString();
            this.mCooperationType = cooperationBean.getCooperationType();
        }
    }

    public final void setLinkedDataPretreater(
            LinkedDataPretreater pretreater) {
        this.mLinkedDataPretreater = pretreater;
    }

    public final void setLinkedTypePretreater(
            LinkedTypePretreater pretreater) {
        this.mLinkedTypePretreater = pretreater;
    }

    public void setMenuWidth(int width) {

    }

    /**
     * Each show rebuilds the listener, so the linked data and pretreater match the current bean;
     * this variant uses an empty title.
     */
    @Override
    public void show() {
        createPopupMenu();
        super.showAsDialog("");
    }

    public void show(String title) {
        createPopupMenu();
        super.showAsDialog(title);
    }
}
