package com.syvefen.ReqResponses;

/**
 * One flash message of InboxResponse.messages (/getflashmessage.aspx).
 */
public class InboxItem {
    private String id;
    private String mtext;

    public String getId() {
        return id;
    }

    public String getMtext() {
        return mtext;
    }
}
