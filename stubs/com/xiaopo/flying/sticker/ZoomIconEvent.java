// Small replacement of the flying-sticker library's ZoomIconEvent, written for this app (called members only).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Scales and rotates the current sticker as the finger drags the icon. */
public class ZoomIconEvent implements StickerIconEvent {
    /**
     * Unlike the library class, this class does nothing to report that zooming finished when the
     * finger lifts.
     */
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }
}
