/*
 * Every method has an empty default body, so a screen implements only the callbacks its adapters
 * use and calls to the rest do nothing.
 */
package com.sg.sollerel.interfaces;

/**
 * Item callbacks of the editor's list adapters. Each screen overrides the ones its adapters use.
 */
public interface AdCallback {
    default void onBackgroundSelected(int position) {
    }

    default void onBackgroundLoaded(int maxScrolledPos) {
    }

    default void onBackgroundScrolled(int maxScrolledPos) {
    }

    default void showMainImage(int filterIndex) {
    }

    default void showOverlay(int overlayIndex) {
    }

    default void addSticker(int stickerIndex) {
    }

    default void onFontSelected(int position) {
    }

    default void onTextureSelected(int position) {
    }
}
