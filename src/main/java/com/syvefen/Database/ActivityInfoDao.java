/*
 * Contract for saving, updating and reading activity-log entries per user; every method takes the
 * DatabaseHelpers to use for that call.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.ActivityInfo;

import java.util.ArrayList;

public interface ActivityInfoDao {
    long save(ActivityInfo activityInfo, DatabaseHelpers dbHelper) ;
    ActivityInfo getActivityLog(String userId,String activity, DatabaseHelpers dbHelper);
    long update(ActivityInfo item,int id, DatabaseHelpers dbHelper);
    ArrayList<ActivityInfo> getActivities( String userId,DatabaseHelpers dbHelper);
}
