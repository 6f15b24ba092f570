package com.syvefen.Database;

import com.syvefen.DataModels.DownloadStoreItem;

import java.util.ArrayList;

/**
 * Downloaded store access. Here status is an int, unlike the store id string that CategoryInfoDao
 * passes as status.
 */
public interface DownloadStoreInfoDao {

    public long save(DownloadStoreItem storeInfo, DatabaseHelpers databaseHelpers);
    public long update(DownloadStoreItem storeInfo,int id,DatabaseHelpers databaseHelpers);
    public ArrayList<DownloadStoreItem> getStoresByStatus(int  status, DatabaseHelpers databaseHelpers);
    /**
     * Looks up a single store by its store id string.
     */
    public DownloadStoreItem getStoreInfoByStoreId(String storeId,DatabaseHelpers databaseHelpers);


}
