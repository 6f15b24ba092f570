package com.syvefen.ReqResponses;

/**
 * One choice of an enum, as kept in EnumDataTable.namevalues. Spinners show it through
 * toString, which gives the name.
 */
public class NameValueItem {
    private String name;
    private String value;
    private boolean imagerequired;

    public NameValueItem() {
    }

    public NameValueItem(String name, String value, boolean imagerequired) {
        this.name = name;
        this.value = value;
        this.imagerequired = imagerequired;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean getImagerequired() {
        return imagerequired;
    }

    @Override
    public String toString() {
        return name;
    }
}
