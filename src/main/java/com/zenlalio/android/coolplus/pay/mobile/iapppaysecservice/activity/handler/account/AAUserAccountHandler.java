/*
 * Builds the account-management screen: two tab labels sit over one shared frame, and the frame's
 * content depends on getActivity().IFACTIVE. When it is true, the first tab holds a ModifyPwd
 * view. Otherwise it holds a UserNameRegAccount view. A SwitchAccount view is always built for the
 * second tab and starts hidden. initView looks up the tabs and the frame, then createEntry fills
 * them. Touch listeners then swap which view is visible and which tab is highlighted, and log
 * event 2201 with a value for each state.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_account_manage;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

/**
 * 账户管理
 */
public class AAUserAccountHandler extends BaseHandler {
	/**
	 * Read only inside createEntry, so it must be assigned before initView runs for the child
	 * components to get a forwarding callback.
	 */
	public ICallBack callBack;
	private TextView tab1;
	private TextView tab2;
	private LinearLayout frame;

	private UserNameRegAccount setAccount;// 账户设置
	private SwitchAccount switchAccount;// 切换用户
	/**
	 * Only one of modifyPwdView and setAccountView is assigned per build; the tab listeners test
	 * modifyPwdView for null to tell which branch ran.
	 */
	private View modifyPwdView;// 修改密码
	private View setAccountView;// 账户设置
	private View switchAccountView;// 切换用户

	public AAUserAccountHandler(BaseTab baseTab) {
		super(baseTab, UiUtils.getString("pay_account"),
				Apay_account_manage.getView(baseTab.mAct.mActivity));
	}

	private void createEntry() {
		// Clearing first means a rebuild does not stack new child views on top of old ones in the
		// shared frame.
		frame.removeAllViews();
		if (getActivity().IFACTIVE) {
			// 账户状态已登录, 显示修改密码视图View
			EventInfoUtil.getInstance(getActivity().mActivity)
					.writeInCache(2201, "3");
			tab1.setText(UiUtils.getStringRes("pay_modify_psd"));// 修改密码
			modifyPwdView= new ModifyPwd(mBaseTab, frame).layoutView;
		} else {
			// 账户状态为已注册, 显示账户设置视图View
			EventInfoUtil.getInstance(getActivity().mActivity)
					.writeInCache(2201, "1");
			tab1.setText(UiUtils.getStringRes("pay_set_account_info"));// 账户设置
			setAccount = new UserNameRegAccount(mBaseTab, frame);
			if (callBack != null) {
				// The wrapper reads this handler's callBack field each time it fires, so a later
				// non-null reassignment of callBack is still honoured.
				setAccount.callBack = new ICallBack() {
					@Override
					public void onCallBack() {
						callBack.onCallBack();
					}
				};
			}
			setAccount.init();
			setAccountView = setAccount.layoutView;
		}

		// 切换用户
		switchAccount = new SwitchAccount(mBaseTab, frame);
		if (callBack != null) {
			switchAccount.callBack = new ICallBack() {
				@Override
				public void onCallBack() {
					callBack.onCallBack();
				}
			};
		}
		switchAccount.init();
		switchAccountView = switchAccount.layoutView;

		if (getActivity().IFACTIVE) {
			// 账户状态已登录, 显示切换用户视图View
			tab2.setText(UiUtils.getStringRes("pay_switch_account"));// 切换用户
		} else {
			// 账户状态为已注册, 显示登录视图View
			tab2.setText(UiUtils.getStringRes("pay_login"));// 登录
		}

		// Hiding the switch view leaves the first tab's content showing on entry; only a touch on
		// tab2 reveals it.
		switchAccountView.setVisibility(View.GONE);

		// 账户设置/修改密码 点击处理事件
		tab1.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only ACTION_DOWN is acted on, so the switch happens as soon as the
						// finger lands.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							tab1.setBackgroundDrawable(Pay_Shape
									.account_tab_shape(mBaseTab.mAct.mActivity));
							tab2.setBackgroundDrawable(null);
							switchAccountView.setVisibility(View.GONE);
							// A non-null modifyPwdView means the logged-in branch built the
							// screen, so event value "3" is logged; otherwise "1" is logged,
							// matching createEntry's values.
							if (modifyPwdView!=null){
								modifyPwdView.setVisibility(View.VISIBLE);
								EventInfoUtil.getInstance(getActivity().mActivity)
										.writeInCache(2201, "3");
							}else {
								setAccountView.setVisibility(View.VISIBLE);
								EventInfoUtil.getInstance(getActivity().mActivity)
										.writeInCache(2201, "1");
							}
							break;
						}
						// Returning false does not consume the event and leaves it to the view's
						// own handling.
						return false;
					}
				});

		// 切换用户/登录 点击处理事件
		tab2.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							tab2.setBackgroundDrawable(Pay_Shape
									.account_tab_shape(mBaseTab.mAct.mActivity));
							tab1.setBackgroundDrawable(null);
							switchAccountView.setVisibility(View.VISIBLE);
							// This is the same branch test as the first tab, logging "4" or "2" to
							// mark the second tab in each state.
							if (modifyPwdView!=null){
								modifyPwdView.setVisibility(View.GONE);
								EventInfoUtil.getInstance(getActivity().mActivity)
										.writeInCache(2201, "4");
							}else{
								setAccountView.setVisibility(View.GONE);
								EventInfoUtil.getInstance(getActivity().mActivity)
										.writeInCache(2201, "2");
							}
							break;
						}
						return false;
					}
				});

	}

	private void handleStatus() {
	}

	@Override
	public void initRefresh() {
		handleStatus();
	}

	@Override
	protected void initView(View mainView) {
		handleStatus();

		// Views are resolved by resource name through UiUtils.getId rather than by generated
		// constants.
		tab1 = (TextView) mainView.findViewById(UiUtils.getId("tab_1"));
		tab2 = (TextView) mainView.findViewById(UiUtils.getId("tab_2"));
		frame = (LinearLayout) mainView.findViewById(UiUtils.getId("frame"));

		// This must follow the three lookups, because createEntry and its listeners use tab1, tab2
		// and frame.
		createEntry();

		// 2201 is the same number createEntry passes as the event id.
		mViewBean.id = 2201;
	}
}
