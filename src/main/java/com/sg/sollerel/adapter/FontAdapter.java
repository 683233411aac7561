/*
 * Lists fonts as text samples drawn in each typeface and marks the chosen one. setFontIds supplies
 * font resource ids, and each bind resolves one with ResourcesCompat.getFont and applies it to the
 * row text. A tap stores the position, reports it through AdCallback.onFontSelected and refreshes
 * all rows.
 */
package com.sg.sollerel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.sollerel.R;
import com.sg.sollerel.interfaces.AdCallback;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {

    private Context context;
    private AdCallback listener;
    /**
     * Font resource ids; the list stays empty until setFontIds, which keeps the row count at 0.
     */
    private ArrayList<Integer> fontIds = new ArrayList<>();

    private int selectedPosition = 0;

    public FontAdapter(Context context, AdCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FontHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((FontHolder) holder, position);
    }

    public void bindViewHolder(FontHolder holder, @SuppressLint("RecyclerView") int position) {
        // Resolved on every bind, including the rebinds after a selection change; the id must
        // refer to a font resource.
        Typeface font = ResourcesCompat.getFont(context, fontIds.get(position));

        // Set in both branches because a recycled holder keeps the visibility of its previous row.
        if (selectedPosition == position) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }

        holder.tvFont.setTypeface(font);
        holder.tvFont.setOnClickListener(view -> selectFont(position, view));
    }

    /**
     * For example, tapping row 2 sets selectedPosition to 2 and passes 2 to the listener; the
     * refresh then moves the mark.
     */
    private void selectFont(int position, View view) {
        selectedPosition = position;
        listener.onFontSelected(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fontIds.size();
    }

    public void setFontIds(ArrayList<Integer> fontIds) {
        this.fontIds = fontIds;
        notifyDataSetChanged();
    }

    class FontHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFont)
        AppCompatTextView tvFont;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;

        FontHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
