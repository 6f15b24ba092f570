/*
 * Holds two lists that Gson reads from the datagrid and enumvalues keys of a JSON document, and
 * can write them back to JSON.
 */
package com.syvefen.ReqResponses;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * To parse details json of Form
 */


public class FormDetailResponse {
    /**
     * Both lists start empty, so a missing key leaves an empty list, but an explicit JSON null
     * replaces the list with null.
     */
    private ArrayList<DataGridItem> datagrid =new ArrayList<>();
    private ArrayList<EnumItem> enumvalues=new ArrayList<>();

    public ArrayList<DataGridItem> getDatagrid() {
        return datagrid;
    }

    public void setDatagrid(ArrayList<DataGridItem> datagrid) {
        this.datagrid = datagrid;
    }

    public ArrayList<EnumItem> getEnumvalues() {
        return enumvalues;
    }

    public void setEnumvalues(ArrayList<EnumItem> enumvalues) {
        this.enumvalues = enumvalues;
    }



    public static FormDetailResponse create (String json)
    {
        return new Gson().fromJson(json, FormDetailResponse.class);
    }


    public String serialize()
    {
        return new Gson().toJson(this);
    }
}
