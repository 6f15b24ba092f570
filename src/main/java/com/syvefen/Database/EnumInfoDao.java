/*
 * Declares save, lookup and update operations for EnumArrayItem records, each taking the
 * DatabaseHelpers to use; the two lookups differ in whether name narrows the match.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.EnumArrayItem;

public interface EnumInfoDao {
    public long save(EnumArrayItem enumArrayItem, DatabaseHelpers databaseHelpers);

    public EnumArrayItem getEnumInfoByStoreId(String storeId, String formNm, String name, DatabaseHelpers databaseHelpers);

    public EnumArrayItem getEnumInfoByStoreId(String storeId, String formNm, DatabaseHelpers databaseHelpers);

    public long update(EnumArrayItem enumArrayItem, int id, DatabaseHelpers databaseHelpers);
}
