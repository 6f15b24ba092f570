/*
 * Wraps the messages list of a JSON reply, parsed by create and written back by serialize.
 */
package com.syvefen.ReqResponses;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * To parse Inbox messages
 */

public class InboxResponse {
    private ArrayList<InboxItem> messages= new ArrayList<>();

    public ArrayList<InboxItem> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<InboxItem> messages) {
        this.messages = messages;
    }


    /**
     * Gson returns null rather than an object when json is null or empty.
     */
    public static InboxResponse create(String json) {
        return new Gson().fromJson(json, InboxResponse.class);
    }


    public String serialize()
    {
        return new Gson().toJson(this);
    }
}
