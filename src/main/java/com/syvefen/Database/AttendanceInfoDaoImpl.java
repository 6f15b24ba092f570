/*
 * Writes and reads attendance rows in the FredUserAttendance table through the DatabaseHelpers
 * given to each call. Both methods open the database, do one insert or query, and close the handle
 * and helper in finally, so nothing stays open between calls; exceptions are printed and
 * swallowed.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvefen.DataModels.AttendInfo;

public class AttendanceInfoDaoImpl implements AttendanceInfoDao {
    final String TAG = "ATTEND INFO DAO IMPLE";
    @Override
    public long save(AttendInfo attendInfo, DatabaseHelpers dbHelper)
    {
        SQLiteDatabase sqlitedatabase= null;

        long attendance=0;
        try{
            dbHelper.createOrOpenDatabase();
            sqlitedatabase = dbHelper.getWritableDatabase();

            ContentValues contentvalues = new ContentValues();

            contentvalues.put("attendDate", attendInfo.getAttendDate());
            contentvalues.put("attendType",attendInfo.getAttendType());
            contentvalues.put("attendImg", attendInfo.getAttendImg());
            contentvalues.put("userId", attendInfo.getUserId());
            attendance= sqlitedatabase.insert("FredUserAttendance", null, contentvalues);
            Log.i(TAG, "attendance : "+ attendance );
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally {
            if (sqlitedatabase != null)
                sqlitedatabase.close();
            dbHelper.close();
        }

        return attendance;
    }

    @Override
    public AttendInfo getByDate(String userId, String attendDate,DatabaseHelpers dbHelper) {
        SQLiteDatabase sqlitedatabase= null;
        AttendInfo attendInfo = null;
        try {
            sqlitedatabase = dbHelper.createOrOpenDatabase();

            // Bound arguments: a null userId or attendDate becomes the text "null" through
            // String.valueOf and so matches only that literal value.
            Cursor cursor = sqlitedatabase.rawQuery("Select * from FredUserAttendance where userId=? AND attendDate=?",
                    new String[]{String.valueOf(userId), String.valueOf(attendDate)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // One AttendInfo is created once and reused, so with several matching rows
                    // each overwrites its fields and the last row's values are returned; userId is
                    // never copied into it, and with no rows the result is null.
                    attendInfo = new AttendInfo();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        attendInfo.setAttendDate(cursor.getString(cursor.getColumnIndex("attendDate")));
                        attendInfo.setAttendImg(cursor.getString(cursor.getColumnIndex("attendImg")));
                        attendInfo.setAttendType(cursor.getString(cursor.getColumnIndex("attendType")));
                        // Logs the string in column index 1 of each row, whichever column the
                        // table declares second.
                        Log.i("","ATTEND INFO DAO IMPLE" + "Item No :" + cursor.getPosition() + " User Name : " + cursor.getString(1));
                        cursor.moveToNext();

                    }
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (sqlitedatabase != null)
                sqlitedatabase.close();
            dbHelper.close();
        }

        return attendInfo;
    }
}
