/*
 * Declares the storage operations for StoreVersionItem records: save, update by id, and lookups by
 * userId, entry date, storeId or the getStoresType3 query. Each call takes the DatabaseHelpers to
 * use.
 */
package com.syvefen.Database;

import com.syvefen.ReqResponses.StoreVersionItem;

import java.util.ArrayList;

public interface StoreVersionInfoDao {

	long save(StoreVersionItem item, DatabaseHelpers databaseHelpers);
	
	long update(StoreVersionItem item,int id,DatabaseHelpers databaseHelpers);
	
	ArrayList<StoreVersionItem> getStoresByType(String userId,DatabaseHelpers databaseHelpers);
	
	ArrayList<StoreVersionItem> getAllStores(String entryDate,String userId,DatabaseHelpers databaseHelpers);
	
	StoreVersionItem getStoresByStoreId(String userId,String storeId,DatabaseHelpers databaseHelpers);
	
	ArrayList<StoreVersionItem> getStoresType3(String entryDate,DatabaseHelpers databaseHelpers);

	
}
