/*
 * Declares category persistence against a caller-supplied DatabaseHelpers: save and update return
 * a long, three lookups select by store id, one also by unique id, and delete clears by store id.
 */
package com.syvefen.Database;

import com.syvefen.ReqResponses.CategoryItem;

import java.util.ArrayList;

/**
 * Store category access.
 */
public interface CategoryInfoDao {

    public long save(CategoryItem categoryItem, DatabaseHelpers databaseHelpers);

    public long update(CategoryItem categoryItem, int id, DatabaseHelpers databaseHelpers);

    public ArrayList<CategoryItem> getStoreCategories(String  storeId,DatabaseHelpers databaseHelpers);

    public ArrayList<CategoryItem> getStoreCategorieswithCheck1(String  storeId,DatabaseHelpers databaseHelpers);

    public CategoryItem getCategoryByUniqueId(String  uniqueId,String storeId,DatabaseHelpers databaseHelpers);

    public void delete(String storeId,DatabaseHelpers databaseHelpers);
}
