/*
 * Draws a label whose background is square on the left and rounded on the right, with optional
 * text centered on top; setColor and setText change that state and ask for a redraw.
 */
package com.mivenia.myproject.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.mivenia.http.utils.PhoneUtil;

public class MScheduleLabel extends View {

    /**
     * Background paint; it keeps the default Paint color until setColor is called.
     */
    private Paint paint;

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private TextPaint textPaint;
    private String text;

    /**
     * Describe : set info text
     *
     * @param text
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Describe : set info text
     *
     * @param resId
     */
    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    private void init() {
        paint = new Paint();
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(PhoneUtil.dip2px(getContext(), 10));
        text = "";//default text
    }

    public MScheduleLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MScheduleLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MScheduleLabel(Context context) {
        this(context, null,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // The right end is a half-circle of radius height/2. For a 100x40 view the circle is
        // centered at (80,20) with radius 20 and the rectangle spans x 0..80, so together they
        // fill the width.
        int radius = height / 2;
        int width = getWidth();

        //draw background
        canvas.drawCircle(width - radius, radius, radius, paint);
        canvas.drawRect(0, 0, width - radius, height, paint);

        //draw string
        if (text != null && !"".equals(text)) {
            int text_width = (int) textPaint.measureText(text);
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            int text_height = rect.bottom - rect.top;
            // x centers the measured advance width, and the baseline is the glyph bounds height
            // plus half the spare height, so the bounds sit centered vertically.
            canvas.drawText(text, (width - text_width) / 2, text_height + (height - text_height) / 2f, textPaint);
        }
    }
}
