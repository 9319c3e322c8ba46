// Stand-in for the ColorSeekBar widget of com.rtugeek.android:colorseekbar, which no reachable registry serves.
// Only the members that the app calls: a bar whose position (0..max) picks a colour along the spectrum, with an
// alpha position; the listener is told (position, alpha position, colour) when the position is set or dragged.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private int maxPosition = 100, colorBarPosition, alphaBarPosition;
    private boolean showAlphaBar;
    private float barHeight = 5, thumbHeight = 30, barMargin = 10;

    /**
     * Layout attributes go to View but are never read here, so the maximum position, alpha bar and
     * sizes stay at the defaults above unless their setters are called; the library's widget reads
     * its own styled attributes such as maxPosition and showAlphaBar from the layout.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setAlphaBarPosition(int alphaBarPosition) {
        this.alphaBarPosition = Math.max(0, Math.min(255, alphaBarPosition));
        invalidate();
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
        invalidate();
    }

    public void setBarHeight(float dp) {
        barHeight = dp;
        invalidate();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp;
        invalidate();
    }

    public void setBarMargin(float dp) {
        barMargin = dp;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(maxPosition, position));
        invalidate();
        if (listener != null)
            listener.onColorChangeListener(colorBarPosition, alphaBarPosition, colorAt(colorBarPosition));
    }

    private int colorAt(int position) {
        int alpha = showAlphaBar ? 255 - alphaBarPosition : 255;
        return Color.HSVToColor(alpha, new float[]{360f * position / Math.max(1, maxPosition), 1f, 1f});
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = px(barMargin), right = getWidth() - px(barMargin), top = (getHeight() - px(barHeight)) / 2;
        for (int i = 0; i < maxPosition; i++) {
            paint.setColor(colorAt(i));
            canvas.drawRect(left + (right - left) * i / maxPosition, top, left + (right - left) * (i + 1) / maxPosition, top + px(barHeight), paint);
        }
        paint.setColor(colorAt(colorBarPosition));
        canvas.drawCircle(left + (right - left) * colorBarPosition / Math.max(1, maxPosition), getHeight() / 2f, px(thumbHeight) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = px(barMargin), width = getWidth() - 2 * px(barMargin);
        if (width > 0)
            setColorBarPosition(Math.round((event.getX() - left) / width * maxPosition));
        return true;
    }
}
