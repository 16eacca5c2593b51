/*
 * An abstract list adapter base that stores either a Context or a Fragment, depending on the
 * constructor used, plus a replaceable item list and an int type for subclasses to read;
 * subclasses supply getView.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Fragment;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected Fragment fragment;
    protected ArrayList<T> items;
    protected int type = 0;

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    public ItemListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }
    public ArrayList<T> getItems() {
        return items;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so calling setItems(null) is allowed.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
