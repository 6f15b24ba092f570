/*
 * Stores and reads EnumArrayItem rows in EnumDataTable, matching on storeId and formNm and, in one
 * lookup, also on name; the namevalues column holds the item's values as text. Every method opens
 * the database through the helper, runs one statement, and closes both the database and the helper
 * in finally, so the calls are independent of each other. Failures are printed and reported as 0
 * or null instead of being thrown.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvefen.DataModels.EnumArrayItem;

public class EnumInfoDaoImpl implements EnumInfoDao {

    final String TAG = "ENUM INFO DAO IMPLE";

    /**
     * Inserts the four columns and lets the table supply id. Returns the new row id, -1 if SQLite
     * rejects the row without throwing, or 0 if an exception occurs.
     */
    @Override
    public long save(EnumArrayItem enumArrayItem, DatabaseHelpers databaseHelpers) {
        long id = 0;
        SQLiteDatabase db = null;
        try {
            databaseHelpers.createOrOpenDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("storeId", enumArrayItem.getStoreId());
            initialValues.put("formNm", enumArrayItem.getFormNm());
            initialValues.put("name", enumArrayItem.getName());
            initialValues.put("namevalues", enumArrayItem.getNamevalues());

            db = databaseHelpers.getWritableDatabase();
            id = db.insert("EnumDataTable", null, initialValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            databaseHelpers.close();
        }

        return id;
    }

    /**
     * Matches on all three keys and returns null when no row fits. When several rows match, each
     * pass of the loop overwrites arrayItem, so the last row read is returned.
     */
    @Override
    public EnumArrayItem getEnumInfoByStoreId(String storeId, String formNm, String name, DatabaseHelpers databaseHelpers) {

        Cursor cursor = null;
        SQLiteDatabase db = null;
        EnumArrayItem arrayItem = null;

        try {
            db = databaseHelpers.createOrOpenDatabase();
            // String.valueOf turns any null argument into the text "null", so the query matches
            // that text instead of failing or matching SQL NULL.
            cursor = db.rawQuery("Select * from EnumDataTable where storeId=? AND formNm=? AND name=?",
                    new String[]{String.valueOf(storeId), String.valueOf(formNm), String.valueOf(name)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        arrayItem = new EnumArrayItem();

                        arrayItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        arrayItem.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        arrayItem.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                        arrayItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                        arrayItem.setNamevalues(cursor.getString(cursor.getColumnIndex("namevalues")));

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

        return arrayItem;

    }

    /**
     * Uses the same mapping as the three-key lookup but leaves out name. When a storeId and formNm
     * pair has rows for several names, only one item is returned: the last row the cursor reaches.
     * The query has no ORDER BY, so that row's place is not fixed.
     */
    @Override
    public EnumArrayItem getEnumInfoByStoreId(String storeId, String formNm, DatabaseHelpers databaseHelpers) {

        Cursor cursor = null;
        SQLiteDatabase db = null;
        EnumArrayItem arrayItem = null;

        try {
            db = databaseHelpers.createOrOpenDatabase();
            cursor = db.rawQuery("Select * from EnumDataTable where storeId=? AND formNm=?",
                    new String[]{String.valueOf(storeId), String.valueOf(formNm)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        arrayItem = new EnumArrayItem();

                        arrayItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        arrayItem.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        arrayItem.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                        arrayItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                        arrayItem.setNamevalues(cursor.getString(cursor.getColumnIndex("namevalues")));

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

        return arrayItem;

    }


    /**
     * Rewrites all four columns of the row with this id and returns the count of changed rows: 1
     * for an existing id, and 0 when none matches or an exception occurs.
     */
    @Override
    public long update(EnumArrayItem enumArrayItem, int id, DatabaseHelpers databaseHelpers) {

        int rowId = 0;
        SQLiteDatabase db = null;
        try {
            databaseHelpers.createOrOpenDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("storeId", enumArrayItem.getStoreId());
            initialValues.put("formNm", enumArrayItem.getFormNm());
            initialValues.put("name", enumArrayItem.getName());
            initialValues.put("namevalues", enumArrayItem.getNamevalues());

            db = databaseHelpers.getWritableDatabase();

            rowId = db.update("EnumDataTable", initialValues, "id= '" + id + "'", null);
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
}
