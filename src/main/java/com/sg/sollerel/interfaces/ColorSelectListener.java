/*
 * Implementers handle both a palette position and a preset, each arriving as a plain int.
 */
package com.sg.sollerel.interfaces;

/**
 * Receives the palette index picked in ColorAdapter.
 */
public interface ColorSelectListener {
    void onColorSelected(int position);

    void onPresetSelected(int preset);
}
