/*
 * Mutable holder that ties a name and its namevalues string to a store id and a form name. It only
 * stores and returns values; namevalues is kept as one string and never parsed here.
 */
package com.syvefen.DataModels;

public class EnumArrayItem {
    private int id;
    private String storeId;
    private String formNm;

    private String name;
    private String namevalues;

    public EnumArrayItem() {
    }

    /**
     * Sets every field but id, which stays 0 until setId is called; no argument is checked.
     */
    public EnumArrayItem(String storeId, String formNm, String name, String namevalues) {
        this.storeId = storeId;
        this.formNm = formNm;

        this.name = name;
        this.namevalues = namevalues;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getFormNm() {
        return formNm;
    }

    public void setFormNm(String formNm) {
        this.formNm = formNm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamevalues() {
        return namevalues;
    }

    public void setNamevalues(String namevalues) {
        this.namevalues = namevalues;
    }
}
