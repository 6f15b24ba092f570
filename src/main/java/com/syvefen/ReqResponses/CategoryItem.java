/*
 * Carries one store category as six plain fields, each read and written through its own getter and
 * setter, with no checks, copying or derived values.
 */
package com.syvefen.ReqResponses;

/**
 * One store category (/getstorecategories.aspx) and one StoreCategoryTable row. storeId is set
 * here; checked is 1 once the category's forms are filled.
 */
public class CategoryItem {
    private int id;
    private String name;
    private String uniqueid;
    private int catSequence;
    private String storeId;
    private int checked;

    /**
     * Sets nothing, so the ints start at 0 and the strings at null until their setters run.
     */
    public CategoryItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public int getCatSequence() {
        return catSequence;
    }

    public void setCatSequence(int catSequence) {
        this.catSequence = catSequence;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * Stores any int as given; nothing here holds it to 0 or 1.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }
}
