/*
 * Carries one attendance entry as text: its date, type code, image reference and user.
 */
package com.syvefen.DataModels;

/**
 * One FredUserAttendance row. attendType is a code such as P, L, H, T, A, AO or WOFF.
 */
public class AttendInfo {
    private String attendDate;
    private String attendType;
    private String attendImg;
    private String userId;

    public AttendInfo() {
    }

    public AttendInfo(String attendDate, String attendType, String attendImg, String userId) {
        this.attendDate = attendDate;
        this.attendType = attendType;
        this.attendImg = attendImg;
        this.userId = userId;
    }

    public String getAttendDate() {
        return attendDate;
    }

    public void setAttendDate(String attendDate) {
        this.attendDate = attendDate;
    }

    public String getAttendType() {
        return attendType;
    }

    public void setAttendType(String attendType) {
        this.attendType = attendType;
    }

    public String getAttendImg() {
        return attendImg;
    }

    public void setAttendImg(String attendImg) {
        this.attendImg = attendImg;
    }

    /**
     * userId has no setter and is filled only by the four-argument constructor, so an object built
     * with the no-argument constructor keeps it null.
     */
    public String getUserId() {
        return userId;
    }
}
