/*
 * Contract for saving an attendance record and finding one by user and date.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.AttendInfo;

public interface AttendanceInfoDao {

    long save(AttendInfo attendInfo,DatabaseHelpers dbHelper);
    AttendInfo getByDate(String userId, String attendDate,DatabaseHelpers dbHelper);
}
