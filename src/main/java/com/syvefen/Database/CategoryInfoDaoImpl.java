/*
 * Persists CategoryItem rows in StoreCategoryTable, using the DatabaseHelpers passed into each
 * call rather than any field. Within this class save always stores checked as 0 and update writes
 * the item's own checked value, so a category becomes checked only through update;
 * getStoreCategorieswithCheck1 then reads back rows with checked=1. The read methods open the
 * database, map each cursor row onto a CategoryItem and close the database and helper in finally.
 * Caught exceptions are printed or ignored and the default result returned, except in delete,
 * which lets them through.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvefen.ReqResponses.CategoryItem;

import java.util.ArrayList;

/**
 * DAO for StoreCategoryTable.
 */
public class CategoryInfoDaoImpl implements CategoryInfoDao {


    /**
     * Log tag used by save; update logs under the same literal text.
     */
    final String TAG = "CATEGORY DAO IMPLE";
    // Insert category
    @Override
    public long save(CategoryItem categoryItem, DatabaseHelpers databaseHelpers) {

        // 0 when an exception is caught; SQLiteDatabase.insert returns -1 on failure.
        long value = 0;

        SQLiteDatabase mydb = null;
        try {

            databaseHelpers.createOrOpenDatabase();

            ContentValues cv = new ContentValues();
            cv.put("name", categoryItem.getName());
            cv.put("uniqueid", categoryItem.getUniqueid());
            cv.put("catSequence", categoryItem.getCatSequence());
            cv.put("storeId", categoryItem.getStoreId());
            // Every new category starts unchecked whatever the item's own checked value is.
            cv.put("checked", 0);

            mydb = databaseHelpers.getWritableDatabase();

            value = mydb.insert("StoreCategoryTable", null, cv);
            Log.i(TAG, "category : "+value);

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

    // Get Category
    @Override
    public ArrayList<CategoryItem> getStoreCategories(String storeId, DatabaseHelpers databaseHelpers) {

        // Never null: no rows and a failed query both give an empty list.
        ArrayList<CategoryItem> categories = new ArrayList<>();

        SQLiteDatabase myDatabase = null;
        // Rows come back ordered by catSequence, smallest first.
        String query = "Select * from StoreCategoryTable where storeId=? ORDER BY catSequence ASC";

        Cursor myCursor = null;

        try {


            myDatabase = databaseHelpers.createOrOpenDatabase();

            // storeId is a bind argument, matched as text; String.valueOf turns a null storeId
            // into the text null.
            myCursor = myDatabase.rawQuery(query, new String[]{String.valueOf(storeId)});
            String unId, name, rowStoreId;
            int seqno, id, checked;
            if (myCursor != null) {

                int count = myCursor.getCount();
                if (count > 0) {


                    for (myCursor.moveToFirst(); !myCursor.isAfterLast(); myCursor.moveToNext()) {

                        CategoryItem categoryItem = new CategoryItem();

                        unId = myCursor.getString(myCursor.getColumnIndex("uniqueid"));
                        name = myCursor.getString(myCursor.getColumnIndex("name"));
                        seqno = myCursor.getInt(myCursor.getColumnIndex("catSequence"));
                        rowStoreId = myCursor.getString(myCursor.getColumnIndex("storeId"));
                        id = myCursor.getInt(myCursor.getColumnIndex("id"));
                        checked = myCursor.getInt(myCursor.getColumnIndex("checked"));


                        categoryItem.setUniqueid(unId);
                        categoryItem.setName(name);
                        categoryItem.setCatSequence(seqno);
                        categoryItem.setStoreId(rowStoreId);
                        categoryItem.setId(id);
                        categoryItem.setChecked(checked);


                        categories.add(categoryItem);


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


        return categories;
    }

    // Get checked categories
    @Override
    public ArrayList<CategoryItem> getStoreCategorieswithCheck1(String storeId, DatabaseHelpers databaseHelpers) {

        ArrayList<CategoryItem> categories = new ArrayList<>();

        SQLiteDatabase myDatabase = null;
        // Unlike getStoreCategories there is no ORDER BY, so rows come in whatever order SQLite
        // returns; only checked exactly 1 counts, so any other value is left out.
        String query = "Select * from StoreCategoryTable where storeId=? AND checked=1";

        Cursor myCursor = null;

        try {


            myDatabase = databaseHelpers.createOrOpenDatabase();

            myCursor = myDatabase.rawQuery(query, new String[]{String.valueOf(storeId)});
            String unId, name, rowStoreId;
            int seqno, id, checked;
            if (myCursor != null) {

                int count = myCursor.getCount();
                if (count > 0) {


                    for (myCursor.moveToFirst(); !myCursor.isAfterLast(); myCursor.moveToNext()) {

                        CategoryItem categoryItem = new CategoryItem();

                        unId = myCursor.getString(myCursor.getColumnIndex("uniqueid"));
                        name = myCursor.getString(myCursor.getColumnIndex("name"));
                        seqno = myCursor.getInt(myCursor.getColumnIndex("catSequence"));
                        rowStoreId = myCursor.getString(myCursor.getColumnIndex("storeId"));
                        id = myCursor.getInt(myCursor.getColumnIndex("id"));
                        checked = myCursor.getInt(myCursor.getColumnIndex("checked"));


                        categoryItem.setUniqueid(unId);
                        categoryItem.setName(name);
                        categoryItem.setCatSequence(seqno);
                        categoryItem.setStoreId(rowStoreId);
                        categoryItem.setId(id);
                        categoryItem.setChecked(checked);


                        categories.add(categoryItem);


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


        return categories;
    }

    /**
     * Returns the category with this uniqueId in this store, or null when there is none; if
     * several rows match, each loop pass builds a new item and the last one is returned.
     */
    @Override
    public CategoryItem getCategoryByUniqueId(String uniqueId, String storeId, DatabaseHelpers databaseHelpers) {

        CategoryItem categoryItem = null;

        SQLiteDatabase myDatabase = null;
        // The WHERE says uniqueId while the reads say uniqueid; SQLite matches column names in SQL
        // without regard to case, so both name the same column.
        String query = "Select * from StoreCategoryTable where uniqueId=? AND storeId=?";

        Cursor myCursor = null;

        try {


            myDatabase = databaseHelpers.createOrOpenDatabase();

            myCursor = myDatabase.rawQuery(query,
                    new String[]{String.valueOf(uniqueId), String.valueOf(storeId)});
            String unId, name;
            int seqno, id, checked;
            if (myCursor != null) {

                int count = myCursor.getCount();
                if (count > 0) {


                    for (myCursor.moveToFirst(); !myCursor.isAfterLast(); myCursor.moveToNext()) {

                         categoryItem = new CategoryItem();

                        unId = myCursor.getString(myCursor.getColumnIndex("uniqueid"));
                        name = myCursor.getString(myCursor.getColumnIndex("name"));
                        seqno = myCursor.getInt(myCursor.getColumnIndex("catSequence"));
                        // The storeId parameter is reassigned from the row, so from here on it
                        // holds the stored text rather than the caller's argument.
                        storeId = myCursor.getString(myCursor.getColumnIndex("storeId"));
                        id = myCursor.getInt(myCursor.getColumnIndex("id"));
                        checked = myCursor.getInt(myCursor.getColumnIndex("checked"));


                        categoryItem.setUniqueid(unId);
                        categoryItem.setName(name);
                        categoryItem.setCatSequence(seqno);
                        categoryItem.setStoreId(storeId);
                        categoryItem.setId(id);
                        categoryItem.setChecked(checked);

                    }

                }

                myCursor.close();
            }

        } catch (Exception e) {
            // failures are ignored; whatever was read so far is returned
        } finally {

            if (myDatabase != null) {
                myDatabase.close();
            }
            databaseHelpers.close();
        }


        return categoryItem;
    }

    // Update category
    @Override
    public long update(CategoryItem categoryItem, int id, DatabaseHelpers databaseHelpers) {

        // 0 when no row has this id or when an exception is swallowed.
        long value = 0;

        SQLiteDatabase mydb = null;
        // The id is written quoted into the WHERE text, e.g. 5 gives id= '5'; update gets no bind
        // arguments.
        String where = "id= '" + id+"'";
        try {

            databaseHelpers.createOrOpenDatabase();
            mydb = databaseHelpers.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("name", categoryItem.getName());
            cv.put("uniqueid", categoryItem.getUniqueid());
            cv.put("catSequence", categoryItem.getCatSequence());
            cv.put("storeId", categoryItem.getStoreId());
            // Unlike save, checked comes from the item, so this is how a category is set to 1 and
            // made to appear in getStoreCategorieswithCheck1.
            cv.put("checked", categoryItem.getChecked());

            value = mydb.update("StoreCategoryTable", cv, where, null);
            Log.i("CATEGORY DAO IMPLE", " Update Store category Info value : " + value);

        } catch (Exception e) {
            // failures are ignored; the count so far is returned
        } finally {

            if (mydb != null) {
                mydb.close();
            }
            databaseHelpers.close();
        }

        return value;
    }

    /**
     * This removes all categories of the store. It has no try/catch, so SQL errors reach the
     * caller.
     */
    @Override
    public void delete(String storeId, DatabaseHelpers databaseHelpers) {
        // createOrOpenDatabase is not called and this handle is not closed here; storeId goes in
        // as a bind argument, matched as text.
        SQLiteDatabase mydb = databaseHelpers.getWritableDatabase();

        mydb.execSQL("delete from StoreCategoryTable where storeId=?", new Object[]{String.valueOf(storeId)});

    }


}
