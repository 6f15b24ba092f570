/*
 * Declares saving a visitor record, updating one by id, listing them all, and deleting either
 * those of one type or every record.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.VisitorInfo;

import java.util.ArrayList;

public interface VisitorInfoDao {

    public long save(VisitorInfo visitorInfo, DatabaseHelpers databaseHelper);

    public long update(VisitorInfo visitorInfo, int id, DatabaseHelpers databaseHelper);

    public  ArrayList<VisitorInfo> getVisitors(DatabaseHelpers databaseHelpers);

    public void delete (String type, DatabaseHelpers databaseHelper);

    public void deleteAllVisitors(DatabaseHelpers databaseHelper);

}
