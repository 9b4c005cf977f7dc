package com.lorlera.music.piano.classic.mozart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.lorlera.music.piano.classic.mozart.globals.Global;

/** An image button that writes its content description under its image, so the button says what it does. */
public class CaptionedImageButton extends ImageButton {

    /**
     * Given in sp so that it follows the user's font scale.
     */
    private static final float CAPTION_SIZE_SP = 9;

    private Paint captionPaint;

    public CaptionedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        captionPaint.setTypeface(TypeFace.get(getContext(), Global.INFO_FONT));
        captionPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, CAPTION_SIZE_SP,
                getResources().getDisplayMetrics()));
        captionPaint.setTextAlign(Paint.Align.CENTER);
        captionPaint.setColor(Color.WHITE);
        // The shadow keeps the white text readable over light images.
        captionPaint.setShadowLayer(2, 0, 0, Color.BLACK);
        // the image keeps above the caption
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) captionPaint.getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String caption = getContentDescription().toString();
        // measureText uses the current scale, so it is reset to measure the natural width.
        captionPaint.setTextScaleX(1);
        // the caption may use the button's whole width, but for half its height on each side
        float room = getWidth() - captionPaint.getTextSize();
        // Only shrinks the text. For example, with a width of 100, a text size of 20 and a
        // 160-wide caption, the room is 80 and the scale is 0.5.
        captionPaint.setTextScaleX(Math.min(1, room / captionPaint.measureText(caption)));
        // ascent is negative, so the caption's top sits at the edge of the padded image area.
        canvas.drawText(caption, getWidth() / 2f, getHeight() - getPaddingBottom() - captionPaint.ascent(), captionPaint);
    }
}
