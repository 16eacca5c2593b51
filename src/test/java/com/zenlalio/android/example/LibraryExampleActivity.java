/*
 * Builds a demo screen on BaseActivity. The body frame holds a link text, a hidden calendar and
 * three hidden widget pages, and a TabBarImpl placed in the title area shows one of them at a time
 * by switching visibility. Widgets and dialogs the tests need are kept in package-private fields;
 * the dialog fields stay null until their dialog is first opened. Each page is added to the body
 * before its tab, and each tab's listener only toggles its own page between VISIBLE and GONE. The
 * tab order is Links, Calendar, Buttons, Text and Lists, which tests select by index 0 to 4.
 */
package com.zenlalio.android.example;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.common.widget.BottomBarActionView;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.controller.R;
import com.zenlalio.android.view.Button;
import com.zenlalio.android.view.ButtonGroup;
import com.zenlalio.android.view.CompositedTextView;
import com.zenlalio.android.view.CooldroidEditText;
import com.zenlalio.android.view.CooldroidProgressBar;
import com.zenlalio.android.view.CooldroidSearch;
import com.zenlalio.android.view.PopupMenu;
import com.zenlalio.android.view.SwitchButton;
import com.zenlalio.android.view.TextImage;
import com.zenlalio.android.view.cooperation.CooperationTextView;
import com.zenlalio.android.view.dialog.CommonDialog;
import com.zenlalio.android.view.dialog.LoginDialog;
import com.zenlalio.android.view.dialog.TabDialog;
import com.zenlalio.android.view.list.GenDeleteableListView;
import com.zenlalio.android.view.list.GenDragableListView;
import com.zenlalio.android.view.list.GenListRowView;
import com.zenlalio.android.view.list.GenListView;
import com.zenlalio.android.view.picker.LunarCalendarPicker;
import com.zenlalio.android.view.popupedit.CompositedPopupEditText;
import com.zenlalio.android.view.popupedit.PopupAdapter;
import com.zenlalio.android.view.popupedit.PopupButtonGroupLayout;
import com.zenlalio.android.view.tab.TabBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The UI library's example: a screen on the library's base activity, whose action bar shows the title and an
 * "About" menu button and whose button area holds a button that opens the library's tab dialog; the tab bar on top
 * switches the body between a smart-link text, a lunar date picker and a page for each group of widgets.
 */
public class LibraryExampleActivity extends BaseActivity {
    /**
     * Package-private so tests in the same package read these widgets directly; status, menu and
     * the lists are set only when listsPage runs.
     */
    TabBarImpl tabBar;
    CooperationTextView links;
    LunarCalendarPicker calendar;
    TabDialog dialog;
    TextView status;
    PopupMenu menu;
    GenListView list;
    GenDeleteableListView deleteable;
    GenDragableListView dragable;
    CommonDialog commonDialog;
    LoginDialog login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Library example");
        links = new CooperationTextView(this);
        links.setText("Visit www.example.com or call 13800138000");
        links.resetLinks();
        // The body goes into the base activity's frame: title, body and button areas.
        setBodyLayout(links);
        // getBodyLayout is the container that now holds links, and the calendar and later pages
        // are added to it as siblings of the link text.
        ViewGroup body = getBodyLayout();
        calendar = new LunarCalendarPicker(this);
        // Hidden until its tab is chosen. links stays visible because its tab is the only one
        // added as selected.
        calendar.setVisibility(View.GONE);
        body.addView(calendar);

