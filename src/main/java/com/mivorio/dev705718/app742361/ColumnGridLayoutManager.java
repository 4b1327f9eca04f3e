/*
 * Grid layout manager that, once attached, may swap the requested column count for the count whose
 * cell width best matches the screen width divided by the requested count, so cells stay a similar
 * size on wider grids. onAttachedToWindow stores a weak reference to the RecyclerView and
 * recalculates. If the view has no width yet, a one-shot global layout listener recalculates after
 * layout. setSpanCount records the request in spanCount, while recalculated counts go straight to
 * the superclass.
 */
package com.mivorio.dev705718.app742361;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak so the manager does not hold a detached view; while empty, calculateSpanCount returns
     * the requested count unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * Count last requested through setSpanCount, the base every recalculation starts from.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int calculateSpanCount(int originalSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        int columns = originalSpanCount;
        if (recyclerView != null) {
            // Width 0 means the view has not been laid out, so the requested count stands until
            // the listener recalculates.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(recyclerView));
            } else {
                Context context = recyclerView.getContext();
                if (ScreenUtils.shouldAdjustColumns(context)) {
                    int previousDiff;
                    int gridWidth = recyclerView.getWidth();
                    int bestColumns = originalSpanCount;
                    int i = 0;
                    previousDiff = Integer.MAX_VALUE;
                    // With a screen 1080 px wide and 2 requested columns, the desired cell width
                    // is 540 px.
                    int desiredCellWidth = ScreenUtils.getScreenWidth(context) / originalSpanCount;
                    int bestDiff = Integer.MAX_VALUE;
                    // Try up to 9 column counts and keep the one whose cell width is closest to the desired one
                    while (true) {
                        int cols = originalSpanCount + i;
                        if (i < 9) {
                            int cellWidth = gridWidth / cols;
                            int diff = Math.abs(cellWidth - desiredCellWidth);
                            // Example with a 1600 px grid and 540 px desired: 2 columns give 800
                            // (diff 260), 3 give 533 (diff 7, best), 4 give 400 (diff 140, above
                            // the previous diff) and the loop stops with 3.
                            if (diff < bestDiff) {
                                bestColumns = originalSpanCount + i;
                                bestDiff = diff;
                            } else if (diff > previousDiff) {
                                columns = bestColumns;
                                break;
                            }
                            i++;
                            previousDiff = diff;
                        } else {
                            columns = bestColumns;
                            break;
                        }
                    }
                }
            }
        }
        return columns;
    }

    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);
        // The computed count goes to super, so spanCount keeps the requested one.
        super.setSpanCount(calculateSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @SuppressWarnings("deprecation")
    protected final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GridLayoutListener(RecyclerView rv) {
            this.recyclerView = rv;
        }

        public final void onGlobalLayout() {
            // The listener removes itself first so it runs once per registration; below API 16
            // only the older removal method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // If the width is still 0, this call registers a fresh listener.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
