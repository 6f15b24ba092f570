/*
 * Reads and writes store visit rows in StoreUpdateTable through a caller-supplied DatabaseHelpers.
 * Each method except deleteDate opens the database itself and closes both the handle and the
 * helper in a finally block, so calls never share an open connection. Inserts always start a row
 * with uploadStatus and uploadCount at 0. Later calls rewrite the whole row by id, and the status
 * queries select rows by those status numbers. Failures are caught, so callers get 0, null or a
 * possibly empty list instead of an exception.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvefen.DataModels.StoreUpdateItem;

import java.util.ArrayList;

public class StoreUpdateInfoDaoImpl implements StoreUpdateInfoDao {
	 final String TAG = "STORE Update INFO DAO IMPLE";
	@Override
	public long save(StoreUpdateItem storeInfo, DatabaseHelpers databaseHelpers) {
		// Stays 0 when an exception is thrown; otherwise it holds the value returned by
		// SQLiteDatabase.insert, which is -1 when the insert fails without throwing.
		long rowinstered = 0;
		SQLiteDatabase db = null;
		try {
			// The returned handle is not kept; the insert goes through the writable handle fetched
			// below, and that handle is what the finally block closes.
			databaseHelpers.createOrOpenDatabase();
			ContentValues values = new ContentValues();
			values.put("storeId", storeInfo.getStoreId());
			values.put("visiteddate", storeInfo.getVisiteddate());
			// New rows always start with status 0 and count 0, so they show up in the uploadStatus
			// 0 queries below until update changes them.
			values.put("uploadStatus", 0);
			values.put("uploadCount", 0);
			values.put("entryDate", storeInfo.getEntryDate());
			db = databaseHelpers.getWritableDatabase();
			rowinstered = db.insert("StoreUpdateTable", null, values);
		} catch (Exception e) {
			rowinstered = 0;
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

			// Closing the helper as well as the handle leaves nothing open between calls, so every
			// method must reopen on entry.
			databaseHelpers.close();
		}
		return rowinstered;
	
	}

	@Override
	public StoreUpdateItem getStoreInfoByStoreId(String storeId, String entryDate, DatabaseHelpers databaseHelpers) {
		SQLiteDatabase db = null;
		StoreUpdateItem storeInfo = null;
		try {
			db = databaseHelpers.createOrOpenDatabase();
			String selectQuery = "Select * from StoreUpdateTable where storeId=? AND entryDate=?";
			Cursor cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(storeId), String.valueOf(entryDate) });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Each matching row replaces storeInfo instead of being collected, so with
					// duplicate storeId and entryDate pairs the last row the cursor returns wins.
					while (!cursor.isAfterLast()) {
						storeInfo = new StoreUpdateItem();
						storeInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
						storeInfo.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
						storeInfo.setVisiteddate(cursor.getString(cursor.getColumnIndex("visiteddate")));
						storeInfo.setOutTime(cursor.getString(cursor.getColumnIndex("outTime")));
						storeInfo.setInTime(cursor.getString(cursor.getColumnIndex("inTime")));
						storeInfo.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
						storeInfo.setUploadCount(cursor.getInt(cursor.getColumnIndex("uploadCount")));
						storeInfo.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
						storeInfo.setLatt(cursor.getString(cursor.getColumnIndex("latt")));
						storeInfo.setLongg(cursor.getString(cursor.getColumnIndex("longg")));
						// Only this lookup reads exitStatus; the list queries below leave it at
						// the StoreUpdateItem default.
						storeInfo.setExitStatus(cursor.getInt(cursor.getColumnIndex("exitStatus")));
						cursor.moveToNext();
					}

				}
				cursor.close();
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}

			databaseHelpers.close();
		}
		return storeInfo;
	}

	@Override
	public long update(StoreUpdateItem storeInfo, int id, DatabaseHelpers databaseHelpers) {
		SQLiteDatabase db = null;
		int rowinstered = 0;

		try {
			databaseHelpers.createOrOpenDatabase();
			ContentValues values = new ContentValues();
			values.put("storeId", storeInfo.getStoreId());
			values.put("visiteddate", storeInfo.getVisiteddate());
			values.put("outTime", storeInfo.getOutTime());
			values.put("inTime", storeInfo.getInTime());
			values.put("uploadStatus", storeInfo.getUploadStatus());
			values.put("uploadCount", storeInfo.getUploadCount());
			values.put("entryDate", storeInfo.getEntryDate());
			values.put("latt", storeInfo.getLatt());
			values.put("longg", storeInfo.getLongg());
			values.put("exitStatus", storeInfo.getExitStatus());
			db = databaseHelpers.getWritableDatabase();
			// The id is concatenated into the where clause as a quoted literal, and SQLite
			// compares it against the integer id column. For example, id 7 gives id= '7'.
			rowinstered = db.update("StoreUpdateTable", values, "id= '" + id + "'",
					null);
		} catch (Exception e) {
			rowinstered = 0;
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

			databaseHelpers.close();
		}
		return rowinstered;
	
	}

	@Override
	public ArrayList<StoreUpdateItem> getStoreInfoByUploadStatus(int uploadStatus, DatabaseHelpers databaseHelpers) {
		SQLiteDatabase db = null;
		StoreUpdateItem storeInfo;
		ArrayList<StoreUpdateItem> storeUpdateList = new ArrayList<StoreUpdateItem>();

		try {
			db = databaseHelpers.createOrOpenDatabase();
			// The int is placed inside quotes, so a status of 2 becomes uploadStatus='2', and
			// SQLite matches it against the stored integer.
			String selectQuery = "Select * from StoreUpdateTable where uploadStatus='" + uploadStatus + "'";
			Cursor cursor = db.rawQuery(selectQuery, null);
			// When the handle is no longer open, the rows are skipped and the list comes back
			// empty.
			if (cursor != null && db.isOpen()) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						storeInfo = new StoreUpdateItem();
						storeInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
						storeInfo.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
						storeInfo.setVisiteddate(cursor.getString(cursor.getColumnIndex("visiteddate")));
						storeInfo.setOutTime(cursor.getString(cursor.getColumnIndex("outTime")));
						storeInfo.setInTime(cursor.getString(cursor.getColumnIndex("inTime")));
						storeInfo.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
						storeInfo.setUploadCount(cursor.getInt(cursor.getColumnIndex("uploadCount")));
						storeInfo.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
						storeInfo.setLatt(cursor.getString(cursor.getColumnIndex("latt")));
						storeInfo.setLongg(cursor.getString(cursor.getColumnIndex("longg")));
						storeUpdateList.add(storeInfo);
						cursor.moveToNext();

					}

				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

			databaseHelpers.close();
			// Returning from finally hands back the list even after an exception, so the caller
			// may get an empty or partly filled list and never sees the error.
			return storeUpdateList;
		}
	
	}

	@Override
	public ArrayList<StoreUpdateItem> getStoreInfoByUploadStatusDate(String date, DatabaseHelpers databaseHelpers) {
		SQLiteDatabase db = null;
		StoreUpdateItem storeInfo;
		ArrayList<StoreUpdateItem> storeUpdateList = new ArrayList<StoreUpdateItem>();

		try {
			db = databaseHelpers.createOrOpenDatabase();
			// Status 0 is fixed in the SQL text and only the date is bound as a parameter.
			String selectQuery = "Select * from StoreUpdateTable where uploadStatus='0'AND entryDate=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
			if (cursor != null && db.isOpen()) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						storeInfo = new StoreUpdateItem();
						storeInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
						storeInfo.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
						storeInfo.setVisiteddate(cursor.getString(cursor.getColumnIndex("visiteddate")));
						storeInfo.setOutTime(cursor.getString(cursor.getColumnIndex("outTime")));
						storeInfo.setInTime(cursor.getString(cursor.getColumnIndex("inTime")));
						storeInfo.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
						storeInfo.setUploadCount(cursor.getInt(cursor.getColumnIndex("uploadCount")));
						storeInfo.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
						storeInfo.setLatt(cursor.getString(cursor.getColumnIndex("latt")));
						storeInfo.setLongg(cursor.getString(cursor.getColumnIndex("longg")));

						storeUpdateList.add(storeInfo);
						cursor.moveToNext();

					}

				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

			databaseHelpers.close();
			return storeUpdateList;
		}
	
	}

	@Override
	public ArrayList<StoreUpdateItem> getStoreInfoByUploadStatustoBeDeleted(DatabaseHelpers databaseHelpers) {
		SQLiteDatabase db = null;
		StoreUpdateItem storeInfo;
		ArrayList<StoreUpdateItem> storeUpdateList = new ArrayList<StoreUpdateItem>();

		try {
			db = databaseHelpers.createOrOpenDatabase();
			String selectQuery = "Select * from StoreUpdateTable where uploadStatus='0'OR uploadStatus='4'";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor != null && db.isOpen()) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						storeInfo = new StoreUpdateItem();
						storeInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
						storeInfo.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
						storeInfo.setVisiteddate(cursor.getString(cursor.getColumnIndex("visiteddate")));
						storeInfo.setOutTime(cursor.getString(cursor.getColumnIndex("outTime")));
						storeInfo.setInTime(cursor.getString(cursor.getColumnIndex("inTime")));
						storeInfo.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
						storeInfo.setUploadCount(cursor.getInt(cursor.getColumnIndex("uploadCount")));
						storeInfo.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
						storeInfo.setLatt(cursor.getString(cursor.getColumnIndex("latt")));
						storeInfo.setLongg(cursor.getString(cursor.getColumnIndex("longg")));

						storeUpdateList.add(storeInfo);
						cursor.moveToNext();

					}

				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

			databaseHelpers.close();
			return storeUpdateList;
		}
	
	}

	@Override
	public void deleteDate(String storeId, String entryDate,DatabaseHelpers databaseHelper) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String selectQuery ="delete from StoreUpdateTable where storeId=? AND entryDate=?";
		db.execSQL(selectQuery, new Object[] { String.valueOf(storeId), String.valueOf(entryDate) });

	}
}
