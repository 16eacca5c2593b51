package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Plain list whose rows are GenListRowView instances. Every callback is forwarded to
 * mGenListItemProcessor, which defaults to a processor with no-op hooks.
 */
public class GenListView extends BaseListView
{
    // . / GenListView Constructor Methods.
    //////////////////////////////////////////////////////////////////////
    public GenListView(Context paramContext) {
        this(paramContext, null);
    }

    public GenListView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public GenListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    // . / GenListView Methods.
    //////////////////////////////////////////////////////////////////////
    protected void initialize()
    {
        super.initialize();
        // These are the row layout and the ids of its five child views. Two of those ids are the
        // ones GenDeleteableListView looks up for the right text and right image.
        this.setlistItemViewId(33685535);
        this.setViewsId(new int[] { 33816681, 33816682, 33816683, 33816684, 33816685 });
    }

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A new adapter is installed on every attach. It reads the field at call time, so
        // replacing the processor later still takes effect.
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
                // The cast fails if the row layout does not produce a GenListRowView. Round
                // defaults are applied before the processor hook so the processor's styling wins.
                GenListRowView rowView = (GenListRowView) view;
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

    /**
     * A null argument restores the default processor, so the forwarding calls never see null.
     */
    public final void setGenListItemProcessor(
            GenListItemProcessor paramGenListItemProcessor)
    {
        this.mGenListItemProcessor = paramGenListItemProcessor;
        if (this.mGenListItemProcessor == null)
            this.mGenListItemProcessor = new GenListItemProcessor();
    }

    // . / Class GenListItemProcessor
    //////////////////////////////////////////////////////////////////////
    public static class GenListItemProcessor
    {
        /**
         * Default hooks do nothing, every row is enabled, and onCreateDisableItemView supplies no
         * view.
         */
        protected void afterListItemClick(AdapterView<?> paramAdapterView,
                GenListRowView paramGenListRowView, int paramInt, long paramLong)
        {
        }

        protected void beforeListItemClick(AdapterView<?> paramAdapterView,
                GenListRowView paramGenListRowView, int paramInt, long paramLong)
        {
        }

        protected boolean isEnabled(int paramInt)
        {
            return true;
        }

        protected View onCreateDisableItemView(int paramInt, View paramView,
                ViewGroup paramViewGroup)
        {
            return null;
        }

        protected void onCreateItemView(int paramInt,
                GenListRowView paramGenListRowView, ViewGroup paramViewGroup)
        {
        }

        protected void onCreateContextMenu(ContextMenu paramContextMenu,
                View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
        {
        }

        protected void onListItemClick(AdapterView<?> paramAdapterView,
                GenListRowView paramGenListRowView, int paramInt, long paramLong)
        {
        }
    }

    // . / Variables.
    //////////////////////////////////////////////////////////////////////
    private GenListItemProcessor mGenListItemProcessor = new GenListItemProcessor();
}
