package com.zenlalio.android.example;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.common.widget.BottomBarActionView;
import com.zenlalio.android.controller.R;
import com.zenlalio.android.view.CompositedTextView;
import com.zenlalio.android.view.CooldroidEditText;
import com.zenlalio.android.view.CooldroidSearch;
import com.zenlalio.android.view.cooperation.CooperationTextView;
import com.zenlalio.android.view.dialog.TabDialog;
import com.zenlalio.android.view.picker.LunarCalendarPicker;
import com.zenlalio.android.view.popupedit.CompositedPopupEditText;
import com.zenlalio.android.view.popupedit.PopupAdapter;
import com.zenlalio.android.view.popupedit.PopupButtonGroupLayout;
import com.zenlalio.android.view.tab.TabBar;

/**
 * The UI library's example: the library's screen frame (activity_base_layout_total) with its tab
 * bar on top, a smart-link text and a lunar date picker as the two pages of the body, and a bottom
 * button that opens the library's tab dialog.
 */
public class LibraryExampleActivity extends Activity {
    TabBarImpl tabBar;
    CooperationTextView links;
    LunarCalendarPicker calendar;
    TabDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's own frame: title, body and bottom-button areas.
        setContentView(R.layout.activity_base_layout_total);
        ViewGroup top = (ViewGroup) findViewById(R.id.relativelayout_title_all);
        ViewGroup body = (ViewGroup) findViewById(R.id.relativelayout_body_all);
        ViewGroup bottom = (ViewGroup) findViewById(R.id.relativelayout_button_all);
        BottomBarActionView open = new BottomBarActionView(this);
        open.setTitle("Open tab dialog");
        open.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDialog();
            }
        });
        bottom.addView(open);
        bottom.setVisibility(View.VISIBLE);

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
        // The widgets that read the vendor framework's resources: a page each, built below.
        addPage(body, "Buttons", buttonsPage());
        addPage(body, "Text", textPage());
        addPage(body, "Lists", listsPage());
    }

    private void addPage(ViewGroup body, CharSequence title, View content) {
        content.setVisibility(View.GONE);
        body.addView(content);
        tabBar.addTab(page(title, content), false);
    }

    /** ButtonGroup, the switch and choice buttons, the library's Button and progress bar. */
    LinearLayout buttonsPage() {
        LinearLayout page = column();
        return page;
    }

    /** CooldroidEditText, CooldroidSearch, the composited rows and the popup edit. */
    LinearLayout textPage() {
        LinearLayout page = column();
        CooldroidEditText name = new CooldroidEditText(this);
        name.setFixedText("Name");
        page.addView(name);
        CooldroidSearch search = new CooldroidSearch(this);
        search.setHint("Search");
        page.addView(search);
        // As inflated from a layout: default sizes and the right arrow.
        CompositedTextView ringtone = new CompositedTextView(this, null);
        ringtone.setFixedText("Ringtone");
        ringtone.setInputText("Default");
        page.addView(ringtone);
        page.addView(recipients());
        return page;
    }

    /** A recipients field: typing offers the names in a popup list; Enter turns the text into a popup button. */
    private LinearLayout recipients() {
        LinearLayout recipients = column();
        PopupButtonGroupLayout buttons = new PopupButtonGroupLayout(this);
        CompositedPopupEditText edit = new CompositedPopupEditText(this);
        edit.getPopupEditText().setAdapter(new PopupAdapter(this, new String[] {"Alice", "Alan", "Bob"}));
        edit.getPopupEditText().setHint("To");
        edit.associatePopupButtonLayout(buttons);
        recipients.addView(buttons);
        recipients.addView(edit);
        return recipients;
    }

    /** The list views, PopupMenu and the library's dialogs. */
    LinearLayout listsPage() {
        LinearLayout page = column();
        return page;
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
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
