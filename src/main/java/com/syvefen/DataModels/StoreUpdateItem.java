/*
 * Holds one visit row that is tracked through upload: store, date, times, upload status and count,
 * entry date, text coordinates and exit status, with getters and setters only. The only
 * constructor is empty, so each field starts null or 0 until set, and a new object already reads
 * as upload status 0.
 */
package com.syvefen.DataModels;

/**
 * One StoreUpdateTable row: a visit in progress or being uploaded. uploadStatus runs 0 (open),
 * 1 (ready), 2 (begin sent), 3 (forms sent), 4 (done).
 */
public class StoreUpdateItem {
    private int id;
    private String storeId;
    private String visiteddate;
    private String outTime;
    private String inTime;
    private int uploadStatus;
    /**
     * uploadCount is a plain int with no bound here; this class never increments it, so the caller
     * must set each value.
     */
    private int uploadCount;
    private String entryDate;
    /**
     * The coordinates are strings here, unlike the doubles in the local attendance row.
     */
    private String latt;
    private String longg;
    /**
     * exitStatus starts at 0, which matches the column's default.
     */
    private int exitStatus;

    public StoreUpdateItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getVisiteddate() {
        return visiteddate;
    }

    public void setVisiteddate(String visiteddate) {
        this.visiteddate = visiteddate;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getLatt() {
        return latt;
    }

    public void setLatt(String latt) {
        this.latt = latt;
    }

    public String getLongg() {
        return longg;
    }

    public void setLongg(String longg) {
        this.longg = longg;
    }

    public int getExitStatus() {
        return exitStatus;
    }

    public void setExitStatus(int exitStatus) {
        this.exitStatus = exitStatus;
    }
}
