/*
 * Maps a JSON reply to an object holding one nested ovambaVersion entry and writes it back to
 * JSON, both through Gson.
 */
package com.jalvaLix.Networking;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GetVersionResponse {
       /**
        * A Java field name cannot contain a hyphen, so this annotation ties the JSON key to
        * ovamba_plus in both create and serialize.
        */
       @SerializedName("ovamba-plus")
     private ovambaVersion ovamba_plus;

    public ovambaVersion getOvamba_plus() {
        return ovamba_plus;
    }

    public void setOvamba_plus(ovambaVersion ovamba_plus) {
        this.ovamba_plus = ovamba_plus;
    }

    /**
     * Gson throws JsonSyntaxException on malformed input.
     */
    public static GetVersionResponse create(String dataString) {
        Gson gson = new Gson();
        return gson.fromJson(dataString,GetVersionResponse.class);
    }
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
