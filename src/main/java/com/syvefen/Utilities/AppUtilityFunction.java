package com.syvefen.Utilities;

import com.syvefen.ReqResponses.StoreVersionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers shared by the screens, services and DAOs.
 */
public class AppUtilityFunction {

    /**
     * Keeps the first item of each storeid, in the list's order.
     */
    public static ArrayList<StoreVersionItem> removeDuplicates1(ArrayList<StoreVersionItem> items) {
        ArrayList<StoreVersionItem> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (StoreVersionItem item : items) {
            if (seen.add(item.getStoreid())) {
                result.add(item);
            }
        }
        return result;
    }
}
