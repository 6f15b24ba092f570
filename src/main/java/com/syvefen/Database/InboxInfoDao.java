/*
 * Declares storage of inbox items: insert, update by id, fetch one by user and message, and list
 * by seen value.
 */
package com.syvefen.Database;

import com.syvefen.DataModels.InboxDataItem;

import java.util.ArrayList;

public interface InboxInfoDao {
    long save(InboxDataItem item, DatabaseHelpers helper);

    long update(InboxDataItem item, int id, DatabaseHelpers helper);

    InboxDataItem getInboxData(String userId, String msgId, DatabaseHelpers helper);

    ArrayList<InboxDataItem> getSeenInboxes(String userId, String seen, DatabaseHelpers helper);

}
