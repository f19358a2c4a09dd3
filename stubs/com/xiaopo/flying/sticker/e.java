// Replacement for the sticker view library's flip icon event (com.xiaopo.flying.sticker.e):
// releasing the icon mirrors the current sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class e implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
