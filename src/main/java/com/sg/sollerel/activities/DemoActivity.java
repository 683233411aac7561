/*
 * Displays a promotional screen filled from the stored ad JSON. The logo, description and button
 * labels come from its change-status block, and tapping the navigate label opens that block's
 * store link. Back closes the task's activities instead of returning to an earlier screen.
 */
package com.sg.sollerel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sg.sollerel.R;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.datalayers.model.AdDataResponse;
import com.sg.sollerel.datalayers.model.ChangeStatus;
import com.sg.sollerel.utils.AdBinder;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;

    AdDataResponse adData;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAdData();
    }

    private void loadAdData() {
        String adDataJson = AdBinder.loadAdDataJson(this);
        // Gson maps the stored JSON onto AdDataResponse. The parsed object is kept in adData
        // because the click handler reads the store URL from it later.
        adData = new Gson().fromJson(adDataJson, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        // A failure while starting the logo load is printed and ignored, so the text fields below
        // still get filled.
        try {
            Glide.with(this)
                    .load(changeStatus.getAppLogo())
                    .into(ivLogo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // A label such as "Get##Install" splits into two parts, giving tvName "Get" and tvNavigate
        // "Install". Text with no separator, or with more than one, goes whole to tvNavigate, and
        // tvName keeps its layout text.
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] buttons = changeStatus.getButtonText().split("##");
            tvName.setText(buttons[0]);
            tvNavigate.setText(buttons[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    /**
     * Method for opening the given store url
     */
    private void openPlayStore(String storeUrl) {
        // An empty or null URL does nothing. Any failure to start the viewer, such as no app
        // handling the link, is dropped silently.
        if (!TextUtils.isEmpty(storeUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(storeUrl));
                startActivity(intent);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity.
        finishAffinity();
    }

    @Override
    protected ActivityHost getPresenter() {
        return null;
    }

    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
        openPlayStore(adData.getChangeStatus().getPlayStoreUrl());
    }

}
