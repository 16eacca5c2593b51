/*
 * Feeds a filterable popup list. Each entry's text is wrapped in a one-key map, and rows are
 * inflated from one layout resource and bound into either a CheckedLayout or a
 * CheckedMultiTextView, using the current search string and separator. SimpleFilter snapshots the
 * rows on first use and searches that snapshot. It publishes its result by replacing mData, so the
 * positions that getView receives are positions in the filtered list. Entries wrapped in
 * PositionIndex keep their original index, which bindView uses for counts, folder states and the
 * badge tag that click callbacks report. updateData swaps in new entries, drops the snapshot and,
 * when a filter exists, reruns it with an empty query to refresh the list.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zenlalio.android.view.CheckedMultiTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupMultiTextAdapter extends BaseAdapter implements Filterable
{
    /**
     * Rows currently shown, and possibly the list published by the filter. Each map holds key
     * mFrom[0], mapped either to plain text or to a PositionIndex.
     */
    private List<? extends Map<String, ?>> mData;

    /**
     * Layout inflated by getView whenever no recycled view is supplied.
     */
    private int mResource;

    /**
     * Read in step with mTo: bindView and the filter loop over mTo.length and index mFrom with the
     * same counter, so both arrays must be the same length. Every constructor gives each of them
     * one entry.
     */
    private String[] mFrom;

    private int[] mTo;

    /**
     * Created lazily by getFilter; updateData refilters only once this exists.
     */
    private SimpleFilter mFilter;

    /**
     * Copy of mData taken the first time the filter runs. Later queries search this copy rather
     * than the already filtered mData, and updateData resets it to null so the next query copies
     * the new rows.
     */
    private ArrayList<Map<String, ?>> mUnfilteredData;

    /**
     * Returning true from setViewValue skips the default binding for that row.
     */
    public interface ViewBinder
    {
        boolean setViewValue(View view, Object data, String textRepresentation);
    }

    private LayoutInflater mInflater;

    private ViewBinder mViewBinder;

    /**
     * Passed to String.split, so it is read as a regular expression; a single space splits on each
     * space.
     */
    private String mSplitString = " ";

    /**
     * Given to each row together with its text when binding; it is separate from the prefix the
     * filter matches on.
     */
    private String mMatchStr = " ";

    private OnPopListItemChangeListener mItemChangeListener;

    /**
     * Negative means no minimum height is applied; 0 and above are applied to every row.
     */
    private int mMinHeight = -1;

    // 记录每项的数目
    private int[] mItemCounts;

    // 记录每项的折叠状态
    private boolean[] mItemFolderState;

    private Drawable mArrowUpDrawable;

    private Drawable mArrowDownDrawable;

    private static final String CHAR_SAPCE = " ";

    /**
     * -1 leaves the rows' checked attribute untouched.
     */
    int mListItemAttr = -1;

    /**
     * One flag per displayed row, set only by the two-array updateData and cleared by the other
     * variant.
     */
    private boolean[] mNeedMark = null;

    /**
     * The key is the decimal string of contentStringID, and the rows hold plain text, so no counts
     * or folder states apply. mTo[0] stores the resource, but only the length of mTo is read in
     * this class.
     */
    public PopupMultiTextAdapter(Context context, int resource, int contentStringID,
            CharSequence[] contentString)
    {
        List<Map<String, CharSequence>> data = new ArrayList<Map<String, CharSequence>>();

        String from = Integer.valueOf(contentStringID).toString();

        for (int i = 0; i < contentString.length; i++)
        {
            Map<String, CharSequence> map = new HashMap<String, CharSequence>();
            map.put(from, contentString[i]);
            data.add(map);
        }

        mData = data;
        mResource = resource;

        mFrom = new String[1];
        mFrom[0] = from;

        mTo = new int[1];
        mTo[0] = resource;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same as the first constructor, but it uses the built-in resource id as both key and layout,
     * and it sets the initial search string.
     */
    public PopupMultiTextAdapter(Context context, CharSequence[] contentString,
            String searchedString)
    {
        List<Map<String, CharSequence>> data = new ArrayList<Map<String, CharSequence>>();

        String from = Integer.valueOf(33685565).toString();

        for (int i = 0; i < contentString.length; i++)
        {
            Map<String, CharSequence> map = new HashMap<String, CharSequence>();
            map.put(from, contentString[i]);
            data.add(map);
        }

        mData = data;
        mResource = 33685565;

        mFrom = new String[1];
        mFrom[0] = from;

        mTo = new int[1];
        mMatchStr = searchedString;
        mTo[0] = 33685565;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Either array may be null, which skips its length check; otherwise a length mismatch throws,
     * for example 3 texts with 2 counts. Each text is wrapped with its index i, so the rows can
     * still find their counts after filtering reorders or drops entries.
     */
    public PopupMultiTextAdapter(Context context, CharSequence[] contentString,
            String searchedString, int[] itemCounts, boolean[] isFolders)
    {
        if ((itemCounts != null && contentString.length != itemCounts.length)
                || (isFolders != null && contentString.length != isFolders.length))
            throw new RuntimeException("Illegal arguements");

        List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();

        String from = Integer.valueOf(33685565).toString();

        for (int i = 0; i < contentString.length; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(from, new PositionIndex(i, contentString[i]));
            data.add(map);
        }

        mData = data;
        mResource = 33685565;

        mFrom = new String[1];
        mFrom[0] = from;

        mTo = new int[1];
        mMatchStr = searchedString;
        mTo[0] = 33685565;

        mItemCounts = itemCounts;

        mItemFolderState = isFolders;

        // Both arrows are loaded once here and reused for every row that shows a count badge.
        mArrowUpDrawable = context.getResources().getDrawable(34078978);

        mArrowDownDrawable = context.getResources().getDrawable(34078977);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void bindView(int position, View view)
    {
        // A null row map leaves the view exactly as it was, which for a recycled view means its
        // previous contents.
        final Map dataSet = mData.get(position);
        if (dataSet == null)
        {
            return;
        }

        final ViewBinder binder = mViewBinder;
        final String[] from = mFrom;
        final int[] to = mTo;
        final int count = to.length;

        // Starts as the displayed position and is replaced by the original index when the value is
        // a PositionIndex; the marks further down still use position.
        int pos = position;

        for (int i = 0; i < count; i++)
        {
            final View v = view;
            if (v != null)
            {
                final Object data = dataSet.get(from[i]);
                // 有可能指定色data为空
                String text = data == null ? "" : data.toString();

                // 截取真实的item编号
                if (data != null && data instanceof PositionIndex)
                {
                    // 这里的text可以忽略
                    text = ((PositionIndex) data).toString();
                    pos = ((PositionIndex) data).getPosition();
                }
                // Guards against a toString that returns null, so setText always receives a
                // string.
                if (text == null)
                {
                    text = "";
                }

                boolean bound = false;
                if (binder != null)
                {
                    bound = binder.setViewValue(v, data, text);
                }

                // Default binding runs when no binder is set or the binder returned false.
                if (!bound)
                {
                    // The row type picks the binding path, and any other view type throws below.
                    if (view instanceof CheckedLayout)
                    {
                        // Counts and folder states are indexed by the entry's original index.
                        // Marks are indexed by the position passed in, which counts rows as
                        // currently displayed.
                        int count1 = 0;
                        // Without counts, count1 stays 0, so the badge is hidden.
                        if (mItemCounts != null)
                        {
                            count1 = mItemCounts[pos];
                        }

                        boolean isFolder = false;
                        if (mItemFolderState != null)
                        {
                            isFolder = mItemFolderState[pos];
                        }

                        ((CheckedLayout) view).setText(text, mMatchStr, mSplitString);

                        if (mListItemAttr != -1)
                        {
                            ((CheckedLayout) view).setCheckedAttribute(mListItemAttr);
                        }

                        // The click handler reports only Integer tags, so the badge tag is written
                        // only when both the count and folder arrays exist.
                        if (mItemCounts != null && mItemFolderState != null)
                        {
                            // tag中保存item的真实编号
                            ((CheckedLayout) view).getTextImageView().setTag(Integer.valueOf(pos));
                        }

                        // The badge shows the count minus one: a count of 4 shows "3". Counts of 0
                        // or 1 hide the badge and clear its text.
                        if (count1 > 1)
                        {
                            Integer count2 = count1 - 1;
                            ((CheckedLayout) view).getTextImageView().setVisibility(View.VISIBLE);
                            ((CheckedLayout) view).getTextImageView().setText(count2.toString());
                            ((CheckedLayout) view).getTextImageView().setOnClickListener(
                                    new View.OnClickListener()
                                    {

                                        @Override
                                        public void onClick(View v)
                                        {

                                            // Any exception thrown by the listener is printed and
                                            // swallowed, so a failing callback does not propagate
                                            // out of the click.
                                            try
                                            {
                                                Object tag = v.getTag();
                                                if (tag instanceof Integer)
                                                {
                                                    if (mItemChangeListener != null)
                                                    {
                                                        mItemChangeListener
                                                                .onItemChanged((Integer) tag);
                                                    }
                                                }
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            // A folder state of true shows the down arrow and false shows the up
                            // arrow.
                            if (isFolder)
                            {
                                ((CheckedLayout) view).getTextImageView().setIcon(
                                        mArrowDownDrawable, 4);
                            }
                            else
                            {
                                ((CheckedLayout) view).getTextImageView().setIcon(
                                        mArrowUpDrawable, 4);
                            }
                        }
                        else
                        {
                            ((CheckedLayout) view).getTextImageView().setVisibility(View.GONE);
                            ((CheckedLayout) view).getTextImageView().setText("");
                        }

                        // Indexed by displayed position, so marks apply to rows as currently
                        // listed rather than to original entries.
                        if (mNeedMark != null && mNeedMark[position])
                        {
                            ((CheckedLayout) view).getMarkView().setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            ((CheckedLayout) view).getMarkView().setVisibility(View.GONE);
                        }
                    }
                    else if (view instanceof CheckedMultiTextView)
                    {
                        ((CheckedMultiTextView) view).setText(text, mMatchStr, mSplitString);

                        if (mListItemAttr != -1)
                        {
                            ((CheckedMultiTextView) view).setCheckedAttribute(mListItemAttr);
                        }
                    }
                    else
                    {
                        // Fails fast, naming the view class that neither path can bind.
                        final String textClassName = v.getClass().getName();
                        throw new IllegalStateException(textClassName + "<unknown type>");
                    }
                }
            }
        }
    }

    /**
     * Inflates only when there is no view to recycle. Passing parent with attachToRoot false lets
     * the parent's layout params apply without adding the view to it. The minimum height is set
     * after binding, on reused views as well.
     */
    private View createViewFromResource(int position, View convertView, ViewGroup parent,
            int resource)
    {
        View view;

        if (convertView == null)
        {
            view = mInflater.inflate(resource, parent, false);
        }
        else
        {
            view = convertView;
        }

        bindView(position, view);

        if (mMinHeight >= 0)
        {
            view.setMinimumHeight(mMinHeight);
        }

        return view;
    }

    public int getCount()
    {
        // Reports 0 while mData is null instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    public Filter getFilter()
    {
        // One filter instance is reused for every query, so its snapshot state persists between
        // calls.
        if (mFilter == null)
        {
            mFilter = new SimpleFilter();
        }
        return mFilter;
    }

    public Object getItem(int position)
    {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < mData.size() ? (Map<String, ?>) mData.get(position)
                : null;
    }

    public long getItemId(int position)
    {
        // The id is the displayed position, so the same entry gets a different id after filtering.
        return position;
    }

    public String getSplitString()
    {
        return mSplitString;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createViewFromResource(position, convertView, parent, mResource);
    }

    public void setCheckedAttribute(int attr)
    {
        mListItemAttr = attr;
    }

    public void setMinimumHeight(int minHeight)
    {
        mMinHeight = minHeight;
    }

    public void setOnItemChangeListener(OnPopListItemChangeListener listener)
    {
        mItemChangeListener = listener;
    }

    public void setSearchString(String matchStr)
    {
        mMatchStr = matchStr;
    }

    public void setSplitString(String splitString)
    {
        mSplitString = splitString;
    }

    public void setViewBinder(ViewBinder binder)
    {
        mViewBinder = binder;
    }

    /**
     * Lengths are validated as in the three-array constructor. The new rows reuse the existing key
     * mFrom[0] and are wrapped with their index.
     */
    public void updateData(String[] contentString, int[] itemCounts, boolean[] isFolders)
    {
        if ((itemCounts != null && contentString.length != itemCounts.length)
                || (isFolders != null && contentString.length != isFolders.length))
            throw new RuntimeException("Illegal arguements");

        List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();

        for (int i = 0; i < contentString.length; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(mFrom[0], new PositionIndex(i, contentString[i]));
            data.add(map);
        }

        mData.clear();

        mData = data;

        mItemCounts = itemCounts;

        mItemFolderState = isFolders;

        // Marks belong to the previous rows, so they are dropped.
        mNeedMark = null;

        // Dropping the snapshot makes the next query copy these new rows instead of the old ones.
        mUnfilteredData = null;

        // 通知ListView更新
        if (mFilter != null && mFilter instanceof SimpleFilter)
        {
            // An empty query publishes the full new list and notifies the list view. If getFilter
            // was never called, mData is replaced here with no notification.
            mFilter.filter("");
        }
    }

    /**
     * Rows hold plain strings, and counts and folder states are cleared, so every badge is hidden
     * on the next bind.
     */
    public void updateData(String[] contentString, boolean[] needMark)
    {
        if ((needMark != null && contentString.length != needMark.length))
            throw new RuntimeException("Illegal arguements");

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        for (int i = 0; i < contentString.length; i++)
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put(mFrom[0], contentString[i]);
            data.add(map);
        }

        mData.clear();

        mData = data;

        mItemCounts = null;

        mItemFolderState = null;

        mUnfilteredData = null;

        // 通知ListView更新
        if (mFilter != null && mFilter instanceof SimpleFilter)
        {
            mFilter.filter("");
        }

        // Marks are indexed by displayed position, matching the rows the empty query publishes.
        mNeedMark = needMark;
    }

    private class SimpleFilter extends Filter
    {

        /**
         * Returns only the first word of the row's text. For example, "alpha beta" split on " "
         * gives "alpha"; a missing value gives "".
         */
        @Override
        public CharSequence convertResultToString(Object resultValue)
        {
            // 如果显示空的item，那么text将为空。
            CharSequence text = "";
            if (resultValue == null)
            {
                text = "";
            }
            else if (resultValue instanceof Map)
            {
                // 注意这里的text可能为空
                Object obj = ((Map) resultValue).get(mFrom[0]);
                String value = obj == null ? null : obj.toString();
                // A null or empty value yields "" without splitting.
                if (value == null || value.equals(""))
                {
                    text = "";
                }
                else
                {
                    // 界面显示第一项即可
                    String[] s = value.split(mSplitString);
                    // split can return an empty array: " ".split(" ") drops the trailing empty
                    // strings, leaving length 0, so this guard avoids reading s[0].
                    text = s.length == 0 ? "" : s[0];
                }

            }
            else
            {
                // Values that are not maps fall back to Filter's default conversion.
                text = super.convertResultToString(resultValue);
            }
            return text;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix)
        {
            FilterResults results = new FilterResults();

            // The copy is taken only once, so a narrower query still searches every entry and not
            // the previous result.
            if (mUnfilteredData == null)
            {
                mUnfilteredData = new ArrayList<Map<String, ?>>(mData);
            }

            // An empty or null query publishes the snapshot list itself, so mData and
            // mUnfilteredData become the same list object.
            if (prefix == null || prefix.length() == 0)
            {
                ArrayList<Map<String, ?>> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            }
            else
            {
                // Matching is case-insensitive, and the query may occur anywhere inside a trimmed
                // word. For example, "Ta" matches "alpha beta" because "beta" contains "ta".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<Map<String, ?>> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();
                ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(count);

                for (int i = 0; i < count; i++)
                {
                    Map<String, ?> h = unfilteredValues.get(i);
                    if (h != null)
                    {
                        // With the single key set by every constructor, each entry is tested once
                        // and added at most once.
                        int len = mTo.length;
                        for (int j = 0; j < len; j++)
                        {
                            Object data = h.get(mFrom[j]);
                            // Rows built by the three-array constructor or the count variant of
                            // updateData hold PositionIndex values, and rows from the other paths
                            // hold plain text. Both are reduced to text here.
                            String valueText = data == null ? null : data.toString();
                            boolean isValidChar = false;
                            String[] words = valueText.split(mSplitString);
                            final int wordCount = words.length;

                            // 在分割出的多个词之间逐个匹配
                            for (int k = 0; k < wordCount; k++)
                            {
                                final String word = words[k];
                                // One matching word is enough to keep the entry, so the loop stops
                                // at the first hit.
                                if (word.trim().toLowerCase().indexOf(prefixString) >= 0)
                                {
                                    isValidChar = true;
                                    break;
                                }
                            }

                            if (isValidChar)
                            {
                                newValues.add(h);
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Replacing mData makes getCount, getItem and getView reflect the result. An empty
            // result invalidates the list instead of reporting a change.
            mData = (List<Map<String, ?>>) results.values;
            if (results.count > 0)
            {
                notifyDataSetChanged();
            }
            else
            {
                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Pairs an entry's text with its original index. toString returns the text, so filtering and
     * first-word conversion treat these rows like plain strings, while bindView still reads the
     * index.
     */
    private class PositionIndex
    {
        int position;

        CharSequence s;

        PositionIndex(int p, CharSequence s)
        {
            this.position = p;
            this.s = s;
        }

        public int getPosition()
        {
            return position;
        }

        public String toString()
        {
            return s.toString();
        }
    }
}
