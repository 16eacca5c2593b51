/*
 * Base for a tab inside PayActivity that keeps a stack of earlier view states, so the back key can
 * step through them before the activity handles it. Subclasses draw mCurrentViewBean into
 * mRootView in show(), and each navigation method sets that bean and then calls show().
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab;

import android.view.ViewGroup;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.IFresh;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.bean.ViewBean;

import java.util.Stack;

public abstract class BaseTab implements IFresh{
	
	public PayActivity mAct;
	
	public ViewGroup mRootView;
	
	/**
	 * Earlier view states; each back step pops the newest one and makes it current.
	 */
	public Stack<ViewBean> mUiStack = new Stack<ViewBean>();
	
	//当前tab显示的不可回退的ui
	public ViewBean mCurrentViewBean;
	
	public BaseTab(PayActivity act, ViewGroup rootview){
		this.mAct = act;
		this.mRootView = rootview;
	}
	
	/**
	 * Pops every entry, so the bean left current is the bottom of the stack; on an empty stack the
	 * current bean stays and show() still redraws it.
	 */
	public void back2Top(){
		while (!mUiStack.isEmpty()) {
			mCurrentViewBean = mUiStack.pop();
		}
		
		show();
	}
	
	/**
	 * Returns true when the tab handled the back press, and false when the stack is empty so the
	 * caller can handle it.
	 */
	public boolean dispatchOnBack(){
		
		if (!mUiStack.isEmpty()) {
			mCurrentViewBean = mUiStack.pop();
			show();
			return true;
		}
		
		return false;
	}
	
	public PayActivity getActivity(){
		return mAct;
	}

	public abstract void show();
}
