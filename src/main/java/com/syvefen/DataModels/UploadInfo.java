/*
 * Holds one filled form queued for sending: form name, its data, store, category, user and entry
 * date, plus the row id, with getters and setters. The constructor takes every value except id.
 */
package com.syvefen.DataModels;

/**
 * One UploadDataTable row: a filled form waiting for upload. uploadData is a JSON object as text.
 */
public class UploadInfo {
    private int id;
    private String formNm;
    /**
     * uploadData is kept as an opaque string; nothing here checks that it is valid JSON, so
     * whoever builds it must serialize it first.
     */
    private String uploadData;
    private String storeId;
    private String catId;
    private String userId;
    /**
     * entryDate is text, so ordering or filtering by it depends on the format the caller writes.
     */
    private String entryDate;

    public UploadInfo() {
    }

    /**
     * id stays 0 until setId is called.
     */
    public UploadInfo(String formNm, String uploadData, String storeId, String catId, String userId, String entryDate) {
        this.formNm = formNm;
        this.uploadData = uploadData;
        this.storeId = storeId;
        this.catId = catId;
        this.userId = userId;
        this.entryDate = entryDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFormNm() {
        return formNm;
    }

    public void setFormNm(String formNm) {
        this.formNm = formNm;
    }

    public String getUploadData() {
        return uploadData;
    }

    public void setUploadData(String uploadData) {
        this.uploadData = uploadData;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }
}
