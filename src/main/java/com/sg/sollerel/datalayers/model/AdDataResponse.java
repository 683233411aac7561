/*
 * Gson model of the whole ad-data JSON. data starts empty, so a response without that field gives
 * no categories rather than null.
 */
package com.sg.sollerel.datalayers.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad-data JSON read from the server, parsed with Gson.
 */
public class AdDataResponse {
    private String privacyUrl;
    /**
     * Null unless the JSON carries it; fetchAdData derives isStatusChanged from that alone.
     */
    private ChangeStatus changeStatus;
    private List<AdCategory> data = new ArrayList<>();

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public List<AdCategory> getData() {
        return data;
    }
}
