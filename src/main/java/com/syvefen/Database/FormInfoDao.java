/*
 * Declares storage of form records: insert, find one by id and name, list a store's forms, and
 * update by row id.
 */
package com.syvefen.Database;

import com.syvefen.ReqResponses.FormItem;

import java.util.ArrayList;

public interface FormInfoDao {
    long save(FormItem item, DatabaseHelpers helper);

    FormItem getFormByUniqueId(String storeId, String name, DatabaseHelpers helper);

    ArrayList<FormItem> getStoreForms(String storeId, DatabaseHelpers helper);

    long update(FormItem item, int itemId, DatabaseHelpers helper);

}
