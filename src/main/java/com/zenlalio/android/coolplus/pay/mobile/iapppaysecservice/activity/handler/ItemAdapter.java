/*
 * List adapter that shows each string of cardDestList as one row built from the APayBankList_item
 * layout. Recycled rows are reused through a cached TextView.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.APayBankList_item;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes the caller makes to the list show up once the list view
     * refreshes.
     */
    private ArrayList<String> cardDestList;
    private Activity activity;

    public ItemAdapter(Activity activity, ArrayList<String> cardDestList) {
        this.activity = activity;
        this.cardDestList = cardDestList;
    }

    @Override
    public int getCount() {
        return cardDestList.size();
    }

    @Override
    public Object getItem(int i) {
        return cardDestList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A row's id is simply its position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        TextView textView = null;
        // New rows are built and their TextView is stored as the tag; recycled rows read the
        // TextView back from the tag instead of searching for it again.
        if (convertView == null) {
            convertView = APayBankList_item.getView(activity);
            textView = (TextView) convertView.findViewById(APayBankList_item.bankName);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }

        textView.setText(cardDestList.get(i));

        return convertView;
    }
}
