// Replacement for the sticker view library's text sticker (com.xiaopo.flying.sticker.j): text
// drawn over a background drawable. Its box is sized for the number of characters given to the
// constructor, and b() shrinks the text until it fits that box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class j extends g {

    // Box of one character: the sticker is charCount of these wide and one high.
    private static final float CHAR_WIDTH_DP = 16f;
    private static final float BOX_HEIGHT_DP = 48f;
    private static final float MIN_TEXT_SIZE_SP = 6f;
    // Shadow radius at 100 percent.
    private static final float MAX_SHADOW_DP = 8f;

    private final Context context;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSize;
    private int opacity = 255;

    public j(Context context, int charCount) {
        this.context = context;
        width = (int) (charCount * dp(CHAR_WIDTH_DP));
        height = (int) dp(BOX_HEIGHT_DP);
        textPaint.setColor(Color.BLACK);
        a(24f);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    public String a() {
        return text;
    }

    public void a(String text) {
        this.text = text;
    }

    /**
     * Sets the text size in sp; b() may shrink it to fit.
     */
    public void a(float size) {
        maxTextSize = sp(size);
        textPaint.setTextSize(maxTextSize);
    }

    /**
     * Fits the text to the box: from the size set by a(float) down to 6 sp, the first size whose
     * wrapped text is no taller than the box.
     */
    public void b() {
        float size = maxTextSize;
        float min = sp(MIN_TEXT_SIZE_SP);
        textPaint.setTextSize(size);
        while (size > min && buildLayout().getHeight() > height) {
            size = Math.max(min, size - 1);
            textPaint.setTextSize(size);
        }
    }

    public void c(int color) {
        textPaint.setColor(color);
        textPaint.setAlpha(opacity);
    }

    public void a(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void a(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, width, height);
    }

    public void a(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    /**
     * Opacity of the text in percent (0 to 100).
     */
    public void a(int percent) {
        opacity = percent * 255 / 100;
        textPaint.setAlpha(opacity);
    }

    /**
     * Shadow of the text in percent (0 to 100): 0 draws none, 100 the widest.
     */
    public void b(int percent) {
        if (percent == 0) {
            textPaint.clearShadowLayer();
        } else {
            float radius = dp(MAX_SHADOW_DP) * percent / 100f;
            textPaint.setShadowLayer(radius, radius / 2, radius / 2, Color.BLACK);
        }
    }

    private StaticLayout buildLayout() {
        return new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
        StaticLayout layout = buildLayout();
        canvas.save();
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
