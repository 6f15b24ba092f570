/*
 * Maps StoreInfoItem objects to rows of the SQLite table StoreInfoTable and back. Every method
 * takes the caller's DatabaseHelpers and opens the database through createOrOpenDatabase. Each
 * then runs one insert, update or query. All methods except getStoreDetails close both the
 * SQLiteDatabase and the helper in a finally block, so no connection outlives the call and callers
 * need no open/close sequence of their own. Exceptions inside those try blocks are printed and
 * swallowed: writers then return 0, and readers return null or an empty list. Readers copy columns
 * into fresh items by column name, so the names used here must match the table's schema.
 */
package com.syvefen.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvefen.DataModels.StoreInfoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreInfoDaoImpl implements StoreInfoDao {
    final  String TAG="STORE INFO DAO IMPLE";
    /**
     * Inserts item as a new row and returns the value of SQLiteDatabase.insert, which is the new
     * row id, or -1 when SQLite rejects the row. The result stays 0 if an exception is thrown
     * before or during the insert. The allDone and entryDate columns are not written, so a saved
     * row holds whatever the table gives those columns until update sets them.
     */
    @Override
    public long save(StoreInfoItem item, DatabaseHelpers databaseHelpers) {
        long id=0;
        SQLiteDatabase db=null;
        try{
            // The handle this call returns is ignored; the insert itself uses the handle from
            // getWritableDatabase below.
            databaseHelpers.createOrOpenDatabase();

            ContentValues store_values=new ContentValues();
            store_values.put("version",item.getVersion());
            store_values.put("storeid",item.getStoreId());
            store_values.put("storename",item.getStoreNm());
            store_values.put("classificationid",item.getClassificationId());
            store_values.put("classification",item.getClassification());
            store_values.put("address",item.getAddress());
            store_values.put("cityid",item.getCityId());
            store_values.put("city",item.getCity());
            store_values.put("latitude",item.getLatt());
            store_values.put("longitude",item.getLongg());
            store_values.put("status",item.getStatus());
            store_values.put("roletype",item.getRoleType());
            store_values.put("type",item.getType());


            db=databaseHelpers.getWritableDatabase();
            id= db.insert("StoreInfoTable", null, store_values);

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // Cleanup runs even after a failure. db is still null if the exception came before
            // getWritableDatabase, which is why it is checked before closing.
            if(db!=null)
                db.close();
            databaseHelpers.close();
        }

        return id;

    }

    /**
     * Finds rows whose storeid equals storeId, passed as a bound ? argument. Each matching row is
     * read into a new item that replaces the previous one, so with two matches the second row's
     * values are returned. Null comes back when nothing matches or an exception is thrown. This
     * reader and no other here copies allDone.
     */
    @Override
    public StoreInfoItem getStoreInfoByStoreId(String storeId, DatabaseHelpers databaseHelpers) {

        SQLiteDatabase db=null;
        StoreInfoItem item=null;

        try{
           db=databaseHelpers.createOrOpenDatabase();


            String selectQuery="Select * from StoreInfoTable where storeid=?";
            Cursor cursor=db.rawQuery(selectQuery,new String[]{storeId});

            if (cursor != null) {
                // With zero rows the loop is skipped and item stays null, which callers receive as
                // not found.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                      item=new StoreInfoItem();
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                        item.setStoreId(cursor.getString(cursor.getColumnIndex("storeid")));
                        item.setStoreNm(cursor.getString(cursor.getColumnIndex("storename")));
                        item.setClassification(cursor.getString(cursor.getColumnIndex("classification")));
                        item.setClassificationId(cursor.getString(cursor.getColumnIndex("classificationid")));
                        item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        item.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
                        item.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        item.setLatt(cursor.getString(cursor.getColumnIndex("latitude")));
                        item.setLongg(cursor.getString(cursor.getColumnIndex("longitude")));
                        item.setRoleType(cursor.getString(cursor.getColumnIndex("roletype")));
                        item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        item.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));
                        item.setAllDone(cursor.getInt(cursor.getColumnIndex("allDone")));

                        cursor.moveToNext();
                    }
                }
                // The cursor is closed only on the normal path; an exception while reading rows
                // jumps straight to the catch block.
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(db!=null)
                db.close();
            databaseHelpers.close();
        }

        return  item;
    }

    /**
     * Same lookup as getStoreInfoByStoreId narrowed to one entryDate, with both values bound as
     * arguments. Only rows whose entryDate string is exactly equal to the given one match. allDone
     * is not copied, so the returned item keeps whatever a new StoreInfoItem holds for it. As
     * above, the last matching row wins and null means no match or an error.
     */
    @Override
    public StoreInfoItem getStoreItemByDate(String storeId, String entryDate, DatabaseHelpers databaseHelpers) {
        SQLiteDatabase db=null;
        StoreInfoItem item=null;

        try{
            db=databaseHelpers.createOrOpenDatabase();


            String selectQuery="Select * from StoreInfoTable where storeid=?"+" AND entryDate=?";
            Cursor cursor=db.rawQuery(selectQuery,new String[]{storeId,entryDate});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        item=new StoreInfoItem();
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                        item.setStoreId(cursor.getString(cursor.getColumnIndex("storeid")));
                        item.setStoreNm(cursor.getString(cursor.getColumnIndex("storename")));
                        item.setClassification(cursor.getString(cursor.getColumnIndex("classification")));
                        item.setClassificationId(cursor.getString(cursor.getColumnIndex("classificationid")));
                        item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        item.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
                        item.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        item.setLatt(cursor.getString(cursor.getColumnIndex("latitude")));
                        item.setLongg(cursor.getString(cursor.getColumnIndex("longitude")));
                        item.setRoleType(cursor.getString(cursor.getColumnIndex("roletype")));
                        item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        item.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(db!=null)
                db.close();
            databaseHelpers.close();
        }

        return  item;
    }

    /**
     * Overwrites every listed column of the row whose id column equals id, including allDone and
     * entryDate, which save never sets. SQLiteDatabase.update returns the number of rows changed,
     * not a row id. That count is 1 when such a row exists; it is 0 when none does or when an
     * exception is thrown.
     */
    @Override
    public long update(StoreInfoItem item, int id, DatabaseHelpers databaseHelpers) {
        long rowid=0;
        SQLiteDatabase db=null;
        try{
            databaseHelpers.createOrOpenDatabase();

            ContentValues store_values=new ContentValues();
            store_values.put("version",item.getVersion());
            store_values.put("storeid",item.getStoreId());
            store_values.put("storename",item.getStoreNm());
            store_values.put("classificationid",item.getClassificationId());
            store_values.put("classification",item.getClassification());
            store_values.put("address",item.getAddress());
            store_values.put("cityid",item.getCityId());
            store_values.put("city",item.getCity());
            store_values.put("latitude",item.getLatt());
            store_values.put("longitude",item.getLongg());
            store_values.put("status",item.getStatus());
            store_values.put("roletype",item.getRoleType());
            store_values.put("type",item.getType());
            store_values.put("allDone",item.getAllDone());
            store_values.put("entryDate",item.getEntryDate());


            db=databaseHelpers.getWritableDatabase();
            // The id is spliced into the where clause as a quoted literal, so for id 7 the clause
            // reads id= '7' and no whereArgs are passed.
            rowid = db.update("StoreInfoTable", store_values, "id"+ "= '" + id+"'", null);

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db!=null)
                db.close();
            databaseHelpers.close();
        }

        return rowid;

    }

    /**
     * Returns every row whose type matches, in cursor order. The list is empty, never null, when
     * nothing matches or the query fails.
     */
    @Override
    public ArrayList<StoreInfoItem> getStoresByType(int type, DatabaseHelpers databaseHelpers) {
        ArrayList<StoreInfoItem> itemArrayList =new ArrayList<>();
        SQLiteDatabase db=null;
        try{
            db=databaseHelpers.createOrOpenDatabase();


            // The number is written into the SQL text in quotes, so type 2 gives the condition
            // type='2' and rawQuery gets no bound arguments.
            String selectQuery="Select * from StoreInfoTable where type="+
                    "'"+type+"'";
            Cursor cursor=db.rawQuery(selectQuery,null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        StoreInfoItem item=new StoreInfoItem();
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                        item.setStoreId(cursor.getString(cursor.getColumnIndex("storeid")));
                        item.setStoreNm(cursor.getString(cursor.getColumnIndex("storename")));
                        item.setClassification(cursor.getString(cursor.getColumnIndex("classification")));
                        item.setClassificationId(cursor.getString(cursor.getColumnIndex("classificationid")));
                        item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        item.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
                        item.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        item.setLatt(cursor.getString(cursor.getColumnIndex("latitude")));
                        item.setLongg(cursor.getString(cursor.getColumnIndex("longitude")));
                        item.setRoleType(cursor.getString(cursor.getColumnIndex("roletype")));
                        item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        item.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));

                        itemArrayList.add(item);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(db!=null)
                db.close();
            databaseHelpers.close();
        }
        return  itemArrayList;
    }

    /**
     * Narrows getStoresByType to rows whose allDone is 1 and whose entryDate equals the given
     * string. The result is an empty list on no match or on an error.
     */
    @Override
    public ArrayList<StoreInfoItem> getStoresByTypeAll(String entryDate, int type, DatabaseHelpers databaseHelpers) {
        ArrayList<StoreInfoItem> itemArrayList =new ArrayList<>();
        SQLiteDatabase db=null;
        try{
            db=databaseHelpers.createOrOpenDatabase();


            // For type 2 the built text reads where type='2'AND allDone='1' AND entryDate=?, with
            // only the date bound as an argument.
            String selectQuery="Select * from StoreInfoTable where type="+
                    "'"+type+"'" +"AND allDone='"+ 1+
                    "'"+" AND entryDate=?";
            Cursor cursor=db.rawQuery(selectQuery,new String[]{entryDate});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        StoreInfoItem item=new StoreInfoItem();
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                        item.setStoreId(cursor.getString(cursor.getColumnIndex("storeid")));
                        item.setStoreNm(cursor.getString(cursor.getColumnIndex("storename")));
                        item.setClassification(cursor.getString(cursor.getColumnIndex("classification")));
                        item.setClassificationId(cursor.getString(cursor.getColumnIndex("classificationid")));
                        item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        item.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
                        item.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        item.setLatt(cursor.getString(cursor.getColumnIndex("latitude")));
                        item.setLongg(cursor.getString(cursor.getColumnIndex("longitude")));
                        item.setRoleType(cursor.getString(cursor.getColumnIndex("roletype")));
                        item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        item.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));

                        itemArrayList.add(item);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(db!=null)
                db.close();
            databaseHelpers.close();
        }
        return  itemArrayList;
    }

    /**
     * Like getStoresByTypeAll without the type filter: it lists rows of any type whose allDone is
     * 1 and whose entryDate equals the given string, in cursor order.
     */
    @Override
    public ArrayList<StoreInfoItem> getAllStores(String entryDate, DatabaseHelpers databaseHelpers) {
        ArrayList<StoreInfoItem> itemArrayList =new ArrayList<>();
        SQLiteDatabase db=null;
        try{
            db=databaseHelpers.createOrOpenDatabase();


            String selectQuery="Select * from StoreInfoTable where allDone='"+ 1+
                    "'"+" AND entryDate=?";
            Cursor cursor=db.rawQuery(selectQuery,new String[]{entryDate});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        StoreInfoItem item=new StoreInfoItem();
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                        item.setStoreId(cursor.getString(cursor.getColumnIndex("storeid")));
                        item.setStoreNm(cursor.getString(cursor.getColumnIndex("storename")));
                        item.setClassification(cursor.getString(cursor.getColumnIndex("classification")));
                        item.setClassificationId(cursor.getString(cursor.getColumnIndex("classificationid")));
                        item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        item.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
                        item.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        item.setLatt(cursor.getString(cursor.getColumnIndex("latitude")));
                        item.setLongg(cursor.getString(cursor.getColumnIndex("longitude")));
                        item.setRoleType(cursor.getString(cursor.getColumnIndex("roletype")));
                        item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        item.setEntryDate(cursor.getString(cursor.getColumnIndex("entryDate")));

                        itemArrayList.add(item);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(db!=null)
                db.close();
            databaseHelpers.close();
        }
        return  itemArrayList;
    }

    /**
     * Returns a map from each column name of StoreInfoTable to that column's value as text for the
     * row with this storeId, or null when no row matches. It uses the cursor's own column names
     * instead of a fixed field list, so columns added to the table appear in the map without code
     * changes here.
     */
    @Override
    public Map<String,String> getStoreDetails(String storeId, DatabaseHelpers databaseHelpers) {

        SQLiteDatabase storeDatabase = databaseHelpers.createOrOpenDatabase();
        Cursor sc = storeDatabase.rawQuery("SELECT * FROM StoreInfoTable WHERE storeid=?", new String[]{String.valueOf(storeId)});

        // A false result means no row for this storeId, which the else branch below logs before
        // returning null.
        if(sc.moveToFirst()){

            Map<String,String> newMap = new HashMap<>();
            String[] data = sc.getColumnNames();

            Cursor tableInfo = storeDatabase.rawQuery("PRAGMA table_info(StoreInfoTable)",null);

            int tableFieldSize=0;
            if (tableInfo.moveToFirst()) {
                do {
                    tableFieldSize++;
                } while(tableInfo.moveToNext());
            }
            tableInfo.close();

            // Re-query until the cursor reports every column of the table
            while(data.length!=tableFieldSize) {
                sc.close();
                sc = storeDatabase.rawQuery("SELECT * FROM StoreInfoTable WHERE storeid=?", new String[]{String.valueOf(storeId)});
                // If the fresh query finds no row, the method gives up with null, the same result
                // as the first no-match case.
                if (!(sc.moveToFirst())) {
                    sc.close();
                    Log.e("Cursor showing null", "Could not find any records in the store table");
                    return null;
                }
                data = sc.getColumnNames();
            }

            // Each row writes the same keys, so with several matching rows the map ends holding
            // the last row's values. getString turns every column, numeric ones included, into
            // text.
            do {
                for (int i=0; i<data.length;i++){
                    Log.v("output", data[i]);
                    newMap.put(data[i],sc.getString(sc.getColumnIndex(data[i])));
                }
            }while(sc.moveToNext());//end do while
            Log.v("size", "size" + newMap.size() + newMap.toString());
            sc.close();
            return newMap;
        }
        else {sc.close();
            Log.e("Cursor showing null", "Could not find any records in the store table");
        }
        // Reached only through the else branch, when the first query had no row.
        return null;
    }
}
