/*
 * Every constructor calls init, which sets up one black, anti-aliased paint at 12sp. onDraw lets
 * the bar draw itself and then paints the current progress followed by "%" over it. The paint and
 * the bounds rect are reused on every draw rather than created for each frame.
 */
package com.torlarix.stems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A progress bar that writes its progress as "n%" in the middle of the bar.
 */
public class TextProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public TextProgressBar(Context context) {
        super(context);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(Color.BLACK);
        // 12sp is converted to pixels with the display metrics, so the text follows the user's
        // font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so the text ends up on top of it.
        super.onDraw(canvas);
        // The raw progress value is used, e.g. 40 gives "40%".
        String text = getProgress() + "%";
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the measured ink, not the advance. Example: width 200 with bounds width 30 and
        // left 2 gives x = 85 − 2 = 83. Height 40 with bounds top −9 and bottom 0 gives baseline y
        // = 24.5, so the glyphs span 15.5 to 24.5, centred on 20.
        float x = (getWidth() - bounds.width()) / 2f - bounds.left;
        float y = (getHeight() + bounds.height()) / 2f - bounds.bottom;
        canvas.drawText(text, x, y, textPaint);
    }
}
