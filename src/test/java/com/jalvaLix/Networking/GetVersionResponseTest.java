/*
 * Checks that GetVersionResponse.create reads the ovamba-plus object, that the output of serialize
 * parses back with that object present, and that JSON without the key yields null.
 */
package com.jalvaLix.Networking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GetVersionResponseTest {

    @Test
    public void createReadsTheOvambaPlusObject() {
        GetVersionResponse response = GetVersionResponse.create("{\"ovamba-plus\":{\"version\":\"2.1\"}}");
        assertNotNull(response.getOvamba_plus());
        assertNotNull(GetVersionResponse.create(response.serialize()).getOvamba_plus());
        assertNull(GetVersionResponse.create("{\"other\":{}}").getOvamba_plus());
    }
}
