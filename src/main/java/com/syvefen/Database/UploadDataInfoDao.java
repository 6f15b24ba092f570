package com.syvefen.Database;

import com.syvefen.DataModels.UploadInfo;

import java.util.ArrayList;

/**
 * Persistence contract for UploadInfo rows; every method takes the helper used to open its
 * connection.
 */
public interface UploadDataInfoDao {    

	public abstract long save(UploadInfo form, DatabaseHelpers dataHelper);    
	
	/**
	 * Overloads: this one deletes by entry date, the next by store id and form id.
	 */
	public abstract void delete(String entrydate, DatabaseHelpers dataHelper); 
	
	public abstract void delete(String storeid, String formid, DatabaseHelpers dataHelper);
	
	public abstract ArrayList<UploadInfo> getStoreForms(String formid, String entrydate, DatabaseHelpers dataHelper);

	public abstract ArrayList<UploadInfo> getUploadReadyData(String userid, String storeId, String entrydate, String formId, DatabaseHelpers dataHelper);

	public abstract long update(UploadInfo uploadInfo, int id, DatabaseHelpers dataHelper);

	public abstract UploadInfo getUploadedDataofForm(String userid, String storeid, String storeformid, String uploadId, String entryDate, DatabaseHelpers dataHelper);

	public abstract int getUploadedSize(String entryDate, String storeid, String userid, String formid, DatabaseHelpers dataHelperl);
}
