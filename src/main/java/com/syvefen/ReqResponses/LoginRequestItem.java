/*
 * Builds the login payload from credentials and device details; serialize writes its fields as
 * JSON keys spelled exactly like the field names.
 */
package com.syvefen.ReqResponses;

import com.google.gson.Gson;

/**
 * Login request class
 * It is converted in json below
 */

public class LoginRequestItem {
    public String cAccType;
    public String cAccCode;
    public String userName;
    public String password;
    public String lastLogin;
    public String mobileNo;
    public String iemiNo;
    public String projectName;


    /**
     * cAccType, cAccCode and lastLogin stay null here, and Gson leaves null fields out of the JSON
     * unless they are assigned first.
     */
    public LoginRequestItem(String userName, String password, String mobileNo,String iemiNo,String projectName)
    {
        this.userName = userName;
        this.password = password;
        this.mobileNo = mobileNo;
        this.iemiNo=iemiNo;
        this.projectName=projectName;
    }




    public static LoginRequestItem create(String json) {
        return new Gson().fromJson(json, LoginRequestItem.class);
    }

    public String serialize()
    {
     return new Gson().toJson(this);
    }


}
