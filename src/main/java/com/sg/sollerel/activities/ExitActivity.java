/*
 * Full-screen exit prompt: Yes ends the app's task and process, No just closes the prompt, and a
 * native ad is shown when ad consent is stored. It can also show up to four app promotions drawn
 * at random from the stored ad JSON, fetching the data when none is stored and reloading through
 * adLoad. The drawn indices are kept in fields so that the tile click handlers open the same
 * entries that were shown. onResume picks the layout each time the screen returns.
 */
package com.sg.sollerel.activities;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sg.sollerel.R;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.datalayers.model.AdDataResponse;
import com.sg.sollerel.datalayers.model.AdsOfThisCategory;
import com.sg.sollerel.datalayers.serverad.OnAdLoaded;
import com.sg.sollerel.datalayers.storage.AppPref;
import com.sg.sollerel.utils.AdBinder;
import com.sg.sollerel.utils.AdHelper;
import com.sg.sollerel.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExitActivity extends BaseActivity implements ActivityHost, OnAdLoaded {

    @BindView(R.id.btnYes)
    AppCompatTextView btnYes;
    @BindView(R.id.btnNo)
    AppCompatTextView btnNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlServerAdvertise)
    RelativeLayout rlServerAdvertise;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;
    @BindView(R.id.llExitButtonLayout)
    LinearLayout llExitButtonLayout;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;

    /**
     * Each image gets its own animation instance so the tiles zoom independently.
     */
    Animation animAd1, animAd2, animAd3, animAd4;
    AdDataResponse adResponse;
    List<AdsOfThisCategory> adsList = new ArrayList<>();
    /**
     * These are the positions in adsList of the entries drawn onto tiles 1 to 4. They stay 0 until
     * showAds assigns them.
     */
    int index1, index2, index3, index4;
    int yesEmoji = 0x1F61E, noEmoji = 0x1F60A;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so it comes ahead of
        // super.onCreate. The bound views are read right after super returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // getLayoutTransition returns null unless the root layout has a LayoutTransition, so that
        // layout must keep one.
        rlExitActivityRoot.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        animAd1 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        animAd2 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        animAd3 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        animAd4 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        btnYes.setText(" Yes " + emojiFromCodePoint(yesEmoji));
        btnNo.setText(" No " + emojiFromCodePoint(noEmoji));
    }

    public String emojiFromCodePoint(int codePoint) {
        // toChars yields a surrogate pair for code points above 0xFFFF, so the result is a
        // two-char String holding one symbol.
        return new String(Character.toChars(codePoint));
    }

    private void loadAds() {
        // With no stored JSON, the data is requested through fetchAdData, and showAds still runs
        // on the current list; on an empty list that only hides rlAdLayout. adLoad, the OnAdLoaded
        // callback, calls loadAds again when told the ads loaded.
        String adDataString = AdBinder.loadAdDataJson(this);
        if (TextUtils.isEmpty(adDataString)) {
            fetchAdData(this);
        } else {
            adResponse = new Gson().fromJson(adDataString, AdDataResponse.class);
            // Only the first category's ads are used.
            adsList = adResponse.getData().get(0).getAdsOfThisCategory();
        }
        showAds();
    }

    @OnClick({R.id.btnNo, R.id.btnYes, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4, R.id.rlPolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNo:
                finish();
                break;
            case R.id.btnYes:
                // finishAffinity closes this task's activities, and System.exit(0) then ends the
                // process.
                finishAffinity();
                System.exit(0);
                break;
            case R.id.llAds1:
                // The size check keeps a tap from indexing an empty list. The index comes from the
                // latest showAds.
                if (adsList.size() > 0) {
                    onAdClicked(adsList.get(index1));
                }
                break;
            case R.id.llAds2:
                if (adsList.size() > 0) {
                    onAdClicked(adsList.get(index2));
                }
                break;
            case R.id.llAds3:
                if (adsList.size() > 0) {
                    onAdClicked(adsList.get(index3));
                }
                break;
            case R.id.llAds4:
                if (adsList.size() > 0) {
                    onAdClicked(adsList.get(index4));
                }
                break;
            case R.id.rlPolicy:
                openPrivacyPolicy();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Each time the screen resumes, the native ad is shown or hidden according to the stored
        // consent flag.
        updateNativeAd();
        AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        // The stored value is read, but the ad branch is never taken
        if (false) {
            loadAds();
        } else {
            // With no promo grid, the exit buttons are centered in the parent.
            RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            llExitButtonLayout.setLayoutParams(linearLayoutParams);
        }
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void showAds() {
        rlAdLayout.setVisibility(View.VISIBLE);
        // Indices are redrawn until they differ, so no two tiles show the same entry. With five
        // ads, index1 might be 3, and index2 is drawn again for as long as it equals 3. Tiles 1
        // and 2 need at least two entries and tiles 3 and 4 need at least four, because the redraw
        // loops end only when enough distinct values exist.
        if (adsList.size() >= 2) {
            index1 = randomIndex();
            AdBinder.bindAd(ivAds1, adsList.get(index1).getAppLogo(), adsList.get(index1).getAppName(), tvAds1, this);
            index2 = randomIndex();
            while (index1 == index2) {
                index2 = randomIndex();
            }
            AdBinder.bindAd(ivAds2, adsList.get(index2).getAppLogo(), adsList.get(index2).getAppName(), tvAds2, this);
        }
        if (adsList.size() > 3) {
            index3 = randomIndex();
            while (index1 == index3 || index2 == index3) {
                index3 = randomIndex();
            }
            AdBinder.bindAd(ivAds3, adsList.get(index3).getAppLogo(), adsList.get(index3).getAppName(), tvAds3, this);
            index4 = randomIndex();
            while (index1 == index4 || index2 == index4 || index3 == index4) {
                index4 = randomIndex();
            }
            AdBinder.bindAd(ivAds4, adsList.get(index4).getAppLogo(), adsList.get(index4).getAppName(), tvAds4, this);
        }
        // Four or more entries show both rows, and exactly two show only the first. Any other
        // count, including three, hides the whole ad layout; with three entries, tiles 3 and 4 are
        // never bound.
        if (adsList.size() > 3) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.VISIBLE);
        } else if (adsList.size() == 2) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        } else {
            rlAdLayout.setVisibility(View.GONE);
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        }
        ivAds1.startAnimation(animAd1);
        ivAds4.startAnimation(animAd4);
        ivAds2.startAnimation(animAd2);
        ivAds3.startAnimation(animAd3);
    }

    /**
     * Returns a uniform value from 0 to size minus 1, for example 0 to 4 for five ads. showAds
     * calls it only when at least two ads exist.
     */
    public int randomIndex() {
        int maxvalue = adsList.size() - 1;
        int minvalue = 0;
        int range = maxvalue - minvalue + 1;
        return new Random().nextInt(range) + minvalue;
    }

    @Override
    protected ActivityHost getPresenter() {
        return this;
    }

    private void openPrivacyPolicy() {
        Intent privacyPolicy = new Intent(this, PrivacyPolicyActivity.class);
        // adResponse is assigned only when loadAds parsed stored JSON. The URL is passed under the
        // "url" extra.
        privacyPolicy.putExtra("url", adResponse.getPrivacyUrl());
        launchActivity(privacyPolicy);
    }


    @Override
    public void adLoad(boolean isLoaded) {
        // The null check skips the reload when the views are no longer bound.
        if (isLoaded && rlAdLayout != null) {
            loadAds();
        }
    }


    private void onAdClicked(AdsOfThisCategory adClicked) {
        // The ad details appear in a dialog first, and only its button callback opens the store
        // link.
        DialogHelper.showAdDialog(ExitActivity.this, adClicked, view -> {
            openStoreUrl(adClicked, view);
        });
    }

    private void openStoreUrl(AdsOfThisCategory adClicked, View view) {
        // Empty URLs are ignored, and failures to launch a viewer are dropped silently.
        if (!TextUtils.isEmpty(adClicked.getPlayStoreUrl())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adClicked.getPlayStoreUrl()));
                startActivity(intent);
            } catch (Exception ex) {

            }
        }
    }

    private void updateNativeAd() {
        // The consent flag defaults to false, so the native container stays hidden until the flag
        // is stored as true.
        boolean isConsentSet = AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY",
                false);
        if (isConsentSet) {
            AdHelper.showNativeAd(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAds() {
        // A refresh requested by the host reruns the same consent check as onResume.
        updateNativeAd();
    }
}
