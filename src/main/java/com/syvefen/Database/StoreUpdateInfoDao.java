/*
 * Declares the storage operations for StoreUpdateItem records: saving one, finding one by store id
 * and entry date, listing them by upload status or date, updating one by row id, and deleting by
 * store id and entry date.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.StoreUpdateItem;

import java.util.ArrayList;

public interface StoreUpdateInfoDao {
    long save(StoreUpdateItem item, DatabaseHelpers databaseHelpers);
    StoreUpdateItem getStoreInfoByStoreId(String storeId, String entryDate, DatabaseHelpers databaseHelpers);
    ArrayList<StoreUpdateItem> getStoreInfoByUploadStatus(int status, DatabaseHelpers databaseHelpers);
    ArrayList<StoreUpdateItem> getStoreInfoByUploadStatustoBeDeleted(DatabaseHelpers databaseHelpers);
    ArrayList<StoreUpdateItem> getStoreInfoByUploadStatusDate( String todayDate, DatabaseHelpers databaseHelpers);
    long update(StoreUpdateItem item,int id, DatabaseHelpers databaseHelpers);
    void deleteDate(String storeId,String entryDate, DatabaseHelpers databaseHelpers);
}
