/*
 * Shows saved images in a RecyclerView and handles their selection, using the static
 * SavedImagesActivity.selectionMode flag shared with that activity. setImages replaces the list
 * and redraws, and bindItem loads each image with Glide and shows the ivSelected overlay only when
 * selection mode is on and the model is marked selected. A long click outside selection mode marks
 * the item and reports it through onImageLongClick, and while selection mode is on, clicks toggle
 * the mark and report the new state through onImageClick.
 */
package com.sg.sollerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sg.sollerel.R;
import com.sg.sollerel.activities.SavedImagesActivity;
import com.sg.sollerel.interfaces.ImageSelectionListener;
import com.sg.sollerel.datalayers.model.ImageModel;

import java.util.ArrayList;

public class SavedImagesAdapter extends RecyclerView.Adapter {
    private Context context;
    private ImageSelectionListener listener;
    /**
     * Starts empty, so getItemCount is 0 until setImages is called.
     */
    private ArrayList<ImageModel> images = new ArrayList<>();

    public SavedImagesAdapter(Context context, ImageSelectionListener listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SavedImagesHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_saved_images, parent, false);
        return new SavedImagesHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SavedImagesHolder) holder, position);
    }

    public void bindItem(final SavedImagesHolder holder, int position) {
        Glide.with(context).load(images.get(position).getImagePath()).into(holder.ivSavedImage);

        holder.ivSavedImage.setOnClickListener(view -> onItemClick(holder, position, view));

        // Visibility is set in every branch because holders are recycled and may still show
        // another item's overlay.
        if (SavedImagesActivity.selectionMode) {
            if (images.get(position).isSelected()) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.INVISIBLE);
            }
        } else holder.ivSelected.setVisibility(View.INVISIBLE);

        holder.ivSavedImage.setOnLongClickListener(view -> onItemLongClick(holder, position, view));
    }

    /*on item click*/
    private void onItemClick(SavedImagesHolder holder, int position, View view) {
        if (SavedImagesActivity.selectionMode) {
            // The overlay's current visibility, not the model flag, decides which way the toggle
            // goes, and both are then set to agree.
            if (holder.ivSelected.getVisibility() == View.VISIBLE) {
                holder.ivSelected.setVisibility(View.INVISIBLE);
                images.get(position).setSelected(false);
                listener.onImageClick(position, false);
            } else {
                holder.ivSelected.setVisibility(View.VISIBLE);
                images.get(position).setSelected(true);
                listener.onImageClick(position, true);
            }
        } else {
            // Outside selection mode the click is reported with false and no mark changes.
            listener.onImageClick(position, false);
        }
    }

    /*on item long click*/
    private boolean onItemLongClick(SavedImagesHolder holder, int position, View view) {
        // Returning true consumes the long click so no plain click follows; in selection mode it
        // returns false and the event is left unhandled.
        if (!SavedImagesActivity.selectionMode) {
            holder.ivSelected.setVisibility(View.VISIBLE);
            images.get(position).setSelected(true);
            listener.onImageLongClick(position);
            return true;
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setImages(ArrayList<ImageModel> images) {
        // The list is kept by reference, not copied, so the caller's later changes to it show up
        // here on the next rebind.
        this.images = images;
        notifyDataSetChanged();
    }

    class SavedImagesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivSavedImage)
        AppCompatImageView ivSavedImage;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;

        SavedImagesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
