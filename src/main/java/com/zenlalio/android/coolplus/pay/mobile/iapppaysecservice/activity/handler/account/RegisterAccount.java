/*
 * Builds the account registration screen with two tabs, phone-number registration and user-name
 * registration, which share one frame. initView finds the tabs and the frame, and createEntry
 * fills the frame with both forms and then shows one of them. Touching a tab highlights it, clears
 * the other tab's background and swaps which form is visible. Phone registration is refused
 * whenever the device reports no SIM.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.IFresh;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_account_manage;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class RegisterAccount extends BaseHandler implements IFresh
{
    /**
     * Read when createEntry runs; it is forwarded to both forms only if it is already set at that
     * moment.
     */
    public ICallBack callBack;
    private TextView tab1, tab2;
    private LinearLayout frame;
    private View phoneRegAccountView, userNameRegAccountView;
    private UserNameRegAccount userNameRegAccount;
    private PhoneRegAccount phoneRegAccount;

    public RegisterAccount(BaseTab baseTab)
    {
        // The screen uses the title "pay_account_reg_50" and the Apay_account_manage layout; both
        // are handed to BaseHandler, which receives the view passed to initView.
        super(baseTab, UiUtils.getString("pay_account_reg_50"), Apay_account_manage
                .getView(baseTab.mAct.mActivity));
    }

    @Override
    protected void initView(View accountView)
    {
        tab1 = (TextView) accountView.findViewById(UiUtils.getId("tab_1"));
        tab2 = (TextView) accountView.findViewById(UiUtils.getId("tab_2"));
        frame = (LinearLayout) accountView.findViewById(UiUtils.getId("frame"));
        // createEntry needs tab1, tab2 and frame, so it must run after they are looked up.
        createEntry();
    }

    /**
     * Left empty; the forms are built once in initView and nothing here reloads them.
     */
    @Override
    public void initRefresh()
    {

    }

    private void createEntry()
    {
        // 注册账号
        frame.removeAllViews();
        // 初始化tab1
        tab1.setText(UiUtils.getStringRes("pay_phonenum_reg_50"));
        phoneRegAccount = new PhoneRegAccount(mBaseTab, frame);
        if (callBack != null)
        {
            // Each form gets its own wrapper that forwards to this handler's callBack, so a
            // successful registration in either form reaches the same caller.
            phoneRegAccount.callBack = new ICallBack()
            {

                @Override
                public void onCallBack()
                {
                    callBack.onCallBack();
                }
            };
        }
        // init inflates the form into the frame, so layoutView is only available after this call.
        phoneRegAccount.init();
        phoneRegAccountView = phoneRegAccount.layoutView;
        // 初始化tab2
        tab2.setText(UiUtils.getStringRes("pay_user_name_reg_50"));
        userNameRegAccount = new UserNameRegAccount(mBaseTab, frame);
        if (callBack != null)
        {
            userNameRegAccount.callBack = new ICallBack()
            {

                @Override
                public void onCallBack()
                {
                    callBack.onCallBack();
                }
            };
        }
        userNameRegAccount.init();
        userNameRegAccountView = userNameRegAccount.layoutView;
        // 默认隐藏tab2页面
        userNameRegAccountView.setVisibility(View.GONE);
        // With no SIM the phone tab is never shown first; the user-name tab is highlighted and its
        // form shown.
        if (!ToolUtils.isSimExist(getActivity().mActivity))
        {
            tab2.setBackgroundDrawable(Pay_Shape.account_tab_shape(mBaseTab.mAct.mActivity));
            tab1.setBackgroundDrawable(null);
            phoneRegAccountView.setVisibility(View.GONE);
            userNameRegAccountView.setVisibility(View.VISIBLE);
        }

        // The SIM is checked again on every touch, so phone registration becomes available once a
        // SIM is present without rebuilding the screen.
        tab1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if (!ToolUtils.isSimExist(getActivity().mActivity))
                        {
                            // Without a SIM the touch shows a message and switches to the
                            // user-name form instead of the phone form.
                            Toast.makeText(
                                    mBaseTab.mAct.mActivity,
                                    ResUtil.getInstance(mBaseTab.mAct.mActivity).getString(
                                            "pay_not_sim_reg_50"), Toast.LENGTH_SHORT).show();
                            tab2.setBackgroundDrawable(Pay_Shape
                                    .account_tab_shape(mBaseTab.mAct.mActivity));
                            tab1.setBackgroundDrawable(null);
                            phoneRegAccountView.setVisibility(View.GONE);
                            userNameRegAccountView.setVisibility(View.VISIBLE);
                            break;
                        }
                        tab1.setBackgroundDrawable(Pay_Shape
                                .account_tab_shape(mBaseTab.mAct.mActivity));
                        tab2.setBackgroundDrawable(null);
                        userNameRegAccountView.setVisibility(View.GONE);
                        phoneRegAccountView.setVisibility(View.VISIBLE);
                        break;
                }
                // Returns false so the touch is not consumed here and the view's own touch
                // handling still runs.
                return false;
            }
        });

        tab2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    // The user-name tab has no precondition, so a touch always selects it.
                    case MotionEvent.ACTION_DOWN:
                        tab2.setBackgroundDrawable(Pay_Shape
                                .account_tab_shape(mBaseTab.mAct.mActivity));
                        tab1.setBackgroundDrawable(null);
                        phoneRegAccountView.setVisibility(View.GONE);
                        userNameRegAccountView.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });
    }
}
