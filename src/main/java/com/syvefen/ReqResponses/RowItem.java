package com.syvefen.ReqResponses;

import java.util.ArrayList;

/**
 * One row of a form's datagrid. A row with an empty properties list is stored whole as JSON and
 * read back with PropItem.create, so it also carries PropItem's keys. properties stays null
 * when the key is missing.
 */
public class RowItem {
    private String categoryid;
    private ArrayList<PropItem> properties;

    private String uniqueid;
    private String enumref;
    private String type;
    private String name;
    private int Seq;
    private String displaytype;
    private String maxlength;
    private String mandatory;
    private String refpic;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public ArrayList<PropItem> getProperties() {
        return properties;
    }
}
