/*
 * Builds the card-type selection screen in code as a vertical root with a title bar on top and a
 * content bar below, split side by side. The left side is a fixed-width index column holding a
 * heading, a thin line and a scrolling vertical list container. A grey divider one dip wide
 * follows, and the right side is an empty container that fills the rest. Sub-views get ids from
 * Id_List or ResUtil names so callers can find and fill the list and the right-hand area after
 * getView returns.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 描述: 布局frame框架
 */
public class Apay_type_frame {
    /**
     * Each call builds a new, unattached view tree for the given activity; nothing is kept between
     * calls.
     */
    public static View getView(Activity activity) {
        LinearLayout cpLy = new LinearLayout(activity);

        cpLy.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));

        cpLy.setOrientation(LinearLayout.VERTICAL);
        cpLy.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //头部
        FrameLayout titleBarLy = new FrameLayout(activity);
        // The outer holder carries the fixed Id_List id, while the inner frame below carries the
        // name-based id "titlebar" and wraps the view from Apay_type_titlebar.
        titleBarLy.setId(Id_List.common_titlebar);
        titleBarLy.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cpLy.addView(titleBarLy);

        //头部栏
        FrameLayout titleBr = new FrameLayout(activity);
        titleBr.setId(ResUtil.getInstance(activity).getId("titlebar"));
        titleBr.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleBr.addView(Apay_type_titlebar.getView(activity));
        titleBarLy.addView(titleBr);


        //面板布局
        LinearLayout contentBar = new LinearLayout(activity);
        contentBar.setOrientation(LinearLayout.HORIZONTAL);
        contentBar.setId(ResUtil.getInstance(activity).getId("contentbar"));//frame_bar内容栏
        // Added after the WRAP_CONTENT title bar with MATCH_PARENT height, so in the vertical root
        // it takes the height left under the title.
        cpLy.addView(contentBar, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout indexBar = new RelativeLayout(activity);
        indexBar.setId(ResUtil.getInstance(activity).getId("indexbar"));//index
        // Only this width, the value from dip2px(120), fixes how wide the index column is; its
        // children size themselves within it.
        int lLy_width = DisplayUtil.dip2px(120, activity);
        LinearLayout.LayoutParams index_Lp = new LinearLayout.LayoutParams(lLy_width, LayoutParams.MATCH_PARENT);
        // These margins are bare pixel values with no dip2px call, so they stay 4 px at every
        // screen density.
        index_Lp.setMargins(4, 4, 0, 4);
        contentBar.addView(indexBar, index_Lp);//left
        {
            TextView index_title = new TextView(activity);
            index_title.setId(ResUtil.getInstance(activity).getId("index_title"));//索引导航
            int mPadd = DisplayUtil.dip2px(5, activity);
            index_title.setPadding(mPadd, mPadd, 0, 0);
            index_title.setTextColor(Color.parseColor("#0c5798"));
            index_title.setTextSize(16);
            index_title.setText("请选择卡类型");
            RelativeLayout.LayoutParams i_title = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The heading is pinned top-left; the line and the list below are chained to it by
            // rules that look up the names "index_title" and "seportor", so those names must
            // resolve to the ids set here.
            i_title.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            i_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            indexBar.addView(index_title, i_title);

            //label跟布局之间的分栏线
            View seportor = new View(activity);
            seportor.setId(ResUtil.getInstance(activity).getId("seportor"));
            seportor.setBackgroundColor(Color.parseColor("#38a8ff"));
            RelativeLayout.LayoutParams i_seportor = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            i_seportor.addRule(RelativeLayout.BELOW, ResUtil.getInstance(activity).getId("index_title"));
            i_seportor.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            indexBar.addView(seportor, i_seportor);

            //进栏scrollview
            ScrollView index_sc = new ScrollView(activity);
            // Keeps the scrollbar drawn instead of letting it fade out.
            index_sc.setScrollbarFadingEnabled(false);
            RelativeLayout.LayoutParams scy_Lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            scy_Lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            scy_Lp.addRule(RelativeLayout.BELOW, ResUtil.getInstance(activity).getId("seportor"));
            indexBar.addView(index_sc, scy_Lp);
            {
                LinearLayout index_ly = new LinearLayout(activity);
                index_ly.setId(ResUtil.getInstance(activity).getId("index_ly"));
                index_ly.setOrientation(LinearLayout.VERTICAL);
                // Created empty under the id "index_ly"; any rows added to it stack vertically,
                // and the ScrollView scrolls once they are taller than the space below the line.
                index_sc.addView(index_ly, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

        }

        //分栏线
        View vView = new View(activity);
        vView.setBackgroundColor(Color.parseColor("#b0b0b0"));
        int w = DisplayUtil.dip2px(1, activity);
        // Width from dip2px(1), with 4 px top and bottom margins so the divider stops just short
        // of the bar's edges.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 4, 0, 4);
        contentBar.addView(vView, lp);

        LinearLayout entryBar = new LinearLayout(activity);
        entryBar.setId(ResUtil.getInstance(activity).getId("entrybar"));//右边内容展示栏
        // As the last child of the horizontal bar with MATCH_PARENT width, it gets what is left
        // after the 120-dip index and the divider; it is returned empty under the id "entrybar".
        contentBar.addView(entryBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        return cpLy;
    }
}
