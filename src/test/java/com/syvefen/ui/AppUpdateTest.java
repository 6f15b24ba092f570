/*
 * Drives MainActivity's Update choice in the settings popup against a stub server whose announced
 * version each test edits, then checks external storage and the started activities. setUp logs in
 * and builds MainActivity, then drains the activities it started. After that,
 * getNextStartedActivity sees only what the Update choice starts. A newer version must leave an
 * APK carrying that version in the build folder, plus a VIEW intent for it. The same version must
 * create nothing, start nothing and show the up-to-date toast.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.PopupMenu;

import com.syvefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import stubserver.StubServer;

/** J27: MainActivity's Update menu item, the version check (E19) and the APK download (E20). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = server();
        logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the started-activity queue left by setup, so a later getNextStartedActivity
        // returns the installer intent or null, never MainActivity's own launches.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    private void chooseUpdate() {
        main.findViewById(R.id.settings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the Update item, just as tapping that
        // entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.update));
    }

    private File buildFolder() {
        // The download is expected under external storage at <package name>/build; the
        // same-version test asserts this folder is never created.
        return new File(Environment.getExternalStorageDirectory(), main.getPackageName() + "/build");
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        server.update(d -> d.getAsJsonObject("versioninfo").addProperty("version", "24.1"));
        chooseUpdate();

        File apk = new File(buildFolder(), "Fred-24.1.apk");
        assertTrue(apk.isFile());
        try (ZipFile zip = new ZipFile(apk)) {
            // Reads the APK's AndroidManifest.xml entry as UTF-8 text, so the check ties the saved
            // file to the version the server announced.
            String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(manifest.contains("versionName=\"24.1\""));
        }
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void theSameVersionDownloadsNothing() throws Exception {
        // Confirms the installed app reports 24.0, which is why announcing 24.0 must count as no
        // update.
        assertEquals("24.0", main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName);
        server.update(d -> d.getAsJsonObject("versioninfo").addProperty("version", "24.0"));
        chooseUpdate();

        assertFalse(buildFolder().exists());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.app_up_to_date), ShadowToast.getTextOfLatestToast());
    }
}
