/*
 * Checks the lifecycle of ProjectPrefrence's stored strings under Robolectric's application
 * context. A key reads null until it is saved, returns the saved value afterwards and reads null
 * again once removed. The domain argument keeps the same key apart across domains.
 */
package com.jalvaLix.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectPrefrenceTest {

    @Test
    public void keyIsNullUntilSavedAndAfterRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", context));

        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", "http://api-host.example", context);
        assertEquals("http://api-host.example",
                ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", context));
        // The same key under another first argument reads null, so a value is stored per domain
        // and key pair, not per key alone.
        assertNull(ProjectPrefrence.getSharedPrefrenceData("OtherDomain", "NewServerPath", context));

        ProjectPrefrence.removeSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", context);
        assertNull(ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", context));
    }
}
