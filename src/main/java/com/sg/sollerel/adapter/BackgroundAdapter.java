/*
 * Lists background images as thumbnails and marks one as chosen. setBackgrounds supplies drawable
 * resource ids, and Glide loads each one into a row. A tap stores the position, reports it through
 * AdCallback.onBackgroundSelected and redraws all rows so the mark moves. The mark is drawn only
 * while setSelectionVisible(true) is in effect, but the chosen position is kept while it is
 * hidden.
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

public class BackgroundAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount returns 0 until setBackgrounds is called.
     */
    private ArrayList<Integer> backgrounds = new ArrayList<>();

    private Context context;
    private AdCallback listener;

    /**
     * Starts at 0, so the first thumbnail carries the mark once selection is made visible, even
     * before any tap.
     */
    private int selectedPosition = 0;
    private boolean selectionVisible;

    public BackgroundAdapter(Context context, AdCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BackgroundHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_background, parent, false);
        return new BackgroundHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((BackgroundHolder) holder, position);
    }

    public void bindViewHolder(BackgroundHolder holder, @SuppressLint("RecyclerView") int position) {
        // Glide treats the Integer as a resource id and loads it asynchronously into the recycled
        // view.
        Glide.with(context).load(backgrounds.get(position)).into(holder.ivFilter);

        // Every branch sets visibility explicitly because a recycled holder may still show the
        // mark from an earlier row.
        if (selectionVisible) {
            if (selectedPosition == position) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.GONE);
            }
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }

        holder.ivFilter.setOnClickListener(view -> selectBackground(position, view));
    }

    private void selectBackground(int position, View view) {
        selectedPosition = position;
        listener.onBackgroundSelected(position);
        // A full refresh clears the mark on the old row and draws it on the new one; while
        // selectionVisible is false nothing visible changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    public void setBackgrounds(ArrayList<Integer> backgrounds) {
        this.backgrounds = backgrounds;
        notifyDataSetChanged();
    }

    public void setSelectionVisible(boolean selectionVisible) {
        this.selectionVisible = selectionVisible;
        notifyDataSetChanged();
    }

    class BackgroundHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFilter)
        AppCompatImageView ivFilter;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;

        BackgroundHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
