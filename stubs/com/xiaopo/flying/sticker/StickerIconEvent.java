// Small replacement of the flying-sticker library's StickerIconEvent, written for this app (called members only).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Action run while the finger is on one of the current sticker's corner icons. */
public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    default void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
