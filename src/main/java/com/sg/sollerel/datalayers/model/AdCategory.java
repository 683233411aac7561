/*
 * Gson model of one ad-data category; the list starts empty, so a category without that field in
 * the JSON still gives an empty list.
 */
package com.sg.sollerel.datalayers.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One category entry of the ad data, holding its promoted apps.
 */
public class AdCategory {
    private List<AdsOfThisCategory> adsOfThisCategory = new ArrayList<>();

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }
}
