/*
 * List view over BaseListView whose row callbacks reach a replaceable GenListItemProcessor, with
 * each row typed as GenListRowView. initialize registers the row layout id and the ids of five
 * child views. onAttachedToWindow installs a BaseListView.ListItemProcessor that forwards every
 * click, enable, context-menu and row-creation call to the current processor, first applying the
 * round defaults to rows of round lists. The default GenListItemProcessor does nothing and enables
 * every row.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class GenListView extends BaseListView
{
    // . / GenListView Constructor Methods.
    //////////////////////////////////////////////////////////////////////
    public GenListView(Context context) {
        this(context, null);
    }

    public GenListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GenListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // . / GenListView Methods.
    //////////////////////////////////////////////////////////////////////
    protected void initialize()
    {
        super.initialize();
        // Set after super.initialize so this row layout id replaces any value the base class set.
        this.setlistItemViewId(33685535);
        // Five child view ids for the base class. The last two are the ids GenDeleteableListView
        // hides and shows around its delete button.
        this.setViewsId(new int[] { 33816681, 33816682, 33816683, 33816684, 33816685 });
    }

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A new forwarder is installed on each attach. It reads mGenListItemProcessor at call
        // time, so setGenListItemProcessor may be called before or after attachment.
        setListItemProcessor(new BaseListView.ListItemProcessor()
        {
            protected void afterListItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                mGenListItemProcessor.afterListItemClick(parent,
                        (GenListRowView) view, position, id);
            }

            protected void beforeListItemClick(AdapterView<?> parent,
                    View view, int position, long id)
            {
                mGenListItemProcessor.beforeListItemClick(parent,
                        (GenListRowView) view, position, id);
            }

            protected boolean isEnabled(int pos)
            {
                return mGenListItemProcessor.isEnabled(pos);
            }

            protected void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo)
            {
                mGenListItemProcessor.onCreateContextMenu(menu, view, menuInfo);
            }

            protected View onCreateDisableItemView(int pos, View convertView,
                    ViewGroup parent)
            {

                return mGenListItemProcessor.onCreateDisableItemView(pos,
                        convertView, parent);
            }

            protected void onCreateItemView(int pos, View view, ViewGroup parent)
            {
                GenListRowView rowView = (GenListRowView) view;
                // On round lists the row's padding and text sizes are reset before the processor
                // customises it, so the processor's settings take precedence.
                if (isRound()) {
                    rowView.setDefaultRound();
                }
                mGenListItemProcessor.onCreateItemView(pos, rowView, parent);
            }

            protected void onListItemClick(AdapterView<?> parent, View view,
                    int pos, long id)
            {

                mGenListItemProcessor.onListItemClick(parent,
                        (GenListRowView) view, pos, id);
            }
        });
    }

    public final void setGenListItemProcessor(
            GenListItemProcessor processor)
    {
        // Null falls back to a default processor, so the forwarding calls need no null checks.
        this.mGenListItemProcessor = processor;
        if (this.mGenListItemProcessor == null)
            this.mGenListItemProcessor = new GenListItemProcessor();
    }

    // . / Class GenListItemProcessor
    //////////////////////////////////////////////////////////////////////
    public static class GenListItemProcessor
    {
        protected void afterListItemClick(AdapterView<?> parent,
                GenListRowView rowView, int position, long id)
        {
        }

        protected void beforeListItemClick(AdapterView<?> parent,
                GenListRowView rowView, int position, long id)
        {
        }

        protected boolean isEnabled(int position)
        {
            // By default every position is enabled.
            return true;
        }

        protected View onCreateDisableItemView(int position, View convertView,
                ViewGroup parent)
        {
            // By default, disabled rows get a null view.
            return null;
        }

        protected void onCreateItemView(int position,
                GenListRowView rowView, ViewGroup parent)
        {
        }

        protected void onCreateContextMenu(ContextMenu menu,
                View view, ContextMenu.ContextMenuInfo menuInfo)
        {
        }

        protected void onListItemClick(AdapterView<?> parent,
                GenListRowView rowView, int position, long id)
        {
        }
    }

    // . / Variables.
    //////////////////////////////////////////////////////////////////////
    private GenListItemProcessor mGenListItemProcessor = new GenListItemProcessor();
}
