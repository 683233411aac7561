// Small replacement of the flying-sticker library's FlipHorizontallyEvent, written for this app (called members only).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Mirrors the current sticker left-to-right when the finger lifts. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }
}
