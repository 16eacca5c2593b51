/*
 * Adapts BaseListView to single choice: initialize switches the list to single-choice mode, and
 * setSingleChoiceProcessor wraps a SingleChoiceProcessor in the base's ListItemProcessor. The
 * wrapper forwards each hook unchanged except the click, where it first records the position in
 * selectedPosition and checks that row, so the processor's onListItemClick already sees the new
 * choice. getCheckedItem reports the position the wrapper recorded.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A list in which one row is chosen: rows come from the item layout, a click chooses its row, and
 * a SingleChoiceProcessor hears of the rows and clicks.
 */
public class SingleChoiceListView extends BaseListView {

    /** The hooks a single-choice list calls; each does nothing by default. */
    public static class SingleChoiceProcessor {
        protected void beforeListItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        }

        protected void onListItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        }

        protected void afterListItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        }

        /**
         * By default every row is enabled.
         */
        protected boolean isEnabled(int position) {
            return true;
        }

        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }

        /**
         * By default the row view is returned as given, so a disabled row looks like any other.
         */
        protected View onCreateDisableItemView(int position, View itemView, ViewGroup parentView) {
            return itemView;
        }

        protected void onCreateItemView(int position, View itemView, ViewGroup parentView) {
        }
    }

    public SingleChoiceListView(Context context) {
        this(context, null);
    }

    public SingleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize() {
        // Base setup runs first, then the list is put in single-choice mode.
        super.initialize();
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    /** The layout of a row. */
    public final void setListItemViewResid(int listItemViewResid) {
        setlistItemViewId(listItemViewResid);
    }

    /** The row chosen last, or -1. */
    public int getCheckedItem() {
        return selectedPosition;
    }

    public final void setSingleChoiceProcessor(SingleChoiceProcessor processor) {
        // Null installs a processor with all-default hooks, so clicks are still recorded and every
        // row stays enabled.
        final SingleChoiceProcessor p = processor != null ? processor : new SingleChoiceProcessor();
        setListItemProcessor(new BaseListView.ListItemProcessor() {
            protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
                p.beforeListItemClick(parent, view, position, id);
            }

            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded before the processor hook runs, so getCheckedItem called inside that
                // hook returns this position.
                selectedPosition = position;
                setItemChecked(position, true);
                p.onListItemClick(parent, view, position, id);
            }

            protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
                p.afterListItemClick(parent, view, position, id);
            }

            protected boolean isEnabled(int position) {
                return p.isEnabled(position);
            }

            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                p.onCreateContextMenu(menu, v, menuInfo);
            }

            protected View onCreateDisableItemView(int position, View layout, ViewGroup parent) {
                return p.onCreateDisableItemView(position, layout, parent);
            }

            protected void onCreateItemView(int position, View convertView, ViewGroup parent) {
                p.onCreateItemView(position, convertView, parent);
            }
        });
    }
}
