/*
 * Builds a list whose rows come from an item count plus a pluggable ListItemProcessor, which
 * supplies item objects, ids, enabled state and row binding. Enabled rows are inflated from a
 * layout id, and their child views are cached in a ListItemViewHolder. Disabled positions are
 * drawn as label rows. An optional section indexer, holding either plain strings or title/subtitle
 * LableInfo entries, drives a pinned header that is repositioned on every layout and scroll. In
 * multi-choice modal mode, an action mode callback shows the checked count and a select-all toggle
 * backed by an extra callback. Set the layout id, processor, label style, indexer and header flag
 * before calling setCount, which builds the adapter.
 */
package com.zenlalio.android.view.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.internal.app.WindowDecorActionBar;
import com.android.internal.widget.ActionBarContextView;
import com.zenlalio.android.R;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.ListGroupLableLayout;
import com.zenlalio.android.view.TextImage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Shared state: mCount and listItemAdapter describe the current data, and selectedPosition is
 * written by clicks, selections and the context menu. mListItemProcessor is consulted on every
 * getView, isEnabled and click. Each refresh replaces the adapter, while notifyDataSetChanged(int)
 * keeps it.
 */
public class BaseListView extends AbsBaseListView {
    private static final String TAG = "BaseListView";
    /**
     * Label styles. LABLE_LEFT_TEXT pairs with String sections and ListSectionIndexer.
     * LABLE_LEFT_RIGHT_TEXT pairs with LableInfo sections and ListPlanarSectionIndexer. Each
     * updateIndexer overload throws if the current style does not match its kind.
     */
    public static final int LABLE_LEFT_TEXT = 0;
    public static final int LABLE_LEFT_RIGHT_TEXT = 1;

    /**
     * Written by setRound. Only a true value changes the background.
     */
    public boolean isRound = false;
    private static final String SPACE_CHAR = " ";
    private int selectionYOffset = 0;

    /**
     * Layout resource that getInternalView inflates for every new enabled row. It comes from the
     * styled attributes or from setlistItemViewId, and must be valid before the first enabled row
     * is drawn.
     */
    private int mListItemViewId;
    private View mHeaderView;
    private SectionIndexer mIndexer;
    private int mHeaderViewHeight;
    private int mHeaderViewWidth;
    private int mPinnedHeaderBackgroundColor;
    /**
     * Optional holder contents. getInternalView looks up each id of mViewsId in the new row and
     * stores it in the holder slot with the same index, then copies mViews over the holder from
     * slot 0.
     */
    private View[] mViews;
    private int[] mViewsId;
    /**
     * -1 until a count is supplied. refresh treats any value of zero or less as an empty adapter.
     */
    protected int mCount = -1;
    private BaseListItemAdapter listItemAdapter;
    /**
     * -1 means nothing is selected. refresh and notifyDataSetChanged(int) move it to the first
     * enabled position at or after its current value.
     */
    protected int selectedPosition = -1;
    /**
     * Default processor: every position is enabled, and the item and the id are the position
     * itself. setListItemProcessor(null) restores this default.
     */
    private ListItemProcessor mListItemProcessor = new ListItemProcessor();

