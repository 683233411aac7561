/*
 * Lists overlay images as thumbnails and marks the chosen one. It reuses the item_filter row
 * layout. setOverlayIds supplies drawable resource ids, which Glide loads into each row over a
 * shared background drawable. A tap stores the position, reports it through AdCallback.showOverlay
 * and refreshes every row.
 */
package com.sg.sollerel.adapter;

import android.annotation.SuppressLint;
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
import com.sg.sollerel.interfaces.AdCallback;

import java.util.ArrayList;

public class OverlayAdapter extends RecyclerView.Adapter {

    private Context context;
    private AdCallback listener;
    /**
     * Empty until setOverlayIds, so no rows appear before then.
     */
    private ArrayList<Integer> overlayIds = new ArrayList<>();

    /**
     * Defaults to 0, marking the first overlay before any tap.
     */
    private int selectedPosition = 0;

    public OverlayAdapter(Context context, AdCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public OverlayHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        return new OverlayHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((OverlayHolder) holder, position);
    }

    public void bindViewHolder(OverlayHolder holder, @SuppressLint("RecyclerView") int position) {
        // The background stays behind the image Glide loads, so it shows through any transparent
        // parts of an overlay.
        holder.ivFilter.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_overlay_bg));

        if (selectedPosition == position) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }

        // The background is set at once, while Glide fills the image asynchronously after the bind
        // returns.
        Glide.with(context).load(overlayIds.get(position)).into(holder.ivFilter);
        holder.ivFilter.setOnClickListener(view -> selectOverlay(position, view));
    }

    private void selectOverlay(int position, View view) {
        selectedPosition = position;
        listener.showOverlay(position);
        // Redraws all rows so only the newly stored position shows the mark.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return overlayIds.size();
    }

    public void setOverlayIds(ArrayList<Integer> overlayIds) {
        this.overlayIds = overlayIds;
        notifyDataSetChanged();
    }

    class OverlayHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFilter)
        AppCompatImageView ivFilter;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;
        OverlayHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
