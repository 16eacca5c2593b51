package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that shows rows of Maps, binding each key in mFrom to the view whose id is at the same
 * index in mTo. Its filter keeps a row when any split part of any column contains the typed text.
 */
public class PopupAdapter extends BaseAdapter implements Filterable {
    private List<? extends Map<String, ?>> mData;

    private int mResource;

    private int mDropDownResource;

    private LayoutInflater mInflater;

    private String[] mFrom;

    private int[] mTo;

    private SimpleFilter mFilter;

    private ArrayList<Map<String, ?>> mUnfilteredData;

    private ViewBinder mViewBinder;

    // string used to split from field. default is space
    private String mSplitString = " ";

    /**
     * Constructor
     * 
     * @param context The context where the View associated with this
     *            PopupAdapter is running
     * @param datas A List of Strings containing the data we want to bind to the
     *            PopupAdapter
     * @param dropDownResource resource identifier of a layout file that defines
     *            the views for this list item. Unless you override them later,
     *            this will define both the base textview and the dropdowow
     *            textview.
     * @param filedId The id of view which you want using datas
     */
    public PopupAdapter(Context context, List<String> datas, int dropDownResource, int filedId) {

        List<Map<String, ?>> mData = new ArrayList<Map<String, ?>>();

        // The data key is the view id written in decimal, so mFrom[0] and mTo[0] name the same
        // column. For example, an id of 42 gives the key "42".
        String dataKey = Integer.valueOf(filedId).toString();
        for (int i = 0; i < datas.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(dataKey, datas.get(i));
            mData.add(map);
        }

        this.mData = mData;
        // The list and the drop-down use the same layout until setDropDownViewResource changes the
        // drop-down one.
        this.mDropDownResource = mResource = dropDownResource;

        mFrom = new String[] {
            dataKey
        };
        mTo = new int[] {
            filedId
        };

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Constructor
     * 
     * @param context The context where the View associated with this
     *            PopupAdapter is running
     * @param data A List of Maps. Each entry in the List corresponds to one row
     *            in the list. The Maps contain the data for each row, and should
     *            include all the entries specified in "from"
     * @param dropDownResource resource identifier of a layout file that defines
     *            the views for this list item. Unless you override them later,
     *            this will define both the base textview and the dropdowow
     *            textview.
     * @param from A list of column names that will be added to the Map
     *            associated with each item.
     * @param to The views that should display column in the "from" parameter.
     *            These should all be TextViews. The first N views in this list
     *            are given the values of the first N columns in the from
     *            parameter.
     */
    public PopupAdapter(Context context, List<? extends Map<String, ?>> data, int dropDownResource,
            String[] from, int[] to) {
        this.mData = data;
        this.mDropDownResource = mResource = dropDownResource;
        this.mFrom = from;
        this.mTo = to;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Constructor
     * 
     * @param context The context where the View associated with this
     *            PopupAdapter is running
     * @param datas A List of Strings containing the data we want to bind to the
     *            PopupAdapter which will be displayed with a default layout
     */
    public PopupAdapter(Context context, String[] datas) {
        List<Map<String, String>> mData = new ArrayList<Map<String, String>>();

        // One number serves as the data key, the layout and the target view id.
        String dataKey = Integer.valueOf(33685562).toString();
        for (int i = 0; i < datas.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(dataKey, datas[i]);
            mData.add(map);
        }

        this.mData = mData;
        this.mDropDownResource = mResource = 33685562;

        mFrom = new String[] {
            dataKey
        };
        mTo = new int[] {
            33685562
        };

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Populate new items in the list.
     */
    private void bindView(int position, View view) {
        // A null row is left unbound, so a recycled view keeps whatever it showed before.
        final Map<String, ?> dataSet = mData.get(position);
        if (dataSet == null) {
            return;
        }

        final ViewBinder binder = mViewBinder;
        final String[] from = mFrom;
        final int[] to = mTo;
        final int count = to.length;

        for (int i = 0; i < count; i++) {
            // When the row root is not a ViewGroup, every column is bound to that root view
            // itself.
            final View v = (view instanceof ViewGroup) ? view.findViewById(to[i]) : view;
            if (v != null) {
                final Object data = dataSet.get(from[i]);
                // A null value becomes "", so binders and setViewText never receive null text.
                String text = data == null ? "" : data.toString();
                if (text == null) {
                    text = "";
                }

                boolean bound = false;
                if (binder != null) {
                    // If the binder returns true, the default binding below is skipped for this
                    // view.
                    bound = binder.setViewValue(v, data, text);
                }

                if (!bound) {
                    // A Checkable view takes a Boolean. Any other value falls back to text for a
                    // TextView, and otherwise throws.
                    if (v instanceof Checkable) {
                        if (data instanceof Boolean) {
                            ((Checkable) v).setChecked((Boolean) data);
                        } else if (v instanceof TextView) {
                            // Note: keep the instanceof TextView check at the
                            // bottom of these
                            // ifs since a lot of views are TextViews (e.g.
                            // CheckBoxs).
                            setViewText((TextView) v, text);
                        } else {
                            throw new IllegalStateException(v.getClass().getName()
                                    + " should be bound to a Boolean, not a "
                                    + (data == null ? "<unknown type>" : data.getClass()));
                        }
                    } else if (v instanceof TextView) {
                        // Note: keep the instanceof TextView check at the
                        // bottom of these
                        // ifs since a lot of views are TextViews (e.g.
                        // CheckBoxs).
                        setViewText((TextView) v, text);
                    } else if (v instanceof ImageView) {
                        // An Integer is treated as a drawable resource id. Any other value goes
                        // through the string overload.
                        if (data instanceof Integer) {
                            setViewImage((ImageView) v, (Integer) data);
                        } else {
                            setViewImage((ImageView) v, text);
                        }
                    } else {
                        throw new IllegalStateException(v.getClass().getName()
                                + " is not a "
                                + " view that can be bounds by this PopupAdapter");
                    }
                }
            }
        }
    }

    /**
     * Inflates a new view from the given layout, or reuses convertView, and
     * binds the row's data to it.
     */
    private View createViewFromResource(int position, View convertView, ViewGroup parent,
            int resource) {
        View view;

        if (convertView == null) {
            // The inflated row is not attached to the parent, because the AdapterView adds the row
            // itself.
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        bindView(position, view);

        return view;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mDropDownResource);
    }

    /**
     * Implement getFilter method in Filterable interface
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new SimpleFilter();
        }
        return mFilter;
    }

    @Override
    public Object getItem(int position) {
        // A position out of range returns null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever filtering changes the rows.
        return position;
    }

    /**
     * Get the string which is used to split from field.
     * 
     * @return String
     */
    public String getSplitString() {
        return mSplitString;
    }

    /**
     * Implement getView method which is used by Adapter to show the item. The
     * method attempts to reuse the same view whenever getView was called.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mResource);
    }

    /**
     * Return viewbinder instance which is if user want to do something in the
     * bindView process
     * 
     * @return ViewBinder
     */
    public ViewBinder getViewBinder() {
        return mViewBinder;
    }

    /**
     * Set the resource identifier of the layout which is used as dropdown on
     * the popup list box.
     * 
     * @param resource The R.layout Id of the item to be viewed
     */
    public void setDropDownViewResource(int resource) {
        mDropDownResource = resource;
    }

    /**
     * Set the string which is used to split from field
     * 
     * @param splitString the string which is used to split from field
     */
    public void setSplitString(String splitString) {
        // String.split treats this value as a regular expression, so characters such as "." or "|"
        // must be escaped.
        mSplitString = splitString;
    }

    /**
     * Sets the viewBinder instance to bind different data from data source to
     * different type of views.
     * 
     * @see ViewBinder
     */
    public void setViewBinder(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    /**
     * Called by bindView() to set the image for an ImageView but only if there
     * is no existing ViewBinder or if the existing ViewBinder cannot handle
     * binding to an ImageView.
     * 
     * @param v ImageView to receive an image
     * @param value the value retrieved from the cursor
     */
    public void setViewImage(ImageView v, int value) {
        v.setImageResource(value);
    }

    /**
     * Called by bindView() to set the image for an ImageView but only if there
     * is no existing ViewBinder or if the existing ViewBinder cannot handle
     * binding to an ImageView.
     * 
     * @param v ImageView to receive an image
     * @param value the value retrieved from the cursor
     */
    public void setViewImage(ImageView v, String value) {
        try {
            // A string that parses as an int is used as a resource id. Anything else is parsed as
            // a URI.
            v.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException nfe) {
            v.setImageURI(Uri.parse(value));
        }
    }

    /**
     * Called by bindView() to set the text for a TextView but only if there is
     * no existing ViewBinder or if the existing ViewBinder cannot handle
     * binding to a TextView.
     * 
     * @param v TextView to receive text
     * @param text the text to be set for the TextView
     */
    public void setViewText(TextView v, String text) {
        v.setText(text);
    }

    /**
     * Replace the Popup Edit's data about popup listbox items with the given
     * strings.
     * 
     * @param datas the new items
     */
    public void updateData(String[] datas) {

        // Each new row gets only the first column, keyed by mFrom[0].
        List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
        for (int i = 0; i < datas.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(mFrom[0], datas[i]);
            mData.add(map);
        }
        mUnfilteredData = null;
        this.mData = mData;
    }

    /**
     * Define the filter which is used for filter the data in popup list.
     */
    private class SimpleFilter extends Filter {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String text = "";
            if (resultValue == null) {
                return text;
            }

            if (resultValue instanceof Map<?, ?>) {
                // The completion text is the first split part of the first column. For example,
                // "Alice 123" with the split " " gives "Alice".
                text = ((Map<String, String>) resultValue).get(mFrom[0]);
                if (text == null) {
                    return "";
                }
                text = text.split(mSplitString)[0];
                return text;
            }

            return super.convertResultToString(resultValue);
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken on the first filter only. Later filters search this copy,
            // because publishResults replaces mData with the filtered list.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<Map<String, ?>>(mData);
            }

            // An empty or null constraint restores every row in the snapshot.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<Map<String, ?>> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // The match is a case-insensitive substring test on each trimmed part, not a
                // prefix test. For example, "LI" matches the part "Alice".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<Map<String, ?>> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(count);

                for (int i = 0; i < count; i++) {
                    Map<String, ?> unfilteredSet = unfilteredValues.get(i);
                    if (unfilteredSet == null) {
                        continue;
                    }
                    boolean bFind = false;
                    final String[] from = mFrom;
                    final int[] to = mTo;
                    final int viewsNum = to.length;
                    for (int j = 0; j < viewsNum; j++) {
                        // Every value searched here is cast to String, so all mFrom columns must
                        // hold Strings.
                        String dataString = (String) unfilteredSet.get(from[j]);
                        if (dataString == null) {
                            continue;
                        }
                        String[] dataStrings = dataString.split(mSplitString);
                        for (String str : dataStrings) {
                            if (str.trim().toLowerCase().indexOf(prefixString) >= 0) {
                                newValues.add(unfilteredSet);
                                bFind = true;
                                break;
                            }
                        }
                        // add each row at most once, even if several fields match
                        if (bFind) {
                            break;
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // mData becomes the result list. An empty result invalidates the list instead of only
            // notifying a change.
            mData = (List<Map<String, ?>>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * You can use this interface to implement your own way of binding an object
     * in the data to a View.
     */
    public interface ViewBinder {
        /**
         * Binds the Object to the View.
         * 
         * @param view the view to bind the data to
         * @param data The data to bind to the view
         * @param textRepresentation a safe String representation of the
         *            supplied data, never null
         * @return Ture if the data was bound to the view, False otherwise
         */
        boolean setViewValue(View view, Object data, String textRepresentation);
    }
}
