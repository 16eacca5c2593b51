package com.zenlalio.android.example;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.view.cooperation.CooperationTextView;
import com.zenlalio.android.view.dialog.TabDialog;
import com.zenlalio.android.view.picker.LunarCalendarPicker;
import com.zenlalio.android.view.tab.TabBar;

/**
 * The UI library's example: a screen with the library's tab bar on top, a smart-link text and a
 * lunar date picker as its two pages, and a button that opens the library's tab dialog.
 */
public class LibraryExampleActivity extends Activity {
    TabBarImpl tabBar;
    CooperationTextView links;
    LunarCalendarPicker calendar;
    TabDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout top = new FrameLayout(this);
        FrameLayout body = new FrameLayout(this);
        TextView open = new TextView(this);
        open.setText("Open tab dialog");
        open.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDialog();
            }
        });
        screen.addView(top);
        screen.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(open);
        setContentView(screen);

        links = new CooperationTextView(this);
        links.setText("Visit www.example.com or call 13800138000");
        links.resetLinks();
        calendar = new LunarCalendarPicker(this);
        calendar.setVisibility(View.GONE);
        body.addView(links);
        body.addView(calendar);

        tabBar = new TabBarImpl(this, top);
        tabBar.addTab(page("Links", links), true);
        tabBar.addTab(page("Calendar", calendar), false);
    }

    /** A tab that shows its page while selected. */
    private TabBar.Tab page(CharSequence title, final View page) {
        return tabBar.newTab().setText(title).setTabListener(new TabBar.TabListener() {
            public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
                page.setVisibility(View.VISIBLE);
            }

            public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
                page.setVisibility(View.GONE);
            }

            public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
            }
        });
    }

    void openDialog() {
        TabDialog.Builder builder = new TabDialog.Builder(this);
        TextView first = new TextView(this);
        first.setText("First page");
        TextView second = new TextView(this);
        second.setText("Second page");
        builder.addTab(builder.newTab(), "One", null, true);
        builder.addTab(builder.newTab(), "Two", null, false);
        builder.addViewToPage(new View[] {first, second});
        builder.setPositiveButton("OK", null);
        dialog = builder.show();
    }
}
