/*
 * Holds a store name and a Tagertid string.
 */
package com.syvefen.DataModels;

public class VisitorStore {

    /**
     * Both fields are public, so code may read or write them directly as well as through the
     * accessors.
     */
    public  String Storename;

    public  String Tagertid;

    public VisitorStore() {
    }

    public String getStorename() {
        return Storename;
    }

    public void setStorename(String storename) {
        Storename = storename;
    }

    public String getTagertid() {
        return Tagertid;
    }

    public void setTagertid(String tagertid) {
        Tagertid = tagertid;
    }
}
