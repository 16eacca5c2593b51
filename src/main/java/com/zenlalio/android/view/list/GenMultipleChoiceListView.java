/*
 * Wraps MultipleChoiceListView so that callers handle row events through a
 * GenMultiListItemProcessor whose hooks receive rows already cast to GenListRowView. initialize
 * picks the cooldroid_list_item layout as the row template. onAttachedToWindow installs an
 * anonymous MultiListItemProcessor that forwards each hook to the mGenMultiListItemProcessor
 * field. Because the forwarders read that field on every call, a processor given to
 * setGenMultiListItemProcessor takes effect whether it is set before or after attachment. The
 * field is not left null: both its initializer and the setter supply a fresh default processor.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.view.CooldroidCheckedImageView;

/**
 * 多选List控件
 */
public class GenMultipleChoiceListView extends MultipleChoiceListView {
    /**
     * Starts as a default processor whose hooks enable every row, toggle the check on every click
     * and otherwise do nothing; the forwarders installed on attach read this field at call time.
     */
    private GenMultiListItemProcessor mGenMultiListItemProcessor = new GenMultiListItemProcessor();

    public GenMultipleChoiceListView(Context context) {
        // Delegates with null attributes to the two-argument constructor.
        this(context, null);
    }

    public GenMultipleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenMultipleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base setup runs first, and then the default row template is chosen.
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

        // A new forwarding processor is installed on each attach. The click hooks and
        // onCreateItemView cast the row View to GenListRowView, which throws ClassCastException if
        // the template yields any other view type. onCheckedChange, the context menu hook and the
        // disabled-row hook pass their views on uncast.
        setMultiListItemProcessor(new MultiListItemProcessor() {

            @Override
            protected void afterListItemClick(CooldroidCheckedImageView checkedImageView, View itemView, int position) {
                mGenMultiListItemProcessor.afterListItemClick(checkedImageView, (GenListRowView) itemView, position);
            }

            @Override
            protected void beforeListItemClick(CooldroidCheckedImageView checkedImageView, View itemView, int position) {
                mGenMultiListItemProcessor.beforeListItemClick(checkedImageView, (GenListRowView) itemView, position);
            }

            @Override
            protected boolean isEnabled(int position) {
                return mGenMultiListItemProcessor.isEnabled(position);
            }

            @Override
            protected void onCheckedChange(boolean checked, View itemView, int position) {
                mGenMultiListItemProcessor.onCheckedChange(checked, itemView, position);
            }

            @Override
            protected void onCreateContextMenu(ContextMenu contextMenu, View itemView, ContextMenu.ContextMenuInfo contextMenuInfo) {
                mGenMultiListItemProcessor.onCreateContextMenu(contextMenu, itemView, contextMenuInfo);
            }

            @Override
            protected View onCreateDisableItemView(int position, View itemView, ViewGroup parentView) {
                // Whatever the processor returns, including the default null, goes straight back
                // to the base list.
                return mGenMultiListItemProcessor.onCreateDisableItemView(position, itemView, parentView);
            }

            @Override
            protected void onCreateItemView(boolean checked, int position, View itemView, ViewGroup parentView) {
                // The default rounded style is set before the processor sees the row, so an
                // override of onCreateItemView can still change it; the checked flag is not passed
                // on to the processor.
                GenListRowView rowView = (GenListRowView) itemView;
                if (isRound()) {
                    rowView.setDefaultRound();
                }
                mGenMultiListItemProcessor.onCreateItemView(position, rowView, parentView);
            }

            @Override
            protected void onListItemClick(CooldroidCheckedImageView checkedImageView, View itemView, int position) {
                mGenMultiListItemProcessor.onListItemClick(checkedImageView, (GenListRowView) itemView, position);
            }

            @Override
            protected boolean toggleCheckOnItemClick(int position) {
                return mGenMultiListItemProcessor.toggleCheckOnItemClick(position);
            }

        });
    }

    /**
     * Does nothing here; an override receives the new checked state, the row view, its check image
     * view and the position.
     */
    @Override
    protected void afterAllCheckChanged(boolean checked, View itemView, View checkedImageView, int position) {
        // 子类可以实现在更新状态后做些事情
    }

    /**
     * 修改ListItemView的样式
     * 
     * @param checked
     * @param rowView
     */
    private void initGenListRowView(boolean checked, GenListRowView rowView) {
        // Any of the three text views may be absent, so each one is null-checked on its own.
        TextView leftAttrView = rowView.getLeftAttrView();
        TextView rightAttrView = rowView.getRightAttrView();
        TextView contentView = rowView.getContentView();

        // Checked rows give all three views the pressed text color. Unchecked rows give all three
        // the left-attribute color, including the right attribute view and the content view.
        if (checked) {
            if (leftAttrView != null) {
                leftAttrView.setTextColor(getContext().getResources().getColor(
                        R.color.cooldroid_list_item_list_row_text_color_press));
            }
            if (rightAttrView != null) {
                rightAttrView.setTextColor(getContext().getResources().getColor(
                        R.color.cooldroid_list_item_list_row_text_color_press));
            }

            if (contentView != null) {
                contentView.setTextColor(getContext().getResources().getColor(
                        R.color.cooldroid_list_item_list_row_text_color_press));
            }
        } else {
            if (leftAttrView != null) {
                leftAttrView.setTextColor(getContext().getResources().getColor(
                        R.color.cooldroid_list_item_list_row_left_attr_text_color));
            }
            if (rightAttrView != null) {
                rightAttrView.setTextColor(getContext().getResources().getColor(
                        R.color.cooldroid_list_item_list_row_left_attr_text_color));
            }

            if (contentView != null) {
                contentView.setTextColor(getContext().getResources().getColor(
                        R.color.cooldroid_list_item_list_row_left_attr_text_color));
            }
        }
    }

    /**
     * GenMultipleChoiceListView的条目点击侦听器适配器，需要其他接口可继承此类
     */
    public static class GenMultiListItemProcessor {

        /**
         * By default every click toggles the row's check; returning false for a position opts that
         * row out.
         */
        protected boolean toggleCheckOnItemClick(int position) {
            return true;
        }

        protected boolean isEnabled(int position) {
            return true;
        }

        protected void onListItemClick(CooldroidCheckedImageView checkedImageView, GenListRowView rowView, int position) {
        }

        protected void beforeListItemClick(CooldroidCheckedImageView checkedImageView, GenListRowView rowView, int position) {
        }

        protected void afterListItemClick(CooldroidCheckedImageView checkedImageView, GenListRowView rowView, int position) {
        }

        protected void onCreateItemView(int position, GenListRowView rowView, ViewGroup parentView) {
        }

        /**
         * Returns null by default, leaving any disabled-row view to an override.
         */
        protected View onCreateDisableItemView(int position, View itemView, ViewGroup parentView) {
            return null;
        }

        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }

        protected void onCheckedChange(boolean checked, View checkedImageView, int position) {
        }

    }

    /**
     * 设置条目点击侦听器，如果该参数为null，那么使用默认的方式
     * 
     * @param itemClickListener
     */
    public final void setGenMultiListItemProcessor(GenMultiListItemProcessor itemClickListener) {
        // A null argument is replaced by a fresh default processor instead of being stored, so the
        // forwarders always have a target.
        mGenMultiListItemProcessor = itemClickListener;
        if (mGenMultiListItemProcessor == null) {
            mGenMultiListItemProcessor = new GenMultiListItemProcessor();
        }
    }
}
