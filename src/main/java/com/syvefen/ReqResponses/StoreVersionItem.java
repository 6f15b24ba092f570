package com.syvefen.ReqResponses;

/**
 * One store of the day plan (/getpjpplan.aspx) and one StoreVersionTable row. The server sends
 * storeid and version; id, userId, storeType (1 to be visited, 2 pending, 3 expired) and
 * entryDate are set here. The table keeps version in its storeVersion column.
 */
public class StoreVersionItem {
    private int id;
    private String storeid;
    private String version;
    private int storeType;
    private String userId;
    private String entryDate;

    public StoreVersionItem() {
    }

    /**
     * id stays 0 until setId is called.
     */
    public StoreVersionItem(String userId, String storeid, String version, int storeType, String entryDate) {
        this.userId = userId;
        this.storeid = storeid;
        this.version = version;
        this.storeType = storeType;
        this.entryDate = entryDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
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
