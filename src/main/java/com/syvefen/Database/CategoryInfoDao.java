package com.syvefen.Database;

import com.syvefen.ReqResponses.CategoryItem;

import java.util.ArrayList;

/**
 * Store category access. Despite the name, the "status" parameters carry a store id.
 */
public interface CategoryInfoDao {

    public long save(CategoryItem storeInfo, DatabaseHelpers databaseHelpers);

    public long update(CategoryItem storeInfo, int id, DatabaseHelpers databaseHelpers);

    public ArrayList<CategoryItem> getStoreCategories(String  status,DatabaseHelpers databaseHelpers);

    public ArrayList<CategoryItem> getStoreCategorieswithCheck1(String  status,DatabaseHelpers databaseHelpers);

    public CategoryItem getCategoryByUniqueId(String  uniqueId,String storeId,DatabaseHelpers databaseHelpers);

    /**
     * Deletes by store id, not by row id.
     */
    public void delete(String storeId,DatabaseHelpers databaseHelpers);
}
