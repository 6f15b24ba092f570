/*
 * Deletes the locally stored store entries that AppUtilityFunction selects for deletion, then
 * clears attendance state in the saved login record and, when visitor login is required, reseeds
 * the visitor table. The constructor loads the saved login record from shared preferences and the
 * shared database helper. clearUnUploadedData depends on both, so construct the object before
 * calling it.
 */
package com.syvefen.ui;

import android.content.Context;
import android.util.Log;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.StoreCloseItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.DataModels.VisitorInfo;
import com.syvefen.Database.CategoryInfoDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.VisitorInfoDaoImpl;
import com.syvefen.ReqResponses.CategoryItem;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.util.ArrayList;

/**
 * Clears data that was not uploaded, so this function can be called separately.
 * 
 */
public class ManageClearUpload
{
    /**
     * Reused for each store in the loop; each store's category list replaces the previous one.
     */
    private ArrayList<CategoryItem> categoryItemArrayList = new ArrayList<CategoryItem>();

    private Context context;

    private DatabaseHelpers dbHelper;

    private String loginData;
    private LoginResponse loginResponse;

    private String accType;

    private String userNm;
    private String projNm;

    public ManageClearUpload(Context context)
    {
        this.context = context;
        // Serialized login record; when nothing is saved this is null and the project, user and
        // account fields stay null.
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", context);

        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            projNm = loginResponse.getProjectName();
            userNm = loginResponse.getcAccCode();
            accType = loginResponse.getcAccType();
        }

        // Shared helper passed to every DAO and utility call below.
        dbHelper = DatabaseHelpers.getInstance(context);
    }

    /*CLEANING UNUPLOADED DATA */
    public void clearUnUploadedData()
    {
        ArrayList<StoreUpdateItem> store2bDeleted;

        try {
            store2bDeleted = AppUtilityFunction.getStoreInfoByUploadStatustoBeDeleted(dbHelper);
            if (store2bDeleted.size() > 0) {
                for (int i = 0; i < store2bDeleted.size(); i++) {
                    // Close entry for the same store and entry date, or null when none exists.
                    StoreCloseItem storeClose = AppUtilityFunction.getStoreClose(store2bDeleted.get(i).getStoreId(),
                            store2bDeleted.get(i).getEntryDate(), dbHelper);

                    if (storeClose != null) {
                        //store is closed, so go by the upload status of the close entry
                        if (storeClose.getUploadStatus() == 0) {
                            AppUtilityFunction.deleteCloseStoreInfoAfter2days(store2bDeleted.get(i).getStoreId(),
                                    store2bDeleted.get(i).getEntryDate(), dbHelper);
                            AppUtilityFunction.deleteStoreInfoAfter2days(store2bDeleted.get(i).getStoreId(), store2bDeleted
                                    .get(i).getEntryDate(), dbHelper);
                        }

                    }
                    else {
                        // Without a close entry, the store entry's own status decides, with the
                        // same two deletions.
                        if (store2bDeleted.get(i).getUploadStatus() == 0) {
                            AppUtilityFunction.deleteCloseStoreInfoAfter2days(store2bDeleted.get(i).getStoreId(),
                                    store2bDeleted.get(i).getEntryDate(), dbHelper);
                            AppUtilityFunction.deleteStoreInfoAfter2days(store2bDeleted.get(i).getStoreId(), store2bDeleted
                                    .get(i).getEntryDate(), dbHelper);
                        }
                    }
                    // Runs for every selected store, whatever either upload status is.
                    AppUtilityFunction.deleteDataTobeUploaded(store2bDeleted.get(i).getStoreId(),
                            store2bDeleted.get(i).getEntryDate(), dbHelper);

                    categoryItemArrayList = getCategoryItemsWithCheck1(store2bDeleted.get(i).getStoreId());
                    for (int j = 0; j < categoryItemArrayList.size(); j++) {

                        CategoryItem category = categoryItemArrayList.get(j);
                        // category and this element are the same object, so the cleared flag is
                        // what update writes back by id.
                        categoryItemArrayList.get(j).setChecked(0);
                        if (new CategoryInfoDaoImpl().update(category, category.getId(), dbHelper) > 0) {
                            Log.d("Category Check", "cleared");
                        }
                    }
                }
            }

            // Runs even when no store was selected for deletion.
            AppUtilityFunction.deletePrevAttend(dbHelper);
            loginResponse.setSelfieImageLocal("");
            loginResponse.setTodayAttendance("");

            // Writes the record back so the cleared selfie and attendance values persist.
            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", loginResponse.serialize(), context);

            if (loginResponse.isVisitorLoginRequired()) {
                // All visitor rows are removed before reseeding, so repeated calls never duplicate
                // entries.
                new VisitorInfoDaoImpl().deleteAllVisitors(dbHelper);

                for (int i = 0; i < visitorList.length; i++) {
                    VisitorInfo visitor = new VisitorInfo();
                    visitor.setType(visitorList[i]);
                    new VisitorInfoDaoImpl().save(visitor, dbHelper);
                }
            }

        }
        catch (Exception e) {

            // A failure skips every remaining step; deletions already done stay done.
            e.printStackTrace();
        }

    }
    /* GET CATEGORIES*/

    public ArrayList<CategoryItem> getCategoryItemsWithCheck1(String storeCode)
    {
        // Store categories as returned by getStoreCategorieswithCheck1 for this store code.
        return new CategoryInfoDaoImpl().getStoreCategorieswithCheck1(storeCode, dbHelper);
    }

    /**
     * Saved in this order as one visitor row each, four rows in all.
     */
    String[] visitorList = { "Select", "Visitor1", "Visitor2", "Visitor3" };
}
