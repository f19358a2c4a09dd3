// Replacement for the sticker view library's drawable sticker (com.xiaopo.flying.sticker.b). The
// view also uses it as a corner icon: gravity 0 top left, 1 top right, 2 bottom left, 3 bottom
// right, and its event runs when the icon is touched.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class b extends g {

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public b(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public void a(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }

    /**
     * Draws the drawable as an icon centred on (x, y), without the sticker matrix.
     */
    public void drawIcon(Canvas canvas, float x, float y) {
        canvas.save();
        canvas.translate(x - getWidth() / 2f, y - getHeight() / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
