package com.syvefen.Database;

import com.syvefen.DataModels.StoreInfoItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reads and writes of store records by store id, type or date. Each call is given the
 * DatabaseHelpers to use.
 */
public interface StoreInfoDao
{
    long save(StoreInfoItem storeInfoItem, DatabaseHelpers databaseHelpers);

    StoreInfoItem getStoreInfoByStoreId(String storeId, DatabaseHelpers databaseHelpers);

    Map<String, String> getStoreDetails(String storeId, DatabaseHelpers databaseHelpers);

    long update(StoreInfoItem storeInfoItem, int id, DatabaseHelpers databaseHelpers);

    ArrayList<StoreInfoItem> getAllStores(String entryDate, DatabaseHelpers databaseHelpers);

    ArrayList<StoreInfoItem> getStoresByTypeAll(String entryDate, int type, DatabaseHelpers databaseHelpers);

    ArrayList<StoreInfoItem> getStoresByType(int storeVisitType, DatabaseHelpers databaseHelpers);

    StoreInfoItem getStoreItemByDate(String storeId, String date, DatabaseHelpers databaseHelpers);

}
