package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of icons in a grid of equal cells, as the launcher lays its desktop out; each child sits
 * at its cell (cellX column, cellY row) and is measured to the cell's size.
 */
public class CellLayout extends ViewGroup {
    private int countX;
    private int countY;

    public static class CellLayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        /** The cell's left and top in the page, set at layout. */
        public int x;
        public int y;

        public CellLayoutParams(int cellX, int cellY) {
            super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }

    public CellLayout(Context context) {
        super(context);
    }

    /** Puts the child into the cell; the grid grows to hold it. */
    public void addCell(View child, int cellX, int cellY) {
        countX = Math.max(countX, cellX + 1);
        countY = Math.max(countY, cellY + 1);
        addView(child, new CellLayoutParams(cellX, cellY));
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public int getCellWidth() {
        return countX == 0 ? 0 : getMeasuredWidth() / countX;
    }

    public int getCellHeight() {
        return countY == 0 ? 0 : getMeasuredHeight() / countY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int cellWidth = MeasureSpec.makeMeasureSpec(getCellWidth(), MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(getCellHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
            params.x = params.cellX * getCellWidth();
            params.y = params.cellY * getCellHeight();
            child.layout(params.x, params.y, params.x + child.getMeasuredWidth(), params.y + child.getMeasuredHeight());
        }
    }
}
