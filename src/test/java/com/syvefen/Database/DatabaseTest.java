/*
 * Exercises the save, lookup, update and delete calls of each DAO against the database that
 * DatabaseHelpers hands out, with one test per group of tables. Every DAO call fetches the helper
 * again through db(), so each read-back also shows that a row written by one call is visible to
 * the next. Rows are keyed mostly by store id, user id and the DAY entry date. Each step asserts
 * field values or counts, or asserts null where a row was deleted. The first test also writes
 * through a SQLiteDatabase handle that it holds open across other DAO calls.
 */
package com.syvefen.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.syvefen.DataModels.ActivityInfo;
import com.syvefen.DataModels.AttendInfo;
import com.syvefen.DataModels.AttendanceWithoutLocInfo;
import com.syvefen.DataModels.DownloadStoreItem;
import com.syvefen.DataModels.EnumArrayItem;
import com.syvefen.DataModels.FormDetailItem;
import com.syvefen.DataModels.InboxDataItem;
import com.syvefen.DataModels.StoreCloseItem;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.DataModels.UploadImgItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.DataModels.VisitorInfo;
import com.syvefen.ReqResponses.CategoryItem;
import com.syvefen.ReqResponses.FormItem;
import com.syvefen.ReqResponses.StoreVersionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * The DAOs' store-and-read jobs, each through DatabaseHelpers.getInstance as the app gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Entry-date string given to every dated row here; the day-filtered queries below match on
     * this exact string.
     */
    private static final String DAY = "17-12-25";

    private Context context;

    @Before
    public void setUp() {
        // Robolectric gives a fresh application for each test, and db() passes this context to
        // getInstance.
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Called for every DAO call, so no test keeps a helper of its own; the one handle kept open is
     * the one taken in the first test.
     */
    private DatabaseHelpers db() {
        return DatabaseHelpers.getInstance(context);
    }

    /** Plan download (ManageTargets): the store row, and a handle held across DAO calls. */
    @Test
    public void storeSavedIsReadBackThroughAnotherInstance() {
        StoreInfoItem store = new StoreInfoItem();
        store.setStoreId("S1");
        store.setStoreNm("Corner Shop");
        store.setVersion("3");
        store.setType(1);
        // The assertion requires save to return a positive number once the row is written.
        assertTrue(new StoreInfoDaoImpl().save(store, db()) > 0);

        // Reading back through a second getInstance call checks that the row is visible to a later
        // lookup, and it supplies the stored id that update needs.
        StoreInfoItem saved = new StoreInfoDaoImpl().getStoreInfoByStoreId("S1", DatabaseHelpers.getInstance(context));
        saved.setAllDone(1);
        saved.setEntryDate(DAY);
        // update is expected to report exactly 1 for the single row with that id.
        assertEquals(1, new StoreInfoDaoImpl().update(saved, saved.getId(), db()));

        // The store got DAY only through the update above, so finding it here by date and type 1
        // shows that the update was stored.
        ArrayList<StoreInfoItem> today = new StoreInfoDaoImpl().getStoresByTypeAll(DAY, 1, DatabaseHelpers.getInstance(context));
        assertEquals(1, today.size());
        assertEquals("Corner Shop", today.get(0).getStoreNm());
        // The database file is placed on external storage, under a folder named after the package,
        // rather than in the app's private databases directory.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                context.getPackageName() + "/database/FredDatabase.sqlite").isFile());

        // ManageTargets keeps this handle while DAO calls close theirs, then writes through it.
        SQLiteDatabase held = db().createOrOpenDatabase();
        // A lookup of a missing store returns null rather than an empty item, and it runs while
        // held is still open.
        assertEquals(null, new StoreInfoDaoImpl().getStoreInfoByStoreId("S2", db()));
        ContentValues values = new ContentValues();
        values.put("storeid", "S2");
        values.put("storename", "Kiosk");
        // Inserting through held after other DAO calls checks that those calls did not close this
        // separately opened handle.
        assertTrue(held.insert("StoreInfoTable", null, values) > 0);
        held.close();
        // A row written with raw ContentValues is readable through the DAO because storeid and
        // storename are the column names it reads.
        assertEquals("Kiosk", new StoreInfoDaoImpl().getStoreInfoByStoreId("S2", db()).getStoreNm());
    }

    /** Check-in, upload queue and close of a visit (StoreUpdateTable, StoreCloseTable). */
    @Test
    public void visitIsOpenedQueuedClosedAndDeleted() {
        StoreUpdateItem visit = new StoreUpdateItem();
        visit.setStoreId("S1");
        visit.setVisiteddate("2025-12-17 9:30");
        visit.setEntryDate(DAY);
        new StoreUpdateInfoDaoImpl().save(visit, db());
        // The visit is found for DAY before any upload status is set, so this query selects by
        // entry date.
        assertEquals(1, new StoreUpdateInfoDaoImpl().getStoreInfoByUploadStatusDate(DAY, db()).size());

        StoreUpdateItem open = new StoreUpdateInfoDaoImpl().getStoreInfoByStoreId("S1", DAY, db());
        open.setOutTime("2025-12-17 10:05");
        // Upload status 1 is the value that getStoreInfoByUploadStatus(1) selects on below.
        open.setUploadStatus(1);
        assertEquals(1, new StoreUpdateInfoDaoImpl().update(open, open.getId(), db()));
        ArrayList<StoreUpdateItem> ready = new StoreUpdateInfoDaoImpl().getStoreInfoByUploadStatus(1, db());
        assertEquals("2025-12-17 10:05", ready.get(0).getOutTime());

        // deleteDate removes by store and day, after which the lookup returns null instead of an
        // item.
        new StoreUpdateInfoDaoImpl().deleteDate("S1", DAY, db());
        assertNull(new StoreUpdateInfoDaoImpl().getStoreInfoByStoreId("S1", DAY, db()));

        // The third time argument comes back as getOutTime below. The 1 is what
        // getStoreInfoByUploadStatus(1) later matches, while the exit status still reads back 0
        // after save.
        new StoreCloseInfoDaoImpl().save(new StoreCloseItem("2025-12-17 9:30", "S1", "2025-12-17 9:40", "2025-12-17 9:30", 1, DAY), db());
        StoreCloseItem closed = new StoreCloseInfoDaoImpl().getStoreInfoByStoreId("S1", DAY, db());
        assertEquals(0, closed.getExitStatus());
        closed.setExitStatus(1);
        new StoreCloseInfoDaoImpl().update(closed, closed.getId(), db());
        assertEquals(1, new StoreCloseInfoDaoImpl().getStoreInfoByStoreId("S1", DAY, db()).getExitStatus());
        assertEquals("2025-12-17 9:40", new StoreCloseInfoDaoImpl().getStoreInfoByUploadStatus(1, db()).get(0).getOutTime());
        new StoreCloseInfoDaoImpl().delete("S1", DAY, db());
        assertNull(new StoreCloseInfoDaoImpl().getStoreInfoByStoreId("S1", DAY, db()));
    }

    /** What the plan download stores per store: version, categories, forms, form layout, enums. */
    @Test
    public void planOfAStoreIsStoredAndRead() {
        // Versions are keyed by user id and store id: getStoresByStoreId takes both, and
        // getAllStores filters by entry date and user.
        new StoreVersionInfoDaoImpl().save(new StoreVersionItem("u1", "S1", "3", 1, DAY), db());
        StoreVersionItem version = new StoreVersionInfoDaoImpl().getStoresByStoreId("u1", "S1", db());
        version.setVersion("4");
        new StoreVersionInfoDaoImpl().update(version, version.getId(), db());
        assertEquals("4", new StoreVersionInfoDaoImpl().getAllStores(DAY, "u1", db()).get(0).getVersion());
        new StoreVersionInfoDaoImpl().save(new StoreVersionItem("u2", "S2", "1", 2, DAY), db());
        // getStoresByType given "u1" still returns one row, so the u2 row saved just above is not
        // included.
        assertEquals(1, new StoreVersionInfoDaoImpl().getStoresByType("u1", db()).size());

        CategoryItem category = new CategoryItem();
        category.setName("Shelf");
        category.setUniqueid("c1");
        category.setCatSequence(2);
        category.setStoreId("S1");
        new CategoryInfoDaoImpl().save(category, db());
        // The category lookup needs both the unique id and the store id. Once checked is set to 1,
        // getStoreCategorieswithCheck1 lists the category.
        CategoryItem savedCategory = new CategoryInfoDaoImpl().getCategoryByUniqueId("c1", "S1", db());
        savedCategory.setChecked(1);
        new CategoryInfoDaoImpl().update(savedCategory, savedCategory.getId(), db());
        assertEquals("Shelf", new CategoryInfoDaoImpl().getStoreCategorieswithCheck1("S1", db()).get(0).getName());

        FormItem form = new FormItem();
        form.setName("Stock");
        form.setFormSequence(1);
        form.setStoreId("S1");
        new FormInfoDaoImpl().save(form, db());
        assertEquals(1, new FormInfoDaoImpl().getFormByUniqueId("S1", "Stock", db()).getFormSequence());
        // The id is taken from the stored row through getStoreForms, since update matches on that
        // id, and one row is expected to change.
        assertEquals(1, new FormInfoDaoImpl().update(form, new FormInfoDaoImpl().getStoreForms("S1", db()).get(0).getId(), db()));

        // The fourth argument is the plain string "NULL". Each lookup below passes that same
        // string as its third argument to find the row.
        new FormDetailInfoDaoImpl().save(new FormDetailItem("S1", "Stock", 1, "NULL", "[{\"name\":\"Qty\"}]"), db());
        assertEquals("[{\"name\":\"Qty\"}]", new FormDetailInfoDaoImpl().getFormByFormId("Stock", "S1", "NULL", db()).getProp());
        assertEquals(1, new FormDetailInfoDaoImpl().getFormDetailsByCategory("Stock", "S1", "NULL", db()).size());
        assertEquals(1, new FormDetailInfoDaoImpl().getFormDetails("S1", "NULL", db()).size());
        // getAllFormDetails filters on the store alone and still counts the single row.
        assertEquals(1, new FormDetailInfoDaoImpl().getAllFormDetails("S1", db()).size());

        new EnumInfoDaoImpl().save(new EnumArrayItem("S1", "Stock", "brands", "[]"), db());
        // Enum rows are found by store, form and enum name; namevalues is then replaced through
        // the row's id.
        EnumArrayItem brands = new EnumInfoDaoImpl().getEnumInfoByStoreId("S1", "Stock", "brands", db());
        brands.setNamevalues("[{\"name\":\"A\",\"value\":\"1\"}]");
        new EnumInfoDaoImpl().update(brands, brands.getId(), db());
        assertEquals("[{\"name\":\"A\",\"value\":\"1\"}]",
                new EnumInfoDaoImpl().getEnumInfoByStoreId("S1", "Stock", "brands", db()).getNamevalues());
    }

    /** Filled forms, uploaded images and targets to download, as the sync reads and clears them. */
    @Test
    public void uploadQueuesAreStoredReadAndCleared() {
        new UploadDataInfoDaoImpl().save(new UploadInfo("Stock", "{\"q\":\"1\"}", "S1", "c1", "u1", DAY), db());
        // Filled data is found by user, store, form, category id and day. getUploadReadyData
        // leaves out the category id and still returns the row.
        UploadInfo filled = new UploadDataInfoDaoImpl().getUploadedDataofForm("u1", "S1", "Stock", "c1", DAY, db());
        filled.setUploadData("{\"q\":\"2\"}");
        new UploadDataInfoDaoImpl().update(filled, filled.getId(), db());
        assertEquals("{\"q\":\"2\"}", new UploadDataInfoDaoImpl().getUploadReadyData("u1", "S1", "Stock", DAY, db()).get(0).getUploadData());
        // delete clears by store and day; getStoreForms for that pair then returns an empty list,
        // not null.
        new UploadDataInfoDaoImpl().delete("S1", DAY, db());
        assertEquals(0, new UploadDataInfoDaoImpl().getStoreForms("S1", DAY, db()).size());

        new UploadImgInfoDaoImpl().save(new UploadImgItem("img1", "S1", DAY), db());
        // Image rows are keyed by store, image unique id and day, and after delete the lookup
        // gives null.
        assertEquals("img1", new UploadImgInfoDaoImpl().getImgupload("S1", "img1", DAY, db()).getImgUniqueId());
        new UploadImgInfoDaoImpl().delete("S1", DAY, db());
        assertNull(new UploadImgInfoDaoImpl().getImgupload("S1", "img1", DAY, db()));

        new DownloadStoreInfoDaoImpl().save(new DownloadStoreItem(1, "S9", "u1", "P", "9999999999", "T", "u1"), db());
        // The row is found by getStoresByStatus(1) right after save. Setting status 0 and updating
        // takes it out of that list, while getStoreInfoByStoreId still finds it.
        DownloadStoreItem pending = new DownloadStoreInfoDaoImpl().getStoresByStatus(1, db()).get(0);
        pending.setStatus(0);
        new DownloadStoreInfoDaoImpl().update(pending, pending.getId(), db());
        assertEquals(0, new DownloadStoreInfoDaoImpl().getStoresByStatus(1, db()).size());
        assertEquals(0, new DownloadStoreInfoDaoImpl().getStoreInfoByStoreId("S9", db()).getStatus());
    }

    /** Activity log, attendance and its offline queue, inbox and visitors. */
    @Test
    public void userRecordsAreStoredAndRead() {
        new ActivityInfoDaoImpl().save(new ActivityInfo("u1", "first"), db());
        new ActivityInfoDaoImpl().save(new ActivityInfo("u1", "second"), db());
        // The later of the two saves is expected at index 0.
        assertEquals("second", new ActivityInfoDaoImpl().getActivities("u1", db()).get(0).getActivity());

        new AttendanceInfoDaoImpl().save(new AttendInfo(DAY, "P", "/img.jpg", "u1"), db());
        // Attendance is read back by user and date.
        assertEquals("P", new AttendanceInfoDaoImpl().getByDate("u1", DAY, db()).getAttendType());

        new AttendanceWithoutLocationDaoImpl().save(new AttendanceWithoutLocInfo(DAY, "P", "/img.jpg", "u1", 12.5, 77.25, "P1", 1), db());
        // Queued attendance is picked by status 1 and keeps its coordinates as doubles, hence the
        // exact compare with delta 0. It is then removed by its id, which empties
        // getPendingAttendance for the user.
        AttendanceWithoutLocInfo queued = new AttendanceWithoutLocationDaoImpl().getAttendByStatus(1, db());
        assertEquals(77.25, queued.getLongitude(), 0);
        new AttendanceWithoutLocationDaoImpl().delete(queued.getId(), db());
        assertEquals(0, new AttendanceWithoutLocationDaoImpl().getPendingAttendance("u1", db()).size());

        new InboxInfoDaoImpl().save(new InboxDataItem("09:00", "m1", "Hello", "0", "u1"), db());
        InboxDataItem message = new InboxInfoDaoImpl().getInboxData("u1", "m1", db());
        // Seen is stored as a string, and getSeenInboxes filters on the string "1".
        message.setSeen("1");
        new InboxInfoDaoImpl().update(message, message.getId(), db());
        assertEquals("Hello", new InboxInfoDaoImpl().getSeenInboxes("u1", "1", db()).get(0).getMsg());

        VisitorInfo visitor = new VisitorInfo();
        visitor.setType("Visitor1");
        new VisitorInfoDaoImpl().save(visitor, db());
        assertEquals("Visitor1", new VisitorInfoDaoImpl().getVisitors(db()).get(0).getType());
        // Visitors are deleted by their type and belong to no user, so getVisitors takes no user
        // argument.
        new VisitorInfoDaoImpl().delete("Visitor1", db());
        assertEquals(0, new VisitorInfoDaoImpl().getVisitors(db()).size());
    }
}
