package com.syvefen.DataModels;

/**
 * One FredUserVisitors row. type is "Select", "Visitor1", "Visitor2" or "Visitor3".
 */
public class VisitorInfo {
    private int id;
    private String type;

    public VisitorInfo() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
