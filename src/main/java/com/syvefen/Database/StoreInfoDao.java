package com.syvefen.Database;

import com.syvefen.DataModels.StoreInfoItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reads and writes of store records by store id, pjpId, type or date. Each call is given the
 * DatabaseHelpers to use.
 */
public interface StoreInfoDao
{
    long save(StoreInfoItem storeInfoItem, DatabaseHelpers databaseHelpers);

    StoreInfoItem getStoreInfoByStoreId(String storeId, DatabaseHelpers databaseHelpers);

    Map<String, String> getStoreDetails(String storeId, DatabaseHelpers databaseHelpers);

    long update(StoreInfoItem storeInfoItem, int id, DatabaseHelpers databaseHelpers);

    ArrayList<StoreInfoItem> getAllStores(String pjpId, DatabaseHelpers databaseHelpers);

    /**
     * truckUploadStatus narrows the stores of typeId that are returned.
     */
    ArrayList<StoreInfoItem> getStoresByTypeAll(String typeId, int truckUploadStatus, DatabaseHelpers databaseHelpers);

    ArrayList<StoreInfoItem> getStoresByType(int storeVisitType, DatabaseHelpers databaseHelpers);

    StoreInfoItem getStoreItemByDate(String storeId, String date, DatabaseHelpers databaseHelpers);

}
