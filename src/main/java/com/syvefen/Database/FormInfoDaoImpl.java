/*
 * Stores form records in the FormDataTable SQLite table and maps rows back to FormItem objects.
 * Each method opens the database through the helper, performs one insert, update or query with
 * bound text arguments, and closes the database and helper in finally, so no handle outlives a
 * call. Reads return null or an empty list when nothing matches or an error occurs. Writes return
 * 0 when an exception is caught.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvefen.ReqResponses.FormItem;

import java.util.ArrayList;

public class FormInfoDaoImpl implements FormInfoDao {
    final String TAG = "Form INFO DAO IMPLE";

    /**
     * Inserts one row and returns its new row id: -1 if insert fails without throwing, or 0 on a
     * caught exception, which is not logged here. item.getStoreId() fills both form_id and
     * storeId, so getFormByUniqueId finds such a row when the store id is passed as formId.
     */
    @Override
    public long save(FormItem item, DatabaseHelpers helper) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            helper.createOrOpenDatabase();
            ContentValues valuesToInsert = new ContentValues();
            valuesToInsert.put("name", item.getName());
            valuesToInsert.put("form_id", item.getStoreId());
            valuesToInsert.put("FormSequence", item.getFormSequence());
            valuesToInsert.put("storeId", item.getStoreId());
            sqLiteDatabase = helper.getWritableDatabase();
            return sqLiteDatabase.insert("FormDataTable", null, valuesToInsert);
        } catch (Exception ex) {
            return 0;
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            helper.close();
        }
    }

    /**
     * Matches on form_id and name. Several matches leave the last row read in item, and no match
     * leaves null. This mapping copies id, so the result can be passed to update.
     */
    @Override
    public FormItem getFormByUniqueId(String formId, String name, DatabaseHelpers helper) {
        SQLiteDatabase sqLiteDatabase = null;
        FormItem item = null;
        try {
            sqLiteDatabase = helper.createOrOpenDatabase();
            String query = "Select * from FormDataTable"
                    + " where form_id=?"
                    + " AND name=?";
            // String.valueOf keeps a null argument matching the text 'null' as before
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{
                    String.valueOf(formId), String.valueOf(name)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        item = new FormItem();
                        item.setForm_id(cursor.getString(cursor.getColumnIndex("form_id")));
                        item.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        item.setFormSequence(cursor.getInt(cursor.getColumnIndex("FormSequence")));
                        item.setName(cursor.getString(cursor.getColumnIndex("name")));
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            helper.close();
        }
        return item;
    }

    /**
     * Returns all forms of a store, one new item per row, in whatever order SQLite yields them
     * because there is no ORDER BY. FormSequence is copied but not used for sorting. The list is
     * empty, never null, when nothing matches.
     */
    @Override
    public ArrayList<FormItem> getStoreForms(String storeId, DatabaseHelpers helper) {
        ArrayList<FormItem> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            {
                sqLiteDatabase = helper.createOrOpenDatabase();
                String query = "Select * from FormDataTable"
                        + " where storeId=?";
                Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(storeId)});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            FormItem item = new FormItem();
                            item.setForm_id(cursor.getString(cursor.getColumnIndex("form_id")));
                            item.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                            item.setFormSequence(cursor.getInt(cursor.getColumnIndex("FormSequence")));
                            item.setName(cursor.getString(cursor.getColumnIndex("name")));
                            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            arrayList.add(item);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            helper.close();
        }
        return arrayList;
    }

    /**
     * Rewrites all four columns of the row with the given id and returns how many rows changed. A
     * result of 0 means no row had that id or an exception was caught. As in save, form_id takes
     * the store id.
     */
    @Override
    public long update(FormItem item, int id, DatabaseHelpers helper) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            helper.createOrOpenDatabase();
            ContentValues valuesToUpdate = new ContentValues();

            valuesToUpdate.put("name", item.getName());
            valuesToUpdate.put("form_id", item.getStoreId());
            valuesToUpdate.put("FormSequence", item.getFormSequence());
            valuesToUpdate.put("storeId", item.getStoreId());
            sqLiteDatabase = helper.getWritableDatabase();
            // For id 12 the where clause reads id= '12'.
            return sqLiteDatabase.update("FormDataTable", valuesToUpdate, "id= " + "'" + id + "'", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            helper.close();
        }
    }
}
