/*
 * Holds three strings, subcat, catlevel and sublevel, with plain getters and setters.
 */
package com.syvefen.DataModels;

public class FragmentModel {

    private String subcat,catlevel,sublevel;

    /**
     * Only subcat is set here; catlevel and sublevel stay null until their setters run.
     */
    public FragmentModel(String subcat) {
        this.subcat = subcat;

    }

    public String getSubcat() {
        return subcat;
    }

    public void setSubcat(String subcat) {
        this.subcat = subcat;
    }




    public String getSublevel() {
        return sublevel;
    }

    public void setSublevel(String sublevel) {
        this.sublevel = sublevel;
    }

    public String getCatlevel() {
        return catlevel;
    }

    public void setCatlevel(String catlevel) {
        this.catlevel = catlevel;
    }
}
