/*
 * Draws a gray horizontal line under each visible RecyclerView row. It reserves that strip below
 * the row first, so the line never covers row content.
 */
package com.norvidor.yxx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line under each row.
 */
public class Divider extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    private int height;

    public Divider(Context context) {
        paint.setColor(0xFFE0E0E0);
        // About one density-independent pixel in device pixels, truncated, with a floor of 1.
        // Density 2.75 gives 2 and density 0.75 gives 1.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans the parent's width inside its horizontal padding and fills exactly the strip
            // that getItemOffsets reserved below the child.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
