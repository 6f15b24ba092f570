package com.syvefen.ReqResponses;

import java.util.ArrayList;

/**
 * One entry of FormDetailResponse.datagrid: entry 0 carries the columns, entry 1 the rows. A
 * missing key leaves its list empty.
 */
public class DataGridItem {
    private ArrayList<PropItem> columns = new ArrayList<>();
    private ArrayList<RowItem> rows = new ArrayList<>();

    public ArrayList<PropItem> getColumns() {
        return columns;
    }

    public ArrayList<RowItem> getRows() {
        return rows;
    }
}
