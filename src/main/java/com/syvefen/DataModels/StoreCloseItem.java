/*
 * Holds one closed visit: store, visit date, out and in times, upload status, entry date, text
 * coordinates and exit status, each with a getter and setter. Its fields are the same as
 * StoreUpdateItem's, except that it has no upload count.
 */
package com.syvefen.DataModels;

/**
 * One StoreCloseTable row: a closed visit. visiteddate is the table's visitedDate column.
 */
public class StoreCloseItem {
    private int id;
    private String storeId;
    private String visiteddate;
    private String outTime;
    private String inTime;
    /**
     * This class gives uploadStatus no meaning of its own; only the constructor or setUploadStatus
     * sets it.
     */
    private int uploadStatus;
    private String entryDate;
    /**
     * latt and longg are strings, so an unset coordinate is null rather than 0.
     */
    private String latt;
    private String longg;
    /**
     * An unset exitStatus reads 0, the same value as the column's default.
     */
    private int exitStatus;

    public StoreCloseItem() {
    }

    /**
     * id, latt, longg and exitStatus stay unset.
     */
    public StoreCloseItem(String visiteddate, String storeId, String outTime, String inTime, int uploadStatus, String entryDate) {
        // The constructor takes the date before the store id, the reverse of the field order.
        // Swapping these two string arguments still compiles but mixes the values up.
        this.visiteddate = visiteddate;
        this.storeId = storeId;
        this.outTime = outTime;
        this.inTime = inTime;
        this.uploadStatus = uploadStatus;
        this.entryDate = entryDate;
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
