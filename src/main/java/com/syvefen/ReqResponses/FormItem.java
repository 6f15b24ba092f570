package com.syvefen.ReqResponses;

/**
 * One store form (/getstoreform.aspx) and one FormDataTable row. "FormSequence" is capitalised,
 * as the JSON key and the column are.
 */
public class FormItem {
    private int id;
    private String name;
    private String form_id;
    private int FormSequence;
    private String storeId;

    public FormItem() {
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

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public int getFormSequence() {
        return FormSequence;
    }

    public void setFormSequence(int formSequence) {
        FormSequence = formSequence;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
