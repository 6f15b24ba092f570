/*
 * Stand-in for the app's servers, used for runs and tests here; it is not part of the app.
 * It serves https://login-server.example (127.0.0.1:443) and http://api-host.example,
 * http://logs.example, http://updates.example (127.0.0.1:80) with the data of stubs/server/seed.json,
 * and records every upload and login under target/stub-records (see Endpoints for the replies).
 * The JVMs that talk to it get -Djdk.net.hosts.file=stubs/hosts
 * -Djavax.net.ssl.trustStore=stubs/server/stub-truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit.
 *
 * Settings (system properties, all optional): stub.base (folder holding stubs/ and target/, default
 * user.dir), stub.seed, stub.keystore, stub.records, stub.http.port (80), stub.https.port (443).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

public final class StubServer {
    /** Password of stub-keystore.p12 and stub-truststore.p12. */
    public static final String STORE_PASSWORD = "changeit";

    /** Endpoints whose requests are recorded (uploads and logins). */
    static final Set<String> RECORDED = Set.of("login", "uploadstorebegin", "uploadform", "uploadimage",
            "uploadstorecomplete", "uploadexiststore", "uploadattendance", "MobLog", "uploadvisitordata");

    private static StubServer running;

    private final Path seedFile, keystore, recordDir;
    private final int httpPort, httpsPort;
    /** Guards data, the per-run state in Endpoints and the records. */
    final Object lock = new Object();
    private volatile JsonObject data;
    private final Endpoints endpoints = new Endpoints();
    private final List<Record> records = new ArrayList<>();
    private int recordCount;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    /** One request as received (bodies un-gzipped) and the status it was answered with. */
    public static final class Record {
        public final int seq;
        public final String endpoint, method, host, path;
        public final int status;
        public final Map<String, String> query, form;
        public final byte[] body;
        /** Whether the body came gzip-compressed. */
        public final boolean gzip;
        /** The NNNN-endpoint.txt file written for it. */
        public final Path file;

        Record(int seq, Req r, int status, Path file) {
            this.seq = seq; this.endpoint = r.endpoint; this.method = r.method; this.host = r.host;
            this.path = r.path; this.status = status; this.query = r.query; this.form = r.form;
            this.body = r.body; this.gzip = r.gzip; this.file = file;
        }

        public String toString() { return seq + " " + method + " " + endpoint + " " + status + " " + query + " " + form; }
    }

    public StubServer(Path seedFile, Path keystore, Path recordDir, int httpPort, int httpsPort) {
        this.seedFile = seedFile; this.keystore = keystore; this.recordDir = recordDir;
        this.httpPort = httpPort; this.httpsPort = httpsPort;
    }

    /** Starts the stand-in with the default settings, or returns the one already running in this JVM. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            Path base = Paths.get(System.getProperty("stub.base", System.getProperty("user.dir")));
            StubServer s = new StubServer(
                    Paths.get(System.getProperty("stub.seed", base.resolve("stubs/server/seed.json").toString())),
                    Paths.get(System.getProperty("stub.keystore", base.resolve("stubs/server/stub-keystore.p12").toString())),
                    Paths.get(System.getProperty("stub.records", base.resolve("target/stub-records").toString())),
                    Integer.getInteger("stub.http.port", 80), Integer.getInteger("stub.https.port", 443));
            s.open();
            running = s;
        }
        return running;
    }

    /** Loads the seed, clears old record files and starts both listeners. */
    public void open() throws IOException {
        reset();
        Files.createDirectories(recordDir);
        try (DirectoryStream<Path> old = Files.newDirectoryStream(recordDir, "[0-9][0-9][0-9][0-9]-*.{txt,bin}")) {
            for (Path p : old) Files.delete(p);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        } catch (BindException e) { // e.g. a standalone stub, or one started from another class loader (Robolectric sandbox)
            stop();
            throw new BindException("127.0.0.1:" + httpPort + "/" + httpsPort + " already in use (another stub server running?): " + e.getMessage());
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
    }

    private SSLContext sslContext() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance(keystore.toFile(), STORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException("cannot load " + keystore, e);
        }
    }

    /** Stops both listeners; a later start() makes a new instance. */
    public void stop() {
        synchronized (StubServer.class) {
            if (http != null) http.stop(0);
            if (https != null) https.stop(0);
            if (pool != null) pool.shutdownNow();
            http = null; https = null; pool = null;
            if (running == this) running = null;
        }
    }

    /** Reloads the seed file and forgets attendance, visits and the in-memory records (files stay). */
    public void reset() throws IOException {
        synchronized (lock) {
            data = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
            endpoints.clearState();
            records.clear();
        }
    }

    public Path recordDir() { return recordDir; }

    /** The live seed data (a mutable Gson tree, same keys as seed.json). Prefer update() while requests may run. */
    public JsonObject data() { return data; }

    /** Changes the seed data under the server's lock, e.g. update(d -> d.getAsJsonObject("versioninfo").addProperty("version", "25.0")). */
    public void update(Consumer<JsonObject> change) { synchronized (lock) { change.accept(data); } }

    /** All recorded requests so far, oldest first. */
    public List<Record> records() { synchronized (lock) { return new ArrayList<>(records); } }

    /** The recorded requests of one endpoint, e.g. "uploadform", "login", "MobLog". */
    public List<Record> records(String endpoint) {
        List<Record> out = new ArrayList<>();
        for (Record r : records()) if (r.endpoint.equals(endpoint)) out.add(r);
        return out;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server: http 127.0.0.1:" + s.httpPort + ", https 127.0.0.1:" + s.httpsPort
                + ", seed " + s.seedFile + ", records " + s.recordDir);
        new CountDownLatch(1).await();
    }

    // ---- plumbing -------------------------------------------------------------------------

    /** A parsed request: query and urlencoded form fields (first value of a repeated name wins), body un-gzipped. */
    static final class Req {
        final String method, host, path, endpoint;
        final Map<String, String> query, form;
        final byte[] body;
        boolean gzip;

        Req(String method, String host, String path, Map<String, String> query, Map<String, String> form, byte[] body) {
            this.method = method; this.host = host; this.path = path; this.query = query; this.form = form; this.body = body;
            String last = path.substring(path.lastIndexOf('/') + 1);
            this.endpoint = last.endsWith(".aspx") ? last.substring(0, last.length() - 5) : last;
        }

        String q(String name) { return query.get(name); }
        String f(String name) { return form.get(name); }
    }

    /** A reply: status, content type, body and extra headers. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

        static Reply json(int status, Object json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            byte[] body = raw;
            Reply reply = null;
            boolean gzip = raw.length >= 2 && raw[0] == (byte) 0x1f && raw[1] == (byte) 0x8b;
            if (gzip) { // the app's gzip bodies carry no Content-Encoding header
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                    body = in.readAllBytes();
                } catch (IOException e) {
                    reply = Reply.text(400, "body is not valid gzip");
                }
            }
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            Map<String, String> form = Collections.emptyMap();
            if (!gzip && ctype.contains("application/x-www-form-urlencoded")) {
                Charset cs = StandardCharsets.UTF_8;
                int at = ctype.indexOf("charset=");
                if (at >= 0) cs = Charset.forName(ctype.substring(at + 8).split("[;\\s]")[0].trim());
                form = parse(new String(body, cs), cs);
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Req r = new Req(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath(),
                    parse(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8), form, body);
            r.gzip = gzip;
            synchronized (lock) {
                if (reply == null) {
                    try {
                        reply = endpoints.handle(r, data);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = Reply.text(500, "stub error: " + e);
                    }
                }
                if (RECORDED.contains(r.endpoint)) record(r, reply.status);
            }
            System.out.println("[stub] " + r.method + " " + r.host + r.path + " -> " + reply.status);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parse(String s, Charset cs) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(decode(k, cs), decode(v, cs));
        }
        return m;
    }

    private static String decode(String s, Charset cs) {
        try {
            return URLDecoder.decode(s, cs);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Writes NNNN-endpoint.txt (and NNNN-endpoint.bin for a body that is not form fields); caller holds lock. */
    private void record(Req r, int status) {
        int seq = ++recordCount;
        String stem = String.format("%04d-%s", seq, r.endpoint);
        StringBuilder sb = new StringBuilder();
        sb.append(r.method).append(' ').append(r.host).append(r.path).append('\n');
        sb.append("status ").append(status).append('\n');
        r.query.forEach((k, v) -> sb.append("query ").append(k).append('=').append(v).append('\n'));
        r.form.forEach((k, v) -> sb.append("form ").append(k).append('=').append(v).append('\n'));
        Path txt = recordDir.resolve(stem + ".txt");
        try {
            if (r.form.isEmpty() && r.body.length > 0) {
                Files.write(recordDir.resolve(stem + ".bin"), r.body);
                sb.append("body ").append(stem).append(".bin ").append(r.body.length).append(" bytes\n");
            }
            Files.writeString(txt, sb.toString());
        } catch (IOException e) {
            System.err.println("[stub] cannot record " + stem + ": " + e);
        }
        records.add(new Record(seq, r, status, txt));
    }
}
