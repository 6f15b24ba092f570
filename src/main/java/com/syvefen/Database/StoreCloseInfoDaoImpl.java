/*
 * Maps StoreCloseItem objects to rows of the StoreCloseTable SQLite table. save inserts a row,
 * update rewrites one by numeric id, two queries read by store id plus entry date or by upload
 * status, and delete removes rows by store id plus entry date. Lookups and deletes by store and
 * date match the entryDate column, not visitedDate. The insert, update and both reads open the
 * database through the given DatabaseHelpers and close it and the helper in finally; delete runs
 * its statement on getWritableDatabase directly.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvefen.DataModels.StoreCloseItem;

import java.util.ArrayList;

public class StoreCloseInfoDaoImpl implements StoreCloseInfoDao
{
    final String TAG = "STORE Close INFO DAO IMPLE";

    @Override
    public long save(StoreCloseItem storeCloseItem, DatabaseHelpers databaseHelpers)
    {
        long id = 0;
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            // The returned database is ignored; the insert uses getWritableDatabase below.
            databaseHelpers.createOrOpenDatabase();
            ContentValues values = new ContentValues();
            values.put("storeId", storeCloseItem.getStoreId());
            values.put("visitedDate", storeCloseItem.getVisiteddate());
            values.put("uploadStatus", storeCloseItem.getUploadStatus());
            values.put("outTime", storeCloseItem.getOutTime());
            values.put("inTime", storeCloseItem.getInTime());
            values.put("entryDate", storeCloseItem.getEntryDate());
            values.put("latt", storeCloseItem.getLatt());
            values.put("longg", storeCloseItem.getLongg());
            sqLiteDatabase = databaseHelpers.getWritableDatabase();
            id = sqLiteDatabase.insert("StoreCloseTable", null, values);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
            }
            databaseHelpers.close();
        }
        return id;
    }

    @Override
    public StoreCloseItem getStoreInfoByStoreId(String storeId, String date, DatabaseHelpers databaseHelpers)
    {
        StoreCloseItem storeCloseItem = null;
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = databaseHelpers.createOrOpenDatabase();
            // Both values are bound as arguments, and String.valueOf turns a null into the text
            // "null".
            Cursor cursor = sqLiteDatabase.rawQuery("Select * from StoreCloseTable where storeId=? AND entryDate=?",
                    new String[]{String.valueOf(storeId), String.valueOf(date)});
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        storeCloseItem = new StoreCloseItem();
                        storeCloseItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        storeCloseItem.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        storeCloseItem.setVisiteddate(cursor.getString(cursor.getColumnIndex("visitedDate")));
                        storeCloseItem.setOutTime(cursor.getString(cursor.getColumnIndex("outTime")));
                        storeCloseItem.setInTime(cursor.getString(cursor.getColumnIndex("inTime")));
                        storeCloseItem.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                        storeCloseItem.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
                        storeCloseItem.setLatt(cursor.getString(cursor.getColumnIndex("latt")));
                        storeCloseItem.setLongg(cursor.getString(cursor.getColumnIndex("longg")));
                        storeCloseItem.setExitStatus(cursor.getInt(cursor.getColumnIndex("exitStatus")));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e)
        {
        } finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
            }
            databaseHelpers.close();
        }
        return storeCloseItem;
    }

    @Override
    public long update(StoreCloseItem storeCloseItem, int id, DatabaseHelpers databaseHelpers)
    {
        long numInserted = 0;
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            databaseHelpers.createOrOpenDatabase();
            ContentValues values = new ContentValues();
            values.put("storeId", storeCloseItem.getStoreId());
            values.put("visitedDate", storeCloseItem.getVisiteddate());
            values.put("outTime", storeCloseItem.getOutTime());
            values.put("inTime", storeCloseItem.getInTime());
            values.put("uploadStatus", storeCloseItem.getUploadStatus());
            values.put("entryDate", storeCloseItem.getEntryDate());
            values.put("latt", storeCloseItem.getLatt());
            values.put("longg", storeCloseItem.getLongg());
            values.put("exitStatus", storeCloseItem.getExitStatus());
            sqLiteDatabase = databaseHelpers.getWritableDatabase();
            numInserted = sqLiteDatabase.update("StoreCloseTable", values, "id= '" + id + "'", null);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
            }
            databaseHelpers.close();
        }
        return numInserted;
    }

    @Override
    public ArrayList<StoreCloseItem> getStoreInfoByUploadStatus(int uploadStatus, DatabaseHelpers databaseHelpers)
    {
        ArrayList<StoreCloseItem> storeCloseItems = new ArrayList<StoreCloseItem>();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = databaseHelpers.createOrOpenDatabase();
            // The status is written into the SQL text as a quoted literal, so uploadStatus 0 gives
            // the clause uploadStatus='0'.
            Cursor cursor = sqLiteDatabase.rawQuery("Select * from StoreCloseTable where uploadStatus='" + uploadStatus + "'", null);
            if (cursor != null)
            {
                // Rows are read and the cursor closed only while the database reports itself open;
                // otherwise the list stays empty.
                if (sqLiteDatabase.isOpen())
                {
                    if (cursor.getCount() > 0)
                    {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast())
                        {
                            StoreCloseItem storeCloseItem = new StoreCloseItem();
                            storeCloseItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            storeCloseItem.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                            storeCloseItem.setVisiteddate(cursor.getString(cursor.getColumnIndex("visitedDate")));
                            storeCloseItem.setOutTime(cursor.getString(cursor.getColumnIndex("outTime")));
                            storeCloseItem.setInTime(cursor.getString(cursor.getColumnIndex("inTime")));
                            storeCloseItem.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
                            storeCloseItem.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
                            storeCloseItem.setLatt(cursor.getString(cursor.getColumnIndex("latt")));
                            storeCloseItem.setLongg(cursor.getString(cursor.getColumnIndex("longg")));
                            storeCloseItems.add(storeCloseItem);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
            }
            databaseHelpers.close();
            // Returning here always yields the list, even if an error was thrown.
            return storeCloseItems;
        }
    }

    @Override
    public void delete(String storeId, String date, DatabaseHelpers databaseHelpers)
    {
        databaseHelpers.getWritableDatabase().execSQL("delete from StoreCloseTable where storeId=? AND entryDate=?",
                new Object[]{String.valueOf(storeId), String.valueOf(date)});
    }
}
