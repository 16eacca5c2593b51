package com.zenlalio.android.example;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.common.widget.BottomBarActionView;
import com.zenlalio.android.controller.R;
import com.zenlalio.android.view.PopupMenu;
import com.zenlalio.android.view.cooperation.CooperationTextView;
import com.zenlalio.android.view.dialog.CommonDialog;
import com.zenlalio.android.view.dialog.LoginDialog;
import com.zenlalio.android.view.dialog.TabDialog;
import com.zenlalio.android.view.list.BaseListView;
import com.zenlalio.android.view.list.DeleteableListView;
import com.zenlalio.android.view.list.DragableListView;
import com.zenlalio.android.view.list.GenListRowView;
import com.zenlalio.android.view.list.GenListView;
import com.zenlalio.android.view.picker.LunarCalendarPicker;
import com.zenlalio.android.view.tab.TabBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
    TextView status;
    PopupMenu menu;
    GenListView list;
    DeleteableListView deleteable;
    DragableListView dragable;
    CommonDialog commonDialog;
    LoginDialog login;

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
        return page;
    }

    /** The list views, PopupMenu and the library's dialogs. */
    LinearLayout listsPage() {
        LinearLayout page = column();
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(this);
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
                // the row's content text, first of the views the list keeps for each row
                ((TextView) list.getViewHolder(row).view1).setText(FRUITS[position]);
            }

            protected void onListItemClick(AdapterView<?> parent, GenListRowView row, int position, long id) {
                status.setText("Tapped " + FRUITS[position]);
            }
        });
        list.setCount(FRUITS.length);
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        deleteable = new DeleteableListView(this);
        rowFrame(deleteable);
        final List<String> notes = new ArrayList<String>(Arrays.asList("Note 1", "Note 2", "Note 3"));
        deleteable.setDeleteableListItemProcessor(new DeleteableListView.DeleteableListItemProcessor() {
            protected void onCreateItemView(int position, View item, ViewGroup parent) {
                ((TextView) item).setText(notes.get(position) + " (tap to delete)");
            }

            protected void onListItemClick(AdapterView<?> parent, View item, int position, long id) {
                deleteable.deleteItemOnPosition(position);
            }

            protected boolean onListItemDeleted(AdapterView<?> parent, View row, int position, long id) {
                notes.remove(position);
                return true;
            }
        });
        deleteable.setCount(notes.size());
        page.addView(deleteable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        dragable = new DragableListView(this);
        rowFrame(dragable);
        dragable.setDragViewId(android.R.id.text1);
        final List<String> steps = new ArrayList<String>(Arrays.asList("First", "Second", "Third"));
        dragable.setDragableProcessor(new DragableListView.DragableProcessor() {
            protected void onCreateItemView(int position, View item, ViewGroup parent) {
                ((TextView) item).setText(steps.get(position));
            }

            protected void onDrop(int from, int to) {
                steps.add(to, steps.remove(from));
                dragable.refresh();
            }
        });
        dragable.setCount(steps.size());
        page.addView(dragable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    private static final String[] FRUITS = {"Apple", "Banana", "Cherry", "Date"};

    /**
     * A row of the library's own list frame holding a plain text row: the library's default rows
     * name their frame by an id of the app's R, which the device's row layouts don't carry.
     */
    private void rowFrame(BaseListView rows) {
        rows.setlistItemViewId(com.zenlalio.android.R.layout.list_header);
        rows.setViewsId(new int[] {com.zenlalio.android.R.id.list_lable_layout});
        if (rows instanceof DeleteableListView) {
            ((DeleteableListView) rows).setListItemViewResid(android.R.layout.simple_list_item_1);
        } else {
            ((DragableListView) rows).setListItemViewResid(android.R.layout.simple_list_item_1);
        }
    }

    private Button button(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    void openCommonDialog() {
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
        login = new LoginDialog(this);
        login.setLoginListener(new LoginDialog.LoginListener() {
            public int onFirstButtonClick(View v) {
                int result = super.onFirstButtonClick(v);
                if (result == 1) {
                    status.setText("Password accepted");
                    login.dismiss();
                }
                return result;
            }

            public void onSecondButtonClick(View v) {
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
