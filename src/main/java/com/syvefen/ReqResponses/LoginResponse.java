/*
 * Holds the settings a login reply carries, such as account codes, feature flags, paths and
 * attendance types; create fills it from JSON and serialize writes it back. Gson matches each JSON
 * key to a field name exactly, case included, so the capitalised fields Cluster and
 * AttendanceTypes expect capitalised keys. The getters and setters only read and write those
 * fields, and none of them checks or converts a value.
 */
package com.syvefen.ReqResponses;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Response class for Login response
 */

public class LoginResponse {

    /**
     * Every String field here stays null when its key is absent, and Gson then leaves it out again
     * when serializing.
     */
    private String cAccType;
    private String cAccCode;
    private String Cluster;
    private String attendanceImageUrl;
    private String selfieImageLocal;

    public String getSelfieImageLocal() {
        return selfieImageLocal;
    }

    public void setSelfieImageLocal(String selfieImageLocal) {
        this.selfieImageLocal = selfieImageLocal;
    }

    public String getAttendanceImageUrl() {
        return attendanceImageUrl;
    }

    public void setAttendanceImageUrl(String attendanceImageUrl) {
        this.attendanceImageUrl = attendanceImageUrl;
    }

    public boolean isExitbuttonRequired() {
        return isExitbuttonRequired;
    }

    public void setExitbuttonRequired(boolean exitbuttonRequired) {
        isExitbuttonRequired = exitbuttonRequired;
    }

    /**
     * The JSON key for this flag is isExitbuttonRequired, with the is prefix, because Gson uses
     * the field name and not the getter name; a missing key leaves it false.
     */
    private boolean isExitbuttonRequired;
    public boolean isVisitorLoginRequired() {
        return isVisitorLoginRequired;
    }

    public void setVisitorLoginRequired(boolean visitorLoginRequired) {
        isVisitorLoginRequired = visitorLoginRequired;
    }

    private boolean isVisitorLoginRequired;
    /**
     * Starts empty, so a reply without AttendanceTypes gives an empty list; an explicit null in
     * the JSON still replaces it with null.
     */
    private ArrayList<String> AttendanceTypes=new ArrayList<>();

    public ArrayList<String> getAttendanceTypes() {
        return AttendanceTypes;
    }

    public void setAttendanceTypes(ArrayList<String> attendanceTypes) {
        AttendanceTypes = attendanceTypes;
    }


    public String getcAccCode() {
        return cAccCode;
    }

    public void setcAccCode(String cAccCode) {
        this.cAccCode = cAccCode;
    }

    public String getcAccType() {
        return cAccType;
    }

    public void setcAccType(String cAccType) {
        this.cAccType = cAccType;
    }


    /**
     * radius is kept as text exactly as received; nothing in this class parses it into a number.
     */
    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    private String radius;
    private String todayAttendance;

    public String getTodayAttendance() {
        return todayAttendance;
    }

    public void setTodayAttendance(String todayAttendance) {
        this.todayAttendance = todayAttendance;
    }


    public boolean isAttendanceRequired() {
        return isAttendanceRequired;
    }

    public void setAttendanceRequired(boolean attendanceRequired) {
        isAttendanceRequired = attendanceRequired;
    }

    public boolean isLocationRequired() {
        return isLocationRequired;
    }

    public void setLocationRequired(boolean locationRequired) {
        isLocationRequired = locationRequired;
    }

    public boolean isPjpEnabled() {
        return PjpEnabled;
    }

    public void setPjpEnabled(boolean pjpEnabled) {
        PjpEnabled = pjpEnabled;
    }

    /**
     * Like every boolean here, these default to false when the reply omits them, so a missing key
     * has the same effect as an explicit false.
     */
    private boolean isAttendanceRequired;
    private boolean isLocationRequired;
    /**
     * PjpEnabled has no is prefix, so its JSON key is PjpEnabled even though the getter is
     * isPjpEnabled.
     */
    private boolean PjpEnabled;
    private boolean targetuploadAttrequired;

    public boolean isTargetuploadAttrequired() {
        return targetuploadAttrequired;
    }

    public void setTargetuploadAttrequired(boolean targetuploadAttrequired) {
        this.targetuploadAttrequired = targetuploadAttrequired;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    private String projectName;
    private String currDate;

    public String getCurrDate() {
        return currDate;
    }

    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    private String mobileNo;



    private String buildpath;

    public String getBuildpath() {
        return buildpath;
    }

    public void setBuildpath(String buildpath) {
        this.buildpath = buildpath;
    }


    public String getServerpath() {
        return serverpath;
    }

    public void setServerpath(String serverpath) {
        this.serverpath = serverpath;
    }

    public String getLogfilepath() {
        return logfilepath;
    }

    public void setLogfilepath(String logfilepath) {
        this.logfilepath = logfilepath;
    }

    private String serverpath;
    private String logfilepath;

    public String getCluster() {
        return Cluster;
    }

    public void setCluster(String cluster) {
        Cluster = cluster;
    }


    /**
     * Returns null when json is null or empty, and Gson throws JsonSyntaxException for malformed
     * input.
     */
    public static LoginResponse create(String json) {
        return new Gson().fromJson(json, LoginResponse.class);
    }

    public boolean isGpszerocoordinateallow() {
        return gpszerocoordinateallow;
    }

    public void setGpszerocoordinateallow(boolean gpszerocoordinateallow) {
        this.gpszerocoordinateallow = gpszerocoordinateallow;
    }

    /**
     * Its JSON key is the field name gpszerocoordinateallow, all lower case.
     */
    private boolean gpszerocoordinateallow;
    /**
     * Uses the same field-named keys as create, so create(serialize()) gives back an object with
     * equal field values.
     */
    public String serialize()
    {
        return new Gson().toJson(this);
    }
}
