/*
 * Checks the two client base classes end to end against StubServer: a GET client built on the
 * Borrower base and a POST client built on the Investor base, each sent once for a good reply and
 * once for an error. Each test fires its client with a Received handler, and send() pumps the main
 * looper until Volley delivers, then the test asserts on the request type, the reply class and its
 * fields. A good reply is parsed into the class the client names; a failed one arrives as a plain
 * NetworkResponse carrying a message. The server records what each request sent, which the POST
 * test reads back.
 */
package com.jalvaLix.Networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceClientTest {

    /** The reply type of the callers' clients below: the stand-in's version info. */
    public static class VersionReply extends NetworkResponse {
        /**
         * Filled from the reply's keys of the same name; the test reads them directly.
         */
        String version;
        String url;
    }

    /** What the Investor client below sends. */
    static class VisitRequest {
        String targetid;
    }

    /** The stand-in's answer to a visit begin. */
    public static class VisitReply extends NetworkResponse {
        String targetid;
        String result;
    }

    /** A caller's Borrower client: GET of a URL, reply parsed into VersionReply. */
    static class VersionClient extends BaseServiceClientBorrower {
        private final String url;

        VersionClient(String url) {
            super(NetworkRequestType.homedata);
            this.url = url;
        }

        @Override
        public void fireNetworkRequest(Context context, INetworkResponseHandler handler) {
            // A GET carries no body (null); VersionReply.class tells the request what to parse the
            // reply into.
            queueNetworkRequest(context, createJsonObjectRequest(NetworkMethodType.Get, url, null, handler, VersionReply.class, "s1"));
        }
    }

    /** A caller's Investor client: POSTs its model as JSON, reply parsed into VisitReply. */
    static class VisitClient extends BaseServiceClientInvestor {
        private final String url;
        private final Object model;

        VisitClient(String url, Object model) {
            super(NetworkRequestType.newborrow);
            this.url = url;
            this.model = model;
        }

        @Override
        public void fireNetworkRequest(Context context, INetworkResponseHandler handler) throws ValidationException {
            try {
                // getJsonPayload turns the model into the POST body; the test later reads targetid
                // back from the body the server recorded.
                JsonObjectRequest request = createJsonObjectRequest(NetworkMethodType.Post, url, getJsonPayload(model), handler, VisitReply.class, null);
                queueNetworkRequest(context, request);
            } catch (org.json.JSONException e) {
                // A JSON failure while building the body surfaces as ValidationException, the
                // checked exception fireNetworkRequest declares.
                throw new ValidationException(e.getMessage());
            }
        }
    }

    /** Keeps the last response the client hands on. */
    static class Received implements INetworkResponseHandler {
        NetworkRequestType type;
        NetworkResponse response;

        @Override
        public void onNetworkResponse(NetworkRequestType requestType, NetworkResponse response) {
            this.type = requestType;
            this.response = response;
        }
    }

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    @Test
    public void borrowerClientGetsParsedReplyAndErrorReply() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        Received ok = send(new VersionClient("http://updates.example/versioninfo-new.json"), context);
        VersionReply version = (VersionReply) ok.response;
        assertEquals(NetworkRequestType.homedata, ok.type);
        assertEquals("24.1", version.version);
        assertEquals("http://updates.example/builds/Fred-24.1.apk", version.url);

        // An unknown page yields the generic error: class exactly NetworkResponse, not
        // VersionReply, with the connection message.
        Received error = send(new VersionClient("http://api-host.example/no-such-page.aspx"), context);
        assertEquals(NetworkResponse.class, error.response.getClass());
        assertEquals("Please Connect to Internet", error.response.message);
        assertFalse(error.response.isSuccessful());
    }

    @Test
    public void borrowerClientOnceFiredWithAContextReportsAServerProblem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VersionClient client = new VersionClient("http://api-host.example/no-such-page.aspx");
        // Fired once with only the context; the assertion below shows that the next error then
        // carries the internal_server_problem text instead of the connection message.
        client.fireNetworkRequest(context);
        Received error = send(client, context);
        assertEquals(context.getString(com.jalvaLix.R.string.internal_server_problem), error.response.message);
    }

    @Test
    public void investorClientPostsJsonAndGetsParsedReplyAndErrorReply() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VisitRequest model = new VisitRequest();
        model.targetid = "10001";
        // The query ends with username=, so only the appended value differs between the two calls.
        String query = "?visitdate=2024-05-02%209:30&project=FRED&targetid=10001&username=";

        // The server accepts AC1001 and answers NOBODY with 401, as the assertions below check.
        Received ok = send(new VisitClient("http://api-host.example/uploadstorebegin.aspx" + query + "AC1001", model), context);
        VisitReply reply = (VisitReply) ok.response;
        assertEquals(NetworkRequestType.newborrow, ok.type);
        assertEquals("10001", reply.targetid);
        assertEquals("uploadstorebegin accepted", reply.result);
        List<StubServer.Record> sent = server.records("uploadstorebegin");
        assertEquals("POST", sent.get(0).method);
        assertEquals("10001", new JSONObject(new String(sent.get(0).body, StandardCharsets.UTF_8)).getString("targetid"));

        Received error = send(new VisitClient("http://api-host.example/uploadstorebegin.aspx" + query + "NOBODY", model), context);
        // Record 1 is the rejected POST; its 401 still reaches the handler as the
        // connection-message error.
        assertEquals(401, server.records("uploadstorebegin").get(1).status);
        assertEquals(NetworkResponse.class, error.response.getClass());
        assertEquals("Please Connect to Internet", error.response.message);
    }

    /** Fires the client and runs the main looper until Volley delivers to the handler. */
    private static Received send(Object client, Context context) throws Exception {
        Received handler = new Received();
        // The two base classes are cast separately here; anything that is not a Borrower client is
        // taken as an Investor client.
        if (client instanceof BaseServiceClientBorrower) {
            ((BaseServiceClientBorrower) client).fireNetworkRequest(context, handler);
        } else {
            ((BaseServiceClientInvestor) client).fireNetworkRequest(context, handler);
        }
        // Up to 500 rounds of 20 ms, i.e. 10 s; each idle() runs what Volley has posted to the
        // main looper, where the handler is called.
        for (int i = 0; i < 500 && handler.response == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no response within 10 s", handler.response);
        assertTrue(handler.response instanceof NetworkResponse);
        return handler;
    }
}
