/*
 * Stores and reads inbox message rows in the InboxDataTable SQLite table for one user, mapping
 * each row to and from an InboxDataItem. Every method opens the database through the
 * DatabaseHelpers it is given and does one insert, query or update. Each method's finally block
 * then closes both the SQLiteDatabase and the helper, so no connection is kept between calls.
 * Exceptions are caught and printed, and the caller gets a neutral result instead: 0, an empty
 * list or null.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvefen.DataModels.InboxDataItem;

import java.util.ArrayList;

/**
 * The only state is the log tag, so one instance can be used with any DatabaseHelpers passed per
 * call.
 */
public class InboxInfoDaoImpl implements InboxInfoDao
{
    final String TAG = "Inbox INFO DAO IMPLE";

    /**
     * Inserts the item as a new row without putting an id, so the table assigns it. Returns the id
     * from insert, which the Android API sets to -1 when the insert fails; the id stays 0 if an
     * exception is thrown before the insert runs.
     */
    @Override
    public long save(InboxDataItem inboxDataItem, DatabaseHelpers databaseHelpers)
    {
        long id = 0;
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            // The returned database is ignored here; the insert goes through getWritableDatabase
            // below.
            databaseHelpers.createOrOpenDatabase();
            ContentValues values = new ContentValues();
            values.put("msg", inboxDataItem.getMsg());
            values.put("msgId", inboxDataItem.getMsgId());
            values.put("msgTime", inboxDataItem.getMsgTime());
            values.put("seen", inboxDataItem.getSeen());
            values.put("userId", inboxDataItem.getUserId());
            sqLiteDatabase = databaseHelpers.getWritableDatabase();
            id = sqLiteDatabase.insert("InboxDataTable", null, values);
            Log.i(TAG, "activity : " + id);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
            }
            databaseHelpers.close();
        }

        return id;
    }

    @Override
    public ArrayList<InboxDataItem> getSeenInboxes(String userId, String seen, DatabaseHelpers databaseHelpers)
    {
        ArrayList<InboxDataItem> inboxDataItems = new ArrayList<InboxDataItem>();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = databaseHelpers.createOrOpenDatabase();
            InboxDataItem inboxDataItem;
            // Both values are bound as arguments; String.valueOf turns a null into the text
            // "null", which is then compared literally.
            Cursor cursor = sqLiteDatabase.rawQuery("Select * from InboxDataTable where userId=? AND seen=?",
                    new String[]{String.valueOf(userId), String.valueOf(seen)});
            if (cursor != null)
            {
                // moveToFirst runs only when rows exist, so an empty result goes straight to
                // closing the cursor.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        inboxDataItem = new InboxDataItem();
                        inboxDataItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        inboxDataItem.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                        inboxDataItem.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
                        inboxDataItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        inboxDataItem.setMsgTime(cursor.getString(cursor.getColumnIndex("msgTime")));
                        inboxDataItem.setSeen(cursor.getString(cursor.getColumnIndex("seen")));
                        inboxDataItems.add(inboxDataItem);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
            }
            databaseHelpers.close();
        }
        return inboxDataItems;
    }

    @Override
    public InboxDataItem getInboxData(String userId, String msgId, DatabaseHelpers databaseHelpers)
    {
        InboxDataItem inboxDataItem = null;
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = databaseHelpers.createOrOpenDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("Select * from InboxDataTable where userId=? AND msgId=?",
                    new String[]{String.valueOf(userId), String.valueOf(msgId)});
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        inboxDataItem = new InboxDataItem();
                        inboxDataItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        inboxDataItem.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                        inboxDataItem.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
                        inboxDataItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        inboxDataItem.setMsgTime(cursor.getString(cursor.getColumnIndex("msgTime")));
                        inboxDataItem.setSeen(cursor.getString(cursor.getColumnIndex("seen")));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
            }
            databaseHelpers.close();
        }
        return inboxDataItem;
    }

    @Override
    public long update(InboxDataItem inboxDataItem, int id, DatabaseHelpers databaseHelpers)
    {
        long numInserted = 0;
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            databaseHelpers.createOrOpenDatabase();
            ContentValues values = new ContentValues();
            values.put("msg", inboxDataItem.getMsg());
            values.put("msgId", inboxDataItem.getMsgId());
            values.put("msgTime", inboxDataItem.getMsgTime());
            values.put("seen", inboxDataItem.getSeen());
            values.put("userId", inboxDataItem.getUserId());
            sqLiteDatabase = databaseHelpers.getWritableDatabase();
            numInserted = sqLiteDatabase.update("InboxDataTable",
                    values, "id= '" + id + "'", null);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
            }
            databaseHelpers.close();
        }
        return numInserted;
    }
}
