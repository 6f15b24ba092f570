/*
 * Holds a user id and an activity text for one log entry; it is built either empty and filled by
 * setters, or from the two values. id has only a setter, so this class can record it but not read
 * it back.
 */
package com.syvefen.DataModels;

/**
 * One FredUserActivityLog row. activity is the table's activityLog column.
 */
public class ActivityInfo {
    private int id;
    private String userId;
    private String activity;

    public ActivityInfo() {
    }

    public ActivityInfo(String userId, String activity) {
        this.userId = userId;
        this.activity = activity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }
}
