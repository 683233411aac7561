/*
 * Lists every promoted app of the stored ad data in a RecyclerView. Tapping one opens a dialog
 * whose install button sends the user to that app's store page. The data comes from
 * AdBinder.loadAdData, so the list stays empty until BaseActivity.fetchAdData has stored a
 * response.
 */
package com.sg.sollerel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.sollerel.R;
import com.sg.sollerel.adapter.AdvertiseAdapter;
import com.sg.sollerel.datalayers.model.AdCategory;
import com.sg.sollerel.datalayers.model.AdDataResponse;
import com.sg.sollerel.datalayers.model.AdsOfThisCategory;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.utils.AdBinder;
import com.sg.sollerel.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * App centre: the promoted apps of the stored ad data; a tap offers to open the app's store page.
 */
public class AdvertisementActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolbar(R.string.app_center);
        RecyclerView rvAds = findViewById(R.id.rvAds);
        // The anonymous subclass overrides onAdSelected so the tap can reach this activity for the
        // dialog and the store intent.
        rvAds.setAdapter(new AdvertiseAdapter(this, storedAds()) {
            @Override
            public void onAdSelected(int position, AdsOfThisCategory item) {
                DialogHelper.showAdDialog(AdvertisementActivity.this, item, view -> openStore(item));
            }
        });
    }

    /**
     * Flattens the categories in their stored order into one list: two categories of 2 and 3 apps
     * give 5 items. With no stored data the list is empty, never null.
     */
    private List<AdsOfThisCategory> storedAds() {
        List<AdsOfThisCategory> ads = new ArrayList<>();
        AdDataResponse data = AdBinder.loadAdData(this);
        if (data != null) {
            for (AdCategory category : data.getData()) {
                ads.addAll(category.getAdsOfThisCategory());
            }
        }
        return ads;
    }

    private void openStore(AdsOfThisCategory ad) {
        // An empty or missing store URL does nothing, so the tap never starts a view intent
        // without a page.
        if (!TextUtils.isEmpty(ad.getPlayStoreUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getPlayStoreUrl())));
        }
    }

    @Override
    protected ActivityHost getPresenter() {
        // No host here, so a purchase made from this screen has no ads to refresh.
        return null;
    }
}
