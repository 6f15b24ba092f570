/*
 * Mutable record pairing an image's unique id with its store id and entry date, plus a numeric id.
 * It has no behaviour beyond getters and setters.
 */
package com.syvefen.DataModels;

public class UploadImgItem {

    private  int id;
    private  String imgUniqueId;
    private  String storeId;
    /**
     * Kept as a plain string; no date format is parsed or enforced here.
     */
    private  String entryDate;

    public UploadImgItem() {
    }

    /**
     * Leaves id at 0; only setId assigns it.
     */
    public UploadImgItem( String imgUniqueId, String storeId, String entryDate) {
        this.imgUniqueId = imgUniqueId;
        this.storeId = storeId;
        this.entryDate = entryDate;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUniqueId() {
        return imgUniqueId;
    }

    public void setImgUniqueId(String imgUniqueId) {
        this.imgUniqueId = imgUniqueId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }
}
