/*
 * Contract for attendance records without location: save, list a user's pending ones, fetch one by
 * status, update by id, and two delete overloads, one by id.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.AttendanceWithoutLocInfo;

import java.util.ArrayList;

public interface AttendWithoutLocationInfoDao {

    long save(AttendanceWithoutLocInfo attendInfo, DatabaseHelpers dbHelper);
    ArrayList<AttendanceWithoutLocInfo> getPendingAttendance(String userId,DatabaseHelpers dbHelper);
    AttendanceWithoutLocInfo getAttendByStatus(int status, DatabaseHelpers dbHelper);
    long update(AttendanceWithoutLocInfo item,int id, DatabaseHelpers dbHelper);
    void delete(int id, DatabaseHelpers dbHelper);
    void delete(DatabaseHelpers dbHelper);

}
