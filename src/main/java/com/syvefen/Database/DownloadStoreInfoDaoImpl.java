/*
 * Saves, updates and reads DownloadStoreItem rows in the SQLite table DownloadStoreTable, using a
 * DatabaseHelpers object that the caller passes to every method. Each method opens the database
 * through the helper and runs one statement. Its finally block then closes both the SQLiteDatabase
 * and the helper, so no connection stays open between calls and the calls need no set order.
 * Exceptions are caught and printed, and the caller sees 0, null or an empty list instead. save
 * and update write the same seven columns that both queries read back, together with the generated
 * id.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvefen.DataModels.DownloadStoreItem;

import java.util.ArrayList;

public class DownloadStoreInfoDaoImpl implements DownloadStoreInfoDao {

    final String TAG = "DOWNLOAD INFO DAO IMPLE";

    /**
     * Copies the seven fields into ContentValues and inserts them, returning the new row id.
     * SQLite's insert returns -1 when it rejects a row without throwing, so a caller should treat
     * both -1 and 0 as no row written.
     */
    @Override
    public long save(DownloadStoreItem downloadStoreItem, DatabaseHelpers databaseHelpers) {
        long id = 0;
        SQLiteDatabase db = null;
        try {
            // The handle returned here is not kept; the insert below uses the one from
            // getWritableDatabase.
            databaseHelpers.createOrOpenDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("storeId", downloadStoreItem.getStoreId());
            initialValues.put("status", downloadStoreItem.getStatus());
            initialValues.put("userNm", downloadStoreItem.getUserNm());
            initialValues.put("projNm", downloadStoreItem.getProjNm());
            initialValues.put("mobNo", downloadStoreItem.getMobNo());
            initialValues.put("cAccCode", downloadStoreItem.getcAccCode());
            initialValues.put("cAccType", downloadStoreItem.getcAccType());

            db = databaseHelpers.getWritableDatabase();
            id = db.insert("DownloadStoreTable", null, initialValues);
        } catch (Exception ex) {
            // a failed insert is reported as 0
            ex.printStackTrace();
        } finally {
            // Closing the database and then the helper in finally leaves the database closed after
            // every call, even a failed one; each method reopens it at its start, so the next call
            // still works.
            if (db != null) {
                db.close();
            }
            databaseHelpers.close();
        }

        return id;
    }

    /**
     * Returns null when no row has this storeId or when reading fails. If several rows share the
     * storeId, each pass of the loop replaces the object, so the last row the cursor reaches is
     * the one returned.
     */
    @Override
    public DownloadStoreItem getStoreInfoByStoreId(String storeId, DatabaseHelpers databaseHelpers) {

        Cursor cursor = null;
        SQLiteDatabase db = null;
        DownloadStoreItem downloadStoreItem = null;

        try {
            db = databaseHelpers.createOrOpenDatabase();
            // String.valueOf turns a null storeId into the text "null", so the query then looks
            // for that text rather than binding SQL NULL.
            cursor = db.rawQuery("Select * from DownloadStoreTable where storeId=?", new String[]{String.valueOf(storeId)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        downloadStoreItem = new DownloadStoreItem();
                        downloadStoreItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        downloadStoreItem.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        downloadStoreItem.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        downloadStoreItem.setUserNm(cursor.getString(cursor.getColumnIndex("userNm")));
                        downloadStoreItem.setProjNm(cursor.getString(cursor.getColumnIndex("projNm")));
                        downloadStoreItem.setMobNo(cursor.getString(cursor.getColumnIndex("mobNo")));
                        downloadStoreItem.setcAccCode(cursor.getString(cursor.getColumnIndex("cAccCode")));
                        downloadStoreItem.setcAccType(cursor.getString(cursor.getColumnIndex("cAccType")));

                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            databaseHelpers.close();
        }
        return downloadStoreItem;

    }

    /**
     * Overwrites the seven columns of the row with this id; the id column is not in the values, so
     * it is left unchanged. Returns the count of changed rows as a long: 1 when the id exists, and
     * 0 when none matches or an exception occurs.
     */
    @Override
    public long update(DownloadStoreItem downloadStoreItem, int id, DatabaseHelpers databaseHelpers) {
        int rowId = 0;
        SQLiteDatabase db = null;
        try {
            databaseHelpers.createOrOpenDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("storeId", downloadStoreItem.getStoreId());
            initialValues.put("status", downloadStoreItem.getStatus());
            initialValues.put("userNm", downloadStoreItem.getUserNm());
            initialValues.put("projNm", downloadStoreItem.getProjNm());
            initialValues.put("mobNo", downloadStoreItem.getMobNo());
            initialValues.put("cAccCode", downloadStoreItem.getcAccCode());
            initialValues.put("cAccType", downloadStoreItem.getcAccType());

            db = databaseHelpers.getWritableDatabase();

            rowId = db.update("DownloadStoreTable", initialValues, "id= '" + id + "'", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            databaseHelpers.close();
        }
        return rowId;
    }

    /**
     * Collects every row whose status equals value into a new list. The method never returns null:
     * the list is empty when nothing matches, and after an exception it holds only the rows added
     * before the failure.
     */
    @Override
    public ArrayList<DownloadStoreItem> getStoresByStatus(int value, DatabaseHelpers databaseHelpers) {

        ArrayList<DownloadStoreItem> downloadStoreItemsList = new ArrayList<DownloadStoreItem>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        DownloadStoreItem downloadStoreItem = null;

        try {
            db = databaseHelpers.createOrOpenDatabase();
            // For a value of 2 the clause reads status='2'.
            cursor = db.rawQuery("Select * from DownloadStoreTable where status='" + value + "'", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        downloadStoreItem = new DownloadStoreItem();
                        downloadStoreItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        downloadStoreItem.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        downloadStoreItem.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        downloadStoreItem.setUserNm(cursor.getString(cursor.getColumnIndex("userNm")));
                        downloadStoreItem.setProjNm(cursor.getString(cursor.getColumnIndex("projNm")));
                        downloadStoreItem.setMobNo(cursor.getString(cursor.getColumnIndex("mobNo")));
                        downloadStoreItem.setcAccCode(cursor.getString(cursor.getColumnIndex("cAccCode")));
                        downloadStoreItem.setcAccType(cursor.getString(cursor.getColumnIndex("cAccType")));

                        downloadStoreItemsList.add(downloadStoreItem);

                        cursor.moveToNext();

                    }

                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            databaseHelpers.close();
        }

        return downloadStoreItemsList;
    }

}
