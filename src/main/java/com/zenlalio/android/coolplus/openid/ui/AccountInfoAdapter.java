package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.openid.AccountBean;

import java.util.ArrayList;

/**
 * Adapter for the list of stored accounts. Row taps are not handled here; they are sent to the
 * handler as messages, and the handler does the selecting or deleting.
 */
public class AccountInfoAdapter extends BaseAdapter {

	private ArrayList<AccountBean> userInfoList = new ArrayList<AccountBean>(); 
	private Activity activity = null; 
	private Handler handler;
	private boolean isApplogin;
	
	class ViewHolder{
		TextView nameText;
		ImageView deletImage;
		ImageView selectImage;
	}
	
	/**
	 * Create a new instance of the adapter,
	 * providing "userInfoList" which is the data that will be displayed.
	 */
	public AccountInfoAdapter(Activity act,Handler handler, ArrayList<AccountBean> userInfoList,boolean isApplogin) {
		activity = act;
		this.handler = handler;
		// The caller's list is kept by reference, not copied. Changes the caller makes appear on
		// the next getCount or getView once the list view is told that the data changed.
		this.userInfoList = userInfoList;
		this.isApplogin = isApplogin;
		
	}

	/**
	 * The number of items in the list is determined by the number of accounts
	 * in our list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		// The constructor's list must not be null, because it is dereferenced here without a
		// check.
		return userInfoList.size();
	}

	/**
	 * Returns the account at the given position.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		return userInfoList.get(position);
	}

	/**
	 * Use the array index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// The id is the row position, so an account's id shifts when an earlier row is removed.
		return position;
	}
    

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid
		// unneccessary calls to findViewById() on each row.
		ViewHolder holder;
		
		// When convertView is not null, we can reuse it directly, there is no
		// need to build it again. We only build a new View when the
		// convertView
		// supplied by ListView is null.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = User_list_item.getView(activity);
			// These ids must match the ones User_list_item.getView gives its children. If they
			// don't, findViewById returns null and the setText or setVisibility calls below throw.
			holder.nameText = (TextView) convertView.findViewById(User_list_item.ID_NAME);
			holder.deletImage = (ImageView) convertView.findViewById(User_list_item.ID_DELETE);
			holder.selectImage = (ImageView) convertView.findViewById(User_list_item.ID_SELECT);
			convertView.setTag(holder);
		}
		// Get the ViewHolder back to get fast access to the child views.
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 赋予姓名值
		String accountNameStr = "";
		if(userInfoList != null && userInfoList.size()>0){
			accountNameStr = userInfoList.get(position).getusername();
		}
		holder.nameText.setText(accountNameStr);
		// The listener is replaced on every getView, so a recycled row always reports the position
		// it currently shows.
		holder.nameText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("----", "点击了" + position);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("selIndex", position);
				msg.setData(bundle);
				// what 1 goes with the "selIndex" key and what 2 with the "delIndex" key. The
				// handler must read the key that matches each code.
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		
		// 仅在应用登录时显示deleImage
		if(isApplogin){
			holder.deletImage.setVisibility(View.VISIBLE);
		}else{
			holder.deletImage.setVisibility(View.GONE);
		}
		

		// 删除登录过的账号,发送被删除账号的位置
		holder.deletImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.e("----", "点击了" + position);
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt("delIndex", position);
								msg.setData(bundle);
								msg.what = 2;
								handler.sendMessage(msg);
							}
		});

		return convertView;
	}
}
