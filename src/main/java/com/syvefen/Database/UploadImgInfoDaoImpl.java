/*
 * Stores and reads image upload markers in UploadImgTable, where each row holds an image id, a
 * store id and an entry date. save and getImgupload open the database through the helper, close
 * the handle and the helper in finally, and print and swallow errors. delete writes directly on
 * the writable database without a catch.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvefen.DataModels.UploadImgItem;

public class UploadImgInfoDaoImpl implements UploadImgInfoDao{

    /**
     * Log tag for the row id returned by save.
     */
    final String TAG = "Upload IMG DAO IMPLE";

    /**
     * Inserts the three fields and returns the new row id, -1 if SQLite rejects the insert, or 0
     * after an exception.
     */
    @Override
    public long save(UploadImgItem uploadImgItem, DatabaseHelpers databaseHelper) {

        long result =0;
        SQLiteDatabase database = null;
        try {
            databaseHelper.createOrOpenDatabase();
            ContentValues cv = new ContentValues();
            cv.put("imgUniqueId", uploadImgItem.getImgUniqueId());
            cv.put("storeId", uploadImgItem.getStoreId());
            cv.put("entryDate", uploadImgItem.getEntryDate());

            database = databaseHelper.getWritableDatabase();
            result = database.insert("UploadImgTable", null, cv);
            Log.i(TAG, "activity : " + result );
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(database!=null)
                database.close();
            databaseHelper.close();
        }
        return  result;
    }

    /**
     * Finds the row for one image of a store on a date. With several matches the last one read
     * wins, and null means none matched or the query failed. Null arguments become the text "null"
     * through String.valueOf.
     */
    @Override
    public UploadImgItem getImgupload(String storeId, String imgUniqueId, String entryDate, DatabaseHelpers databaseHelper) {

        UploadImgItem uploadImgItem = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = databaseHelper.createOrOpenDatabase();
            cursor = db.rawQuery("Select * from UploadImgTable where imgUniqueId=? AND storeId=? AND entryDate=?",
                    new String[]{String.valueOf(imgUniqueId), String.valueOf(storeId), String.valueOf(entryDate)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        uploadImgItem = new UploadImgItem();
                        uploadImgItem.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
                        uploadImgItem.setImgUniqueId(cursor.getString(cursor.getColumnIndex("imgUniqueId")));

                        uploadImgItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        uploadImgItem.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));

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
        return  uploadImgItem;
    }

    /**
     * Removes all image rows of the store for that date; an SQL error propagates to the caller.
     */
    @Override
    public void delete(String storeId,String entryDate, DatabaseHelpers databaseHelper) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.execSQL("delete from UploadImgTable where storeId=? AND entryDate=?",
                new Object[]{String.valueOf(storeId), String.valueOf(entryDate)});
    }
}
