/*
 * Plain holder of one pending attendance: date, type, image, user, coordinates, project name and a
 * status code, each with a getter and setter. It can be built empty and filled field by field, or
 * from every value except id in one constructor call.
 */
package com.syvefen.DataModels;

/**
 * One FredUserLocalAttendance row: an attendance waiting for upload. status is 1 for an offline
 * attendance and 2 for a target attendance. The spellings attenDate and lattitude are the
 * column names.
 */
public class AttendanceWithoutLocInfo {
    private int id;
    private String attenDate;
    private String attendType;
    private String attendImg;
    private String userId;
    /**
     * The coordinates are doubles, so an unset one reads 0.0 rather than null and cannot be told
     * apart from a real zero.
     */
    private double lattitude;
    private double longitude;
    private String projectNm;
    /**
     * An object built with the no-argument constructor keeps status 0, which is neither of the two
     * codes the class comment describes.
     */
    private int status;

    public AttendanceWithoutLocInfo() {
    }

    /**
     * id stays 0 until setId is called.
     */
    public AttendanceWithoutLocInfo(String attenDate, String attendType, String attendImg, String userId,
                                    double lattitude, double longitude, String projectNm, int status) {
        this.attenDate = attenDate;
        this.attendType = attendType;
        this.attendImg = attendImg;
        this.userId = userId;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.projectNm = projectNm;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttenDate() {
        return attenDate;
    }

    public void setAttenDate(String attenDate) {
        this.attenDate = attenDate;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getLattitude() {
        return lattitude;
    }

    public void setLattitude(double lattitude) {
        this.lattitude = lattitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProjectNm() {
        return projectNm;
    }

    public void setProjectNm(String projectNm) {
        this.projectNm = projectNm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
