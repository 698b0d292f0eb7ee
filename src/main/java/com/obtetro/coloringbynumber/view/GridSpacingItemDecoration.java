package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing. includeEdge also puts spacing on the outer left, right, top and bottom. Integer
 * division can leave columns 1 px apart when spacing is not a multiple of spanCount.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int dataSize;
    private boolean isHeader;
    private boolean top = true;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.dataSize = 0;
        this.isHeader = false;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int dataSize, boolean isHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.dataSize = dataSize;
        this.isHeader = isHeader;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean top) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.dataSize = 0;
        this.isHeader = false;
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // With a header, position 0 and position dataSize get no offsets. Every other position is
        // moved down by one before its column is computed.
        if (isHeader) {
            if (position == 0) {
                return;
            }
            if (position == dataSize) {
                return;
            }
            position--;
        }
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns get left/right of 30/10, 20/20 and
            // 10/30. Each inner gap totals 30, the same as the outer edges.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing. Every item gets bottom spacing, so rows are
            // separated by exactly spacing.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = spacing * column / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)

            // Without edges, spacing goes above every row except the first. Setting top to false
            // removes vertical spacing entirely.
            if (top) {
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
