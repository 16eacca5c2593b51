package com.zenlalio.android.example;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenlalio.android.common.app.CommonActivity;
import com.zenlalio.android.common.view.BottomBar;
import com.zenlalio.android.common.view.TopBar;

/**
 * The library's other base screen: a top bar with a title and a search button, a body text, and a bottom bar with
 * two actions. Each action the user taps is named in the body.
 */
public class CommonExampleActivity extends CommonActivity {
    TextView body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        body = new TextView(this);
        body.setText("Pick an action");
        body.setTextSize(18);
        body.setPadding(24, 24, 24, 24);
        setBodyLayout(body);
    }

    @Override
    protected void onCreateTopBar(TopBar bar) {
        bar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        bar.setTopBarTitle("Notes");
        action(bar.getMenu().add("Search").setIcon(android.R.drawable.ic_menu_search));
    }

    /** The bottom bar shows its items when the screen starts. */
    @Override
    protected void onCreateBottomBar(BottomBar bar) {
        action(bar.getMenu().add("Share"));
        action(bar.getMenu().add("Delete"));
    }

    /** Items shown as buttons on the bars (not in their overflow menus), each naming itself in the body. */
    private void action(MenuItem item) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                body.setText(item.getTitle() + " tapped");
                return true;
            }
        });
    }
}
