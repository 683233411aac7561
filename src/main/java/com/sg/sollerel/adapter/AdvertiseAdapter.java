/*
 * Shows a list of advertised apps in a RecyclerView, one row per AdsOfThisCategory entry.
 * onCreateViewHolder inflates item_add_view into a MyViewHolder, whose fields ButterKnife fills.
 * onBindViewHolder passes the entry's logo and name to AdBinder and wires a click on the row.
 * Subclasses must implement onAdSelected to react to a tapped row, and setAds replaces the whole
 * list and redraws every row.
 */
package com.sg.sollerel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.sollerel.R;
import com.sg.sollerel.datalayers.model.AdsOfThisCategory;
import com.sg.sollerel.utils.AdBinder;

import java.util.List;

public abstract class AdvertiseAdapter extends RecyclerView.Adapter {

    protected Activity activity;
    /**
     * Read on every bind and by getItemCount, which calls size on it, so it must not be null.
     */
    List<AdsOfThisCategory> ads;

    public AdvertiseAdapter(Activity activity, List<AdsOfThisCategory> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder's return type is MyViewHolder.
        bindViewHolder((MyViewHolder) holder, position);
    }

    public void bindViewHolder(MyViewHolder holder, int position) {
        AdsOfThisCategory data = ads.get(position);

        AdBinder.bindAd(holder.ivAdvAppIcon, data.getAppLogo(), data.getAppName(), holder.tvAdvAppName, activity);
        // The lambda captures position and data as they were at bind time; a later rebind installs
        // a new listener carrying the new entry.
        holder.rlAppAdv.setOnClickListener(view -> handleAdClick(position, data, view));
    }

    private void handleAdClick(int position, AdsOfThisCategory data, View view) {
        onAdSelected(position, data);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * Receives the position and entry captured when the row was bound, e.g. tapping the third row
     * passes 2 and ads.get(2).
     */
    public abstract void onAdSelected(int position, AdsOfThisCategory item);

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAdvAppIcon)
        AppCompatImageView ivAdvAppIcon;
        @BindView(R.id.tvAdvAppName)
        AppCompatTextView tvAdvAppName;
        @BindView(R.id.rlAppAdv)
        RelativeLayout rlAppAdv;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * notifyDataSetChanged redraws all rows, since no item-level change is worked out.
     */
    public void setAds(List<AdsOfThisCategory> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }
}
