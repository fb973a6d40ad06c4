/*
 * Spaces RecyclerView items evenly above and below, and when extraBottomSpacing is non-zero it
 * pads only the last adapter item further. For example, spacing 8 with extra 64 gives that item 8
 * on top and 72 below.
 */
package com.lanberia.app.exchangerate.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int extraBottomSpacing;

    public SpacesItemDecoration(int spacing, int extraBottomSpacing) {
        this.spacing = spacing;
        this.extraBottomSpacing = extraBottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = outRect.bottom = spacing;

        if (extraBottomSpacing == 0) return;

        int itemPosition = parent.getChildAdapterPosition(view);

        // Without an adapter there is no last item, so only the base spacing applies.
        if (parent.getAdapter() == null || itemPosition != parent.getAdapter().getItemCount() - 1)
            return;

        outRect.bottom += extraBottomSpacing;
    }

}
