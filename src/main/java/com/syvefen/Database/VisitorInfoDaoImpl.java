/*
 * Keeps visitor records in the FredUserVisitors table, where each row has an id and a type. save,
 * update and getVisitors open the database through the helper, close the handle and helper in
 * finally, and print and swallow errors. The two delete methods run SQL directly on the writable
 * database, so their errors reach the caller.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvefen.DataModels.VisitorInfo;

import java.util.ArrayList;

public class VisitorInfoDaoImpl implements VisitorInfoDao{


    final String TAG = "ACTIVITY INFO DAO IMPLE";

    /**
     * Inserts a row with only the type column set and returns its row id, -1 if SQLite rejects it,
     * or 0 after an exception.
     */
    @Override
    public long save(VisitorInfo visitorInfo, DatabaseHelpers databaseHelper) {
        long result =0;
        SQLiteDatabase database = null;
        try {
            databaseHelper.createOrOpenDatabase();
            database = databaseHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("type", visitorInfo.getType());

            result = database.insert("FredUserVisitors", null, cv);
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
     * Sets the type of the row with the given id and returns the count of changed rows, which is 0
     * when the id is absent or an exception occurred.
     */
    @Override
    public long update(VisitorInfo visitorInfo, int id, DatabaseHelpers databaseHelper) {
        long _id=0;
        SQLiteDatabase database = null;
        try {
            databaseHelper.createOrOpenDatabase();
            ContentValues cv = new ContentValues();
            cv.put("type", visitorInfo.getType());

            database = databaseHelper.getWritableDatabase();
            _id = database.update("FredUserVisitors", cv, "id= '"+id+"'", null);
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
     * Returns every row in cursor order with id and type filled. The list is empty when the table
     * is empty or the query fails before any row is read.
     */
    @Override
    public ArrayList<VisitorInfo> getVisitors(DatabaseHelpers databaseHelper) {

        ArrayList<VisitorInfo> visitors = new ArrayList<>();
        VisitorInfo visitorInfo = null;
        Cursor cursor = null;
                SQLiteDatabase db = null;

        try {
            db = databaseHelper.createOrOpenDatabase();
            cursor = db.rawQuery("Select * from FredUserVisitors", null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        visitorInfo = new VisitorInfo();
                        visitorInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
                        visitorInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));

                        visitors.add(visitorInfo);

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
        return  visitors;
    }

    /**
     * Deletes every row whose type equals the argument; a null type becomes the text "null".
     */
    @Override
    public void delete(String type, DatabaseHelpers databaseHelper) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.execSQL("delete from FredUserVisitors where type=?", new Object[]{String.valueOf(type)});
    }

    /**
     * Empties the table with no condition.
     */
    @Override
    public void deleteAllVisitors(DatabaseHelpers databaseHelper) {

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.execSQL("delete from FredUserVisitors");
    }

}
