/*
 * Gives grid items horizontal offsets so that neighbouring columns are separated by spacing pixels
 * with no extra space at the outer edges, optionally leaving the item at position 0 without
 * offsets.
 */
package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean isHeader;

    public GridItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.isHeader = false;
    }

    public GridItemDecoration(int spanCount, int spacing, boolean isHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.isHeader = isHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (isHeader) {
            if (position == 0) {
                return;
            }
            // Later items are counted from the first item after the header, so that item lands in
            // column 0.
            position--;
        }
        int column = position % spanCount; // item column

        // Each item gets spacing - spacing/spanCount in total, so cells stay equal in width: with
        // 3 columns and spacing 30, the columns get left/right 0/20, 10/10 and 20/0, giving 30
        // between neighbours.
        outRect.left = spacing * column / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
    }
}
