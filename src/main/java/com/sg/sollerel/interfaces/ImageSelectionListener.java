/*
 * A tap reports the image's position together with a checked flag; a long press reports only the
 * position.
 */
package com.sg.sollerel.interfaces;

/**
 * Taps and long presses on the saved images grid.
 */
public interface ImageSelectionListener {
    void onImageClick(int position, boolean isChecked);

    void onImageLongClick(int position);
}
