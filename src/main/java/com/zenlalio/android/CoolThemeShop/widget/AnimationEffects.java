/*
 * Screen-transition effects for a paged CarouselLayout turn a scroll value into View transforms on
 * its pages, or on the cells inside each CellLayout page. The transforms are translation,
 * rotation, scale, alpha, pivot and camera distance. Each effect extends BaseEffect, which holds
 * the container and requires apply plus a duration and a maximum duration, and supplies an
 * interpolator and empty prepare and reset hooks. Every non-empty apply walks all container
 * children, asks container.getScrollProgress for that page's signed progress, and maps it to
 * transforms. The four cell-level effects cache grid geometry in prepare and treat one cached
 * field as a guard that apply checks. Their reset clears cell transforms on the current screen and
 * its neighbours and zeroes that guard, so they need prepare before apply and stay inert after
 * reset until prepare runs again.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

/**
 * Holds no state of its own; each nested effect is built with the CarouselLayout it will
 * transform.
 */
public class AnimationEffects {
    /**
     * Turns the cells of a page about their vertical axis, column by column, and keeps
     * NoneEffect's 550 and 1300 ms timings. countX doubles as the armed flag: prepare sets it,
     * reset zeroes it, and apply does nothing while it is 0.
     */
    public static class CellFlipEffect extends NoneEffect {
        private int halfCellWidth;
        private int countX;
        private float step;

        public CellFlipEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void prepare() {
            // Column count and cell width are read from the current screen only, and apply then
            // uses these values for every page.
            CellLayout cellLayout = (CellLayout) this.container.getChildAt(this.container.currentScreen);
            this.halfCellWidth = cellLayout.getCellWidth() / 2;
            this.countX = cellLayout.getCountX();
            // step is the share of progress that brings one more column into the turn. With 4
            // columns it is 0.5 / 3, about 0.167, so every column is turning by the time progress
            // reaches 0.5, where the angle reaches 90 degrees.
            this.step = 0.5f / ((float) (this.countX - 1));
        }

        @Override
        public void apply(int scroll) {
            if (this.countX != 0) {
                int childCount = this.container.getChildCount();
                int index = 0;
                while (index < childCount) {
                    CellLayout cellLayout = (CellLayout) this.container.getChildAt(index);
                    if (cellLayout != null) {
                        // Pages with |progress| of 1 or more are skipped and keep whatever
                        // transforms they last had.
                        float progress = this.container.getScrollProgress(scroll, cellLayout, index);
                        if (Math.abs(progress) < 1.0f) {
                            // Shifts the whole page by progress times its width; progress 0.25 on
                            // a 720-pixel-wide page gives 180 pixels.
                            cellLayout.setTranslationX(progress * ((float) cellLayout.getMeasuredWidth()));
                            int cellCount = cellLayout.getChildCount();
                            // One page of progress maps to a half turn, opposite in sign: progress
                            // 0.25 gives -45 degrees and -0.25 gives 45.
                            float angle = -180.0f * progress;
                            // Past 90 degrees (|progress| above 0.5), every cell of the page is
                            // held at 90 degrees, edge-on to the viewer, instead of turning
                            // further.
                            if (Math.abs(angle) > 90.0f) {
                                for (int j = 0; j < cellCount; j++) {
                                    View cell = cellLayout.getChildAt(j);
                                    cell.setRotationY(90.0f);
                                    CoolShowLog.debug("AnimationEffects", "getPivotX = " + cell.getPivotX());
                                }
                            } else {
                                // number of columns already turned, counted from the leading edge
                                int flippedColumns = (int) (Math.abs(progress) / this.step);
                                // Only the current screen turns a band of columns. With 4 columns
                                // and progress 0.25, flippedColumns is (int)(0.25 / 0.167) = 1, so
                                // columns 2 and 3 turn to -45 degrees while 0 and 1 stay flat. At
                                // progress -0.25, columns 0 and 1 turn to 45 degrees instead. At
                                // progress 0 neither test holds and every cell stays flat.
                                if (index == this.container.currentScreen) {
                                    for (int j = 0; j < cellCount; j++) {
                                        View cell = cellLayout.getChildAt(j);
                                        CellLayout.CellLayoutParams cellLayoutParams = (CellLayout.CellLayoutParams) cell.getLayoutParams();
                                        if (progress > 0.0f && cellLayoutParams.cellX >= this.countX - flippedColumns - 1) {
                                            cell.setRotationY(angle);
                                        } else if (progress < 0.0f && cellLayoutParams.cellX <= flippedColumns) {
                                            cell.setRotationY(angle);
                                        } else {
                                            cell.setRotationY(0.0f);
                                        }
                                        CoolShowLog.debug("AnimationEffects", "getPivotX = " + cell.getPivotX());
                                    }
                                } else {
                                    // Any other page within one page of view turns all its cells
                                    // together by the same angle.
                                    for (int j = 0; j < cellCount; j++) {
                                        View cell = cellLayout.getChildAt(j);
                                        cell.setRotationY(angle);
                                        CoolShowLog.debug("AnimationEffects", "getPivotX = " + cell.getPivotX());
                                    }
                                }
                            }
                        }
                    }
                    index++;
                }
            }
        }

