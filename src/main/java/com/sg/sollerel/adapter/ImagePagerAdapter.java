/*
 * Supplies a ViewPager with one page per ImageModel in the given list, each page inflated from
 * item_images and filled by Glide from the model's image path. instantiateItem builds the page,
 * adds it to the container and returns the view itself as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same object.
 */
package com.sg.sollerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sg.sollerel.R;
import com.sg.sollerel.datalayers.model.ImageModel;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageModel> images;

    public ImagePagerAdapter(Context context, List<ImageModel> images) {
        this.context = context;
        this.images=images;
    }

    @Override
    public int getCount() {
        // The count is read from the list held by reference on every call.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the page is added to the container explicitly further
        // down.
        View view = inflater.inflate(R.layout.item_images, container, false);

        AppCompatImageView ivImagePager = view.findViewById(R.id.ivImagePager);

        Glide.with(context).load(images.get(position).getImagePath()).into(ivImagePager);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
