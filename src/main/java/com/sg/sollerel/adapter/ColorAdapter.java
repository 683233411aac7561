/*
 * Offers a fixed palette of twelve colour swatches and highlights the chosen one. The initial
 * selection comes from the constructor. A tap on a swatch updates selectedPosition, reports the
 * index to ColorSelectListener and refreshes every row. Only the index is reported, so the order
 * of the colors array decides what each reported number means.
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

import com.sg.sollerel.R;
import com.sg.sollerel.interfaces.ColorSelectListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class ColorAdapter extends RecyclerView.Adapter {

    private Context context;
    private ColorSelectListener listener;
    /**
     * Index into colors; a value outside 0..11 leaves every swatch unmarked.
     */
    private int selectedPosition;

    /**
     * Colour resource ids in display order; the array length fixes getItemCount at 12.
     */
    private Integer[] colors = {
            R.color.shiny_black,
            R.color.pink,
            R.color.default_bg,
            R.color.purple,
            R.color.parrot,
            R.color.orange,
            R.color.gray,
            R.color.dark_blue,
            R.color.brown,
            R.color.green,
            R.color.gray_light,
            R.color.light_blue};

    public ColorAdapter(Context context, int selected, ColorSelectListener listener) {
        this.context = context;
        this.selectedPosition = selected;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ColorHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((ColorHolder) holder, position);
    }

    public void bindViewHolder(ColorHolder holder, @SuppressLint("RecyclerView") int position) {
        // setImageResource is given a colour resource id, so the circle is filled with that plain
        // colour.
        holder.civColor.setImageResource(colors[position]);

        // The ring background is switched together with visibility, so a recycled holder never
        // keeps the previous row's ring drawable.
        if (selectedPosition == position) {
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.ivSelected.setBackgroundResource(R.drawable.drawable_selected_color_round_color);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
            holder.ivSelected.setBackgroundResource(R.drawable.drawable_selected_color_round_tranparent);
        }

        holder.civColor.setOnClickListener(view -> selectColor(position, view));
    }

    /**
     * For example, tapping the fifth swatch sets selectedPosition to 4 and reports 4 to the
     * listener; after the refresh only row 4 shows the ring.
     */
    private void selectColor(int position, View view) {
        selectedPosition = position;
        listener.onColorSelected(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class ColorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civColor)
        CircleImageView civColor;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;

        ColorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
