/*
 * Stores attendance records in the FredUserLocalAttendance SQLite table, using the DatabaseHelpers
 * passed into each call rather than any connection kept by the class. save and update copy eight
 * model fields into ContentValues and return the row id or the number of rows changed, or 0 when
 * an exception is caught and printed. The read methods run a query, walk the cursor from first to
 * last row and map each column back onto an AttendanceWithoutLocInfo. save, update and
 * getPendingAttendance close both the SQLiteDatabase and the helper in finally, so callers should
 * not expect a handle to stay open between those calls.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvefen.DataModels.AttendanceWithoutLocInfo;

import java.util.ArrayList;

public class AttendanceWithoutLocationDaoImpl implements AttendWithoutLocationInfoDao {
    
    /**
     * Log tag used only by save, to log the inserted row id.
     */
    final String TAG = "ATTEND INFO DAO IMPLE";

    // Insert attendance
    @Override
    public long save(AttendanceWithoutLocInfo attendanceLocalInfo, DatabaseHelpers databaseHelpers) {

        // Stays 0 if an exception is caught before insert returns, and SQLiteDatabase.insert
        // itself returns -1 on failure, so a failed save yields 0 or -1.
        long id = 0;

        SQLiteDatabase mydb = null;
        try {
            // The result of createOrOpenDatabase is not used here; the insert runs on the handle
            // from getWritableDatabase.
            databaseHelpers.createOrOpenDatabase();

            mydb = databaseHelpers.getWritableDatabase();

            ContentValues value = new ContentValues();
            // Keys must match the table's column names exactly, including the spellings attenDate
            // and lattitude; no id is put, so the row id returned by insert is whatever the table
            // assigns.
            value.put("attenDate", attendanceLocalInfo.getAttenDate());
            value.put("attendType", attendanceLocalInfo.getAttendType());
            value.put("attendImg", attendanceLocalInfo.getAttendImg());
            value.put("userId", attendanceLocalInfo.getUserId());
            value.put("lattitude", attendanceLocalInfo.getLattitude());
            value.put("longitude", attendanceLocalInfo.getLongitude());
            value.put("projectNm", attendanceLocalInfo.getProjectNm());
            value.put("status", attendanceLocalInfo.getStatus());

            id = mydb.insert("FredUserLocalAttendance", null, value);
            Log.i(TAG,"attendance Local without Loc : "+id);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // mydb is still null if getWritableDatabase threw, hence the check; the helper is
            // closed either way.
            if (mydb != null) {
                mydb.close();
            }
            databaseHelpers.close();
        }

        return id;
    }


    // Update attendance
    @Override
    public long update(AttendanceWithoutLocInfo attendanceLocalInfo,int id, DatabaseHelpers databaseHelpers) {

        // 0 when no row has this id or when an exception is caught.
        long value = 0;

        SQLiteDatabase mydb = null;
        // The id is written quoted into the WHERE text, e.g. id 7 gives id= '7', and update gets
        // no bind arguments.
        String where = "id= '" + id+"'";
        try {
            databaseHelpers.createOrOpenDatabase();
            ContentValues cv = new ContentValues();

            // Every listed column is rewritten from the model, not only the changed ones.
            cv.put("attenDate", attendanceLocalInfo.getAttenDate());
            cv.put("attendType", attendanceLocalInfo.getAttendType());
            cv.put("attendImg", attendanceLocalInfo.getAttendImg());
            cv.put("userId", attendanceLocalInfo.getUserId());
            cv.put("lattitude", attendanceLocalInfo.getLattitude());
            cv.put("longitude", attendanceLocalInfo.getLongitude());
            cv.put("projectNm", attendanceLocalInfo.getProjectNm());
            cv.put("status", attendanceLocalInfo.getStatus());


            mydb = databaseHelpers.getWritableDatabase();

            value = mydb.update("FredUserLocalAttendance", cv, where, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (mydb != null) {
                mydb.close();
            }
            databaseHelpers.close();
        }

        return value;
    }


    // Get attendance by status; when several rows match, the last one wins
    @Override
    public AttendanceWithoutLocInfo getAttendByStatus(int status, DatabaseHelpers databaseHelpers) {

        AttendanceWithoutLocInfo attendanceLocalInfo = null;

        SQLiteDatabase myDatabase = null;
        // status is written quoted into the SQL text, e.g. status 1 gives where status='1'.
        String query = "Select * from FredUserLocalAttendance where status='"+status+"'";

        Cursor myCursor = null;

        try {


            // Here the handle returned by createOrOpenDatabase is used directly for the query.
            myDatabase = databaseHelpers.createOrOpenDatabase();

            myCursor = myDatabase.rawQuery(query, null);
            String date, type, userId, proName, image;
            int id, rowStatus;
            double lat, lon;
            if (myCursor != null) {

                int count = myCursor.getCount();
                // With no matching rows the method returns null; the model object is created once,
                // only when at least one row exists.
                if (count > 0) {

                    attendanceLocalInfo = new AttendanceWithoutLocInfo();

                    // The query has no ORDER BY, so which row ends up as the last one depends on
                    // the order SQLite returns.
                    for (myCursor.moveToFirst(); !myCursor.isAfterLast(); myCursor.moveToNext()) {

                        date = myCursor.getString(myCursor.getColumnIndex("attenDate"));
                        type = myCursor.getString(myCursor.getColumnIndex("attendType"));
                        lat = myCursor.getDouble(myCursor.getColumnIndex("lattitude"));
                        lon = myCursor.getDouble(myCursor.getColumnIndex("longitude"));
                        proName = myCursor.getString(myCursor.getColumnIndex("projectNm"));
                        image = myCursor.getString(myCursor.getColumnIndex("attendImg"));
                        id = myCursor.getInt(myCursor.getColumnIndex("id"));
                        rowStatus = myCursor.getInt(myCursor.getColumnIndex("status"));
                        userId = myCursor.getString(myCursor.getColumnIndex("userId"));

                        attendanceLocalInfo.setAttenDate(date);
                        attendanceLocalInfo.setAttendType(type);
                        attendanceLocalInfo.setLattitude(lat);
                        attendanceLocalInfo.setLongitude(lon);
                        attendanceLocalInfo.setProjectNm(proName);
                        attendanceLocalInfo.setAttendImg(image);
                        attendanceLocalInfo.setId(id);
                        attendanceLocalInfo.setStatus(rowStatus);
                        attendanceLocalInfo.setUserId(userId);


                    }


                }

                // Only the cursor is closed here; this method has no finally block.
                myCursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // On an exception mid-loop the object comes back as far as it was filled, or null if no
        // row was reached.
        return attendanceLocalInfo;
    }


    // Delete attendance
    @Override
    public void delete(int id, DatabaseHelpers databaseHelpers) {
        SQLiteDatabase mydb = null;

        try {
            mydb = databaseHelpers.getWritableDatabase();

            // The id is written quoted into the SQL, e.g. 12 gives where id='12'; execSQL returns
            // nothing, so the caller cannot tell whether a row matched, and errors are printed and
            // swallowed.
            mydb.execSQL("delete from FredUserLocalAttendance where id='" + id+"'");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every row of FredUserLocalAttendance for all users; nothing is closed afterwards and
     * errors are printed and swallowed.
     */
    @Override
    public void delete(DatabaseHelpers databaseHelpers) {
        SQLiteDatabase mydb = null;

        try {
            mydb = databaseHelpers.getWritableDatabase();

            mydb.execSQL("delete from FredUserLocalAttendance");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns every row whose userId equals the argument as a new list, empty when nothing matches
     * or the query fails; status is copied onto each item but not filtered on, so rows of any
     * status are included.
     */
    @Override
    public ArrayList<AttendanceWithoutLocInfo> getPendingAttendance(String userId, DatabaseHelpers databaseHelpers) {

        ArrayList<AttendanceWithoutLocInfo> dataList = new ArrayList<>();

        SQLiteDatabase myDatabase = null;
        String query = "Select * from FredUserLocalAttendance where userId=?";

        Cursor myCursor = null;

        try {


            myDatabase = databaseHelpers.createOrOpenDatabase();

            // userId is a bind argument, matched as text; String.valueOf turns a null userId into
            // the text null.
            myCursor = myDatabase.rawQuery(query, new String[]{String.valueOf(userId)});
            String date, type,  proName, image;
            int id, rowStatus;
            double lat, lon;
            if (myCursor != null) {

                int count = myCursor.getCount();
                if (count > 0) {

                   

                    for (myCursor.moveToFirst(); !myCursor.isAfterLast(); myCursor.moveToNext()) {
                        // A new object per row, unlike getAttendByStatus, so each list entry keeps
                        // its own row's values.
                        AttendanceWithoutLocInfo attendanceLocalInfo = new AttendanceWithoutLocInfo();

                        date = myCursor.getString(myCursor.getColumnIndex("attenDate"));
                        type = myCursor.getString(myCursor.getColumnIndex("attendType"));
                        lat = myCursor.getDouble(myCursor.getColumnIndex("lattitude"));
                        lon = myCursor.getDouble(myCursor.getColumnIndex("longitude"));
                        proName = myCursor.getString(myCursor.getColumnIndex("projectNm"));
                        image = myCursor.getString(myCursor.getColumnIndex("attendImg"));
                        id = myCursor.getInt(myCursor.getColumnIndex("id"));
                        rowStatus = myCursor.getInt(myCursor.getColumnIndex("status"));

                        attendanceLocalInfo.setAttenDate(date);
                        attendanceLocalInfo.setAttendType(type);
                        attendanceLocalInfo.setLattitude(lat);
                        attendanceLocalInfo.setLongitude(lon);
                        attendanceLocalInfo.setProjectNm(proName);
                        attendanceLocalInfo.setAttendImg(image);
                        attendanceLocalInfo.setId(id);
                        attendanceLocalInfo.setStatus(rowStatus);

                        dataList.add(attendanceLocalInfo);


                    }


                }

                myCursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (myDatabase != null) {
                myDatabase.close();
            }
            databaseHelpers.close();
        }


        return dataList;
    }
}
