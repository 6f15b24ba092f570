/*
 * Declares persistence for DownloadStoreItem against a caller-supplied DatabaseHelpers: save and
 * update by int id return a long, and lookups return a list by integer status or one item by store
 * id.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.DownloadStoreItem;

import java.util.ArrayList;

/**
 * Downloaded store access.
 */
public interface DownloadStoreInfoDao {

    public long save(DownloadStoreItem downloadStoreItem, DatabaseHelpers databaseHelpers);
    public long update(DownloadStoreItem downloadStoreItem,int id,DatabaseHelpers databaseHelpers);
    public ArrayList<DownloadStoreItem> getStoresByStatus(int  status, DatabaseHelpers databaseHelpers);
    public DownloadStoreItem getStoreInfoByStoreId(String storeId,DatabaseHelpers databaseHelpers);


}
