/*
 * Holds four string fields and turns them into a JSON body with Gson. Setters let a caller change
 * any field before serialize is called.
 */
package com.jalvaLix.Networking;

import com.google.gson.Gson;

public class FCMTokenRequest {

    private String deviceId;
    private String phoneNumber;
    private String emailOwned;
    private String notificationToken;

    public FCMTokenRequest(String deviceId, String phoneNumber, String emailOwned,String notificationToken){
        this.deviceId = deviceId;
        this.phoneNumber = phoneNumber;
        this.emailOwned = emailOwned;
        this.notificationToken = notificationToken;
    }

    /**
     * Gson writes each field under its Java name, giving keys deviceId, phoneNumber, emailOwned
     * and notificationToken; by default it leaves out fields that are null, and a new Gson is
     * built on each call.
     */
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailOwned() {
        return emailOwned;
    }

    public void setEmailOwned(String emailOwned) {
        this.emailOwned = emailOwned;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }


}
