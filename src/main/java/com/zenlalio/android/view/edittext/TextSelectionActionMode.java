/*
 * Action-mode callback for a TextViewEx selection that adds one "more" item. On creation it
 * reflectively calls TextView's setActionModePopupMenuShow(true), then looks up the framework's
 * context bar by internal id. Only if that bar is found does it add the item, giving it a custom
 * TextImage action view under the exact light theme or when the ylActionModeCustomViewEnabled
 * theme attribute is true. Item clicks, from the menu or from the custom view, go to
 * mTextView.onMoreMenuItem with TEXT_ACTION_MODE_MORE_ID. On destroy it reflectively passes false
 * and calls onCloseActionModePopupMenu.
 */
package com.zenlalio.android.view.edittext;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.ActionBarContextView;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.TextImage;

import java.lang.reflect.Method;

class TextSelectionActionMode implements ActionMode.Callback {
    
    /**
     * Item id both for the added menu entry and for the value handed to onMoreMenuItem.
     */
    static final int TEXT_ACTION_MODE_MORE_ID = 0x02020022;
    
    TextViewEx mTextView;
    
    public TextSelectionActionMode(TextViewEx view) {
        mTextView = view;
    }
    
    /**
     * Builds a button copying the item's icon, title and enabled flag, with the theme's
     * selectableItemBackground. Text color comes from actionMenuTextColor only when that resolves
     * to an integer color type; any other value type leaves opaque black.
     */
    private TextImage initTextImage(final MenuItem item) {
        TypedValue outValue = new TypedValue();
        mTextView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        int selectResId = outValue.resourceId;
        TypedValue colorResId= new TypedValue();
        int forecolor = 0xff000000;
        mTextView.getContext().getTheme().resolveAttribute(android.R.attr.actionMenuTextColor, colorResId, true);
        if(colorResId != null && colorResId.type >= TypedValue.TYPE_FIRST_INT && colorResId.type <= TypedValue.TYPE_LAST_INT){
            forecolor = colorResId.data;
        }
        TextImage TextImageView = new TextImage(mTextView.getContext());
        ViewGroup.LayoutParams TextImagelp = TextImageView.getLayoutParams();
        if (TextImagelp == null) {
            TextImagelp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        int min =  mTextView.getContext().getResources().getDimensionPixelSize(com.zenlalio.android.R.dimen.edittext_more_menu_min_width);

        TextImageView.setLayoutParams(TextImagelp);
        TextImageView.setMinimumWidth(min);
        TextImageView.setMinimumHeight(min);

        int smallFontId = com.zenlalio.android.R.dimen.actionbar_textview_textsize_noicon;
        TextImageView.setTextSizeResource(smallFontId);
        TextImageView.setTextColor(forecolor);
        TextImageView.setGravity(Gravity.CENTER);

        TextImageView.setIcon(item.getIcon(), TextImage.ICON_POSITION_TOP);
        TextImageView.setText(item.getTitle());
        TextImageView.setEnabled(item.isEnabled());
        TextImageView.setClickable(item.isCheckable());
        TextImageView.setBackgroundResource(selectResId);

        // An item with an action view receives clicks through this listener, so it forwards them
        // exactly as onActionItemClicked does.
        TextImageView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                mTextView.onMoreMenuItem(item, TEXT_ACTION_MODE_MORE_ID);
            }
        });

        return TextImageView;
    }
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean isReturn = false;
        // Only the "more" item is handled; any other id returns false.
        switch (item.getItemId()) {
            case TEXT_ACTION_MODE_MORE_ID:
                mTextView.onMoreMenuItem(item, TEXT_ACTION_MODE_MORE_ID);
                isReturn = true;
                break;
        }
        return isReturn;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Reflection failures are printed and ignored, so the menu is still built.
        try {
            Class ownerclass = Class.forName("android.widget.TextView");
            Method method = ownerclass.getDeclaredMethod("setActionModePopupMenuShow", new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(mTextView, new Object[]{true});
        } catch(Exception e) {
            e.printStackTrace();
        }

        ActionBarContextView contextBar = null;
        try {
            contextBar = (ActionBarContextView)mTextView.getRootView().findViewById(ResourceUtils.getAndroidInternalResId("id", "action_context_bar"));
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        // If no context bar is found, no item is added, yet true is still returned so the action
        // mode starts.
        if(contextBar != null) {
            boolean isLightTheme = mTextView.getContext().getThemeResId() == android.R.style.Theme_DeviceDefault_Light;
            
            boolean isABCurstomForLuoyu = false;
            // getIdentifier returns 0 when the attribute does not exist, which leaves the
            // custom-view flag false.
            int ylActionModeCustomViewEnabledResId = mTextView.getResources().getIdentifier("ylActionModeCustomViewEnabled", "attr", "android");
            if(ylActionModeCustomViewEnabledResId > 0) {
                TypedArray typedArray = mTextView.getContext().obtainStyledAttributes(null,
                        new int[] { ylActionModeCustomViewEnabledResId});
                if(typedArray != null){
                    isABCurstomForLuoyu = typedArray.getBoolean(0, false);
                    typedArray.recycle();
                }
            }

            int showFlag = MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT;
            MenuItem item = menu.add(Menu.NONE, TEXT_ACTION_MODE_MORE_ID, Menu.NONE, com.zenlalio.android.R.string.menu_more_input_more);
            item.setIcon(mTextView.getResources().getDrawable(com.zenlalio.android.R.drawable.yl_more_menu_luoyu))
            .setAlphabeticShortcut('m')
            .setShowAsAction(showFlag);
            if(isLightTheme || isABCurstomForLuoyu){
                item.setActionView(initTextImage(item));
            }
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        try {
            Class ownerclass = Class.forName("android.widget.TextView");
            Method method = ownerclass.getDeclaredMethod("setActionModePopupMenuShow", new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(mTextView, new Object[]{false});
        } catch(Exception e) {
            e.printStackTrace();
        }

        mTextView.onCloseActionModePopupMenu();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is built once in onCreateActionMode and is not changed here; true lets the mode
        // proceed.
        return true;
    }
}
