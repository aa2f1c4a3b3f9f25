package com.velvovex.staggeredgridview.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for a staggered grid tile: its top corners are rounded (5 dp, like the text tiles)
 * and, once a height ratio is set, its height is its width times that ratio.
 */
public class SelectableRoundedImageView extends ImageView {

    private static final float CORNER_RADIUS_DP = 5f;

    private double mHeightRatio;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mHeightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float r = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        // top-left, top-right, bottom-right, bottom-left (x, y pairs)
        mClipPath.addRoundRect(mRect, new float[] {r, r, r, r, 0f, 0f, 0f, 0f}, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
