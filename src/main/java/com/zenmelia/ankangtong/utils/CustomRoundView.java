/*
 * Draws the image clipped to a circle centered in the view, with a radius of half the shorter
 * side.
 */
package com.zenmelia.ankangtong.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 图片按圆形裁剪显示
 */
public class CustomRoundView extends ImageView {
    private final Path path = new Path();

    public CustomRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        // Example: a 100x60 view gives center (50, 30) and radius 30.
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
