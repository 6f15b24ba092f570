/*
 * Holds one property's attributes as Gson reads them from JSON, such as name, type, Seq,
 * displaytype, maxlength, mandatory, enumref and refpic, all stored as plain values with no
 * checking.
 */
package com.syvefen.ReqResponses;

import com.google.gson.Gson;

/**
 * common class for property and other attributes like enum ref
 */

public class PropItem {
   /**
    * uniqueid, like the other String fields, stays null when absent and is then left out of the
    * serialize output.
    */
   private String uniqueid;

    public String getEnumref() {
        return enumref;
    }

    public void setEnumref(String enumref) {
        this.enumref = enumref;
    }

    private String enumref;
    private String type;
    private String name;
    /**
     * Seq is the only numeric field; its JSON key must be the capitalised Seq, and a missing key
     * reads as 0.
     */
    private int Seq;
    private String displaytype;
    /**
     * maxlength and mandatory are kept as text, so Gson turns a JSON number or boolean under these
     * keys into its string form.
     */
    private String maxlength;
    private String mandatory;
    private String refpic;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeq() {
        return Seq;
    }

    public void setSeq(int seq) {
        Seq = seq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getDisplaytype() {
        return displaytype;
    }


    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getRefpic() {
        return refpic;
    }

    public void setRefpic(String refpic) {
        this.refpic = refpic;
    }

    public void setDisplaytype(String displaytype) {
        this.displaytype = displaytype;
    }

    public static PropItem create(String json) {
        return new Gson().fromJson(json, PropItem.class);
    }

    public String serialize()
    {
        return new Gson().toJson(this);
    }
}
