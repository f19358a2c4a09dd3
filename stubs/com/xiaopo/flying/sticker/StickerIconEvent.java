// Replacement for the sticker view library (com.xiaopo.flying.sticker): what a corner icon does
// when it is touched. Only the replacement needs this type, so it has a plain name.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
