/*
 * Holds a total count and three lists named tobevisited, expired and pending. Unlike the other
 * classes here, it has no create or serialize method and is filled only through its setters or by
 * Gson.
 */
package com.syvefen.ReqResponses;

import java.util.ArrayList;

/**
 * Class to parse Project PLAN Information
 */

public class ProjectPlanItem {
    /**
     * Nothing here ties totalcount to the list sizes; it is a separate value that defaults to 0
     * when absent.
     */
    private int totalcount;

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public ArrayList<StoreVersionItem> getTobevisited() {
        return tobevisited;
    }

    public void setTobevisited(ArrayList<StoreVersionItem> tobevisited) {
        this.tobevisited = tobevisited;
    }

    public ArrayList<StoreVersionItem> getExpired() {
        return expired;
    }

    public void setExpired(ArrayList<StoreVersionItem> expired) {
        this.expired = expired;
    }

    public ArrayList<StoreVersionItem> getPending() {
        return pending;
    }

    public void setPending(ArrayList<StoreVersionItem> pending) {
        this.pending = pending;
    }

    /**
     * Each list starts empty, so a missing key gives an empty list rather than null.
     */
    private ArrayList<StoreVersionItem> tobevisited=new ArrayList<>();
    private ArrayList<StoreVersionItem> expired=new ArrayList<>();
    private ArrayList<StoreVersionItem> pending=new ArrayList<>();
}
