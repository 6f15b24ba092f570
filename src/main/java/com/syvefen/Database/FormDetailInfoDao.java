/*
 * Declares persistence operations for FormDetailItem records scoped by storeId and often catId:
 * save, update by row id, delete by store, and lookups that return a single item or a list.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.FormDetailItem;

import java.util.ArrayList;

public interface FormDetailInfoDao {

    public long save(FormDetailItem formDetailItem, DatabaseHelpers databaseHelpers);

    /**
     * The first parameter is a form name, not a form id.
     */
    public FormDetailItem getFormByFormId(String formNm, String storeId, String catId, int seq, DatabaseHelpers databaseHelpers);

    public FormDetailItem getFormByFormId(String formNm, String storeId, String catId, DatabaseHelpers databaseHelpers);

    public ArrayList<FormDetailItem> getFormDetails(String storeId, String catId, DatabaseHelpers databaseHelpers);

    public ArrayList<FormDetailItem> getAllFormDetails(String storeId, DatabaseHelpers databaseHelpers);

    public long update(FormDetailItem formDetailItem, int id, DatabaseHelpers databaseHelpers);

    /**
     * Takes only a storeId and returns nothing, so callers get no count of the rows removed.
     */
    public void delete(String storeId, DatabaseHelpers databaseHelpers);

    /**
     * Takes the same formNm, storeId and catId as the getFormByFormId overload but returns a list
     * instead of one item.
     */
    public ArrayList<FormDetailItem> getFormDetailsByCategory(String formNm, String storeId, String catId, DatabaseHelpers databaseHelpers);
}
