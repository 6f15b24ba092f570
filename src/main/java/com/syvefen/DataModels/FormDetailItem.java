/*
 * Holds one downloaded form detail: the store and form it belongs to, its position, its category
 * and its property JSON, with plain getters and setters. prop is stored only as text; callers do
 * any parsing.
 */
package com.syvefen.DataModels;

/**
 * One FormDetailTable row. prop is JSON: a PropItem array, or one whole row object when the row
 * had no properties.
 */
public class FormDetailItem {
    private int id;
    private String storeId;
    private String formNm;
    /**
     * seq is an int, so an object built empty reads 0 until setSeq is called.
     */
    private int seq;
    private String categoryId;
    /**
     * prop may hold either an array or a single object, so a reader must check which one it got
     * before parsing.
     */
    private String prop;

    public FormDetailItem() {
    }

    /**
     * id stays 0 until setId is called.
     */
    public FormDetailItem(String storeId, String formNm, int seq, String categoryId, String prop) {
        this.storeId = storeId;
        this.formNm = formNm;
        this.seq = seq;
        this.categoryId = categoryId;
        this.prop = prop;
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

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }
}
