/*
 * Lists sticker drawables in a RecyclerView with a single-choice highlight. selectedPosition holds
 * the one highlighted index; bindItem shows ivSelected for that row and hides it for the rest, and
 * a click moves selectedPosition, passes the index to AdCallback.addSticker and rebinds every row
 * so the old highlight clears. setDrawables swaps in a new list and redraws.
 */
package com.sg.sollerel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class StickerAdapter extends RecyclerView.Adapter {
    private Context context;
    private AdCallback listener;
    private ArrayList<Drawable> drawables = new ArrayList<>();
    /**
     * Index 0 is highlighted before any click, and it is not reset when setDrawables replaces the
     * list.
     */
    private int selectedPosition=0;

    public StickerAdapter(Context context, AdCallback listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public StickerHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_filter, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((StickerHolder) holder, position);
    }

    public void bindItem(final StickerHolder holder, @SuppressLint("RecyclerView") int position) {
        // The background and a 15 px padding on each side are applied on every bind, not once per
        // holder.
        holder.ivSelected.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_sticker_bg));
        holder.ivFilter.setPadding(15,15,15,15);

        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        if (selectedPosition == position) holder.ivSelected.setVisibility(View.VISIBLE);
        else holder.ivSelected.setVisibility(View.GONE);
        holder.ivFilter.setImageDrawable(drawables.get(position));
        holder.ivFilter.setOnClickListener(view -> onItemClick(position, view));
    }

    /*on item click*/
    private void onItemClick(int position, View view) {
        selectedPosition=position;
        listener.addSticker(position);
        // notifyDataSetChanged rebinds all rows, which is how the previously selected row loses
        // its overlay.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    public void setDrawables(ArrayList<Drawable> drawables) {
        this.drawables = drawables;
        notifyDataSetChanged();
    }

    class StickerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFilter)
        AppCompatImageView ivFilter;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;

        StickerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
