/*
 * Declares saving an image upload record, fetching one by store, image id and entry date, and
 * deleting a store's records for a date.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.UploadImgItem;

public interface UploadImgInfoDao {

    public long save(UploadImgItem uploadImgItem, DatabaseHelpers databaseHelper);

    public UploadImgItem getImgupload(String storeId, String imgUniqueId, String entryDate, DatabaseHelpers databaseHelper);

    public void delete(String storeId,String entryDate, DatabaseHelpers databaseHelper);
}
