package com.syvefen.ReqResponses;

import java.util.ArrayList;

/**
 * One entry of FormDetailResponse.enumvalues: an enum's name and its choices.
 */
public class EnumItem {
    private String name;
    private ArrayList<NameValueItem> value = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<NameValueItem> getValue() {
        return value;
    }
}