    /**
     * Reads the row layout id and the initial count from the ListView styleable before running
     * internalInit.
     */
    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListView, defStyle, 0);

            mListItemViewId = a.getResourceId(3, 0);
            mCount = a.getInteger(0, 0);
            a.recycle();
            internalInit();
        } catch (NullPointerException e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Goes through the two-argument constructor, which reads no styled attributes. mListItemViewId
     * stays 0 and mCount stays -1 until they are set.
     */
    public BaseListView(Context context) {
        this(context, null);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();

    }

    /**
     * A positive theme resource id takes precedence. Zero or a negative value falls back to the
     * default id.
     */
    private Drawable getDrawableResource(int themeKey, int defaultKey) {
        if (themeKey > 0) {
            return mResources.getDrawable(themeKey);
        } else {
            return mResources.getDrawable(defaultKey);
        }
    }

    /**
     * Shared setup run by the constructors. It sets divider drawing from a theme property, the
     * background and selector, and routes clicks and context menus to the processor.
     */
    private void internalInit() {
        String themeValue = ResourceUtils.getThemeProperty("listview_disable_item_need_divider", "string");
        // Only the exact string "false" turns dividers off. A null or any other value keeps them
        // on.
        if ("false".equals(themeValue)) {
            setDrawDividerBelowItems(false);
        } else {
            setDrawDividerBelowItems(true);
        }
        setBackgroundColor(getContext().getResources().getColor(com.zenlalio.android.R.color.listview_background_color));
        setSelector(com.zenlalio.android.R.drawable.yulong_transparent_selector);
        setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickProcess(parent, view, position, id);
            }
        });
        setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The cast relies on the list supplying AdapterContextMenuInfo for its context
                // menus. The position is recorded before the processor runs, so
                // getSelectedPosition already returns the pressed row inside onCreateContextMenu.
                AdapterView.AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
                selectedPosition = info.position;
                mListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
            }
        });
    }

    public final int getListItemViewId() {
        return mListItemViewId;
    }

    /**
     * Sets the count and then rebuilds the adapter. When section headers are enabled, it also
     * inflates the pinned header and registers the new adapter as scroll listener.
     * mDisplaySectionHeaders and the label style must therefore be set before this call, because
     * setPinnedHeaderView reads the style.
     */
    public final void setCount(int count) {
        mCount = count;
        refresh();
        if (mDisplaySectionHeaders) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setPinnedHeaderView(inflater.inflate(com.zenlalio.android.R.layout.list_item_header, this, false));
            setOnScrollListener(listItemAdapter);
        }
    }

    /**
     * Hook for subclasses. Returning false makes refresh skip the whole rebuild, including
     * afterRefresh.
     */
    protected boolean beforeRefresh() {
        return true;
    }

    protected void afterRefresh() {

    }

    /**
     * Builds a fresh adapter on each call, with negative counts clamped to 0. The selection is
     * re-resolved against the new adapter before setAdapter. Example: count 5, selection 2,
     * positions 2 and 3 disabled gives 4. With count 3 and position 2 disabled, the search runs
     * off the end and gives -1.
     */
    public void refresh() {
        if (beforeRefresh()) {
            if (mCount > 0) {
                listItemAdapter = new BaseListItemAdapter(mContext, mCount);
            } else {
                listItemAdapter = new BaseListItemAdapter(mContext, 0);
            }
            int p = getSelectedPosition();
            if (mCount > 0 && p > -1) {
                setSelectedPosition(lookForSelectPosition(p, true));
            }
            setAdapter(listItemAdapter);
            afterRefresh();
        }
    }

    /**
     * Updates the count in place on the existing adapter instead of replacing it. Here the result
     * of beforeRefresh does not stop the update. If no adapter exists yet, setCount takes over,
     * which also installs the pinned header.
     */
    public final void notifyDataSetChanged(int count) {
        if (listItemAdapter != null) {
            mCount = count;
            beforeRefresh();
            listItemAdapter.setCount(count);
            listItemAdapter.notifyDataSetChanged();
            int p = getSelectedPosition();
            if (mCount > 0 && p > -1) {
                setSelectedPosition(lookForSelectPosition(p, true));
            }
            afterRefresh();
        } else {
            setCount(count);
        }
    }

    /**
     * Requires that setCount or refresh has already created listItemAdapter.
     */
    public void notifyDataSetChanged() {
        listItemAdapter.notifyDataSetChanged();
    }

    /**
     * Hook called from getView each time a recycled enabled row tagged as available is reused,
     * just before the processor binds it.
     */
    protected void onActionBeforeGetView() {
    }

    public boolean getYLItemClickListener() {
        return true;
    }

    /**
     * Enabled state always comes from the current processor, so replacing the processor changes it
     * without rebuilding the adapter.
     */
    protected boolean isEnabled(int position) {
        return mListItemProcessor.isEnabled(position);
    }

    @Deprecated
    @SuppressWarnings("javadoc")
    protected final boolean isClickSetBackground() {
        return false;
    }

    /**
     * Only stores the index. It does not scroll or check the row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the offset in selectionYOffset.
     */
    public void setSelectionOffsetFromTop(int offset) {
        selectionYOffset = offset;
    }

    /**
     * This and the following deprecated background members up to setRoundDeviderLine keep no
     * state: the setters ignore their arguments and the getters return null.
     */
    @Deprecated
    public void setMarkBackGround(int resourceid) {

    }

    @Deprecated
    public void setDownMarkBackGround(int resourceid) {

    }

    @Deprecated
    public void setUpMarkBackGround(int resourceid) {

    }

    @Deprecated
    public void setTopSelectBackGround(int resourceid) {
    }

    @Deprecated
    public void setTopUnselectBackGround(int resourceid) {

    }

    @Deprecated
    public void setCenterUnselectBackGround(int resourceid) {

    }

    @Deprecated
    public void setCenterSelectBackGround(int resourceid) {

    }

    @Deprecated
    public void setBottomUnselectBackGround(int resourceid) {

    }

    @Deprecated
    public void setBottomSelectBackGround(int resourceid) {

    }

    @Deprecated
    public Drawable getUnselectedBackground() {
        return null;
    }

    @Deprecated
    public Drawable getUnselectedBackgroundUp() {
        return null;
    }

    @Deprecated
    public Drawable getUnselectedBackgroundDown() {
        return null;
    }

    @Deprecated
    public Drawable getSelectedBackground() {
        return null;
    }

    @Deprecated
    public Drawable getSelectedBackgroundUp() {
        return null;
    }

    @Deprecated
    public Drawable getSelectedBackgroundDown() {
        return null;
    }

    @Deprecated
    public void setClickSetBackground(boolean b) {
    }

    @Deprecated
    public void setAngleSelectBackGround(int resourceid) {
    }

    @Deprecated
    public void setAngleUnselectBackGround(int resourceid) {

    }

    @Deprecated
    public void setAngleDeviderLine(int resourceid) {
    }

    @Deprecated
    public Drawable getAngleSelectBackGround() {
        return null;
    }

    @Deprecated
    public void setRoundSelectBackGround(int resourceid) {
    }

    @Deprecated
    public void setRoundUnselectBackGround(int resourceid) {
    }

    @Deprecated
    public void setRoundDeviderLine(int resourceid) {
    }

    /**
     * when you want make listview transparent,set round false
     * 
     * @param round
     */
    public final void setRound(boolean round) {
        // Passing false only clears the flag and leaves whatever background is currently set.
        isRound = round;
        if (isRound) {
            setBackgroundResource(com.zenlalio.android.R.drawable.yulong_round_listview_background);
        }
    }

    public final boolean isRound() {
        return isRound;
    }

    /**
     * Full opacity for the pinned header. In the pushed-up case the alpha is scaled down from this
     * value.
     */
    private static final int MAX_ALPHA = 255;

    /**
     * Stored as the pinned header's tag, so the label views and their original colors are looked
     * up once and then reused on every scroll.
     */
    private static final class PinnedHeaderCache {
        public ListGroupLableLayout lableLayout;
        public TextView lableView;
        public ColorStateList lableTextColor;
        public ColorStateList leftLableTextColor;
        public ColorStateList rightLableTextColor;
    }

    /**
     * This interface should be implemented by all the adapter to control the
     * visibility of its pinned header view.
     */
    public interface PinnedHeaderAdapter {

        /**
         * Pinned header state: don't show the header.
         */
        public static final int PINNED_HEADER_GONE = 0;

        /**
         * Pinned header state: show the header at the top of the list.
         */
        public static final int PINNED_HEADER_VISIBLE = 1;

        /**
         * Pinned header state: show the header. If the header extends beyond
         * the bottom of the first shown element, push it up and clip.
         */
        public static final int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Computes the desired state of the pinned header for the given
         * position of the first visible list item. Allowed return values are
         * {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
         * {@link #PINNED_HEADER_PUSHED_UP}.
         */

        int getPinnedHeaderState(int position);

        /**
         * Configures the pinned header view to match the first visible list
         * item.
         * 
         * @param headerView pinned header view.
         * @param position position of the first visible list item.
         * @param alpha fading of the header view, between 0 and 255.
         */
        void configurePinnedHeader(View headerView, int position, int alpha);
    }

    /**
     * Installed by setChoiceMode for CHOICE_MODE_MULTIPLE_MODAL. The title shows the checked
     * count, the subtitle shows the total from the extra callback, and a select-all action view
     * toggles between select and cancel.
     */
    private class BaseListActionModeCallback implements MultiChoiceModeListener {
        /**
         * Select-all view inflated in onCreateActionMode and cleared in onDestroyActionMode. While
         * it is null, click handling and icon updates skip the view.
         */
        View mSelectActionView;

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        /**
         * These strings are resolved when the callback is constructed, once per setChoiceMode
         * call.
         */
        String mSelected = getContext().getResources().getString(R.string.actionmode_selected);
        String mTotal = getContext().getResources().getString(R.string.actionmode_lable_num_total);
        String mItem = getContext().getResources().getString(R.string.actionmode_item);
        String mItems = getContext().getResources().getString(R.string.actionmode_items);

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if(mActionModeCloseCallBack != null) {
                resetActionModeCloseViewCallBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActionModeCloseCallBack.onCloseButtonClicked();
                    }
                });
            }
            setActionModeNotFinished(true);
            int num = getCheckedItemCount();
            // Without an extra callback the total stays 0. With nothing checked, num equals total,
            // so the cancel-select-all variant is shown.
            int total = 0;
            StringBuffer sb = new StringBuffer();
            sb.append(num);
            if (num > 1) {
                sb.append(mItems);
            } else {
                sb.append(mItem);
            }
            sb.append(mSelected);
            mode.setTitle(sb.toString());
            if (mBaseListActionModeExtraCallBack != null) {
                total = mBaseListActionModeExtraCallBack.getCount();
            }
            // The menu item only hosts the select-all action view. Taps on that view go to
            // mActionViewClickListener, not to onActionItemClicked.
            MenuItem cancleItem = menu.add(BaseListView.this.getResources().getString(R.string.actionmode_select_all_title));
            cancleItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            mSelectActionView = LayoutInflater.from(BaseListView.this.getContext()).inflate(com.zenlalio.android.R.layout.actionmode_selectall, null);
            TextImage textImage = (TextImage) mSelectActionView.findViewById(R.id.selectall_textimage);
            textImage.setOnClickListener(mActionViewClickListener);
            mSelectActionView.setOnClickListener(mActionViewClickListener);
            // When every counted item is checked, the view offers cancel-select-all. Otherwise it
            // offers select-all.
            if (num != total) {
                textImage.setIcon(BaseListView.this.getResources().getDrawable(R.drawable.actionbar_select_all), TextImage.ICON_POSITION_TOP);
                textImage.setText(BaseListView.this.getResources().getString(R.string.actionmode_select_all_title));
            } else {
                textImage.setIcon(BaseListView.this.getResources().getDrawable(R.drawable.actionbar_select_all_load), TextImage.ICON_POSITION_TOP);
                textImage.setText(BaseListView.this.getResources().getString(R.string.actionmode_cancle_select_all_title));
            }
            cancleItem.setActionView(mSelectActionView);
            // Totals of 0 and 1 both use the singular item word.
            if (total > 1) {
                mode.setSubtitle(this.mTotal + total + mItems);
            } else {
                mode.setSubtitle(this.mTotal + total + mItem);
            }
            return true;
        }

        /**
         * Toggles selection through the extra callback, which must change the checked states
         * itself. It does nothing when no extra callback is set or when the select-all view is
         * gone. The icon is refreshed in onItemCheckedStateChanged.
         */
        View.OnClickListener mActionViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = getCheckedItemCount();
                if (mBaseListActionModeExtraCallBack != null) {
                    int total = mBaseListActionModeExtraCallBack.getCount();
                    TextImage image = null;
                    if(mSelectActionView != null) {
                        image = (TextImage) mSelectActionView.findViewById(R.id.selectall_textimage);
                    }
                    if (image != null) {
                        if (num != total) {
                            mBaseListActionModeExtraCallBack.onSelectAllItems();
                        } else {
                            mBaseListActionModeExtraCallBack.onCancelSelectAllItems();
                        }
                    }
                }
            }
        };

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Dropping the view stops later check-state changes from touching a detached view.
            mSelectActionView = null;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // This title puts the selected word before the number, so its word order differs from
            // the title built in onCreateActionMode.
            int num = getCheckedItemCount();
            if (num > 1) {
                mode.setTitle(mSelected + num + mItems);
            } else {
                mode.setTitle(mSelected + num + mItem);
            }
            int total = 0;
            if (mBaseListActionModeExtraCallBack != null) {
                total = mBaseListActionModeExtraCallBack.getCount();
            }
            TextImage image = null;
            if(mSelectActionView != null) {
                image = (TextImage) mSelectActionView.findViewById(R.id.selectall_textimage);
            }
            if (image != null) {
                if (num != total) {
                    image.setIcon(BaseListView.this.getResources().getDrawable(R.drawable.actionbar_select_all), TextImage.ICON_POSITION_TOP);
                    image.setText(BaseListView.this.getResources().getString(R.string.actionmode_select_all_title));
                } else {
                    image.setIcon(BaseListView.this.getResources().getDrawable(R.drawable.actionbar_select_all_load), TextImage.ICON_POSITION_TOP);
                    image.setText(BaseListView.this.getResources().getString(R.string.actionmode_cancle_select_all_title));
                }
            }
        }
    }

    /**
     * Works only when the context is an Activity whose action bar casts to WindowDecorActionBar.
     * It reads the private mContextView field and calls resetCloseButtonOnClickListener on it by
     * reflection. Each failure is printed and that step is skipped.
     */
    private void resetActionModeCloseViewCallBack(OnClickListener onClickListener) {
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        WindowDecorActionBar barImpl = (WindowDecorActionBar) activity.getActionBar();
        if(barImpl == null) {
            return;
        }
        ActionBarContextView mContextView = null;
        try {
            Field mContextViewField = barImpl.getClass().getDeclaredField("mContextView");
            mContextViewField.setAccessible(true);
            mContextView = (ActionBarContextView) mContextViewField.get(barImpl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mContextView != null) {
            try {
                Method resetButtonOnClickListener = mContextView.getClass().getDeclaredMethod("resetCloseButtonOnClickListener", new Class[] {
                    View.OnClickListener.class
                });
                resetButtonOnClickListener.setAccessible(true);
                resetButtonOnClickListener.invoke(mContextView, new Object[] {
                    onClickListener
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the boolean field mActionModeNotQuit declared on AbsListView into this instance.
     * Failures are printed and otherwise ignored.
     */
    private void setActionModeNotFinished(boolean notFinish) {
        try {
            Class absListViewClass = Class.forName("android.widget.AbsListView");
            Field notFinished = absListViewClass.getDeclaredField("mActionModeNotQuit");
            notFinished.setAccessible(true);
            notFinished.setBoolean(this, notFinish);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes mDrawDividerBelowItems declared on ListView into this instance. Any exception is
     * swallowed silently, leaving the divider behaviour unchanged.
     */
    private void setDrawDividerBelowItems(boolean draw) {
        try {
            Class absListViewClass = Class.forName("android.widget.ListView");
            Field drawDividerBelowItems = absListViewClass.getDeclaredField("mDrawDividerBelowItems");
            drawDividerBelowItems.setAccessible(true);
            drawDividerBelowItems.set(this, draw);
        } catch (Exception e) {
        }
    }

    /**
     * Calls the no-argument method startSelctionActionMode declared on AbsListView. Failures are
     * printed and nothing else happens.
     */
    public void startListSelectionActionMode() {
        try {
            Class absListViewClass = Class.forName("android.widget.AbsListView");
            Method startSelctionActionMode = absListViewClass.getDeclaredMethod("startSelctionActionMode");
            startSelctionActionMode.setAccessible(true);
            startSelctionActionMode.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter with a fixed count that delegates items, ids, enabled state and row binding to the
     * processor. It also acts as section indexer with fallbacks when mIndexer is null, as
     * pinned-header source and as scroll listener.
     */
    public class BaseListItemAdapter extends BaseAdapter implements SectionIndexer, OnScrollListener, PinnedHeaderAdapter {
        private int count;
        private LayoutInflater mInflater = null;
        /**
         * Row-kind markers. Disabled label rows carry the NA tag under iNaKey, and rows built by
         * getInternalView carry the A tag under iAvailKey. getView compares them with equals, so
         * the separate String instances do not matter.
         */
        protected static final String TAG_NA = "NA";
        protected static final String TAG_AVAIL = "A";
        private String tagNa = new String(TAG_NA);
        private String tagAvail = new String(TAG_AVAIL);
        private int iNaKey = 0x20b0020;// R.id.ylitemview_hashvalue;
        private int iAvailKey = 0x20b0021;// R.id.ylitemavailview_hashvalue;
        Drawable disableDrawable = mResources.getDrawable(34078829);

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            PinnedHeaderCache cache = (PinnedHeaderCache) header.getTag();
            String text = "";
            if (cache == null) {
                cache = new PinnedHeaderCache();
                cache.lableLayout = ((ListGroupLableLayout) header.findViewById(R.id.list_lable));
                cache.lableView = (TextView) cache.lableLayout.getChildAt(0);
                cache.lableTextColor = cache.lableView.getTextColors();
                cache.leftLableTextColor = cache.lableLayout.getLeftLableTextColor();
                header.setTag(cache);
            }
            int pos = getRealPosition(position);
            int section = getSectionForPosition(pos);
            // The left-right style expects LableInfo sections and sets the left text. The other
            // style casts the sections to String.
            if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                LableInfo info = (LableInfo) mIndexer.getSections()[section];
                String leftStr = info.title;
                String rightStr = info.subTitle;
                cache.lableLayout.setLeftLableText(leftStr);
                cache.lableLayout.setLeftLableTextColor(cache.leftLableTextColor);
            } else {
                text = (String) mIndexer.getSections()[section];
                cache.lableView.setText(text);
                cache.lableView.setTextColor(cache.lableTextColor);
            }

        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mListItemProcessor.getListItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mListItemProcessor.getListItemId(position);
        }

        /**
         * The pinned header is shown only when the header has appeared
         * completely
         * and no other header has encroached onto it from below.
         */
        @Override
        public int getPinnedHeaderState(int position) {

            // Rows are laid out as one header row per section followed by its items. With counts
            // {2,3}, section starts are {0,3}, position 2 is section 0, and the next start is 3.
            // Since 2 is 3 - 1, the header is pushed up.
            if (mIndexer == null) {
                return PINNED_HEADER_GONE;
            }

            if (position < 0) {
                return PINNED_HEADER_GONE;
            }

            int realPosition = getRealPosition(position);
            int section = getSectionForPosition(realPosition);
            // For the last section, section + 1 is out of range and yields -1, so its header stays
            // VISIBLE.
            int nextSectionPosition = getPositionForSection(section + 1);
            if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
                return PINNED_HEADER_PUSHED_UP;
            }
            return PINNED_HEADER_VISIBLE;
        }

        @Override
        public int getPositionForSection(int section) {
            // Without an indexer, section 0 maps to the first row and any other section maps to
            // the last row.
            if (mIndexer == null) {
                if (section == 0) {
                    return 0;
                } else {
                    return getCount() - 1;
                }
            }
            return mIndexer.getPositionForSection(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Fallback mirroring getPositionForSection: only the last row is in section 1, and
            // every other row is in section 0.
            if (mIndexer == null) {
                if (position == getCount() - 1) {
                    return 1;
                } else {
                    return 0;
                }
            }
            return mIndexer.getSectionForPosition(position);
        }

        @Override
        public Object[] getSections() {
            if (mIndexer == null) {
                // Fallback section list with a single space label.
                return new String[] {
                    " "
                };
            } else {
                return mIndexer.getSections();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean enable = isEnabled(position);
            View view = convertView;
            // A recycled row is reused only if it has the A tag and not the NA tag. Any other
            // convertView, or none at all, gets a freshly inflated row.
            if (enable) {
                if (view != null) {
                    String na = (String) view.getTag(iNaKey);
                    String availTag = (String) view.getTag(iAvailKey);
                    if (na == null || !na.equals(TAG_NA)) {
                        if (availTag == null || !availTag.equals(TAG_AVAIL)) {
                            view = getInternalView();
                        } else {
                            onActionBeforeGetView();
                        }
                    } else {
                        view = getInternalView();
                    }
                } else {
                    view = getInternalView();
                }
                // If binding a reused row throws, a fresh row is inflated and bound again. A
                // second exception propagates to the caller.
                try {
                    mListItemProcessor.onCreateItemView(position, view, parent);
                } catch (Exception e) {
                    view = getInternalView();
                    mListItemProcessor.onCreateItemView(position, view, parent);
                }
            } else {
                // Disabled position: a recycled row is reused only when it carries the NA tag.
                // Otherwise the code falls through to inflate a new label row.
                if (view != null) {
                    String na = (String) view.getTag(iNaKey);
                    if (na != null && na.equals(TAG_NA)) {
                        // In the left-right style, the processor gets the whole recycled row. Its
                        // result is returned, or the recycled row when it returns null.
                        if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {// not
                                                                          // use
                                                                          // default
                                                                          // layout
                                                                          // view
                            View userView = mListItemProcessor.onCreateDisableItemView(position, convertView, parent);
                            return userView != null ? userView : convertView;
                        }
                        // Default style: the processor receives the row's list_lable_layout child.
                        // If the row has no such child, the processor's result is returned
                        // directly, even when it is null.
                        View layout = convertView.findViewById(R.id.list_lable_layout);
                        if (layout == null) {
                            return mListItemProcessor.onCreateDisableItemView(position, convertView, parent);
                        }
                        View tempView = mListItemProcessor.onCreateDisableItemView(position, layout, parent);
                        // A null result, or the same layout child, means the recycled row itself
                        // is returned with its NA tag rewritten. Any other view replaces the row
                        // and is tagged NA so it can be recycled as a label row.
                        if (tempView == null) {
                            if (view != null) {
                                view.setTag(iNaKey, na);
                            }
                            return view;
                        } else {
                            if (tempView == layout) {
                                if (view != null) {
                                    view.setTag(iNaKey, na);
                                }
                                return view;
                            } else {
                                LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView too");
                                if (tempView != null) {
                                    tempView.setTag(iNaKey, na);
                                }
                                return tempView;
                            }
                        }
                    }
                }
                // New label row: list_disable_item is passed whole in the left-right style, while
                // list_header passes only its list_lable_layout child.
                View layoutView = null;
                if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                    view = View.inflate(mContext, R.layout.list_disable_item, null);
                    layoutView = view;
                } else {
                    view = View.inflate(mContext, R.layout.list_header, null);
                    layoutView = view.findViewById(R.id.list_lable_layout);
                }
                View tempView = mListItemProcessor.onCreateDisableItemView(position, layoutView, parent);
                // Same rule as for recycled rows: a null result or the same layout keeps the
                // inflated row, and a different view is tagged NA and returned in its place.
                if (tempView == null) {
                    if (view != null) {
                        view.setTag(iNaKey, tagNa);
                    }
                } else {
                    if (tempView == layoutView) {
                        if (view != null) {
                            view.setTag(iNaKey, tagNa);
                        }
                    } else {
                        LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView");
                        if (tempView != null) {
                            tempView.setTag(iNaKey, tagNa);
                        }
                        view = tempView;
                    }
                }
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            return mListItemProcessor.isEnabled(position);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The list passed in is assumed to be a BaseListView, because setCount registers this
            // adapter only on its own list.
            if (mDisplaySectionHeaders && view != null) {
                ((BaseListView) view).configureHeaderView(firstVisibleItem);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Identity mapping: indexer positions and adapter positions are the same rows, header rows
         * included.
         */
        private int getRealPosition(int pos) {
            return pos;
        }

        /**
         * Inflates the row layout without a parent and fills holder slots 0 to 19. Example: ids
         * {a,b} puts slots 0 and 1 from findViewById and leaves 2 to 19 null. If mViews is also
         * set, with length 1, slot 0 comes from mViews and slots 1 to 19 are reset to null,
         * clearing the id lookups.
         */
        private View getInternalView() {
            ListItemViewHolder viewHolder = new ListItemViewHolder();
            View tempView = mInflater.inflate(mListItemViewId, null);
            int[] ids = getViewsId();
            if (ids != null) {
                int size = ids.length;
                for (int i = 0; i < size; i++) {
                    viewHolder.views[i] = tempView.findViewById(ids[i]);
                }
                for (int i = size; i < 20; i++) {
                    viewHolder.views[i] = null;
                }
            }
            View[] views = getViews();
            if (views != null) {
                int size = views.length;
                for (int i = 0; i < size; i++) {
                    viewHolder.views[i] = views[i];
                }
                for (int i = size; i < 20; i++) {
                    viewHolder.views[i] = null;
                }
            }
            viewHolder.view1 = viewHolder.views[0];
            viewHolder.view2 = viewHolder.views[1];
            viewHolder.view3 = viewHolder.views[2];
            viewHolder.view4 = viewHolder.views[3];
            viewHolder.view5 = viewHolder.views[4];
            viewHolder.view6 = viewHolder.views[5];
            viewHolder.view7 = viewHolder.views[6];
            viewHolder.view8 = viewHolder.views[7];
            viewHolder.view9 = viewHolder.views[8];
            viewHolder.view10 = viewHolder.views[9];
            viewHolder.view11 = viewHolder.views[10];
            viewHolder.view12 = viewHolder.views[11];
            viewHolder.view13 = viewHolder.views[12];
            viewHolder.view14 = viewHolder.views[13];
            viewHolder.view15 = viewHolder.views[14];
            viewHolder.view16 = viewHolder.views[15];
            viewHolder.view17 = viewHolder.views[16];
            viewHolder.view18 = viewHolder.views[17];
            viewHolder.view19 = viewHolder.views[18];
            viewHolder.view20 = viewHolder.views[19];
            // The holder is stored as the row's default tag, where getViewHolder reads it. The A
            // tag marks the row as reusable for enabled positions.
            tempView.setTag(viewHolder);
            tempView.setTag(iAvailKey, tagAvail);
            return tempView;
        }

        /**
         * The inflater is bound to the given context. The count stays fixed until setCount changes
         * it.
         */
        public BaseListItemAdapter(Context context, int itemCount) {
            mInflater = LayoutInflater.from(context);
            setCount(itemCount);
        }

    }

    /**
     * Indexer for LableInfo sections. Each section occupies one header row plus its items. Counts
     * must be non-negative so that the start positions stay sorted for the binary search.
     */
    public class ListPlanarSectionIndexer implements SectionIndexer {
        private LableInfo[] mSections;
        private final int mPositions[];
        private final int mCount;

        public ListPlanarSectionIndexer(LableInfo[] sections, int counts[]) {
            if (sections == null || counts == null) {
                throw new NullPointerException();
            }

            if (sections.length != counts.length) {
                throw new IllegalArgumentException("The sections and counts arrays must have the same length");
            }

            // The caller's array is kept and normalised in place. Null entries become
            // space-labelled LableInfo objects, and existing titles and subtitles are trimmed,
            // with null strings replaced by a space.
            mSections = sections;
            mPositions = new int[counts.length];
            int position = 0;
            for (int i = 0; i < counts.length; i++) {
                if (mSections[i] == null) {
                    mSections[i] = new LableInfo();
                    mSections[i].title = SPACE_CHAR;
                    mSections[i].subTitle = SPACE_CHAR;
                } else {
                    if (mSections[i].title != null) {
                        mSections[i].title = mSections[i].title.trim();
                    } else {
                        mSections[i].title = SPACE_CHAR;
                    }

                    if (mSections[i].subTitle != null) {
                        mSections[i].subTitle = mSections[i].subTitle.trim();
                    } else {
                        mSections[i].subTitle = SPACE_CHAR;
                    }
                }

                // Section i starts after all earlier items plus the i earlier header rows. With
                // counts {2,3}, the starts are 0 and 2 + 1 = 3.
                if (i == 0) {
                    mPositions[i] = position;
                } else {
                    mPositions[i] = position + i;
                }
                position += counts[i];
            }

            // Total rows include one header per section. With counts {2,3}, that gives 5 + 2 = 7.
            mCount = position + counts.length;
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections yield -1, which getPinnedHeaderState relies on to detect the
            // last section.
            if (section < 0 || section >= mSections.length) {
                return -1;
            }

            return mPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            // With counts {2,3}, any position from 7 upward, or any negative position, returns -1.
            if (position < 0 || position >= mCount) {
                return -1;
            }

            int index = Arrays.binarySearch(mPositions, position);

            /*
             * Consider this example: section positions are 0, 3, 5; the supplied
             * position is 4. The section corresponding to position 4 starts at
             * position 3, so the expected return value is 1. Binary search will
             * not find 4 in the array and thus will return -insertPosition-1,
             * i.e. -3. To get from that number to the expected value of 1 we need
             * to negate and subtract 2.
             */
            return index >= 0 ? index : -index - 2;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

    }

    /**
     * Same layout as ListPlanarSectionIndexer for plain String sections. It trims the caller's
     * array in place and replaces nulls with a space.
     */
    public class ListSectionIndexer implements SectionIndexer {
        private String[] mSections = null;
        private final int mPositions[];
        private final int mCount;

        public ListSectionIndexer(String[] sections, int counts[]) {
            if (sections == null || counts == null) {
                throw new NullPointerException();
            }

            if (sections.length != counts.length) {
                throw new IllegalArgumentException("The sections and counts arrays must have the same length");
            }

            mSections = sections;
            mPositions = new int[counts.length];
            int position = 0;
            for (int i = 0; i < counts.length; i++) {
                if (mSections[i] == null) {
                    mSections[i] = SPACE_CHAR;
                } else {
                    mSections[i] = mSections[i].trim();
                }

                // Section i starts after all earlier items plus its i earlier header rows. With
                // counts {4,1}, the starts are 0 and 5.
                if (i == 0) {
                    mPositions[i] = position;
                } else {
                    mPositions[i] = position + i;
                }
                position += counts[i];
            }

            // With counts {4,1}, there are 5 item rows plus 2 header rows, so 7 in total.
            mCount = position + counts.length;
        }

        @Override
        public int getPositionForSection(int section) {
            if (section < 0 || section >= mSections.length) {
                return -1;
            }

            return mPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            if (position < 0 || position >= mCount) {
                return -1;
            }

            int index = Arrays.binarySearch(mPositions, position);

            /*
             * Consider this example: section positions are 0, 3, 5; the supplied
             * position is 4. The section corresponding to position 4 starts at
             * position 3, so the expected return value is 1. Binary search will
             * not find 4 in the array and thus will return -insertPosition-1,
             * i.e. -3. To get from that number to the expected value of 1 we need
             * to negate and subtract 2.
             */
            return index >= 0 ? index : -index - 2;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

    }

    @Deprecated
    protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Call order is fixed. onListItemClick still sees the previous selectedPosition, while
     * afterListItemClick sees the clicked one.
     */
    public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id) {
        mListItemProcessor.beforeListItemClick(parent, view, position, id);
        mListItemProcessor.onListItemClick(parent, view, position, id);
        selectedPosition = position;
        mListItemProcessor.afterListItemClick(parent, view, position, id);
    }

    /**
     * Same ordering as clicks: before, on, record the position, then after.
     */
    public void onItemSelectedProcess(AdapterView<?> parent, View view, int position, long id) {
        mListItemProcessor.beforeItemSelected(parent, view, position, id);
        mListItemProcessor.onItemSelected(parent, view, position, id);
        selectedPosition = position;
        mListItemProcessor.afterItemSelected(parent, view, position, id);
    }

    @Deprecated
    protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Rows built by getInternalView carry a holder as default tag. For label rows, this class
     * never sets the default tag, so the cast returns whatever was put there, possibly null.
     */
    public final ListItemViewHolder getViewHolder(View itemView) {
        // get view holder from itemview
        return (ListItemViewHolder) itemView.getTag();
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final View[] getViews() {
        return mViews;

    }

    /**
     * Sets the views in a single list item view holder
     * 
     * @param views
     *            the views' View[] array refrenent
     */
    public final void setViews(View[] views) {
        // Only rows inflated after this call pick up the new views.
        this.mViews = views;
    }

    public final int[] getViewsId() {
        return mViewsId;
    }

    public final void setViewsId(int[] ids) {
        this.mViewsId = ids;
    }

    /**
     * Affects only rows inflated afterwards. Rows that are already recycled keep their old layout.
     */
    public final void setlistItemViewId(int id) {
        mListItemViewId = id;
    }

    /**
     * Returns the first enabled position starting at the given position,
     * searching down or up, or -1 if there is none.
     */
    private int lookForSelectPosition(int position, boolean lookDown) {
        // Example downward: a start of -3 is clamped to 0. Example upward: a count of 0 makes the
        // start -1, so the result is -1.
        int closestPosition = -1;

        ListAdapter adapter = listItemAdapter;
        if (adapter != null) {
            int count = adapter.getCount();

            if (lookDown) {
                position = Math.max(0, position);
                while (position < count && !adapter.isEnabled(position)) {
                    position++;
                }
            } else {
                position = Math.min(position, count - 1);
                while (position >= 0 && !adapter.isEnabled(position)) {
                    position--;
                }
            }

            if (position < 0 || position >= count) {
                return closestPosition;
            }

            closestPosition = position;
        }

        return closestPosition;
    }

    /**
     * Unlike the adapter's fallback, this returns -1 when no indexer is set.
     */
    public int getPositionForSection(int section) {
        if (mIndexer == null) {
            return -1;
        }
        return mIndexer.getPositionForSection(section);
    }

    /**
     * Answers only in the left-right style, and returns null without an indexer, without an
     * adapter or in the other style. A position outside the indexer's range maps to section -1 and
     * throws IllegalArgumentException.
     */
    public LableInfo getSectionInfoAtPosition(int position) {
        int section;
        if (mIndexer != null) {
            BaseListItemAdapter adapter = (BaseListItemAdapter) getAdapter();
            if (adapter != null) {
                if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                    section = adapter.getSectionForPosition(adapter.getRealPosition(position));
                } else {
                    return null;
                }
                if (section >= 0) {
                    return (LableInfo) mIndexer.getSections()[section];
                } else {
                    throw new IllegalArgumentException("can not get the section for this position");
                }
            }
        }

        return null;
    }

    /**
     * Returns the section string at a position
     */
    public String getSectionStringAtPosition(int position) {
        // Counterpart of getSectionInfoAtPosition for the LABLE_LEFT_TEXT style. It also throws
        // when the position maps to no section.
        int section;
        if (mIndexer != null) {
            BaseListItemAdapter adapter = (BaseListItemAdapter) getAdapter();
            if (adapter != null) {
                if (mDefaultLableStyle == LABLE_LEFT_TEXT) {
                    section = adapter.getSectionForPosition(adapter.getRealPosition(position));
                } else {
                    return null;
                }
                if (section >= 0) {
                    return (String) mIndexer.getSections()[section];
                } else {
                    throw new IllegalArgumentException("can not get the section for this position");
                }
            }
        }
        return null;
    }

    @Deprecated
    public final boolean isDoubleClick() {
        return false;
    }

    @Deprecated
    public final void setDoubleClick(boolean isDoubleClick) {

    }

    @Deprecated
    public boolean ismHighLight() {
        return false;
    }

    /**
     * The adapter reads the processor on every call, so a new processor takes effect at the next
     * getView or isEnabled without a refresh.
     */
    public void setListItemProcessor(ListItemProcessor processor) {
        mListItemProcessor = processor;
        if (mListItemProcessor == null) {
            mListItemProcessor = new ListItemProcessor();
        }
    }

    /**
     * Default behaviour: every position is enabled, items are the boxed position and ids equal the
     * position. The other hooks do nothing, and onCreateDisableItemView returns null, so the
     * built-in label row is used.
     */
    public static class ListItemProcessor {
        protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        ;

        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        ;

        protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        ;

        protected Object getListItem(int position) {
            return position;
        }

        ;

        protected long getListItemId(int position) {
            return position;
        }

        ;

        protected void onCreateItemView(int position, View convertView, ViewGroup parent) {
        }

        ;

        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }

        ;

        /**
         * Receives either a whole label row or its list_lable_layout child, depending on the
         * style. Returning null, or that same view, keeps the built-in row.
         */
        protected View onCreateDisableItemView(int position, View layout, ViewGroup parent) {
            return null;
        }

        ;

        protected boolean isEnabled(int position) {
            return true;
        }

        ;

        public ListItemProcessor() {
        }

        protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        protected void afterItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        protected void beforeItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    /**
     * Called from the action mode close button once resetActionModeCloseViewCallBack has rewired
     * it.
     */
    public interface BaseListActionModeCloseButtonCallBack {
        public void onCloseButtonClicked();
    }
    
    public interface BaseListActionModeExtraCallBack {
        public void onSelectAllItems();

        public void onCancelSelectAllItems();

        /**
         * Total number of selectable items. It is compared with getCheckedItemCount to choose
         * between the select-all and cancel labels.
         */
        public int getCount();
    }

    private BaseListActionModeExtraCallBack mBaseListActionModeExtraCallBack;
    private BaseListActionModeCloseButtonCallBack mActionModeCloseCallBack;

    public void setActionModeExtraCallBack(BaseListActionModeExtraCallBack extraCallBack) {
        this.mBaseListActionModeExtraCallBack = extraCallBack;
    }
    
    public void setActionModeCloseButtonCallBack(BaseListActionModeCloseButtonCallBack callBack) {
        this.mActionModeCloseCallBack = callBack;
    }

    /**
     * Only the modal multi-choice mode installs a new BaseListActionModeCallback. Other modes
     * leave any earlier listener in place.
     */
    @Override
    public void setChoiceMode(int choiceMode) {
        super.setChoiceMode(choiceMode);
        if (choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
            setMultiChoiceModeListener(new BaseListActionModeCallback());
        }
    }

    /**
     * Read by setCount and onScroll, so it must be set before setCount for the pinned header to be
     * created.
     */
    private boolean mDisplaySectionHeaders = false;
    /**
     * Selects the indexer type accepted by updateIndexer, the visibility of the header label and
     * the layout used for disabled rows.
     */
    private int mDefaultLableStyle = LABLE_LEFT_TEXT;
    /**
     * Set by configureHeaderView and read by dispatchDraw to decide whether the header is drawn.
     */
    private boolean mHeaderViewVisible = false;

    /**
     * Change the lable style of list
     * 
     */
    public void setListGroupLableStyle(int lableStyle) {
        mDefaultLableStyle = lableStyle;
    }

    public void setDisplaySectionHeadersEnabled(boolean showSectionHeaders) {
        mDisplaySectionHeaders = showSectionHeaders;
    }

    public boolean getDisplaySectionHeadersEnabled() {
        return mDisplaySectionHeaders;
    }

    /**
     * The list_lable view is shown only in the left-right style. A header always turns the fading
     * edge length to 0, and requestLayout makes onMeasure size the new header.
     */
    private void setPinnedHeaderView(View view) {
        if (view != null) {
            mHeaderView = view;
            View lableView = mHeaderView.findViewById(R.id.list_lable);
            if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                lableView.setVisibility(View.VISIBLE);
            } else {
                lableView.setVisibility(View.GONE);
            }

            if (mHeaderView != null) {
                setFadingEdgeLength(0);
            }

            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (mHeaderView == null) {
            return;
        }

        // Assumes an adapter exists whenever a header does, since the header is installed in
        // setCount right after refresh.
        int state = listItemAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                listItemAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // The header is laid out again only when it has moved, so repeated calls do not
                // trigger extra layout.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // Example: a 60 px header over a first row whose bottom is at 45 gives y = -15,
                // and alpha = 255 * 45 / 60 = 191 after integer division.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                listItemAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            }
        }
    }

    /**
     * The style must already be LABLE_LEFT_TEXT. The adapter reads mIndexer live, so the new
     * sections apply at the next layout or scroll without a new adapter.
     */
    public void updateIndexer(String[] indexers, int counts[]) {
        if (mDefaultLableStyle != LABLE_LEFT_TEXT) {
            throw new RuntimeException("default lable style is not set to LABLE_LEFT_TEXT");
        } else {
            mIndexer = new ListSectionIndexer(indexers, counts);
        }
    }

    /**
     * Requires LABLE_LEFT_RIGHT_TEXT. Note that the indexer constructor trims and fills the passed
     * LableInfo objects in place.
     */
    public void updateIndexer(LableInfo[] indexers, int counts[]) {
        if (mDefaultLableStyle != LABLE_LEFT_RIGHT_TEXT) {
            throw new RuntimeException("default lable style is not set to LABLE_LEFT_RIGHT_TEXT");
        } else {
            mIndexer = new ListPlanarSectionIndexer(indexers, counts);
        }
    }

    /**
     * Title and subtitle of one section. The indexer replaces nulls with a space and trims both
     * strings.
     */
    public static class LableInfo {
        public String title = new String("");
        public String subTitle = new String("");
    }
}
