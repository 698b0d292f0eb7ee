/*
 * Gives list items alternating horizontal margins: the dp_20 margin on one side and the dp_8
 * margin on the other, swapping sides with each position's parity.
 */
package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.tools.Utils;

public class BestWeekItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpacing;
    private int rightSpacing;

    private int spacing;

    private int spanCount = 2;

    private boolean isVote;

    private int size;

    public BestWeekItemDecoration(int size) {
        this.size = size;
        leftSpacing = (int) Utils.getApp().getResources().getDimension(R.dimen.dp_20);
        rightSpacing = (int) Utils.getApp().getResources().getDimension(R.dimen.dp_8);
    }

    public void setVote(boolean vote) {
        isVote = vote;
    }

    public void setDataSize(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        // The first item, the second one in vote mode, and the last one by size get no offsets, so
        // size must be kept current through setDataSize.
        if (position == 0) return;

        if (position == 1 && isVote) return;

        if (position == size - 1) return;

        // In vote mode the shift keeps parity as if the skipped item were absent. Position 2
        // becomes 3, which is odd, so it gets the wide left margin, like position 1 outside vote
        // mode.
        if (isVote) {
            position++;
        }

        if (position % spanCount == 1) {
            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
        } else {
            outRect.left = rightSpacing;
            outRect.right = leftSpacing;
        }
    }
}
