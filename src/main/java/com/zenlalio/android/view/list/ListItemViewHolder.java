/*
 * Holds up to twenty child views of a row in the fields view1 to view20 and returns them by a
 * 1-based index, so callers must store and request views in the same order. getView maps each
 * index constant to the field with the same number. The views array is a separate fixed store of
 * 20 slots that getView does not read, so a view placed only in the array is not returned by
 * getView. getLayoutView returns null in this class.
 */
package com.zenlalio.android.view.list;

import android.view.View;

/**
 * ListItemView的View管理者，只根据控件的序号顺序来返回View，调用方保持控件的顺序，目前支持20个
 */
public class ListItemViewHolder {

    /**
     * Upper bound for getView's index; it also sizes the views array.
     */
    public static final int LIST_ITEM_MAX_VIEW_COUNT = 20;
    /**
     * The index constants are 1-based and equal their own number, matching the view field with
     * that suffix.
     */
    public static final int LIST_ITEM_VIEW_INDEX_1 = 1;
    public static final int LIST_ITEM_VIEW_INDEX_2 = 2;
    public static final int LIST_ITEM_VIEW_INDEX_3 = 3;
    public static final int LIST_ITEM_VIEW_INDEX_4 = 4;
    public static final int LIST_ITEM_VIEW_INDEX_5 = 5;
    public static final int LIST_ITEM_VIEW_INDEX_6 = 6;
    public static final int LIST_ITEM_VIEW_INDEX_7 = 7;
    public static final int LIST_ITEM_VIEW_INDEX_8 = 8;
    public static final int LIST_ITEM_VIEW_INDEX_9 = 9;
    public static final int LIST_ITEM_VIEW_INDEX_10 = 10;
    public static final int LIST_ITEM_VIEW_INDEX_11 = 11;
    public static final int LIST_ITEM_VIEW_INDEX_12 = 12;
    public static final int LIST_ITEM_VIEW_INDEX_13 = 13;
    public static final int LIST_ITEM_VIEW_INDEX_14 = 14;
    public static final int LIST_ITEM_VIEW_INDEX_15 = 15;
    public static final int LIST_ITEM_VIEW_INDEX_16 = 16;
    public static final int LIST_ITEM_VIEW_INDEX_17 = 17;
    public static final int LIST_ITEM_VIEW_INDEX_18 = 18;
    public static final int LIST_ITEM_VIEW_INDEX_19 = 19;
    public static final int LIST_ITEM_VIEW_INDEX_20 = 20;

    /**
     * The array reference is final, but its slots start null and can be reassigned; it is indexed
     * 0 to 19, unlike getView's 1 to 20.
     */
    public final View[] views = new View[LIST_ITEM_MAX_VIEW_COUNT];

    /**
     * Every named field starts null and stays null until a caller assigns it, so getView returns
     * null for any slot that was not filled.
     */
    public View view1 = null;
    public View view2 = null;
    public View view3 = null;
    public View view4 = null;
    public View view5 = null;
    public View view6 = null;
    public View view7 = null;
    public View view8 = null;
    public View view9 = null;
    public View view10 = null;
    public View view11 = null;
    public View view12 = null;
    public View view13 = null;
    public View view14 = null;
    public View view15 = null;
    public View view16 = null;
    public View view17 = null;
    public View view18 = null;
    public View view19 = null;
    public View view20 = null;

    /**
     * Returns null in this class, so callers must handle a missing layout view.
     */
    public View getLayoutView() {
        return null;
    }

    /**
     * Indices outside 1 to 20 skip the switch and return null. For example, getView(3) returns
     * view3, while getView(0) and getView(21) both return null.
     */
    public View getView(int index) {
        View v = null;
        if (index > 0 && index <= LIST_ITEM_MAX_VIEW_COUNT) {
            switch (index) {
                case LIST_ITEM_VIEW_INDEX_1:
                    v = view1;
                    break;
                case LIST_ITEM_VIEW_INDEX_2:
                    v = view2;
                    break;
                case LIST_ITEM_VIEW_INDEX_3:
                    v = view3;
                    break;
                case LIST_ITEM_VIEW_INDEX_4:
                    v = view4;
                    break;
                case LIST_ITEM_VIEW_INDEX_5:
                    v = view5;
                    break;
                case LIST_ITEM_VIEW_INDEX_6:
                    v = view6;
                    break;
                case LIST_ITEM_VIEW_INDEX_7:
                    v = view7;
                    break;
                case LIST_ITEM_VIEW_INDEX_8:
                    v = view8;
                    break;
                case LIST_ITEM_VIEW_INDEX_9:
                    v = view9;
                    break;
                case LIST_ITEM_VIEW_INDEX_10:
                    v = view10;
                    break;
                case LIST_ITEM_VIEW_INDEX_11:
                    v = view11;
                    break;
                case LIST_ITEM_VIEW_INDEX_12:
                    v = view12;
                    break;
                case LIST_ITEM_VIEW_INDEX_13:
                    v = view13;
                    break;
                case LIST_ITEM_VIEW_INDEX_14:
                    v = view14;
                    break;
                case LIST_ITEM_VIEW_INDEX_15:
                    v = view15;
                    break;
                case LIST_ITEM_VIEW_INDEX_16:
                    v = view16;
                    break;
                case LIST_ITEM_VIEW_INDEX_17:
                    v = view17;
                    break;
                case LIST_ITEM_VIEW_INDEX_18:
                    v = view18;
                    break;
                case LIST_ITEM_VIEW_INDEX_19:
                    v = view19;
                    break;
                case LIST_ITEM_VIEW_INDEX_20:
                    v = view20;
                    break;

                // Cannot be reached, since the range check admits only indices that have a case.
                default:
                    break;
            }   
        }
        
        // A null result means either an index out of range or an unassigned field, and the caller
        // cannot tell which.
        return v;
    }

}
