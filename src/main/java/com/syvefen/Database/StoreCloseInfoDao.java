/*
 * Contract for store close records: each call takes the DatabaseHelpers to use, and lookup and
 * deletion go by store id plus date.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.StoreCloseItem;

import java.util.ArrayList;

public interface StoreCloseInfoDao
{
    long save(StoreCloseItem storeCloseItem, DatabaseHelpers databaseHelpers);

    StoreCloseItem getStoreInfoByStoreId(String storeId, String date, DatabaseHelpers databaseHelpers);

    ArrayList<StoreCloseItem> getStoreInfoByUploadStatus(int uploadStatus, DatabaseHelpers databaseHelpers);

    long update(StoreCloseItem storeCloseItem, int id, DatabaseHelpers databaseHelpers);

    void delete(String storeId, String date, DatabaseHelpers databaseHelpers);
}
