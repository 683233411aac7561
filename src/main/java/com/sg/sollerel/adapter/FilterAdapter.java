/*
 * Lists filtered previews of one picture and marks the one in use. The constructor takes the
 * untouched bitmap shown in the first row, and setImages supplies the list whose size sets the row
 * count. A tap stores the position, reports it through AdCallback.showMainImage and redraws all
 * rows.
 */
package com.sg.sollerel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.sollerel.R;
import com.sg.sollerel.interfaces.AdCallback;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private AdCallback listener;
    private Bitmap originalBitmap;
    /**
     * The row count comes from this list's size; entries from index 1 on are displayed, while row
     * 0 shows originalBitmap instead of images.get(0).
     */
    private ArrayList<Bitmap> images = new ArrayList<>();

    /**
     * Defaults to 0, so the unfiltered first row is marked until a tap.
     */
    private int selectedPosition = 0;

    public FilterAdapter(Context context, Bitmap originalBitmap, AdCallback listener) {
        this.context = context;
        this.originalBitmap = originalBitmap;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FilterHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((FilterHolder) holder, position);
    }

    public void bindViewHolder(FilterHolder holder, @SuppressLint("RecyclerView") int position) {
        // The first item always shows the unfiltered image.
        if (position == 0) {
            holder.ivFilter.setImageBitmap(originalBitmap);
        } else {
            // position is always below images.size() because the row count is taken from that
            // size.
            holder.ivFilter.setImageBitmap(images.get(position));
        }

        // Visibility is set in both branches because recycled holders keep their old state.
        if (selectedPosition == position) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }

        holder.ivFilter.setOnClickListener(view -> selectFilter(position, view));
    }

    private void selectFilter(int position, View view) {
        selectedPosition = position;
        listener.showMainImage(position);
        // Redraws every row, e.g. tapping row 3 after row 0 hides the mark on 0 and shows it on 3.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setImages(ArrayList<Bitmap> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFilter)
        AppCompatImageView ivFilter;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;
        FilterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
