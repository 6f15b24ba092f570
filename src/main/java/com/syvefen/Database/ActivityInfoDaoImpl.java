/*
 * Stores and reads per-user activity-log rows in the FredUserActivityLog table through the
 * DatabaseHelpers passed to each method. Every method opens the database, runs one insert, update
 * or query, and in its finally block closes both the SQLiteDatabase handle and the helper, so no
 * connection outlives a call and callers need not close anything. Failures are caught and printed;
 * the writes then report 0, the single lookup null, and the list query an empty list.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvefen.DataModels.ActivityInfo;

import java.util.ArrayList;

public class ActivityInfoDaoImpl implements ActivityInfoDao {
    final String TAG = "ACTIVITY INFO DAO IMPLE";

    @Override
    public long save(ActivityInfo activityInfo, DatabaseHelpers dbHelper) {
        SQLiteDatabase sqlitedatabase = null;
        try {
            dbHelper.createOrOpenDatabase();
            sqlitedatabase = dbHelper.getWritableDatabase();

            ContentValues contentvalues = new ContentValues();

            contentvalues.put("activityLog", activityInfo.getActivity());
            contentvalues.put("userId", activityInfo.getUserId());

            return sqlitedatabase.insert("FredUserActivityLog", null, contentvalues);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (sqlitedatabase != null)
                sqlitedatabase.close();
            dbHelper.close();
        }
        return 0;
    }

    @Override
    public ActivityInfo getActivityLog(String userId, String activity, DatabaseHelpers dbHelper) {
        SQLiteDatabase sqlitedatabase = null;
        ActivityInfo activityInfo = null;
        try {
            sqlitedatabase = dbHelper.createOrOpenDatabase();
            // Values are bound as selection arguments rather than spliced into the SQL;
            // String.valueOf turns a null argument into the text "null", which is then matched
            // literally.
            Cursor cursor = sqlitedatabase.rawQuery("Select * from FredUserActivityLog where userId=? AND activityLog=?",
                    new String[]{String.valueOf(userId), String.valueOf(activity)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Each row replaces activityInfo, so when several rows share the same user and
                    // activity the last one read is returned; with no rows the result stays null.
                    while (!cursor.isAfterLast()) {
                        activityInfo = new ActivityInfo();
                        activityInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        activityInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        activityInfo.setActivity(cursor.getString(cursor.getColumnIndex("activityLog")));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null)
                sqlitedatabase.close();
            dbHelper.close();
        }
        return activityInfo;
    }

    @Override
    public long update(ActivityInfo item, int id, DatabaseHelpers dbHelper) {
        SQLiteDatabase sqlitedatabase = null;
        try {
            dbHelper.createOrOpenDatabase();

            ContentValues contentvalues = new ContentValues();

            contentvalues.put("activityLog", item.getActivity());
            contentvalues.put("userId", item.getUserId());
            sqlitedatabase = dbHelper.getWritableDatabase();
            // Returns the count of rows changed. The id is concatenated into the WHERE text, e.g.
            // id 7 gives id= '7', so only the row with that id is rewritten, with both activityLog
            // and userId replaced by item's values.
            return sqlitedatabase.update("FredUserActivityLog", contentvalues, "id= '" + id + "'", null);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (sqlitedatabase != null)
                sqlitedatabase.close();
            dbHelper.close();
        }
        return 0;
    }

    @Override
    public ArrayList<ActivityInfo> getActivities( String userId, DatabaseHelpers dbHelper) {
        SQLiteDatabase sqlitedatabase = null;
        ArrayList<ActivityInfo> activityInfos = new ArrayList<>();

        try {
            sqlitedatabase = dbHelper.createOrOpenDatabase();

            // Newest first: ORDER BY id DESC puts the row with the highest id at index 0 of the
            // returned list.
            Cursor cursor = sqlitedatabase.rawQuery("Select * from FredUserActivityLog where userId=? ORDER BY id DESC",
                    new String[]{String.valueOf(userId)});


            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Only the activity text is copied; id and userId of each returned item
                        // stay at their defaults.
                        ActivityInfo activityInfo = new ActivityInfo();
                        activityInfo.setActivity(cursor.getString(cursor.getColumnIndex("activityLog")));
                        activityInfos.add(activityInfo);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null)
                sqlitedatabase.close();
            dbHelper.close();
        }
        return activityInfos;
    }
}