        @Override
        public void reset() {
            // Clears cell rotation and translation, first on the current screen and then on the
            // pages directly before and after it; pages further away are left as they are.
            CellLayout cellLayout = (CellLayout) this.container.getChildAt(this.container.currentScreen);
            int childCount = cellLayout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View cell = cellLayout.getChildAt(j);
                cell.setRotationY(0.0f);
                cell.setTranslationX(0.0f);
                cell.setTranslationY(0.0f);
            }
            // The previous page wraps to the last page only when circularScroll is set. Otherwise
            // index -1 fails the range check and is skipped.
            int screenCount = this.container.getChildCount();
            int neighbour = this.container.currentScreen - 1;
            if (neighbour < 0 && this.container.circularScroll) {
                neighbour = screenCount - 1;
            }
            if (neighbour >= 0 && neighbour < screenCount) {
                cellLayout = (CellLayout) this.container.getChildAt(neighbour);
                childCount = cellLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View cell = cellLayout.getChildAt(j);
                    cell.setRotationY(0.0f);
                    cell.setTranslationX(0.0f);
                    cell.setTranslationY(0.0f);
                }
            }
            // The next page likewise wraps to 0 only under circularScroll. Without it, an index
            // past the last page fails the < screenCount test and is skipped.
            neighbour = this.container.currentScreen + 1;
            if (neighbour >= screenCount && this.container.circularScroll) {
                neighbour = 0;
            }
            if (neighbour < screenCount) {
                cellLayout = (CellLayout) this.container.getChildAt(neighbour);
                childCount = cellLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View cell = cellLayout.getChildAt(j);
                    cell.setRotationY(0.0f);
                    cell.setTranslationX(0.0f);
                    cell.setTranslationY(0.0f);
                }
            }
            // Zeroing countX disarms apply until prepare runs again.
            this.countX = 0;
        }
    }

    /**
     * Pulls every cell of a moving page toward one fixed point and back out within one page of
     * scroll, without moving the page itself. doubleHeight is the armed flag: prepare sets it,
     * reset zeroes it, apply checks it.
     */
    public static class ConvergeEffect extends NoneEffect {
        private int halfWidth;
        private int halfHeight;
        private int doubleWidth;
        private int doubleHeight;

        public ConvergeEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void prepare() {
            // Cell size is read from page 0 rather than the current screen. The target point is
            // (doubleWidth - halfWidth, doubleHeight - halfHeight), which for a 100 by 120 cell is
            // (150, 180).
            CellLayout cellLayout = (CellLayout) this.container.getChildAt(0);
            this.doubleWidth = cellLayout.getCellWidth() * 2;
            this.doubleHeight = cellLayout.getCellHeight() * 2;
            this.halfWidth = cellLayout.getCellWidth() / 2;
            this.halfHeight = cellLayout.getCellHeight() / 2;
        }

        @Override
        public void apply(int scroll) {
            if (this.doubleHeight != 0) {
                int childCount = this.container.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    CellLayout cellLayout = (CellLayout) this.container.getChildAt(index);
                    if (cellLayout != null) {
                        float progress = this.container.getScrollProgress(scroll, cellLayout, index);
                        if (Math.abs(progress) < 1.0f) {
                            // cells move towards the center during the first half and back during the second
                            float fraction;
                            // The fraction rises linearly from 0 to 1 as |progress| reaches 0.5
                            // and falls back to 0 at 1, so progress 0.25 and 0.75 both give 0.5.
                            if (Math.abs(progress) <= 0.5f) {
                                fraction = Math.abs(progress) / 0.5f;
                            } else {
                                fraction = (1.0f - Math.abs(progress)) / 0.5f;
                            }
                            int cellCount = cellLayout.getChildCount();
                            for (int j = 0; j < cellCount; j++) {
                                View cell = cellLayout.getChildAt(j);
                                CellLayout.CellLayoutParams cellLayoutParams = (CellLayout.CellLayoutParams) cell.getLayoutParams();
                                // Each cell moves by the gap between its layout x, y and the
                                // target, scaled by fraction. With the (150, 180) target, a cell
                                // at (300, 0) moves by (-75, 90) when fraction is 0.5.
                                float dx = (float) ((this.doubleWidth - this.halfWidth) - cellLayoutParams.x);
                                float dy = (float) ((this.doubleHeight - this.halfHeight) - cellLayoutParams.y);
                                cell.setTranslationX(dx * fraction);
                                cell.setTranslationY(dy * fraction);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void reset() {
            // Clears cell translations on the current screen and its neighbours, with the same
            // circularScroll wrap rules as CellFlipEffect.reset.
            CellLayout cellLayout = (CellLayout) this.container.getChildAt(this.container.currentScreen);
            int childCount = cellLayout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View cell = cellLayout.getChildAt(j);
                cell.setTranslationX(0.0f);
                cell.setTranslationY(0.0f);
            }
            childCount = this.container.getChildCount();
            int neighbour = this.container.currentScreen - 1;
            if (neighbour < 0 && this.container.circularScroll) {
                neighbour = childCount - 1;
            }
            if (neighbour >= 0 && neighbour < childCount) {
                cellLayout = (CellLayout) this.container.getChildAt(neighbour);
                int cellCount = cellLayout.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = cellLayout.getChildAt(j);
                    cell.setTranslationX(0.0f);
                    cell.setTranslationY(0.0f);
                }
            }
            neighbour = this.container.currentScreen + 1;
            if (neighbour >= childCount && this.container.circularScroll) {
                neighbour = 0;
            }
            if (neighbour < childCount) {
                cellLayout = (CellLayout) this.container.getChildAt(neighbour);
                int cellCount = cellLayout.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = cellLayout.getChildAt(j);
                    cell.setTranslationX(0.0f);
                    cell.setTranslationY(0.0f);
                }
            }
            // Disarms apply until the next prepare.
            this.doubleHeight = 0;
        }
    }

    /**
     * Moves cells one slot at a time along a fixed serpentine path of 18 positions while the page
     * slides by its width; cellWidth is the armed flag. At 825 ms by default and 1950 ms at most,
     * its timings are the longest of these effects.
     */
    public static class LookupTableEffect extends NoneEffect {
        private float[] xOffsets;
        private float[] yOffsets;
        private int cellWidth;
        private int cellHeight;
        private int countX;
        private int countY;

        public LookupTableEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void prepare() {
            // Grid size and cell size come from the current screen.
            CellLayout cellLayout = (CellLayout) this.container.getChildAt(this.container.currentScreen);
            this.cellWidth = cellLayout.getCellWidth();
            this.cellHeight = cellLayout.getCellHeight();
            this.countX = cellLayout.getCountX();
            this.countY = cellLayout.getCountY();
            int twoWidths = this.cellWidth + this.cellWidth;
            int threeWidths = twoWidths + this.cellWidth;
            int twoHeights = this.cellHeight + this.cellHeight;
            int threeHeights = twoHeights + this.cellHeight;
            // positions of the slots along a serpentine path through the grid
            this.xOffsets = new float[]{(float) (this.cellWidth + threeWidths), (float) threeWidths, (float) twoWidths, (float) this.cellWidth, 0.0f, 0.0f, (float) this.cellWidth, (float) twoWidths, (float) threeWidths, (float) threeWidths, (float) twoWidths, (float) this.cellWidth, 0.0f, 0.0f, (float) this.cellWidth, (float) twoWidths, (float) threeWidths, (float) (this.cellWidth + threeWidths)};
            // Index 0 sits at (4 widths, 3 heights) and index 17 at (4 widths, 0), each one cell
            // outside the grid. Indices 1 to 4 run right to left on the row at three cell heights,
            // 5 to 8 left to right at two, 9 to 12 right to left at one, and 13 to 16 left to
            // right at 0. Together, slots 1 to 16 cover a 4 by 4 grid.
            this.yOffsets = new float[]{(float) threeHeights, (float) threeHeights, (float) threeHeights, (float) threeHeights, (float) threeHeights, (float) twoHeights, (float) twoHeights, (float) twoHeights, (float) twoHeights, (float) this.cellHeight, (float) this.cellHeight, (float) this.cellHeight, (float) this.cellHeight, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        }

        @Override
        public void apply(int scroll) {
            if (this.cellWidth != 0) {
                int childCount = this.container.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    CellLayout cellLayout = (CellLayout) this.container.getChildAt(index);
                    if (cellLayout != null) {
                        float progress = this.container.getScrollProgress(scroll, cellLayout, index);
                        if (Math.abs(progress) < 1.0f) {
                            cellLayout.setTranslationX(((float) cellLayout.getMeasuredWidth()) * progress);
                            // every 1/16 of the scroll moves each cell one slot along the path
                            float steps = progress / 0.0625f;
                            // shift is the whole number of slots moved, rounded toward negative
                            // infinity: steps -1.6 truncates to -1, is lowered to -2, and leaves
                            // fraction 0.4. An exact negative value such as -2.0 is also lowered,
                            // to -3 with fraction 1.0. That lands on the same table entry as shift
                            // -2 with fraction 0.
                            int shift = (int) steps;
                            if (steps < 0.0f) {
                                shift--;
                            }
                            float fraction = steps - shift;
                            int cellCount = cellLayout.getChildCount();
                            for (int j = 0; j < cellCount; j++) {
                                View cell = cellLayout.getChildAt(j);
                                CellLayout.CellLayoutParams cellLayoutParams = (CellLayout.CellLayoutParams) cell.getLayoutParams();
                                int cellX = cellLayoutParams.cellX;
                                int cellY = cellLayoutParams.cellY;
                                // Maps the cell to the path slot that holds its own grid position,
                                // counting rows from the bottom and alternating direction by row
                                // parity. On a 4 by 4 grid, cell (0, 3) gets rowStart 0 and slot 4
                                // - 0 = 4, the entry at (0, 3 heights). Cell (0, 0) gets rowStart
                                // 12 and slot 13, the entry at (0, 0).
                                int rowStart = (this.countY - cellY - 1) * this.countX;
                                int slot;
                                if (cellY % 2 == 0) {
                                    slot = rowStart + (cellX + 1);
                                } else {
                                    slot = rowStart + (this.countX - cellX);
                                }
                                // As shift grows, the cell travels backward along the path, from
                                // index slot - shift toward the next lower index. Both ends are
                                // clamped to 0..17, so cells pushed off the path wait at an end
                                // position.
                                int from = slot - shift;
                                int to = from - 1;
                                if (from < 0) {
                                    from = 0;
                                }
                                if (from > 17) {
                                    from = 17;
                                }
                                if (to < 0) {
                                    to = 0;
                                }
                                if (to > 17) {
                                    to = 17;
                                }
                                // The move is the blended path position minus the cell's home
                                // entry, so it is 0 at progress 0. On a 4 by 4 grid at progress
                                // 0.1: steps is 1.6, shift 1, fraction 0.6. The cell in slot 4
                                // blends entry 3 (one width) toward entry 2 (two widths), reaching
                                // 1.6 widths, so it moves 1.6 cell widths right with no vertical
                                // move. The home index slot is not clamped, so countX * countY
                                // must not exceed 17.
                                float dx = this.xOffsets[from] + (this.xOffsets[to] - this.xOffsets[from]) * fraction - this.xOffsets[slot];
                                float dy = this.yOffsets[from] + (this.yOffsets[to] - this.yOffsets[from]) * fraction - this.yOffsets[slot];
                                cell.setTranslationX(dx);
                                cell.setTranslationY(dy);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void reset() {
            // Drops the tables and zeroes cellWidth, which disarms apply. It then clears cell
            // translations on the current screen and its neighbours, with the same wrap rules as
            // the other cell effects.
            this.xOffsets = null;
            this.yOffsets = null;
            this.cellWidth = 0;
            CellLayout cellLayout = (CellLayout) this.container.getChildAt(this.container.currentScreen);
            int childCount = cellLayout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View cell = cellLayout.getChildAt(j);
                cell.setTranslationX(0.0f);
                cell.setTranslationY(0.0f);
            }
            childCount = this.container.getChildCount();
            int neighbour = this.container.currentScreen - 1;
            if (neighbour < 0 && this.container.circularScroll) {
                neighbour = childCount - 1;
            }
            if (neighbour >= 0 && neighbour < childCount) {
                cellLayout = (CellLayout) this.container.getChildAt(neighbour);
                int cellCount = cellLayout.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = cellLayout.getChildAt(j);
                    cell.setTranslationX(0.0f);
                    cell.setTranslationY(0.0f);
                }
            }
            neighbour = this.container.currentScreen + 1;
            if (neighbour >= childCount && this.container.circularScroll) {
                neighbour = 0;
            }
            if (neighbour < childCount) {
                cellLayout = (CellLayout) this.container.getChildAt(neighbour);
                int cellCount = cellLayout.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = cellLayout.getChildAt(j);
                    cell.setTranslationX(0.0f);
                    cell.setTranslationY(0.0f);
                }
            }
        }

        @Override
        public int getMaxDuration() {
            return 1950;
        }

        @Override
        public int getDuration() {
            return 825;
        }
    }

    /**
     * Gathers a page's cells onto a ring around a fixed point during the first 0.3 of progress,
     * then turns the ring by up to a quarter turn over the rest. centerY is the armed flag.
     */
    public static class SpiralEffect extends NoneEffect {
        private int radius;
        private int pivotX;
        private int pivotY;
        private int cellWidth;
        private int cellHeight;
        private int centerX;
        private int centerY;

        public SpiralEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void prepare() {
            // Sizes come from page 0. The ring radius is one cell width, the pivot is the middle
            // of a cell, and the ring centre is two cell widths and two cell heights from the
            // layout origin.
            CellLayout cellLayout = (CellLayout) this.container.getChildAt(0);
            this.radius = cellLayout.getCellWidth();
            this.cellWidth = this.radius;
            this.cellHeight = cellLayout.getCellHeight();
            this.pivotX = this.cellWidth / 2;
            this.pivotY = this.cellHeight / 2;
            this.centerX = cellLayout.getCellWidth() * 2;
            this.centerY = cellLayout.getCellHeight() * 2;
        }

        @Override
        public void apply(int scroll) {
            if (this.centerY != 0) {
                int childCount = this.container.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    CellLayout cellLayout = (CellLayout) this.container.getChildAt(index);
                    if (cellLayout != null) {
                        float progress = this.container.getScrollProgress(scroll, cellLayout, index);
                        if (Math.abs(progress) < 1.0f) {
                            int cellCount = cellLayout.getChildCount();
                            // Cells are spaced evenly by child index: 8 cells give a sector of 2π
                            // / 8, about 0.785 radians or 45 degrees.
                            float sector = 6.2831855f / cellCount;
                            if (Math.abs(progress) <= 0.3f) {
                                // gather the cells onto a circle around the center
                                float fraction = Math.abs(progress) / 0.3f;
                                // fraction grows from 0 to 1 as |progress| reaches 0.3 and scales
                                // both the move onto the ring and the rotation.
                                for (int j = 0; j < cellCount; j++) {
                                    View cell = cellLayout.getChildAt(j);
                                    cell.setPivotX((float) this.pivotX);
                                    cell.setPivotY((float) this.pivotY);
                                    CellLayout.CellLayoutParams cellLayoutParams = (CellLayout.CellLayoutParams) cell.getLayoutParams();
                                    float angle = (-sector) * ((float) j);
                                    // Subtracting the pivot places the cell's middle on the ring,
                                    // and negative angles go toward smaller y, up the screen. With
                                    // 8 cells of 100 by 120, cell 2 has angle -π/2 and targets
                                    // (200 - 50, 240 - 100 - 60) = (150, 80).
                                    float circleX = this.centerX + ((float) this.radius) * ((float) Math.cos((double) angle)) - this.pivotX;
                                    float circleY = this.centerY + ((float) this.radius) * ((float) Math.sin((double) angle)) - this.pivotY;
                                    float dx = circleX - ((float) cellLayoutParams.x);
                                    float dy = circleY - ((float) cellLayoutParams.y);
                                    // Each cell turns to its ring angle minus 90 degrees, so cell
                                    // 2 above ends at -180 degrees. At fraction 1 this equals the
                                    // second phase with no turn yet, so the two phases meet
                                    // without a jump at |progress| 0.3.
                                    cell.setRotation((((angle * 180.0f) / 3.1415927f) - 90.0f) * fraction);
                                    cell.setTranslationX(dx * fraction);
                                    cell.setTranslationY(dy * fraction);
                                }
                            } else {
                                // turn the circle by up to a quarter turn
                                float fraction = (Math.abs(progress) - 0.3f) / 0.7f;
                                // fraction runs from 0 to 1 over the remaining 0.7 of progress;
                                // progress 0.65 gives 0.5, which turns the ring by π/4, or 45
                                // degrees.
                                for (int j = 0; j < cellCount; j++) {
                                    View cell = cellLayout.getChildAt(j);
                                    cell.setPivotX((float) this.pivotX);
                                    cell.setPivotY((float) this.pivotY);
                                    CellLayout.CellLayoutParams cellLayoutParams = (CellLayout.CellLayoutParams) cell.getLayoutParams();
                                    float angle = (-sector) * ((float) j);
                                    // Negative progress adds the turn to each ring angle and
                                    // positive progress subtracts it.
                                    if (progress < 0.0f) {
                                        angle += 1.5707964f * fraction;
                                    } else {
                                        angle -= 1.5707964f * fraction;
                                    }
                                    // In this phase rotation and translation are applied in full;
                                    // only the ring angle changes with progress.
                                    cell.setRotation(((angle * 180.0f) / 3.1415927f) - 90.0f);
                                    float circleX = this.centerX + ((float) this.radius) * ((float) Math.cos((double) angle)) - this.pivotX;
                                    float circleY = this.centerY + ((float) this.radius) * ((float) Math.sin((double) angle)) - this.pivotY;
                                    float dx = circleX - ((float) cellLayoutParams.x);
                                    float dy = circleY - ((float) cellLayoutParams.y);
                                    cell.setTranslationX(dx);
                                    cell.setTranslationY(dy);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void reset() {
            // Clears rotation and translation on the current screen and its neighbours with the
            // shared wrap rules. Pivots set by apply are left as they are.
            CellLayout cellLayout = (CellLayout) this.container.getChildAt(this.container.currentScreen);
            int childCount = cellLayout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View cell = cellLayout.getChildAt(j);
                cell.setRotation(0.0f);
                cell.setTranslationX(0.0f);
                cell.setTranslationY(0.0f);
            }
            childCount = this.container.getChildCount();
            int neighbour = this.container.currentScreen - 1;
            if (neighbour < 0 && this.container.circularScroll) {
                neighbour = childCount - 1;
            }
            if (neighbour >= 0 && neighbour < childCount) {
                cellLayout = (CellLayout) this.container.getChildAt(neighbour);
                int cellCount = cellLayout.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = cellLayout.getChildAt(j);
                    cell.setRotation(0.0f);
                    cell.setTranslationX(0.0f);
                    cell.setTranslationY(0.0f);
                }
            }
            neighbour = this.container.currentScreen + 1;
            if (neighbour >= childCount && this.container.circularScroll) {
                neighbour = 0;
            }
            if (neighbour < childCount) {
                cellLayout = (CellLayout) this.container.getChildAt(neighbour);
                int cellCount = cellLayout.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = cellLayout.getChildAt(j);
                    cell.setRotation(0.0f);
                    cell.setTranslationX(0.0f);
                    cell.setTranslationY(0.0f);
                }
            }
            // Disarms apply until prepare runs again.
            this.centerY = 0;
        }
    }

    /**
     * Slides, shrinks and fades pages with negative progress, and leaves pages with zero or
     * positive progress at full size, unshifted and opaque. It needs no prepare and has no
     * |progress| < 1 cut-off, so every child is processed.
     */
    public static class ZoomEffect extends BaseEffect {
        private EaseOutInterpolator easeOut = new EaseOutInterpolator(0.5f);
        private AccelerateInterpolator accelerate = new AccelerateInterpolator(0.9f);
        private CubicOutInterpolator cubicOut = new CubicOutInterpolator();

        /**
         * Cubic ease-out, (input - 1)^3 + 1. ZoomEffect holds one instance and returns it from
         * getInterpolator.
         */
        private class CubicOutInterpolator implements Interpolator {
            @Override
            public float getInterpolation(float input) {
                float shifted = input - 1.0f;
                return (shifted * (shifted * shifted)) + 1.0f;
            }
        }

        private class EaseOutInterpolator implements TimeInterpolator {
            protected float factor;

            public EaseOutInterpolator(float factor) {
                this.factor = factor;
            }

            @Override
            public float getInterpolation(float input) {
                float factor = this.factor;
                // Normalised so input 0 gives 0 and input 1 gives 1. With factor 0.5 it reduces to
                // 1.5x / (0.5 + x), so input 0.5 gives 0.75.
                return (1.0f - (factor / (factor + input))) / (1.0f - (factor / (factor + 1.0f)));
            }
        }

        public ZoomEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void apply(int scroll) {
            int childCount = this.container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = this.container.getChildAt(index);
                if (childAt != null) {
                    float progress = this.container.getScrollProgress(scroll, childAt, index);
                    // Only the negative side of progress feeds the curve, so progress 0.3 gives
                    // input 0 and no zoom.
                    float interpolation = this.easeOut.getInterpolation(Math.abs(Math.min(progress, 0.0f)));
                    // shrinks to 74% while the page scrolls away
                    float scale = (1.0f - interpolation) + 0.74f * interpolation;
                    // At progress -0.5 the curve gives 0.75, the scale is 0.25 + 0.74 × 0.75 =
                    // 0.805, and the page shifts left by half its width.
                    float translationX = Math.min(0.0f, progress) * ((float) childAt.getMeasuredWidth());
                    // AccelerateInterpolator with factor 0.9 raises its input to the power 1.8, so
                    // progress -0.5 gives alpha 0.5^1.8, about 0.29.
                    float alpha = progress < 0.0f ? this.accelerate.getInterpolation(1.0f - Math.abs(progress)) : 1.0f;
                    // setCameraDistance takes a distance in pixels, so scaling by the container's
                    // density keeps the perspective depth alike across screen densities.
                    childAt.setCameraDistance(this.container.density * 6500.0f);
                    childAt.setTranslationX(translationX);
                    childAt.setScaleX(scale);
                    childAt.setScaleY(scale);
                    childAt.setAlpha(alpha);
                }
            }
        }

        @Override
        public int getDuration() {
            return 550;
        }

        @Override
        public int getMaxDuration() {
            return 1000;
        }

        @Override
        public Interpolator getInterpolator() {
            return this.cubicOut;
        }
    }

    /**
     * Keeps RotationEffect's 450 and 800 ms timings but replaces its turn. The page follows the
     * scroll by its width and turns 180 degrees per page of progress, clamped at 90. No pivot is
     * set here.
     */
    public static class RotateYClampedEffect extends RotationEffect {
        public RotateYClampedEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void apply(int scroll) {
            int childCount = this.container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = this.container.getChildAt(index);
                if (childAt != null) {
                    float progress = this.container.getScrollProgress(scroll, childAt, index);
                    float angle = (-progress) * 180.0f;
                    // progress 0.25 gives -45 degrees; 0.75 would give -135 and is clamped to -90,
                    // edge-on.
                    if (angle > 90.0f) {
                        angle = 90.0f;
                    } else if (angle < -90.0f) {
                        angle = -90.0f;
                    }
                    childAt.setTranslationX(((float) childAt.getMeasuredWidth()) * progress);
                    childAt.setRotationY(angle);
                    childAt.setCameraDistance(this.container.density * 3600.0f);
                }
            }
        }
    }

    /**
     * Rotates each page in its own plane about a point on its bottom edge, by 30 degrees per page
     * of progress, opposite in sign.
     */
    public static class TiltEffect extends BaseEffect {
        private final float maxAngle = 30.0f;

        public TiltEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void apply(int scroll) {
            int childCount = this.container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = this.container.getChildAt(index);
                if (childAt != null) {
                    float progress = this.container.getScrollProgress(scroll, childAt, index);
                    int measuredWidth = childAt.getMeasuredWidth();
                    int measuredHeight = childAt.getMeasuredHeight();
                    // The pivot slides along the bottom edge with progress: -1 puts it at the left
                    // edge, 0 at the middle, and 1 at the right edge. At 0.5 it sits at three
                    // quarters of the width, where the rotation is -15 degrees.
                    childAt.setPivotX((((progress + 1.0f) * ((float) measuredWidth)) / 2.0f));
                    childAt.setPivotY((float) measuredHeight);
                    childAt.setRotation(-(30.0f * progress));
                }
            }
        }

        @Override
        public int getDuration() {
            return 550;
        }

        @Override
        public int getMaxDuration() {
            return 1000;
        }
    }

    /**
     * Follows the scroll by the page width and turns each page about its left edge and vertical
     * middle, 90 degrees per page of progress, so progress 0.5 gives -45 degrees. Timings come
     * from RotationEffect.
     */
    public static class CubeEffect extends RotationEffect {
        public CubeEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void apply(int scroll) {
            int childCount = this.container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = this.container.getChildAt(index);
                if (childAt != null) {
                    float progress = this.container.getScrollProgress(scroll, childAt, index);
                    int measuredWidth = childAt.getMeasuredWidth();
                    int measuredHeight = childAt.getMeasuredHeight();
                    childAt.setTranslationX(((float) measuredWidth) * progress);
                    childAt.setPivotX(0.0f);
                    childAt.setPivotY((float) (measuredHeight / 2));
                    childAt.setRotationY((-progress) * 90.0f);
                    childAt.setCameraDistance(this.container.density * 3200.0f);
                }
            }
        }
    }

    /**
     * Turns pages by 80 degrees per page of progress without moving them, hinged on the edge
     * chosen by the sign of the angle. Progress -0.5 turns -40 degrees about the left edge, and
     * 0.5 turns 40 degrees about the right edge.
     */
    public static class FlipEffect extends RotationEffect {
        public FlipEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void apply(int scroll) {
            int childCount = this.container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = this.container.getChildAt(index);
                if (childAt != null) {
                    float angle = this.container.getScrollProgress(scroll, childAt, index) * 80.0f;
                    int measuredWidth = childAt.getMeasuredWidth();
                    int measuredHeight = childAt.getMeasuredHeight();
                    if (angle < 0.0f) {
                        childAt.setPivotX(0.0f);
                    } else {
                        childAt.setPivotX((float) measuredWidth);
                    }
                    childAt.setPivotY((float) (measuredHeight / 2));
                    childAt.setRotationY(angle);
                    childAt.setCameraDistance(this.container.density * 3600.0f);
                }
            }
        }
    }

    /**
     * Base of CubeEffect, FlipEffect and RotateYClampedEffect, which inherit its 450 and 800 ms
     * timings. Its own apply turns each page about its vertical middle by -90 degrees per page of
     * progress, without moving it.
     */
    public static class RotationEffect extends BaseEffect {
        protected final float maxAngle = 90.0f;

        public RotationEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        @Override
        public void apply(int scroll) {
            int childCount = this.container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = this.container.getChildAt(index);
                if (childAt != null) {
                    float angle = this.container.getScrollProgress(scroll, childAt, index);
                    angle *= -90.0f;
                    int measuredWidth = childAt.getMeasuredWidth();
                    // The hinge is the edge on the side of the turn: progress -0.5 gives 45
                    // degrees about the left edge, and 0.5 gives -45 degrees about the right edge.
                    // At 0 the right edge is chosen, but nothing turns.
                    if (angle > 0.0f) {
                        childAt.setPivotX(0.0f);
                    } else {
                        childAt.setPivotX((float) measuredWidth);
                    }
                    childAt.setPivotY((float) (childAt.getMeasuredHeight() / 2));
                    childAt.setRotationY(angle);
                    // The shortest camera distance among these effects, so its turn shows the
                    // strongest perspective.
                    childAt.setCameraDistance(this.container.density * 2400.0f);
                }
            }
        }

        @Override
        public int getDuration() {
            return 450;
        }

        @Override
        public int getMaxDuration() {
            return 800;
        }
    }

    /**
     * Leaves pages untouched during scroll while still giving 550 and 1300 ms timings. The cell
     * effects extend it and add prepare, apply and reset; all but LookupTableEffect keep these
     * timings.
     */
    public static class NoneEffect extends BaseEffect {
        public NoneEffect(CarouselLayout carouselLayout) {
            super(carouselLayout);
        }

        /**
         * Intentionally empty: the scroll alone moves the pages.
         */
        @Override
        public void apply(int scroll) {
        }

        @Override
        public int getDuration() {
            return 550;
        }

        @Override
        public int getMaxDuration() {
            return 1300;
        }
    }

    /**
     * Shared contract. apply sets transforms for one scroll value, prepare and reset bracket a run
     * and do nothing unless overridden, and the two durations and the interpolator describe
     * timing.
     */
    public abstract static class BaseEffect {
        /**
         * The carousel being transformed. Effects read its children, currentScreen,
         * circularScroll, density and getScrollProgress.
         */
        protected CarouselLayout container;

        // cubic ease-out
        public static class DefaultInterpolator implements Interpolator {
            /**
             * Same curve as ZoomEffect's cubicOut: 0 maps to 0, 0.5 to 0.875, and 1 to 1.
             */
            @Override
            public float getInterpolation(float input) {
                float shifted = input - 1.0f;
                return (shifted * (shifted * shifted)) + 1.0f;
            }
        }

        public BaseEffect(CarouselLayout carouselLayout) {
            this.container = carouselLayout;
        }

        public abstract void apply(int scroll);

        public void prepare() {
        }

        public void reset() {
        }

        /**
         * Builds a new DefaultInterpolator on every call; ZoomEffect overrides this to return its
         * cached instance of the same curve.
         */
        public Interpolator getInterpolator() {
            return new DefaultInterpolator();
        }

        public abstract int getDuration();

        public abstract int getMaxDuration();
    }
}
