// Small replacement of the flask ColorPicker library, written for this app (called members only).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Called by the picker dialog's positive button with the chosen colour. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
