/*
 * Holds one image path and its selection flag. The Parcelable methods write and read the two
 * fields in the same order, path then one selection byte, and CREATOR rebuilds instances from that
 * layout; changing one side without the other would misread every field after the change.
 */
package com.sg.sollerel.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved image of the album and whether it is selected. Parcelable so a list of them can
 * travel in an Intent.
 */
public class ImageModel implements Parcelable {
    private String imagePath;
    private boolean selected;

    public ImageModel() {
    }

    /**
     * Reads in the exact order writeToParcel wrote: the path, then one byte where any nonzero
     * value means selected.
     */
    protected ImageModel(Parcel in) {
        imagePath = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        // The boolean goes as a single byte, 1 for selected and 0 otherwise.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
