/*
 * Holds one stored message with its time, message id, text, seen flag and owning user, all as
 * strings, plus the row id.
 */
package com.syvefen.DataModels;

/**
 * One InboxDataTable row: a flash message. seen is "0" or "1".
 */
public class InboxDataItem {
    private int id;
    /**
     * msgTime is kept as text; this class neither parses nor orders it.
     */
    private String msgTime;
    private String msgId;
    private String msg;
    /**
     * seen is a string, so checks must compare it as text with "1" or "0"; an object built empty
     * holds null, which matches neither.
     */
    private String seen;
    private String userId;

    public InboxDataItem() {
    }

    /**
     * id stays 0 until setId is called.
     */
    public InboxDataItem(String msgTime, String msgId, String msg, String seen, String userId) {
        this.msgTime = msgTime;
        this.msgId = msgId;
        this.msg = msg;
        this.seen = seen;
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