        BottomBarActionView open = new BottomBarActionView(this);
        open.setTitle("Open tab dialog");
        open.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDialog();
            }
        });
        // The button area is made visible only after its content has been set.
        setButtonLayout(open);
        setButtonLayoutVisible(true);

        // The tab bar is placed in the view with id relativelayout_title_all, which must already
        // be in the content set up by super.onCreate.
        tabBar = new TabBarImpl(this, (ViewGroup) findViewById(R.id.relativelayout_title_all));
        // Only Links is added selected, matching the fact that links is the one page visible at
        // start.
        tabBar.addTab(page("Links", links), true);
        tabBar.addTab(page("Calendar", calendar), false);
        // The widgets that read the vendor framework's resources: a page each, built below.
        addPage(body, "Buttons", buttonsPage());
        addPage(body, "Text", textPage());
        addPage(body, "Lists", listsPage());
    }

    /** The action bar's menu: one button. */
    @Override
    public void onCreateMenu(Menu menu) {
        // Group 0, item id 1, order 0. SHOW_AS_ACTION_ALWAYS puts About on the bar instead of in
        // the overflow menu.
        menu.add(0, 1, 0, "About").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
        // Any selection sets the subtitle, since About is the only item; returning true marks the
        // selection as handled.
        getActionBar().setSubtitle("The UI library's widgets");
        return true;
    }

    private void addPage(ViewGroup body, CharSequence title, View content) {
        // Hidden before being added, so a page shows only once its tab is selected.
        content.setVisibility(View.GONE);
        body.addView(content);
        // The tab is added unselected after the page is in the body, so its listener toggles a
        // view that is already laid into the screen.
        tabBar.addTab(page(title, content), false);
    }

    /** ButtonGroup, the switch and choice buttons, the library's Button and progress bar. */
    LinearLayout buttonsPage() {
        LinearLayout page = column();
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addView(buttonGroup("Day", "Week", "Month"), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        page.addView(new SwitchButton(this));
        Button ok = new Button(this);
        ok.setText("OK");
        page.addView(ok);
        TextImage label = new TextImage(this);
        label.setText("A text image");
        page.addView(label);
        CooldroidProgressBar progress = new CooldroidProgressBar(this);
        progress.setProgress(40);
        page.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return page;
    }

    /** A ButtonGroup of text buttons, as tabs: the tapped button is the selected one. */
    private ButtonGroup buttonGroup(final String... titles) {
        final ButtonGroup group = new ButtonGroup(this);
        // Ids exist for three buttons only, so titles may hold at most three entries.
        int[] ids = {R.id.button_one, R.id.button_two, R.id.button_three};
        for (int i = 0; i < titles.length; i++) {
            TextImage button = new TextImage(this);
            button.setId(ids[i]);
            group.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Each of the three click callbacks marks only the clicked button as selected.
        group.setProcessor(new ButtonGroupProcessor() {
            public String[] initButtonsTitleByString() {
                return titles;
            }

            public void onFirstButtonClick(View view) {
                select(group, view);
            }

            public void onSecondButtonClick(View view) {
                select(group, view);
            }

            public void onThirdButtonClick(View view) {
                select(group, view);
            }
        });
        // Called after setProcessor, whose initButtonsTitleByString supplies the titles.
        group.initButtons(titles.length);
        // getButton(1) starts selected, and the buttons test treats its colour as the selected
        // one.
        select(group, group.getButton(1));
        return group;
    }

    private static void select(ViewGroup group, View button) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Selects the one child identical to button and clears every other child; a view
            // outside the group leaves them all cleared.
            group.getChildAt(i).setSelected(group.getChildAt(i) == button);
        }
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
        // Three names; typing "Al" matches Alice and Alan but not Bob.
        edit.getPopupEditText().setAdapter(new PopupAdapter(this, new String[] {"Alice", "Alan", "Bob"}));
        edit.getPopupEditText().setHint("To");
        edit.associatePopupButtonLayout(buttons);
        // The button layout goes above the edit field in the column.
        recipients.addView(buttons);
        recipients.addView(edit);
        return recipients;
    }

    /** The list views, PopupMenu and the library's dialogs. */
    LinearLayout listsPage() {
        LinearLayout page = column();
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(this);
        // No listener here, because the PopupMenu bound to this button through setView handles its
        // clicks.
        buttons.addView(button("Menu", null));
        buttons.addView(button("Dialog", new View.OnClickListener() {
            public void onClick(View v) {
                openCommonDialog();
            }
        }));
        buttons.addView(button("Password", new View.OnClickListener() {
            public void onClick(View v) {
                openLoginDialog();
            }
        }));
        page.addView(buttons);
        status = new TextView(this);
        page.addView(status);
        menu = new PopupMenu(this);
        // Bound to child 0, the Menu button added just above.
        menu.setView(buttons.getChildAt(0));
        menu.setAutoPopup(true);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            public void registerMenu(Menu m) {
                m.add("Copy");
                m.add("Share");
            }

            public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
                status.setText("Chose " + item.getTitle());
                return true;
            }
        });

        list = new GenListView(this);
        list.setGenListItemProcessor(new GenListView.GenListItemProcessor() {
            protected void onCreateItemView(int position, GenListRowView row, ViewGroup parent) {
                row.setContentText(FRUITS[position]);
            }

            protected void onListItemClick(AdapterView<?> parent, GenListRowView row, int position, long id) {
                status.setText("Tapped " + FRUITS[position]);
            }
        });
        // The row count comes from FRUITS, and onCreateItemView indexes FRUITS by position, so the
        // two must agree.
        list.setCount(FRUITS.length);
        // Height 0 with weight 1, so the three lists split the page's leftover height equally.
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // a row's delete button shows when the selected row is swiped sideways
        deleteable = new GenDeleteableListView(this);
        // A mutable copy is needed, because the list from Arrays.asList is fixed-size and its
        // remove throws UnsupportedOperationException.
        final List<String> notes = new ArrayList<String>(Arrays.asList("Note 1", "Note 2", "Note 3"));
        deleteable.setGenDeleteableListItemProcessor(new GenDeleteableListView.GenDeleteableListItemProcessor() {
            protected void onCreateItemView(int position, GenListRowView row, ViewGroup parent) {
                row.setContentText(notes.get(position));
            }

            protected boolean onListItemDeleted(AdapterView<?> parent, GenListRowView row, int position, long id) {
                // Removes the note at the deleted position so later notes shift up; for example,
                // deleting position 1 leaves Note 1 and Note 3. The delete test expects the row to
                // go when this returns true.
                notes.remove(position);
                return true;
            }
        });
        deleteable.setCount(notes.size());
        page.addView(deleteable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        dragable = new GenDragableListView(this);
        // The library's default row names its layout by a view id, so this list brings the frame of its rows
        // (the library's list frame); a row's text is its drag handle.
        dragable.setlistItemViewId(com.zenlalio.android.R.layout.list_header);
        dragable.setViewsId(new int[] {com.zenlalio.android.R.id.list_lable_layout});
        dragable.setDragViewId(com.zenlalio.android.R.id.ydgen_listItem_content);
        final List<String> steps = new ArrayList<String>(Arrays.asList("First", "Second", "Third"));
        dragable.setGenDragableProcessor(new GenDragableListView.GenDragableProcessor() {
            protected void onCreateItemView(int position, GenListRowView row, ViewGroup parent) {
                row.setContentText(steps.get(position));
            }

            protected void onDrop(int from, int to) {
                // Removes the step at from and inserts it at to. For example, from 0 to 1 turns
                // [First, Second, Third] into [Second, First, Third].
                steps.add(to, steps.remove(from));
                // Redraws the rows so they show the new order of steps.
                dragable.refresh();
            }
        });
        dragable.setCount(steps.size());
        page.addView(dragable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    /**
     * Four fruits, so position 1 is Banana, the row the list test taps.
     */
    private static final String[] FRUITS = {"Apple", "Banana", "Cherry", "Date"};

    private android.widget.Button button(CharSequence text, View.OnClickListener listener) {
        android.widget.Button button = new android.widget.Button(this);
        button.setText(text);
        // A null listener leaves the button with no click handler, which is how the Menu button is
        // built.
        button.setOnClickListener(listener);
        return button;
    }

    void openCommonDialog() {
        // Each call builds a new dialog and replaces the field, so the field always refers to the
        // dialog opened last.
        commonDialog = new CommonDialog(this);
        commonDialog.setTitle("Delete the photo?");
        commonDialog.setMessage("The photo will be removed from the album.");
        commonDialog.setButtonType(CommonDialog.BUTTON_TYPE_YES_NO);
        commonDialog.setDialogListener(new CommonDialog.DialogListener() {
            public void onFirstButtonClick(View view) {
                status.setText("Pressed Yes");
            }

            public void onSecondButtonClick(View view) {
                status.setText("Pressed No");
            }
        });
        commonDialog.show();
    }

    /** The security-password check: OK passes with the device's security password. */
    void openLoginDialog() {
        // The dialog fills the screen in black, so it takes the dark theme.
        login = new LoginDialog(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        login.setLoginListener(new LoginDialog.LoginListener() {
            public int onFirstButtonClick(View v) {
                // super performs the password check. Only a result of 1 sets the status and
                // dismisses the dialog; any other result leaves it open.
                int result = super.onFirstButtonClick(v);
                if (result == 1) {
                    status.setText("Password accepted");
                    login.dismiss();
                }
                return result;
            }

            public void onSecondButtonClick(View v) {
                // Cancel closes the dialog without touching the status.
                login.dismiss();
            }
        });
        login.show();
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    /** A tab that shows its page while selected. */
    private TabBar.Tab page(CharSequence title, final View page) {
        // Each tab only toggles its own page. Reselecting a tab does nothing, so its page stays
        // shown.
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
        // The array lists the pages in the same order as the tabs added above, One and then Two.
        builder.addViewToPage(new View[] {first, second});
        builder.setPositiveButton("OK", null);
        // show returns the dialog it displays, which is kept in the dialog field for tests.
        dialog = builder.show();
    }
}
