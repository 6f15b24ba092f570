/*
 * Persists and queries upload records in the UploadDataTable SQLite table, where each row carries
 * a form name, a data payload, and store, user, category and entry-date keys. The insert, update
 * and query methods open the database through the supplied helper, do their work, and close both
 * the handle and the helper in a finally block. Errors in those methods are printed and swallowed,
 * so the caller gets the default result. The two delete methods instead run raw SQL on the
 * writable database with no catch.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvefen.DataModels.UploadInfo;

import java.util.ArrayList;

public class UploadDataInfoDaoImpl implements UploadDataInfoDao{


    /**
     * Log tag used when reporting the row id returned by an insert.
     */
    final String TAG = "Upload INFO DAO IMPLE";

    /**
     * Inserts one row built from the six fields of uploadInfo; no value is supplied for the id
     * column. Returns the new row id, or -1 when SQLite's insert reports an error. Returns 0 if an
     * exception was thrown before or during the insert, so 0 and -1 both mean nothing was stored.
     */
    @Override
    public long save(UploadInfo uploadInfo, DatabaseHelpers databaseHelper) {
        long result =0;
        SQLiteDatabase database = null;
        try {
            // The helper's return value is ignored here; the insert runs on the handle that
            // getWritableDatabase returns below.
            databaseHelper.createOrOpenDatabase();
            ContentValues cv = new ContentValues();
            cv.put("formNm", uploadInfo.getFormNm());
            cv.put("uploadData", uploadInfo.getUploadData());
            cv.put("storeId", uploadInfo.getStoreId());
            cv.put("userId", uploadInfo.getUserId());
            cv.put("catId", uploadInfo.getCatId());
            cv.put("entryDate", uploadInfo.getEntryDate());

            database = databaseHelper.getWritableDatabase();
            result = database.insert("UploadDataTable", null, cv);
            Log.i(TAG, "activity : " + result );
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The handle and then the helper are closed even when the insert failed.
            if(database!=null)
                database.close();
            databaseHelper.close();
        }
        return  result;
    }

    /**
     * Overwrites all six data columns of the row whose id equals the given id and returns how many
     * rows changed. That is 1 for a match, and 0 when no row has that id or an exception occurred.
     * A null field in uploadInfo is written as NULL rather than skipped.
     */
    @Override
    public long update(UploadInfo uploadInfo, int id, DatabaseHelpers databaseHelper) {
        long _id=0;
        SQLiteDatabase database = null;
        try {
            databaseHelper.createOrOpenDatabase();
            ContentValues cv = new ContentValues();
            cv.put("formNm", uploadInfo.getFormNm());
            cv.put("uploadData", uploadInfo.getUploadData());
            cv.put("storeId", uploadInfo.getStoreId());
            cv.put("userId", uploadInfo.getUserId());
            cv.put("catId", uploadInfo.getCatId());
            cv.put("entryDate", uploadInfo.getEntryDate());

            database = databaseHelper.getWritableDatabase();
            // id is an int, so only digits are put into the quoted where clause.
            _id = database.update("UploadDataTable", cv, "id= '"+id+"'", null);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(database!=null)
                database.close();
            databaseHelper.close();
        }
        return  _id;
    }

    /**
     * Looks up the upload for one form of one user, store, category and day. Each matching row
     * replaces the previous result in the loop, so with duplicates the last row the cursor yields
     * is returned. Null means no row matched or the query failed. Each argument passes through
     * String.valueOf, so a null argument becomes the text "null" and matches only columns holding
     * that text.
     */
    @Override
    public UploadInfo getUploadedDataofForm(String userId, String storeId, String formName,String catId,String entryDate,DatabaseHelpers databaseHelper) {

        UploadInfo uploadInfo = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = databaseHelper.createOrOpenDatabase();
            cursor = db.rawQuery("Select * from UploadDataTable where userId=? AND storeId=? AND formNm=? AND catId=? AND entryDate=?",
                    new String[]{String.valueOf(userId), String.valueOf(storeId), String.valueOf(formName), String.valueOf(catId), String.valueOf(entryDate)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        uploadInfo = new UploadInfo();

                        uploadInfo.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        uploadInfo.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                        uploadInfo.setCatId(cursor.getString(cursor.getColumnIndex("catId")));
                        uploadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        uploadInfo.setUploadData(cursor.getString(cursor.getColumnIndex("uploadData")));

                        // Unlike the list queries below, this lookup copies id and entryDate, so
                        // the result carries the key that update takes.
                        uploadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        uploadInfo.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(db!=null)
                db.close();
            databaseHelper.close();
        }
        return  uploadInfo;
    }


    /**
     * Counts the rows for a user, store, category and day across all form names by stepping
     * through the cursor, so the total equals the cursor's row count. Example: three forms saved
     * under the same four keys give 3. No match or any exception gives 0.
     */
    @Override
    public int getUploadedSize(String userId, String storeId,String catId,String entryDate, DatabaseHelpers databaseHelper) {
        int uploadSize = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = databaseHelper.createOrOpenDatabase();
            cursor = db.rawQuery("Select * from UploadDataTable where userId=? AND storeId=? AND catId=? AND entryDate=?",
                    new String[]{String.valueOf(userId), String.valueOf(storeId), String.valueOf(catId), String.valueOf(entryDate)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        uploadSize = uploadSize+1;
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(db!=null)
                db.close();
            databaseHelper.close();
        }
        return  uploadSize;
    }

    /**
     * Collects every row of one form for a user, store and day, in cursor order. Only storeId,
     * formNm, catId, userId and uploadData are copied, so id and entryDate stay at the UploadInfo
     * defaults. The list is never null: it is empty when nothing matches, and if an exception
     * stops the loop, the rows read before it are still returned.
     */
    @Override
    public ArrayList<UploadInfo> getUploadReadyData(String userId,  String storeId, String formNm,String entryDate, DatabaseHelpers databaseHelper) {

        ArrayList<UploadInfo> _arrListUploadInfo = new ArrayList<>();
        UploadInfo uploadInfo = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = databaseHelper.createOrOpenDatabase();
            cursor = db.rawQuery("Select * from UploadDataTable where userId=? AND formNm=? AND storeId=? AND entryDate=?",
                    new String[]{String.valueOf(userId), String.valueOf(formNm), String.valueOf(storeId), String.valueOf(entryDate)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        uploadInfo = new UploadInfo();

                        uploadInfo.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        uploadInfo.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                        uploadInfo.setCatId(cursor.getString(cursor.getColumnIndex("catId")));
                        uploadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        uploadInfo.setUploadData(cursor.getString(cursor.getColumnIndex("uploadData")));

                        _arrListUploadInfo.add(uploadInfo);

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(db!=null)
                db.close();
            databaseHelper.close();
        }
        return  _arrListUploadInfo;
    }

    /**
     * Removes every upload row of a store for one day. There is no try block, so an SQL error from
     * execSQL reaches the caller.
     */
    @Override
    public void delete(String storeId,String entryDate, DatabaseHelpers databaseHelper) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.execSQL("delete from UploadDataTable where storeId=? AND entryDate=?",
                new Object[]{String.valueOf(storeId), String.valueOf(entryDate)});
    }

    /**
     * Removes every upload row of the store, whatever its entry date.
     */
    @Override
    public void delete(String storeId, DatabaseHelpers databaseHelper) {

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.execSQL("delete from UploadDataTable where storeId=?", new Object[]{String.valueOf(storeId)});
    }


    /**
     * Lists all rows of a store for one day across users, forms and categories. It copies the same
     * five fields as getUploadReadyData and has the same empty-list behaviour.
     */
    @Override
    public ArrayList<UploadInfo> getStoreForms(String storeId,String entryDate, DatabaseHelpers databaseHelper) {

        ArrayList<UploadInfo> _arrListUploadInfo = new ArrayList<>();
        UploadInfo uploadInfo = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = databaseHelper.createOrOpenDatabase();
            cursor = db.rawQuery("Select * from UploadDataTable where storeId=? AND entryDate=?",
                    new String[]{String.valueOf(storeId), String.valueOf(entryDate)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        uploadInfo = new UploadInfo();

                        uploadInfo.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        uploadInfo.setFormNm(cursor.getString(cursor.getColumnIndex("formNm")));
                        uploadInfo.setCatId(cursor.getString(cursor.getColumnIndex("catId")));
                        uploadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        uploadInfo.setUploadData(cursor.getString(cursor.getColumnIndex("uploadData")));

                        _arrListUploadInfo.add(uploadInfo);

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(db!=null)
                db.close();
            databaseHelper.close();
        }
        return  _arrListUploadInfo;
    }

}
