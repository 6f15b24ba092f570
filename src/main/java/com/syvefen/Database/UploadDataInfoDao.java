/*
 * Declares the storage operations for UploadInfo records: a save, an update by row id, two
 * deletes, and lookups filtered by user, store, form name, category and entry date. Every method
 * takes the DatabaseHelpers to work through rather than holding one.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.UploadInfo;

import java.util.ArrayList;

public interface UploadDataInfoDao {    

	public abstract long save(UploadInfo form, DatabaseHelpers dataHelper);    
	
	/**
	 * Overloads: this one deletes by store id, the next by store id and entry date.
	 */
	public abstract void delete(String storeId, DatabaseHelpers dataHelper); 
	
	public abstract void delete(String storeId, String entryDate, DatabaseHelpers dataHelper);
	
	public abstract ArrayList<UploadInfo> getStoreForms(String storeId, String entryDate, DatabaseHelpers dataHelper);

	public abstract ArrayList<UploadInfo> getUploadReadyData(String userId, String storeId, String formNm, String entryDate, DatabaseHelpers dataHelper);

	public abstract long update(UploadInfo uploadInfo, int id, DatabaseHelpers dataHelper);

	public abstract UploadInfo getUploadedDataofForm(String userId, String storeId, String formName, String catId, String entryDate, DatabaseHelpers dataHelper);

	/**
	 * Returns a count as an int rather than the matching records themselves.
	 */
	public abstract int getUploadedSize(String userId, String storeId, String catId, String entryDate, DatabaseHelpers dataHelper);
}
