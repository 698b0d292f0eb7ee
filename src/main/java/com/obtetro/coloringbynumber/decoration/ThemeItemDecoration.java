/*
 * Gives the grid items of a theme list their side and bottom spacing, reading item types from a
 * list held here rather than from the adapter. The first position of type 5 or higher that is
 * measured becomes the grid origin. setData swaps the list and clears that origin, so the next
 * grid item measured sets it again.
 */
package com.obtetro.coloringbynumber.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.database.ThemeMultipleItem;

import java.util.List;

public class ThemeItemDecoration extends RecyclerView.ItemDecoration {

    private int margin;
    private int spacing;
    private int spanCount;

    // 记录第一个网格Item的位置
    private int firstPosition = -1;

    private List<ThemeMultipleItem> data;

    public ThemeItemDecoration(int spanCount, int margin, int spacing, List<ThemeMultipleItem> data) {
        this.margin = margin;
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.data = data;
    }

    public void setData(List<ThemeMultipleItem> data) {
        this.data = data;
        this.firstPosition = -1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);

        // pos indexes data directly, so data must line up one-to-one with adapter positions, with
        // no header offset.
        int itemType = data.get(pos).getItemType();
        // 网格内的Item按列调整边距
        if (itemType >= 5) {
            if (firstPosition == -1) {
                firstPosition = pos;
            }
            // With firstPosition 2 and spanCount 2, position 4 gives 0 and takes the margin on its
            // left, while position 5 gives 1 and takes it on its right.
            int modInt = (pos - firstPosition) % spanCount;
            if (modInt == 0) {
                outRect.set(margin, 0, spacing / 2, spacing);
            } else {
                outRect.set(spacing / 2, 0, margin, spacing);
            }
        }
    }
}
