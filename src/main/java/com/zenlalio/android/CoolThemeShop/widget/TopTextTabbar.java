/*
 * A horizontal bar of text tabs built from an inflated item layout. setChildCount must run first:
 * it adds the items, tags each text with its index, wires it to a shared click listener and
 * highlights tab 0. A click calls setCurSelected, which recolours the texts, moves the highlight
 * image, notifies the OnTabChangeListener with the old and new index and then stores the new
 * index. The later loops run over tabCount, which only setChildCount sets.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

/**
 * 顶部的tabbar
 */
public class TopTextTabbar extends LinearLayout {

    private OnTabChangeListener tabListener;
    /**
     * Starts at 0 to match the highlight that setChildCount gives the first tab.
     */
    int selectedIndex = 0;
    int tabCount = 0;
    private Context context;
    private TabClickListener clickListener;

    public TopTextTabbar(Context context) {
        this(context, null);
    }

    public TopTextTabbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTextTabbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        clickListener = new TabClickListener();
    }

    public void addTabItem(int viewId) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.coolshow_tab_bar_item, null);
        // Width 0 with weight 1 splits the bar width equally among the tabs.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // viewId is used as the child index, so items must be added in order.
        this.addView(view, viewId, lp);
    }

    public void setTabText(int index, String text) {
        View v = getChildAt(index);
        TextView t = (TextView) v.findViewById(R.id.text);
        t.setText(text);
    }

    public int getCurSeleted() {
        return selectedIndex;
    }

    public void setChildCount(int count) {
        tabCount = count;
        for (int i = 0; i < count; i++) {
            addTabItem(i);
            TextView t = (TextView) getChildAt(i).findViewById(R.id.text);
            ImageView imageView = (ImageView) getChildAt(i).findViewById(R.id.top_image);
            t.setTag(i);
            t.setOnClickListener(clickListener);
            if (i != 0) {
                imageView.setImageBitmap(null);
                t.setTextColor(0xb2ffffff);
            } else {
                imageView.setImageResource(R.drawable.coolshow_top_tab_backgroud);
                t.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                //按tab数量调整顶部tab高亮显示的宽度
                if (tabCount == 2) {
                    lp.width = (int)(60.0F *context.getResources().getDisplayMetrics().density);
                } else if (tabCount == 4) {
                    lp.width = (int)(36.0F*context.getResources().getDisplayMetrics().density);
                }
                CoolShowLog.debug("TopTextTabbar","lp.width="+lp.width);
                imageView.setLayoutParams(lp);
            }
        }

        if (tabCount == 4) {
            float density = context.getResources().getDisplayMetrics().density;
            //调整左边和右边的padding
            setPadding((int)(6.0F*density), 0, (int)(6.0F*density), 0);
        }
    }

    public void setCurSelected(int selected) {
        // Returns for indexes above tabCount. Reselecting the current tab also returns early, so
        // the listener hears only real changes.
        if (selected > tabCount) {
            return;
        }
        if (selectedIndex == selected) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            TextView t = (TextView) getChildAt(i).findViewById(R.id.text);
            ImageView imageView = (ImageView) getChildAt(i).findViewById(R.id.top_image);
            if (i == selected) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                //高亮宽度为文字宽度加12dp
                lp.width = (int)(t.getMeasuredWidth() + 12.0F * context.getResources().getDisplayMetrics().density);
                CoolShowLog.debug("TopTextTabbar", "toptabbar lp.width="+lp.width);
                imageView.setLayoutParams(lp);
                imageView.setImageResource(R.drawable.coolshow_top_tab_backgroud);
                t.setTextColor(Color.WHITE);
            } else {
                imageView.setImageBitmap(null);
                t.setTextColor(0xb2ffffff);
            }
        }
        if (tabListener != null) {
            // The listener runs before selectedIndex is updated, so getCurSeleted inside the
            // callback still returns the old index.
            tabListener.onTabChanged(selectedIndex, selected);
        }
        selectedIndex = selected;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the tab texts are toggled, which disables their click handling.
        for (int i = 0; i < tabCount; i++) {
            TextView t = (TextView) getChildAt(i).findViewById(R.id.text);
            t.setEnabled(enabled);
        }
    }

    public interface OnTabChangeListener {

        public void onTabChanged(int oldIndex, int newIndex);
    }

    public void setTabChangeListener(OnTabChangeListener listener) {
        this.tabListener = listener;
    }

    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index set in setChildCount.
            int selected = (Integer) v.getTag();
            setCurSelected(selected);
        }
    }

}
