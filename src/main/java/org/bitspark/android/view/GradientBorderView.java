/*
 * Draws only a rounded stroke inside the view's bounds. The two setColor overloads set either a
 * single colour or an array, and onDraw rebuilds the paint from that state on every pass. The
 * stroke is 3 dp wide and the corner radius 9 dp, both converted to pixels with the display
 * density.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded border drawn around a poster: one colour, a gradient through several colours, or nothing
 * (colour 0). With no colours given it draws a white border.
 */
public final class GradientBorderView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public int[] colors;
    public int color;

    public GradientBorderView(Context context) {
        this(context, null);
    }

    public GradientBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public final void setColor(int color) {
        this.color = color;
        this.colors = null;
        invalidate();
    }

    public final void setColor(int[] colors) {
        this.colors = colors;
        // color matters only when the array has fewer than two entries. A single entry gives a
        // solid border in that colour, and an empty array gives white. A null array throws
        // NullPointerException here.
        this.color = colors.length == 1 ? colors[0] : Color.WHITE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero colour with no array draws nothing at all.
        if (colors == null && color == 0) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        // Insets by half the stroke width because a stroke is centred on its path; without the
        // inset, the outer half of the border would be clipped at the view's edges.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        if (colors != null && colors.length > 1) {
            // A new LinearGradient is built on every draw. It runs corner to corner from top left
            // to bottom right, and the null positions space the colours evenly.
            paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), colors, null, Shader.TileMode.CLAMP));
        } else {
            // The shader must be cleared, because one left from an earlier gradient would override
            // the solid colour.
            paint.setShader(null);
            paint.setColor(color);
        }
        float radius = 9 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
