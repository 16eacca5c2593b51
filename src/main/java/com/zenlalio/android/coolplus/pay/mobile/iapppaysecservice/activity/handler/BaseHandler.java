/*
 * Base for screens shown inside a BaseTab. It holds the tab, the title and a prebuilt layout view,
 * and init swaps that view into the tab's root view. init first clears the root. Outside
 * landscape-slim mode it also restyles the view and replaces its common_titlebar contents. It then
 * sets full-size params, lets the activity apply the title, wraps the view via createViewBean,
 * adds it to the root and finally calls the subclass hook initView. hideTitleBar depends on init
 * having set mViewBean.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.IFresh;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.bean.ViewBean;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.Llapay_type_titlebar;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public abstract class BaseHandler implements IFresh {

    /**
     * The prebuilt content view passed in by the subclass constructor; init displays it.
     */
    public View mLayoutRes;
    public String mLayoutResName;

    public String mTitleName;
    public BaseTab mBaseTab;

    /**
     * Set by init from the activity's createViewBean; stays null until init has run.
     */
    public ViewBean mViewBean;

    public BaseHandler(BaseTab tab, String titleName, View layout) {
        mBaseTab = tab;
        mTitleName = titleName;
        mLayoutRes = layout;
    }

    /**
     * The PayActivity that owns the tab, used for the Android context and shared payment state.
     */
    public PayActivity getActivity() {
        return mBaseTab.mAct;
    }

    public void init() {

        // Any view a previous handler left in the root is dropped, so only one handler's screen is
        // shown at a time.
        mBaseTab.mRootView.removeAllViews();
        View result_view = null;

        if (mLayoutRes != null) {
            result_view = mLayoutRes;
        }

        // Only outside landscape-slim mode is the background replaced and the title bar rebuilt;
        // in landscape-slim mode the layout keeps its own.
        if (!Constants.IS_LANDSCAPE_SLIM) {
            result_view.setBackgroundDrawable(Pay_Shape
                    .lapay_hub_shape(getActivity().mActivity));
            FrameLayout framelayout = (FrameLayout) result_view
                    .findViewById(UiUtils.getId("common_titlebar"));

            if (framelayout != null) {
                // Forces the title bar slot to 48dp before its old children are replaced.
                framelayout.getLayoutParams().height = DisplayUtil.dip2px(48,
                        getActivity().mActivity);

                framelayout.removeAllViews();
                View titlebar = Llapay_type_titlebar
                        .getView(getActivity().mActivity);
                // The id set here is what hideTitleBar later looks up.
                titlebar.setId(UiUtils.getId("titlebar"));
                // The listener does nothing, but setting it makes the title bar clickable, so taps
                // on it are consumed instead of reaching views below.
                titlebar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }

                });
                framelayout.addView(titlebar);
                ImageView back = (ImageView) titlebar
                        .findViewById(UiUtils.getId("pay_logo"));
                back.setImageDrawable(UiUtils.getDrawable("back"));

            }
        }
        result_view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        getActivity().handleTitleInfo(result_view, mTitleName);
        // The subclass must look up its children in mViewBean.view, the view returned by
        // createViewBean, which is what gets attached and passed to initView.
        mViewBean = getActivity().createViewBean(result_view, mTitleName, this);
        mBaseTab.mRootView.addView(mViewBean.view);
        initView(mViewBean.view);
    }

    /**
     * Finds the "titlebar" view added by init. When it is absent, for example in landscape-slim
     * mode, nothing happens.
     */
    public void hideTitleBar() {
        View titleView = mViewBean.view.findViewById(UiUtils
                .getId("titlebar"));
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Called once at the end of init with the attached view; subclasses look up and fill their
     * widgets here.
     */
    protected abstract void initView(View view);
}
