// Replacement for the sticker view library's delete icon event (com.xiaopo.flying.sticker.c):
// releasing the icon removes the current sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class c implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
