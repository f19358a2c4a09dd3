// Replacement for the sticker view library's view (com.xiaopo.flying.sticker.StickerView): a
// FrameLayout that draws its stickers over its children, the current one with a border and the
// corner icons, and moves them by touch. A tap selects, a double tap is reported, a drag moves the
// sticker and a touch on an icon runs the icon's event.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface a {
        void onStickerAdded(@NonNull g sticker);

        void onStickerClicked(@NonNull g sticker);

        void onStickerDeleted(@NonNull g sticker);

        void onStickerDragFinished(@NonNull g sticker);

        void onStickerZoomFinished(@NonNull g sticker);

        void onStickerFlipped(@NonNull g sticker);

        void onStickerDoubleTapped(@NonNull g sticker);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    private final List<g> stickers = new ArrayList<>();
    private List<b> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private a listener;
    private g currentSticker;
    private boolean showBorderAndIcons = true;
    private boolean locked;
    private boolean constrained;

    private int mode = MODE_NONE;
    private b activeIcon;
    private float downX, downY;
    private final Matrix downMatrix = new Matrix();
    private boolean moved;
    private g lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setIcons(List<b> icons) {
        this.icons = icons;
        invalidate();
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /**
     * Whether the current sticker's border and icons are drawn (and the icons can be touched).
     */
    public void a(boolean showBorderAndIcons) {
        this.showBorderAndIcons = showBorderAndIcons;
        invalidate();
    }

    /**
     * Locked: the view ignores touches, so no sticker can be selected or moved.
     */
    public void b(boolean locked) {
        this.locked = locked;
    }

    /**
     * Constrained: a drag keeps the sticker's centre inside the view.
     */
    public void c(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Adds the sticker in the middle of the view and makes it current.
     */
    public void e(g sticker) {
        // Only centres the sticker, while the library's addSticker also scales it down to fit
        // inside the view.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        // The listener is called without a null check, so adding with no listener set throws here,
        // whereas the library skips its listener calls when none is set.
        listener.onStickerAdded(sticker);
        invalidate();
    }

    /**
     * Puts the sticker in the current one's place, with the current one's matrix. Passing the
     * current sticker itself just redraws it.
     */
    public void c(g sticker) {
        int index = stickers.indexOf(currentSticker);
        if (index < 0) {
            return;
        }
        if (sticker != currentSticker) {
            sticker.getMatrix().set(currentSticker.getMatrix());
            stickers.set(index, sticker);
            currentSticker = sticker;
        }
        invalidate();
    }

    public g getCurrentSticker() {
        return currentSticker;
    }

    public void removeCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        g removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        listener.onStickerDeleted(removed);
        invalidate();
    }

    public void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        currentSticker.flip();
        listener.onStickerFlipped(currentSticker);
        invalidate();
    }

    /**
     * Scales the current sticker about its centre by how far the touch is from the centre now,
     * against how far it was when the touch went down.
     */
    public void zoomCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // Only scales. The library's zoom icon drag also rotates the sticker by the change in the
        // touch's angle around the centre.
        RectF bound = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
        downMatrix.mapRect(bound);
        float startDistance = (float) Math.hypot(downX - bound.centerX(), downY - bound.centerY());
        if (startDistance == 0) {
            return;
        }
        float scale = (float) Math.hypot(event.getX() - bound.centerX(), event.getY() - bound.centerY()) / startDistance;
        currentSticker.getMatrix().set(downMatrix);
        currentSticker.getMatrix().postScale(scale, scale, bound.centerX(), bound.centerY());
        invalidate();
    }

    public void zoomFinished() {
        if (currentSticker != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    /**
     * Where the icon sits: the corner of the current sticker's bounds that its gravity names.
     */
    private float[] iconPosition(b icon, RectF bound) {
        int gravity = icon.getGravity();
        float x = gravity == 1 || gravity == 3 ? bound.right : bound.left;
        float y = gravity == 2 || gravity == 3 ? bound.bottom : bound.top;
        return new float[]{x, y};
    }

    private b findIcon(float x, float y) {
        if (currentSticker == null || !showBorderAndIcons) {
            return null;
        }
        RectF bound = currentSticker.getMappedBound();
        for (b icon : icons) {
            float[] position = iconPosition(icon, bound);
            float radius = Math.max(icon.getWidth(), icon.getHeight()) / 2f;
            if (Math.hypot(x - position[0], y - position[1]) <= radius) {
                return icon;
            }
        }
        return null;
    }

    private g findSticker(float x, float y) {
        // The last added is drawn on top, so it is found first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (g sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && showBorderAndIcons) {
            RectF bound = currentSticker.getMappedBound();
            canvas.drawRect(bound, borderPaint);
            for (b icon : icons) {
                float[] position = iconPosition(icon, bound);
                icon.drawIcon(canvas, position[0], position[1]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        // Only one pointer is followed, and a second finger is ignored, while the library zooms
        // and rotates the current sticker with a two-finger pinch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                activeIcon = findIcon(downX, downY);
                if (activeIcon != null) {
                    mode = MODE_ICON;
                    downMatrix.set(currentSticker.getMatrix());
                    activeIcon.getIconEvent().onActionDown(this, event);
                    return true;
                }
                g touched = findSticker(downX, downY);
                if (touched == null) {
                    // Not ours: the touch goes on to the views behind.
                    mode = MODE_NONE;
                    return false;
                }
                mode = MODE_DRAG;
                currentSticker = touched;
                downMatrix.set(touched.getMatrix());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON) {
                    activeIcon.getIconEvent().onActionMove(this, event);
                } else if (mode == MODE_DRAG) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (!moved && Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    moved = true;
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(dx, dy);
                    if (constrained) {
                        keepCentreInside(currentSticker);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON) {
                    activeIcon.getIconEvent().onActionUp(this, event);
                } else if (mode == MODE_DRAG) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else if (currentSticker == lastTapSticker
                            && event.getDownTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapSticker = null;
                        listener.onStickerDoubleTapped(currentSticker);
                    } else {
                        lastTapSticker = currentSticker;
                        lastTapTime = event.getEventTime();
                        listener.onStickerClicked(currentSticker);
                    }
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        return true;
    }

    private void keepCentreInside(g sticker) {
        RectF bound = sticker.getMappedBound();
        float x = Math.min(Math.max(bound.centerX(), 0), getWidth());
        float y = Math.min(Math.max(bound.centerY(), 0), getHeight());
        sticker.getMatrix().postTranslate(x - bound.centerX(), y - bound.centerY());
    }
}
