/*
 * Item decoration for RecyclerView lists. getItemOffsets reserves a strip of height pixels after
 * every item, and onDraw paints that strip in the chosen colour. The two short constructors fill
 * in orientation, size and colour and pass them to the full one.
 */
package com.raldator.aiche_fenxiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldator.aiche_fenxiao.R;

/**
 * Divider for a linear list: a line below each row (VERTICAL) or to the right of each item (HORIZONTAL).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int height;

    /** A 1px line in info_divider. */
    public RecycleViewDivider(Context context) {
        this(context, LinearLayoutManager.VERTICAL, 1, R.color.info_divider);
    }

    /** A gap of heightDp dp in the page background colour, between cards. */
    public RecycleViewDivider(Context context, float heightDp) {
        // Converts dp to px, rounded to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, cut to 28
        // px.
        this(context, LinearLayoutManager.VERTICAL,
                (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f), R.color.app_bg_color);
    }

    /** height in px; colorRes a colour resource id. */
    public RecycleViewDivider(Context context, int orientation, int height, int colorRes) {
        this.orientation = orientation;
        this.height = height;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The space goes below every row, the last one included, so the list also ends with a
            // strip.
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    /**
     * onDraw runs before the children are drawn, and the strips lie in the reserved gaps, so the
     * items do not cover them.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line spans the list's padded width, not the row's, and starts at the row's
                // bottom edge inside the space reserved above.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + height, paint);
            } else {
                // Horizontal mode mirrors this: a column to the right of each item, spanning the
                // padded height.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + height,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
