/*
 * Reads and writes form detail rows in the FormDetailTable SQLite table, mapping each row to and
 * from a FormDetailItem. Every method except delete opens the database through the supplied
 * helper, runs one insert, update or query, and closes both the database and the helper in a
 * finally block. As a result no connection stays open between calls, and callers can pass the same
 * helper again. Lookups bind their text filters as query arguments and return null or an empty
 * list when nothing matches or an error stops the read. Writes return 0 when an exception is
 * caught.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvefen.DataModels.FormDetailItem;

import java.util.ArrayList;

public class FormDetailInfoDaoImpl implements FormDetailInfoDao {
    final String TAG = "Form Detail DAO IMPLE";

    /**
     * Inserts one row built from the item and returns the new row id from insert. SQLiteDatabase
     * reports -1 when the insert fails without throwing, and 0 comes back when an exception is
     * caught. The id column is not put into the values, so its value comes from the table.
     */
    @Override
    public long save(FormDetailItem item, DatabaseHelpers helper) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            // The handle this call returns is ignored; the insert runs on the one from
            // getWritableDatabase below.
            helper.createOrOpenDatabase();
            ContentValues valuesToInsert = new ContentValues();
            valuesToInsert.put("formNm", item.getFormNm());
            valuesToInsert.put("prop", item.getProp());
            valuesToInsert.put("categoryId", item.getCategoryId());
            valuesToInsert.put("storeId", item.getStoreId());
            valuesToInsert.put("seq", item.getSeq());
            sqLiteDatabase = helper.getWritableDatabase();
            return sqLiteDatabase.insert("FormDetailTable", null, valuesToInsert);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            // sqLiteDatabase is still null if anything throws before getWritableDatabase, hence
            // the check. helper.close runs either way, and these closes happen after the return
            // value is already computed.
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            helper.close();
        }
    }

    /**
     * Returns the row matching form name, store, category and sequence number. When several rows
     * match, each pass replaces item, so the last row read wins. With no match item stays null.
     */
    @Override
    public FormDetailItem getFormByFormId(String formNm, String storeId, String ctId,int seq, DatabaseHelpers helper) {
        SQLiteDatabase sqLiteDatabase = null;
        FormDetailItem item = null;
        try {
            sqLiteDatabase = helper.createOrOpenDatabase();
            String query = "Select * from FormDetailTable"
                    + " where formNm=?"
                    + " AND storeId=?"
                    + " AND categoryId=?"
                    + " AND seq='" + seq + "'";
            // String.valueOf keeps a null argument matching the text 'null' as before
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{
                    String.valueOf(formNm), String.valueOf(storeId), String.valueOf(ctId)});
            // The count check keeps an empty result from entering the loop, leaving item null.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        item = new FormDetailItem();
                        item.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                        // Only the two single-row lookups in this class read id, so they are the
                        // way to obtain the row id that update takes.
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        item.setProp(cursor.getString(cursor.getColumnIndex("prop")));
                        item.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                        item.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            // errors are ignored; whatever was read so far is returned
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            helper.close();
        }
        return item;
    }

    /**
     * Does the same lookup as the overload above without the seq filter, so a form with any
     * sequence number matches and the last row read is returned. Unlike that overload, caught
     * exceptions are printed.
     */
    @Override
    public FormDetailItem getFormByFormId(String formNm, String storeId, String ctId, DatabaseHelpers helper) {
        SQLiteDatabase sqLiteDatabase = null;
        FormDetailItem item = null;
        try {
            sqLiteDatabase = helper.createOrOpenDatabase();
            String query = "Select * from FormDetailTable"
                    + " where formNm=?"
                    + " AND storeId=?"
                    + " AND categoryId=?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{
                    String.valueOf(formNm), String.valueOf(storeId), String.valueOf(ctId)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        item = new FormDetailItem();
                        item.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        item.setProp(cursor.getString(cursor.getColumnIndex("prop")));
                        item.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                        item.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));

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
     * Overwrites name, store, prop and category of the row with the given id. seq is not in the
     * values, so the stored sequence is kept. Returns the number of rows changed: 0 when no row
     * had that id or an exception was caught.
     */
    @Override
    public long update(FormDetailItem item, int id, DatabaseHelpers helper) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            helper.createOrOpenDatabase();
            ContentValues valuesToUpdate = new ContentValues();

            valuesToUpdate.put("formNm", item.getFormNm());
            valuesToUpdate.put("storeId", item.getStoreId());
            valuesToUpdate.put("prop", item.getProp());
            valuesToUpdate.put("categoryId", item.getCategoryId());
            sqLiteDatabase = helper.getWritableDatabase();
            // id is an int, so quoting it inline cannot alter the statement.
            return sqLiteDatabase.update("FormDetailTable", valuesToUpdate, "id= " + "'" + id + "'", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            helper.close();
        }
    }

    /**
     * Lists every row for one store and category, ordered by seq ascending, with one new item per
     * row. The list is never null; it is empty when nothing matches or when the read fails before
     * the first row.
     */
    @Override
    public ArrayList<FormDetailItem> getFormDetails(String storeId,String catId, DatabaseHelpers helper) {
        ArrayList<FormDetailItem> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            {
                sqLiteDatabase = helper.createOrOpenDatabase();
                String query = "Select DISTINCT * from FormDetailTable"
                        + " where storeId=? AND categoryId=? ORDER BY seq ASC ";
                Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{
                        String.valueOf(storeId), String.valueOf(catId)});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            FormDetailItem item = new FormDetailItem();
                            // id is not read here or in the other list methods, so items in these
                            // lists do not carry their row id.
                            item.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                            item.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                            item.setProp(cursor.getString(cursor.getColumnIndex("prop")));
                            item.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                            item.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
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
     * Lists every row of a store across all categories. There is no ORDER BY here, so unlike
     * getFormDetails the order is whatever SQLite returns.
     */
    @Override
    public ArrayList<FormDetailItem> getAllFormDetails( String storeId, DatabaseHelpers helper) {
        ArrayList<FormDetailItem> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            {
                sqLiteDatabase = helper.createOrOpenDatabase();
                String query = "Select DISTINCT * from FormDetailTable"
                        + " where storeId=?";
                Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(storeId)});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            FormDetailItem item = new FormDetailItem();
                            item.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                            item.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                            item.setProp(cursor.getString(cursor.getColumnIndex("prop")));
                            item.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                            item.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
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
     * Lists the rows of one form name within a store and category. The argument array must follow
     * the placeholder order (storeId, catId, formNm), not the parameter order of this method.
     */
    @Override
    public ArrayList<FormDetailItem> getFormDetailsByCategory(String formNm, String storeId, String catId, DatabaseHelpers helper) {
        ArrayList<FormDetailItem> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            {
                sqLiteDatabase = helper.createOrOpenDatabase();
                String query = "Select DISTINCT * from FormDetailTable"
                        + " where storeId=? AND categoryId=? AND formNm=?";
                Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{
                        String.valueOf(storeId), String.valueOf(catId), String.valueOf(formNm)});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            FormDetailItem item = new FormDetailItem();
                            item.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                            item.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                            item.setProp(cursor.getString(cursor.getColumnIndex("prop")));
                            item.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                            item.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
                            arrayList.add(item);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            // errors are ignored; whatever was read so far is returned
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            helper.close();
        }
        return arrayList;
    }


    /**
     * Removes every row with the given store id through execSQL, which returns nothing, so the
     * caller gets no count. There is no try block here, so any SQL failure reaches the caller.
     */
    @Override
    public void delete(String storeId, DatabaseHelpers helper) {
        SQLiteDatabase database = helper.getWritableDatabase();
        String query = "delete from FormDetailTable"
                + " where storeId=?";
        database.execSQL(query, new Object[]{String.valueOf(storeId)});
    }

}
