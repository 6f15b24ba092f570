package com.syvefen.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.syvefen.Utilities.AppConstants;

import java.io.File;

/**
 * The app's one database, FredDatabase.sqlite under
 * {@code <external storage>/<package name>/database/}, where ActivityLogActivity copies it from.
 * getInstance gives one helper per application, and the helper one open database that the screens
 * and the sync service share: the DAOs close their handle and the helper after every call, while
 * another thread may be using the same database, so each handle given out holds a reference of
 * its own and closing the helper leaves the database open.
 */
public class DatabaseHelpers extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelpers instance;

    private final Context appContext;
    private final File databaseFile;

    private DatabaseHelpers(Context appContext, File databaseFile) {
        super(appContext, databaseFile.getAbsolutePath(), null, DATABASE_VERSION);
        this.appContext = appContext;
        this.databaseFile = databaseFile;
    }

    /**
     * The context may be an Activity or a Service; the helper keeps only its application context.
     * A different application (a new test's) gets a new helper.
     */
    public static synchronized DatabaseHelpers getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.closeDatabase();
            }
            File folder = new File(Environment.getExternalStorageDirectory(),
                    appContext.getPackageName() + File.separator + "database");
            folder.mkdirs();
            instance = new DatabaseHelpers(appContext, new File(folder, AppConstants.DATABASE));
        }
        return instance;
    }

    /** The writable database, creating the file and its tables first if need be. */
    public synchronized SQLiteDatabase createOrOpenDatabase() {
        databaseFile.getParentFile().mkdirs();
        return getWritableDatabase();
    }

    /**
     * Each call takes its own reference on the shared handle, so a caller's close() ends only
     * that reference.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    /** Leaves the shared database open for the threads still using it. */
    @Override
    public synchronized void close() {
    }

    /** Closes the database when the helper itself is replaced. */
    private synchronized void closeDatabase() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_ACITIVITIES + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, activityLog TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_ATTENDANCE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, attendDate TEXT, attendType TEXT,"
                + " attendImg TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_LOCALATTENDANCE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, attenDate TEXT, attendType TEXT, attendImg TEXT,"
                + " userId TEXT, lattitude REAL, longitude REAL, projectNm TEXT, status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_CATEGORYINFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, uniqueid TEXT, catSequence INTEGER,"
                + " storeId TEXT, checked INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_DOWNLOAD_STOREINFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, storeId TEXT, status INTEGER, userNm TEXT,"
                + " projNm TEXT, mobNo TEXT, cAccCode TEXT, cAccType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_ENUMINFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, storeId TEXT, formNm TEXT, name TEXT,"
                + " namevalues TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_FORMDETAILINFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, formNm TEXT, prop TEXT, categoryId TEXT,"
                + " storeId TEXT, seq INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_FORMINFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, form_id TEXT, FormSequence INTEGER,"
                + " storeId TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_INBOXDATA + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, msgId TEXT, msgTime TEXT, seen TEXT,"
                + " userId TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_STORE_CLOSEINFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, storeId TEXT, visitedDate TEXT, outTime TEXT,"
                + " inTime TEXT, uploadStatus INTEGER, entryDate TEXT, latt TEXT, longg TEXT,"
                + " exitStatus INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_STORE_UPDATEINFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, storeId TEXT, visiteddate TEXT, outTime TEXT,"
                + " inTime TEXT, uploadStatus INTEGER, uploadCount INTEGER, entryDate TEXT, latt TEXT,"
                + " longg TEXT, exitStatus INTEGER DEFAULT 0)");
        // The columns the server's store record also carries are lower case: ManageTargets adds a
        // column for each server key whose lower-cased name PRAGMA table_info does not list.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_STOREINFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, version TEXT, storeid TEXT, storename TEXT,"
                + " classificationid TEXT, classification TEXT, address TEXT, cityid TEXT, city TEXT,"
                + " latitude TEXT, longitude TEXT, status TEXT, roletype TEXT, type INTEGER,"
                + " allDone INTEGER DEFAULT 0, entryDate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_STOREVERSION + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, storeId TEXT, storeVersion TEXT,"
                + " storeType INTEGER, userId TEXT, entryDate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_UPLOADDATA + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, formNm TEXT, uploadData TEXT, storeId TEXT,"
                + " userId TEXT, catId TEXT, entryDate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_UPLOADIMGDATA + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, imgUniqueId TEXT, storeId TEXT, entryDate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_VISITORS + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConstants.TABLE_LOGTABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + AppConstants.DATE_COLUMN_LOG + " TEXT,"
                + " url TEXT, status TEXT, filePath TEXT, exception TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }
}
