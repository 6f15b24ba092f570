/*
 * Seeds the inbox table directly, then opens InboxActivity the way a user does, from
 * MainActivity's Inbox button, and checks which messages it lists. Setup starts the stub server,
 * logs in the default user and keeps the database helper that the seeding and the screen share. A
 * message is listed only once it is marked seen for the logged-in user. With nothing to list, the
 * screen shows a toast and closes.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.DataModels.InboxDataItem;
import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J21: the inbox history of the messages the user has seen. */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    private DatabaseHelpers db;

    @Before
    public void setUp() throws Exception {
        server();
        logIn();
        db = DatabaseHelpers.getInstance(RuntimeEnvironment.getApplication());
    }

    /** MainActivity's Inbox button opens the screen. */
    private InboxActivity openFromMain() {
        // Built after logIn, so the screen shows home instead of routing to login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.inbox).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InboxActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the button started, so it carries any extras MainActivity set.
        return Robolectric.buildActivity(InboxActivity.class, next).setup().get();
    }

    @Test
    public void listsTheSeenMessagesOfTheUser() {
        // As the inbox poll saves them (unseen) and the flash message's OK marks them seen.
        AppUtilityFunction.saveInbox(new InboxDataItem("16-12-26 9:05", "1", "Welcome", "0", "AC1001"), "1", db);
        AppUtilityFunction.saveInbox(new InboxDataItem("17-12-26 8:30", "2", "Upload photos", "0", "AC1001"), "2", db);
        AppUtilityFunction.saveInbox(new InboxDataItem("17-12-26 8:40", "3", "Not read yet", "0", "AC1001"), "3", db);
        AppUtilityFunction.saveInbox(new InboxDataItem("17-12-26 8:45", "4", "Someone else's", "0", "AC1002"), "4", db);
        // Messages 1 and 2 are seen for AC1001 and message 4 for AC1002, while message 3 stays
        // unseen.
        AppUtilityFunction.updateInboxSeen("1", "AC1001", db);
        AppUtilityFunction.updateInboxSeen("2", "AC1001", db);
        AppUtilityFunction.updateInboxSeen("4", "AC1002", db);

        InboxActivity inbox = openFromMain();

        assertFalse(inbox.isFinishing());
        ListAdapter rows = ((ListView) inbox.findViewById(R.id.activity_list)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) shown.add((String) rows.getItem(i));
        // Each row reads as message then date. Only 1 and 2 appear, in that order: 3 is unseen and
        // 4 belongs to another user.
        assertEquals(List.of("Welcome 16-12-26 9:05", "Upload photos 17-12-26 8:30"), shown);
    }

    @Test
    public void anEmptyInboxSaysSoAndCloses() {
        // The user's only message is unseen, so there is nothing to list.
        AppUtilityFunction.saveInbox(new InboxDataItem("17-12-26 8:40", "3", "Not read yet", "0", "AC1001"), "3", db);

        InboxActivity inbox = openFromMain();

        // The screen finishes itself during setup and shows the no_inbox toast.
        assertTrue(inbox.isFinishing());
        assertEquals(inbox.getString(R.string.no_inbox), ShadowToast.getTextOfLatestToast());
    }
}
