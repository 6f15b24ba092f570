/*
 * Stores and reads per-user store version records in the StoreVersionTable SQLite table, working
 * through a DatabaseHelpers instance passed into every method. Each method opens the database
 * itself and runs one insert, update or query. Its finally block then closes both the
 * SQLiteDatabase and the helper, so no connection is kept between calls and callers need no
 * open/close order. Exceptions are printed and swallowed, so callers get 0 from a failed write and
 * whatever was collected before the failure from a query. The four query methods map rows to
 * StoreVersionItem identically, reading storeId, storeType, storeVersion, userId, id and entryDate
 * by column name.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvefen.ReqResponses.StoreVersionItem;
import com.syvefen.Utilities.AppUtilityFunction;

import java.util.ArrayList;

public class StoreVersionInfoDaoImpl  implements StoreVersionInfoDao{

    /**
     * Log tag used by save to report the inserted row id.
     */
    final String TAG="STORE VERSION DAO IMPLE";

    @Override
    public long save(StoreVersionItem storeVersionItem,DatabaseHelpers dataHelper) {
        // Stays 0 if anything throws before the insert. Otherwise it holds what
        // SQLiteDatabase.insert returns: the new row id, or -1 when the row could not be inserted.
        long id = 0;
        SQLiteDatabase db=null;
        try {
            // The database returned here is not used; the insert goes through the connection from
            // getWritableDatabase below.
            dataHelper.createOrOpenDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("storeId", storeVersionItem.getStoreid());
            contentValues.put("storeVersion", storeVersionItem.getVersion());
            contentValues.put("storeType", storeVersionItem.getStoreType());
            // userId is written only on insert; update below never changes it.
            contentValues.put("userId", storeVersionItem.getUserId());
            contentValues.put("entryDate", storeVersionItem.getEntryDate());

            db = dataHelper.getWritableDatabase();// Opens a writeable database connection
            id = db.insert("StoreVersionTable", null, contentValues);
            Log.i(TAG, "activity : "+id);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // db is still null when the failure came before getWritableDatabase, hence the check;
            // the helper is closed in either case.
            if(db!=null){
                db.close();
            }
            dataHelper.close();
        }
        return id;
    }

    @Override
    public ArrayList<StoreVersionItem> getStoresByType(String userId, DatabaseHelpers dataHelper) {
        ArrayList<StoreVersionItem> result = new ArrayList<StoreVersionItem>();
        SQLiteDatabase db=null;
        try {
            db=dataHelper.createOrOpenDatabase();
            // String.valueOf on a null userId yields the text "null", so a null argument matches
            // rows storing that text instead of failing the bind.
            Cursor cursor=db.rawQuery("Select * from StoreVersionTable where " +
                    "userId=?" +
                    "AND (storeType='1'OR " +
                    "storeType='2')", new String[]{String.valueOf(userId)});

            if (cursor != null) {
                // The count check skips moveToFirst on an empty cursor; the cursor is closed
                // whether or not rows were read.
                if (cursor.getCount() > 0) {

                     /*
                     * Move the cursor to first position and loop through
                     * all the rows in database and add to the list
                     */
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        StoreVersionItem storeVersionItem = new StoreVersionItem();
                        storeVersionItem.setStoreid(cursor.getString(cursor.getColumnIndex("storeId")));
                        storeVersionItem.setStoreType(cursor.getInt(cursor.getColumnIndex("storeType")));
                        storeVersionItem.setVersion(cursor.getString(cursor.getColumnIndex("storeVersion")));
                        storeVersionItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        // id is the row key that update uses to pick the row to rewrite.
                        storeVersionItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        storeVersionItem.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
                        result.add(storeVersionItem);
                        //move to next row

                        cursor.moveToNext();
                    }
                }
                // close the cursor
                cursor.close();

            }
        }catch (Exception e){
            e.printStackTrace();
        } finally{
            if(db!=null){
                db.close();
            }
            dataHelper.close();
        }
        return result;
    }

    /**
     * Reads the user's rows for one entry date, then passes them through
     * AppUtilityFunction.removeDuplicateStores before returning.
     */
    @Override
    public ArrayList<StoreVersionItem> getAllStores(String entrydate, String userId, DatabaseHelpers dataHelper) {
        ArrayList<StoreVersionItem> result = new ArrayList<StoreVersionItem>();
        // Stays empty if removeDuplicateStores throws, so such a failure returns no rows even when
        // rows were read.
        ArrayList<StoreVersionItem> final_result = new ArrayList<StoreVersionItem>();
        SQLiteDatabase db=null;
        try {
            db = dataHelper.createOrOpenDatabase();
            // Both values are bound as parameters; a row matches only if its entryDate string
            // equals entrydate exactly.
            Cursor cursor = db.rawQuery("Select DISTINCT * from StoreVersionTable where " +
                    "userId=?" +
                    "AND entryDate=?",
                    new String[]{String.valueOf(userId), String.valueOf(entrydate)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    /*
                     * Move the cursor to first position and loop through
                     * all the rows in database and add to the list
                     */
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        StoreVersionItem storeVersionItem = new StoreVersionItem();
                        storeVersionItem.setStoreid(cursor.getString(cursor.getColumnIndex("storeId")));
                        storeVersionItem.setStoreType(cursor.getInt(cursor.getColumnIndex("storeType")));
                        storeVersionItem.setVersion(cursor.getString(cursor.getColumnIndex("storeVersion")));
                        storeVersionItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        storeVersionItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        storeVersionItem.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
                        result.add(storeVersionItem);
                        //move to next row

                        cursor.moveToNext();
                    }
                }
                // close the cursor
                cursor.close();

            }
        }catch (Exception e){
            e.printStackTrace();
        } finally{
            if(db!=null){
                db.close();
            }
            dataHelper.close();
        }
        // Runs after the database is closed and outside the query's try, so it receives whatever
        // list was built, including an empty one after a failed query.
        try {
            final_result = AppUtilityFunction.removeDuplicateStores(result);
        }catch (Exception e){

        }
        return final_result;
    }

    @Override
    public ArrayList<StoreVersionItem> getStoresType3(String entrydate, DatabaseHelpers dataHelper) {
        ArrayList<StoreVersionItem> result = new ArrayList<StoreVersionItem>();
        SQLiteDatabase db=null;
        try {
            db=dataHelper.createOrOpenDatabase();
            Cursor cursor=db.rawQuery("Select * from StoreVersionTable where " +
                    "storeType='3'" +
                    "AND entryDate=?", new String[]{String.valueOf(entrydate)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                     /*
                     * Move the cursor to first position and loop through
                     * all the rows in database and add to the list
                     */
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        StoreVersionItem storeVersionItem = new StoreVersionItem();
                        storeVersionItem.setStoreid(cursor.getString(cursor.getColumnIndex("storeId")));
                        storeVersionItem.setStoreType(cursor.getInt(cursor.getColumnIndex("storeType")));
                        storeVersionItem.setVersion(cursor.getString(cursor.getColumnIndex("storeVersion")));
                        storeVersionItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        storeVersionItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        storeVersionItem.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
                        result.add(storeVersionItem);
                        //move to next row

                        cursor.moveToNext();
                    }
                }
                // close the cursor
                cursor.close();

            }
        }catch (Exception e){
            e.printStackTrace();
        } finally{
            if(db!=null){
                db.close();
            }
            dataHelper.close();
        }
        return result;
    }

    @Override
    public StoreVersionItem getStoresByStoreId(String userId, String storeId, DatabaseHelpers dataHelper) {
        StoreVersionItem storeVersionItem = null;
        SQLiteDatabase db=null;
        try {
            db=dataHelper.createOrOpenDatabase();
            Cursor cursor=db.rawQuery("Select * from StoreVersionTable where " +
                    "userId=?" +
                    "AND storeId=?",
                    new String[]{String.valueOf(userId), String.valueOf(storeId)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                     /*
                     * Move the cursor to first position and loop through
                     * all the rows; the last row read is returned
                     */
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        storeVersionItem = new StoreVersionItem();
                        storeVersionItem.setStoreid(cursor.getString(cursor.getColumnIndex("storeId")));
                        storeVersionItem.setStoreType(cursor.getInt(cursor.getColumnIndex("storeType")));
                        storeVersionItem.setVersion(cursor.getString(cursor.getColumnIndex("storeVersion")));
                        storeVersionItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        storeVersionItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        storeVersionItem.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));

                        //move to next row
                        cursor.moveToNext();
                    }
                }
                // close the cursor
                cursor.close();

            }
        }catch (Exception e){
            e.printStackTrace();
        } finally{
            if(db!=null){
                db.close();
            }
            dataHelper.close();
        }
        return storeVersionItem;
    }



    @Override
    public long update( StoreVersionItem storeVersionItem, int id,DatabaseHelpers dataHelper) {

        long affectedRows= 0;
        SQLiteDatabase db=null;
        try {
            dataHelper.createOrOpenDatabase();
            ContentValues contentValues=new ContentValues();
            contentValues.put("storeId", storeVersionItem.getStoreid());
            contentValues.put("storeVersion", storeVersionItem.getVersion());
            contentValues.put("storeType", storeVersionItem.getStoreType());
            contentValues.put("entryDate", storeVersionItem.getEntryDate());

            db = dataHelper.getWritableDatabase();//Opens a writeable database connection
            // The int id is concatenated into the where clause as a quoted literal, e.g. id 7
            // gives "id= '7'". whereArgs is null because the clause has no ? placeholder.
            affectedRows= db.update("StoreVersionTable", contentValues, "id"
                    + "= '" + id + "'", null);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null)
                db.close();

            dataHelper.close();

        }
        return affectedRows;
    }


}
