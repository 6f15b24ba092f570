/*
 * Plain mutable holder for one downloaded store record: a numeric status plus string fields for
 * store, user, project, mobile number and the cAccType/cAccCode pair. It has no logic; values go
 * in through the constructor or setters and come out through getters.
 */
package com.syvefen.DataModels;

public class DownloadStoreItem {
    /**
     * Stays 0 after either constructor; only setId assigns it, so an item built with the full
     * constructor has no id until one is set.
     */
    private int id;
    private int status;
    private String storeId;
    private String userNm;
    private String projNm;
    private String mobNo;
    private String cAccType;
    private String cAccCode;

    public DownloadStoreItem() {
    }

    /**
     * Copies every field except id, with no null or format checks, so any argument may be null and
     * is stored as given.
     */
    public DownloadStoreItem(int status, String storeId, String userNm, String projNm, String mobNo, String cAccType, String cAccCode) {

        this.status = status;
        this.storeId = storeId;
        this.userNm = userNm;
        this.projNm = projNm;
        this.mobNo = mobNo;
        this.cAccType = cAccType;
        this.cAccCode = cAccCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getUserNm() {
        return userNm;
    }

    public void setUserNm(String userNm) {
        this.userNm = userNm;
    }

    public String getProjNm() {
        return projNm;
    }

    public void setProjNm(String projNm) {
        this.projNm = projNm;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public String getcAccType() {
        return cAccType;
    }

    public void setcAccType(String cAccType) {
        this.cAccType = cAccType;
    }

    public String getcAccCode() {
        return cAccCode;
    }

    public void setcAccCode(String cAccCode) {
        this.cAccCode = cAccCode;
    }
}
