/*
 * Wraps SingleChoiceListView so that row events reach a GenSingleChoiceProcessor with rows cast to
 * GenListRowView. initialize sets the cooldroid_list_item row layout. onAttachedToWindow installs
 * an anonymous SingleChoiceProcessor that forwards each hook to the mGenSingleChoiceProcessor
 * field. That field is read at call time, so a later setGenSingleChoiceProcessor call still takes
 * effect. The field starts as a default processor, and the setter replaces null with a new
 * default, so it is never null.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 单选List控件
 */
public class GenSingleChoiceListView extends SingleChoiceListView {
    /**
     * Default hooks enable every row, do nothing on clicks, row creation or context menus, and
     * return null for disabled rows.
     */
    private GenSingleChoiceProcessor mGenSingleChoiceProcessor = new GenSingleChoiceProcessor();

    public GenSingleChoiceListView(Context context) {
        // Delegates with null attributes to the two-argument constructor.
        this(context, null);
    }

    public GenSingleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenSingleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base setup runs before the default row template is chosen.
     */
    @Override
    protected void initialize() {
        super.initialize();

        // 设置默认的ListItemView模板
        setListItemViewResid(R.layout.cooldroid_list_item);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach installs a new forwarder. The click hooks and row creation cast the row to
        // GenListRowView, which throws ClassCastException for any other row type. The context menu
        // hook and the disabled-row hook pass their views on uncast.
        setSingleChoiceProcessor(new SingleChoiceListView.SingleChoiceProcessor() {

            @Override
            protected void afterListItemClick(AdapterView<?> parent, View ItemView, int position, long id) {
                mGenSingleChoiceProcessor.afterListItemClick(parent, (GenListRowView) ItemView, position, id);
            }

            @Override
            protected void beforeListItemClick(AdapterView<?> parent, View ItemView, int position, long id) {
                mGenSingleChoiceProcessor.beforeListItemClick(parent, (GenListRowView) ItemView, position, id);
            }

            @Override
            protected boolean isEnabled(int position) {
                return mGenSingleChoiceProcessor.isEnabled(position);
            }

            @Override
            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                mGenSingleChoiceProcessor.onCreateContextMenu(menu, v, menuInfo);
            }

            @Override
            protected View onCreateDisableItemView(int position, View itemView, ViewGroup parentView) {
                return mGenSingleChoiceProcessor.onCreateDisableItemView(position, itemView, parentView);
            }

            @Override
            protected void onCreateItemView(int position, View ItemView, ViewGroup parentView) {
                // The default rounded style is applied first, so the processor's onCreateItemView
                // can still override it on the same row.
                GenListRowView rowView = (GenListRowView) ItemView;
                if (isRound()) {
                    rowView.setDefaultRound();
                }
                mGenSingleChoiceProcessor.onCreateItemView(position, (GenListRowView) ItemView, parentView);
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View ItemView, int position, long id) {
                mGenSingleChoiceProcessor.onListItemClick(parent, (GenListRowView) ItemView, position, id);
            }

        });
    }

    /**
     * GenSingleChoiceListView的条目点击侦听器适配器，需要其他接口可继承此类
     */
    public static class GenSingleChoiceProcessor {

        protected boolean isEnabled(int position) {
            return true;
        }

        protected void onListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id) {
        }

        protected void beforeListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id) {
        }

        protected void afterListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id) {
        }

        protected void onCreateItemView(int position, GenListRowView rowView, ViewGroup parentView) {
        }

        protected View onCreateDisableItemView(int position, View itemView, ViewGroup parentView) {
            return null;
        }

        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }

    }

    /**
     * Null is swapped for a fresh default processor, so the forwarding hooks always call a real
     * object.
     */
    public final void setGenSingleChoiceProcessor(GenSingleChoiceProcessor singleChoiceProcessor) {
        mGenSingleChoiceProcessor = singleChoiceProcessor;
        if (mGenSingleChoiceProcessor == null) {
            mGenSingleChoiceProcessor = new GenSingleChoiceProcessor();
        }
    }

}
