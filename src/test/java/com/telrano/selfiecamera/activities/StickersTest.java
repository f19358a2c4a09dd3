/*
 * Tests PreviewActivity's sticker editing under Robolectric. It opens on a gray 200x100 PNG
 * written to the cache dir, with InputType "gallery". Touch helpers build events on a fake clock
 * held in time: each event comes 50 ms after the last, and each gesture starts 1000 ms later, so
 * two taps count as one double tap only when a test moves time back. Sticker state is read by
 * reflection from StickerView's stickers list and the sticker's textPaint.
 */
package com.telrano.selfiecamera.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrano.selfiecamera.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.j;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    private PreviewActivity activity;
    private StickerView stickerView;
    /**
     * Advanced only by the helpers below, never by real time passing.
     */
    private long time = SystemClock.uptimeMillis();

    @Before
    public void setUp() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("imagePath", file.getPath()).putExtra("InputType", "gallery");
        activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        idle();
        stickerView = activity.findViewById(R.id.sticker_view);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void touch(View v, int action, long down, float x, float y) {
        // time is bumped before obtain, so every event in a gesture is later than its down time.
        time += 50;
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(event);
        // Recycled after dispatch, so a view must not hold on to the event.
        event.recycle();
    }

    private void drag(View v, float x, float y, float toX, float toY) {
        // One down time is shared by the gesture's three events. From time T the down is T+1000,
        // and the events fall at T+1050, T+1100 and T+1150.
        long down = time += 1000;
        touch(v, MotionEvent.ACTION_DOWN, down, x, y);
        touch(v, MotionEvent.ACTION_MOVE, down, toX, toY);
        touch(v, MotionEvent.ACTION_UP, down, toX, toY);
        idle();
    }

    private void tap(View v, float x, float y) {
        // A tap is a zero-length drag, so a move event is still sent, at the same point.
        drag(v, x, y, x, y);
    }

    private void tapItem(RecyclerView list, int i) {
        // getChildAt counts laid-out children, not adapter positions; the centre point is in the
        // list's own coordinates.
        View item = list.getChildAt(i);
        tap(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
    }

    private j addText() {
        activity.findViewById(R.id.txt_text).performClick();
        idle();
        return (j) stickerView.getCurrentSticker();
    }

    private static android.text.TextPaint paint(j text) {
        return ReflectionHelpers.getField(text, "textPaint");
    }

    private int count() {
        // The size of StickerView's private stickers list counts every added sticker, selected or
        // not.
        return ((java.util.List<?>) ReflectionHelpers.getField(stickerView, "stickers")).size();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void stickerPanelAddsStickerAndCancels() {
        activity.findViewById(R.id.txt_stickers).performClick();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.stickr_fragmnet_layout));
        assertEquals(View.GONE, visibility(R.id.card_view));
        // The second visible sticker is tapped; adding it also closes the panel and shows
        // card_view again.
        tapItem((RecyclerView) activity.findViewById(R.id.sticker_recyclerView), 1);
        assertEquals(1, count());
        assertEquals(View.GONE, visibility(R.id.stickr_fragmnet_layout));
        assertEquals(View.VISIBLE, visibility(R.id.card_view));

        activity.findViewById(R.id.txt_stickers).performClick();
        idle();
        activity.findViewById(R.id.txt_sticker_cancel).performClick();
        assertEquals(View.GONE, visibility(R.id.stickr_fragmnet_layout));
        assertEquals(View.VISIBLE, visibility(R.id.card_view));
        // Cancel closes the panel but keeps the sticker added before.
        assertEquals(1, count());
    }

    @Test
    public void textStickerEditFontColourOpacityShadow() {
        j text = addText();
        assertEquals("Double tap to edit", text.a());
        assertEquals(View.VISIBLE, visibility(R.id.adjust_options_layout));
        assertEquals(View.VISIBLE, visibility(R.id.font_recyclerView));

        // Each font row applies the typeface it is shown in.
        RecyclerView fonts = activity.findViewById(R.id.font_recyclerView);
        // Rows are tapped from last to first, and assertSame requires the very Typeface object the
        // row was drawn with.
        assertEquals(5, fonts.getChildCount());
        for (int i = fonts.getChildCount() - 1; i >= 0; i--) {
            TextView row = fonts.getChildAt(i).findViewById(R.id.txt_font_adapter);
            tapItem(fonts, i);
            assertSame(row.getTypeface(), paint(text).getTypeface());
        }

        // Back closes the text options; a tap on the text sticker opens them, a second tap edits.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, visibility(R.id.adjust_options_layout));
        RectF bound = text.getMappedBound();
        // The up of this tap lands at time+1150; the line below moves time back before the second
        // tap.
        tap(stickerView, bound.centerX(), bound.centerY());
        assertEquals(View.VISIBLE, visibility(R.id.adjust_options_layout));
        time -= 800; // the second tap goes down 200 ms after the first came up
        tap(stickerView, bound.centerX(), bound.centerY());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.dialogEditText)).setText("Hello");
        dialog.findViewById(R.id.dialog_update_text).performClick();
        assertEquals("Hello", text.a());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.txt_font_color).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, paint(text).getColor());

        activity.findViewById(R.id.txt_opacity).performClick();
        ((android.widget.SeekBar) activity.findViewById(R.id.opacity_seekbar)).setProgress(50);
        // 127 is half of 255, rounded down.
        assertEquals(127, paint(text).getAlpha());
        activity.findViewById(R.id.txt_shadow).performClick();
        ((android.widget.SeekBar) activity.findViewById(R.id.shadow_seekbar)).setProgress(100);
        assertTrue(paint(text).getShadowLayerRadius() > 0);
        // Setting the shadow must leave the opacity chosen above unchanged.
        assertEquals(127, paint(text).getAlpha());
    }

    @Test
    public void dragAndIconsFlipZoomDelete() {
        j text = addText();
        RectF start = text.getMappedBound();
        // Dragging from the centre by (30,20) must shift the mapped bound by the same amount,
        // within 0.5 px.
        drag(stickerView, start.centerX(), start.centerY(), start.centerX() + 30, start.centerY() + 20);
        RectF bound = text.getMappedBound();
        assertEquals(start.left + 30, bound.left, 0.5f);
        assertEquals(start.top + 20, bound.top, 0.5f);

        // A tap on the top-right corner flips the sticker. Matrix entry 0 (x scale) becomes −1,
        // while the mapped bound stays the same.
        tap(stickerView, bound.right, bound.top);
        float[] values = new float[9];
        text.getMatrix().getValues(values);
        assertEquals(-1f, values[0], 0.001f);
        assertEquals(bound, text.getMappedBound());

        // Dragging the bottom-right corner outward by half the size must widen the bound by more
        // than 20%.
        drag(stickerView, bound.right, bound.bottom, bound.right + bound.width() / 2, bound.bottom + bound.height() / 2);
        assertTrue(text.getMappedBound().width() > bound.width() * 1.2f);

        bound = text.getMappedBound();
        // A tap on the top-left corner removes the sticker, clears the selection and swaps the
        // text options back for the edit options.
        tap(stickerView, bound.left, bound.top);
        assertEquals(0, count());
        assertNull(stickerView.getCurrentSticker());
        assertEquals(View.INVISIBLE, visibility(R.id.adjust_options_layout));
        assertEquals(View.VISIBLE, visibility(R.id.edit_options_layout));
    }
}
