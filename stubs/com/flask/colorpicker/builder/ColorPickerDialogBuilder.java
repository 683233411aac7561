// Small replacement of the flask ColorPicker library, written for this app (called members only).
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/** Builds an AlertDialog whose content is a {@link ColorPickerView}. */
public class ColorPickerDialogBuilder {

    private final Context context;
    private int initialColor = 0xFFFFFFFF;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 10;
    private CharSequence positiveText, negativeText;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        wheelType = type;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView picker = new ColorPickerView(context);
        picker.setInitialColor(initialColor);
        picker.setWheelType(wheelType);
        picker.setDensity(density);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(picker); // the view measures itself as a ~280dp square by default
        if (positiveText != null || positiveListener != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                int color = picker.getSelectedColor();
                if (positiveListener != null) positiveListener.onClick(dialog, color, new Integer[]{color});
            });
        }
        if (negativeText != null || negativeListener != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }
}
