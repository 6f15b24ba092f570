/*
 * Holds one target store as the local table describes it: ids, names, classification, address,
 * city, coordinates, status, role, type, entry date and a completion flag, each with a getter and
 * setter. The only constructor takes no arguments, so every field is filled through setters; any
 * field left unset stays null or 0.
 */
package com.syvefen.DataModels;

/**
 * One StoreInfoTable row (a target store). latt and longg are the latitude and longitude
 * columns, kept as text.
 */
public class StoreInfoItem {
    private int id;
    /**
     * version is text; this class does not compare versions, so any ordering is up to the caller.
     */
    private String version;
    private String storeId;
    private String storeNm;
    private String classificationId;
    private String classification;
    private String address;
    private String cityId;
    private String city;
    /**
     * The coordinates are kept as text, like their columns, so a caller must parse them before
     * doing any distance math, and an unset one is null.
     */
    private String latt;
    private String longg;
    private String status;
    private String roleType;
    /**
     * type is an int, unlike most fields here, to match the table's INTEGER type column; left
     * unset, it reads 0.
     */
    private int type;
    private String entryDate;
    /**
     * 1 once every form of the store is downloaded.
     */
    private int allDone;

    public StoreInfoItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreNm() {
        return storeNm;
    }

    public void setStoreNm(String storeNm) {
        this.storeNm = storeNm;
    }

    public String getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(String classificationId) {
        this.classificationId = classificationId;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatt() {
        return latt;
    }

    public void setLatt(String latt) {
        this.latt = latt;
    }

    public String getLongg() {
        return longg;
    }

    public void setLongg(String longg) {
        this.longg = longg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public int getAllDone() {
        return allDone;
    }

    public void setAllDone(int allDone) {
        this.allDone = allDone;
    }
}
