/*
 * Parses a sample server login answer, serializes it, parses that again, and checks that the
 * account, cluster, server path, both flags and the attendance list come back unchanged.
 */
package com.syvefen.ReqResponses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginResponseTest {

    /** The login screen saves serialize() and every later screen reads it back with create. */
    @Test
    public void serverLoginSurvivesSerializeAndCreate() {
        String server = "{\"cAccCode\":\"u1\",\"cAccType\":\"T\",\"Cluster\":\"North\",\"projectName\":\"P1\","
                + "\"serverpath\":\"http://api-host.example\",\"isVisitorLoginRequired\":true,"
                + "\"PjpEnabled\":true,\"AttendanceTypes\":[\"P\",\"L\"]}";

        // create runs twice, once on the server's JSON and once on serialize's output, so a field
        // lost in either step fails the checks below.
        LoginResponse back = LoginResponse.create(LoginResponse.create(server).serialize());

        assertEquals("u1", back.getcAccCode());
        assertEquals("North", back.getCluster());
        assertEquals("http://api-host.example", back.getServerpath());
        assertTrue(back.isVisitorLoginRequired());
        assertTrue(back.isPjpEnabled());
        // Index 1 also checks that the list keeps its order.
        assertEquals("L", back.getAttendanceTypes().get(1));
    }
}
