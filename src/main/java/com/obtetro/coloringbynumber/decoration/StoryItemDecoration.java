/*
 * Sets spacing for the grid items of a story list. Each call finds the item behind the view
 * through the AdapterStory, subtracting the header count. It remembers the position of the last
 * type-1 item measured as the grid's origin. Items of type 5 or higher then get the outer margin
 * on one side, half the spacing on the other, and the full spacing below.
 */
package com.obtetro.coloringbynumber.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.adapter.AdapterStory;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;

public class StoryItemDecoration extends RecyclerView.ItemDecoration {

    private int margin;
    private int spacing;
    private int spanCount;

    // 记录类型为1的Item的位置，网格从其后开始计算
    private int firstPosition = -1;

    public StoryItemDecoration(int spanCount, int margin, int spacing) {
        this.margin = margin;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);

        AdapterStory adapterStory = null;
        if (parent.getAdapter() instanceof AdapterStory) {
            adapterStory = (AdapterStory) parent.getAdapter();
        }

        if (adapterStory == null)
            return;

        // Adapter positions include header views, so the header count is subtracted to index the
        // data list. No offsets are set when the adapter is not an AdapterStory or no item is
        // found.
        ThemeMultipleItem mData = adapterStory.getItem(pos - adapterStory.getHeaderLayoutCount());
        if (mData == null) {
            return;
        }

        // 记录类型为1的Item的位置
        if (mData.getItemType() == 1) {
            firstPosition = pos;
        }

        if (mData.getItemType() >= 5) {
            // Columns are counted from the type-1 item, which must already have been measured.
            // With one header, firstPosition 3 and spanCount 2, position 4 gives (4-3-1)%2 = 0 and
            // takes the margin on its left.
            if ((pos - firstPosition - adapterStory.getHeaderLayoutCount()) % spanCount == 0) {
                outRect.set(margin, 0, spacing / 2, spacing);
            } else {
                outRect.set(spacing / 2, 0, margin, spacing);
            }
        }
    }
}
