/*
 * Lists background textures, given as Integer values that Glide loads, in a RecyclerView with one
 * highlighted choice. bindItem loads each texture and shows ivSelected only on selectedPosition. A
 * click stores the new position, reports it through AdCallback.onTextureSelected and rebinds all
 * rows so only the new choice is marked.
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

public class TextureAdapter extends RecyclerView.Adapter {
    private Context context;
    private AdCallback listener;
    /**
     * Unset until setTextures is called, so the list must be supplied before the RecyclerView asks
     * for its item count.
     */
    private ArrayList<Integer> textures;
    /**
     * Row 0 is marked before any click, and this index is kept when setTextures swaps lists.
     */
    private int selectedPosition=0;

    public TextureAdapter(Context context, AdCallback listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TextureHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_background, parent, false);
        return new TextureHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((TextureHolder) holder, position);
    }

    public void bindItem(final TextureHolder holder, @SuppressLint("RecyclerView") int position) {
        Glide.with(context).load(textures.get(position)).into(holder.ivFilter);
        // Both branches set visibility because a recycled holder may still carry the previous
        // row's overlay.
        if (selectedPosition == position) holder.ivSelected.setVisibility(View.VISIBLE);
        else holder.ivSelected.setVisibility(View.GONE);
        holder.ivFilter.setOnClickListener(view -> onItemClick(position, view));
    }

    /*on item click*/
    private void onItemClick(int position, View view) {
        selectedPosition=position;
        listener.onTextureSelected(position);
        // A full rebind, so the old row's overlay is hidden as well.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return textures.size();
    }

    public void setTextures(ArrayList<Integer> textures) {
        this.textures = textures;
        notifyDataSetChanged();
    }

    class TextureHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFilter)
        AppCompatImageView ivFilter;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;

        TextureHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
