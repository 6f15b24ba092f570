/*
 * Holds one store's record as Gson reads it from JSON, keeps every field as a String, and writes
 * it back with serialize. Field names double as JSON keys, so capitalised and underscored
 * spellings such as StoreName, Store_id and ASM_ZoneID must match the keys exactly. The getters
 * and setters pass values through unchanged.
 */
package com.syvefen.ReqResponses;

import com.google.gson.Gson;

/**
 * Class to parse Project store information
 */

public class StoreInfoResponse {
    private String StoreName;
    private String Classificationid;
    private String Classification;
    private String Address;
    /**
     * Longitude and Latitude are stored as text; nothing in this class parses them or checks their
     * range, and Gson turns a JSON number here into its string form.
     */
    private String Longitude;
    private String Latitude;
    /**
     * CityID and City are separate fields, and nothing keeps the id and the name consistent with
     * each other.
     */
    private String CityID;
    private String City;
    private String Status;
    private String RoleType;
    private String ASM_ZoneID;
    private String Store_id;
    private String Program_or_non_programID;
    private String ProgramID;
    private String RegionID;
    private String RSM_ZoneID;

    /**
     * Version is held as text and read through getVersion at the end of the class; a missing key
     * leaves it null.
     */
    private String Version;

    public String getStore_id() {
        return Store_id;
    }

    public void setStore_id(String store_id) {
        // Assigns without this. because the parameter store_id differs from the field Store_id
        // only in case.
        Store_id = store_id;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getClassificationid() {
        return Classificationid;
    }

    public void setClassificationid(String classificationid) {
        Classificationid = classificationid;
    }

    public String getClassification() {
        return Classification;
    }

    public void setClassification(String classification) {
        Classification = classification;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRoleType() {
        return RoleType;
    }

    public void setRoleType(String roleType) {
        RoleType = roleType;
    }

    public String getASM_ZoneID() {
        return ASM_ZoneID;
    }

    public void setASM_ZoneID(String ASM_ZoneID) {
        // Here the parameter has the same name as the field, so this. is needed to assign the
        // field rather than the parameter.
        this.ASM_ZoneID = ASM_ZoneID;
    }

    public String getProgram_or_non_programID() {
        return Program_or_non_programID;
    }

    public void setProgram_or_non_programID(String program_or_non_programID) {
        Program_or_non_programID = program_or_non_programID;
    }

    public String getProgramID() {
        return ProgramID;
    }

    public void setProgramID(String programID) {
        ProgramID = programID;
    }

    public String getRegionID() {
        return RegionID;
    }

    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public String getRSM_ZoneID() {
        return RSM_ZoneID;
    }

    public void setRSM_ZoneID(String RSM_ZoneID) {
        this.RSM_ZoneID = RSM_ZoneID;
    }




    /**
     * Returns null for null or empty json, and Gson ignores keys that match no field.
     */
    public static StoreInfoResponse create (String json)
    {
        return new Gson().fromJson(json, StoreInfoResponse.class);
    }

    public String serialize()
    {
        return new Gson().toJson(this);
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
