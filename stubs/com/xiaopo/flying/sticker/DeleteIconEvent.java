// Small replacement of the flying-sticker library's DeleteIconEvent, written for this app (called members only).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Removes the current sticker when the finger lifts. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
