/*
 * The pages of the stand-in for the app's servers (see StubServer), used for runs and tests here.
 * Each reply is computed from the request and the seed data; the shapes and status codes are those
 * the app's callers read (../shared/ref/jobs.md section B, E1 to E20). All methods run under
 * StubServer.lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Endpoints {
    /** The ID parameter set every API call carries. */
    private static final String[] ID = {"project", "username", "versionno", "cAccCode", "cAccType"};
    private static final String[] FLAGS = {"expired", "tobevisited", "unplanned", "pending"};
    private static final String[] VISIT = {"visitdate", "username", "project", "targetid"};

    /** user|day|targetid -> the attendance type marked. */
    private final Map<String, String> attendance = new HashMap<>();
    /** user|day -> the day's selfie (un-gzipped), served as attendanceImageUrl. */
    private final Map<String, byte[]> selfies = new HashMap<>();
    /** user|targetid|day of visits completed (uploadstorecomplete answered 200). */
    private final Set<String> completed = new HashSet<>();

    /** Generated sample photos by path. */
    private final Map<String, byte[]> pictures = new HashMap<>();

    void clearState() { attendance.clear(); selfies.clear(); completed.clear(); }

    Reply handle(Req r, JsonObject d) {
        switch (r.path.toLowerCase()) {
            case "/login.aspx": return login(r, d);
            case "/getpjpplan.aspx": return plan(r, d);
            case "/getstoreinfo.aspx": return storeInfo(r, d);
            case "/getstorecategories.aspx": return categories(r, d);
            case "/getstoreform.aspx": return forms(r, d);
            case "/getformdata.aspx": return formData(r, d);
            case "/uploadstorebegin.aspx": case "/uploadform.aspx": case "/uploadimage.aspx":
            case "/uploadstorecomplete.aspx": return visit(r, d);
            case "/getuserguide.aspx": return userGuide(r, d);
            case "/uploadexiststore.aspx": return exitStore(r, d);
            case "/uploadattendance.aspx": return attendance(r, d);
            case "/attendanceimage.aspx": return attendanceImage(r);
            case "/getclusterdata.aspx": return cluster(r, d);
            case "/moblog.aspx": return logUpload(r);
            case "/getflashmessage.aspx": return messages(r, d);
            case "/uploadvisitordata.aspx": return visitor(r, d);
            case "/versioninfo-new.json": return versionInfo(r, d);
            default:
        }
        if (r.path.startsWith("/refpic/")) return refpic(r, d);
        JsonObject v = d.getAsJsonObject("versioninfo");
        if (v != null && v.has("url") && r.path.equals(URI.create(v.get("url").getAsString()).getPath())) return apk(r, v);
        return Reply.text(404, "no page " + r.path);
    }

    // ---- E1 login ---------------------------------------------------------------------------

    private Reply login(Req r, JsonObject d) {
        Reply bad = method(r, "POST");
        if (bad == null) bad = need(r.query, "versionno");
        if (bad == null) bad = need(r.form, "username", "password", "project");
        if (bad != null) return bad;
        JsonObject u = user(d, r.f("username"));
        if (u == null || !str(u, "password").equals(r.f("password")))
            return Reply.json(401, error("invalid account code or password"));
        if (!hasProject(u, r.f("project")))
            return Reply.json(403, error("user " + r.f("username") + " has no access to project " + r.f("project")));
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet())
            if (!Set.of("username", "password", "projects").contains(e.getKey())) out.add(e.getKey(), e.getValue().deepCopy());
        String code = str(u, "cAccCode"), day = LocalDate.now().toString();
        out.addProperty("projectName", r.f("project"));
        out.addProperty("mobileNo", r.form.getOrDefault("mobileno", ""));
        out.addProperty("currDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yy")));
        out.addProperty("todayAttendance", attendance.getOrDefault(code + "|" + day + "|0", ""));
        out.addProperty("attendanceImageUrl", selfies.containsKey(code + "|" + day)
                ? str(u, "serverpath") + "/attendanceimage.aspx?username=" + enc(code) + "&date=" + day : "");
        return Reply.json(200, out);
    }

    // ---- E2 to E6 downloads -----------------------------------------------------------------

    private Reply plan(Req r, JsonObject d) {
        Reply bad = api(r, d, "POST", "planday", "plandate");
        if (bad != null) return bad;
        JsonObject plan = d.getAsJsonObject("plans").getAsJsonObject(str(user(d, r.q("username")), "username"));
        JsonObject item = new JsonObject();
        int total = 0;
        for (String kind : new String[] {"tobevisited", "pending", "expired"}) {
            JsonArray list = new JsonArray();
            if (plan != null && plan.has(kind)) {
                for (JsonElement id : plan.getAsJsonArray(kind)) {
                    JsonObject s = store(d, id.getAsString()), v = new JsonObject();
                    v.addProperty("storeid", id.getAsString());
                    v.addProperty("version", s == null ? "0" : str(s.getAsJsonObject("info"), "Version"));
                    list.add(v);
                }
            }
            total += list.size();
            item.add(kind, list);
        }
        item.addProperty("totalcount", total);
        JsonArray out = new JsonArray();
        out.add(item);
        return Reply.json(200, out);
    }

    private Reply storeInfo(Req r, JsonObject d) {
        Reply bad = api(r, d, "POST", "storeid", "storeversion");
        if (bad != null) return bad;
        JsonObject s = store(d, r.q("storeid"));
        if (s == null) // manual downloads send storeversion=null: 403 "invalid Target ID"; planned ones: 302 "deleted"
            return "null".equals(r.q("storeversion")) ? Reply.text(403, "invalid target id " + r.q("storeid"))
                    : Reply.text(302, "no store with the id " + r.q("storeid"));
        return Reply.json(200, s.getAsJsonObject("info"));
    }

    private Reply categories(Req r, JsonObject d) {
        Reply bad = storeCall(r, d);
        if (bad != null) return bad;
        JsonObject s = store(d, r.q("storeid"));
        JsonArray out = new JsonArray();
        for (JsonElement c : d.getAsJsonArray("categories"))
            if (s.getAsJsonArray("categories").contains(c.getAsJsonObject().get("uniqueid"))) out.add(c);
        return Reply.json(200, out);
    }

    private Reply forms(Req r, JsonObject d) {
        Reply bad = storeCall(r, d);
        if (bad != null) return bad;
        JsonArray out = new JsonArray();
        for (JsonElement name : store(d, r.q("storeid")).getAsJsonArray("forms")) {
            JsonObject f = d.getAsJsonObject("forms").getAsJsonObject(name.getAsString());
            if (f == null) continue;
            JsonObject item = new JsonObject();
            item.add("name", name);
            item.add("FormSequence", f.get("FormSequence"));
            out.add(item);
        }
        return Reply.json(200, out);
    }

    private Reply formData(Req r, JsonObject d) {
        Reply bad = storeCall(r, d);
        if (bad == null) bad = need(r.query, "name");
        if (bad != null) return bad;
        JsonObject f = d.getAsJsonObject("forms").getAsJsonObject(r.q("name"));
        if (f == null || !store(d, r.q("storeid")).getAsJsonArray("forms").contains(new JsonPrimitive(r.q("name"))))
            return Reply.text(404, "store " + r.q("storeid") + " has no form " + r.q("name"));
        JsonObject cols = new JsonObject(), rows = new JsonObject();
        cols.add("columns", f.get("columns"));
        rows.add("rows", f.get("rows"));
        JsonArray grid = new JsonArray();
        grid.add(cols);
        grid.add(rows);
        Set<String> refs = new LinkedHashSet<>();
        for (JsonElement row : f.getAsJsonArray("rows")) {
            collectEnums(row.getAsJsonObject(), refs);
            for (JsonElement p : row.getAsJsonObject().getAsJsonArray("properties")) collectEnums(p.getAsJsonObject(), refs);
        }
        JsonArray enums = new JsonArray();
        for (String ref : refs) {
            JsonElement values = d.getAsJsonObject("enums").get(ref);
            if (values == null) continue;
            JsonObject e = new JsonObject();
            e.addProperty("name", ref);
            e.add("value", values);
            enums.add(e);
        }
        JsonObject out = new JsonObject();
        out.add("datagrid", grid);
        out.add("enumvalues", enums);
        return Reply.json(200, out);
    }

    private static void collectEnums(JsonObject prop, Set<String> refs) {
        String ref = str(prop, "enumref");
        if (!ref.isEmpty()) refs.add(ref);
    }

    /** E4 to E6: the ID and FLAGS parameters plus the store's columns (storeid among them). */
    private Reply storeCall(Req r, JsonObject d) {
        Reply bad = api(r, d, "POST", FLAGS);
        if (bad == null) bad = need(r.query, "storeid");
        if (bad == null && store(d, r.q("storeid")) == null) bad = Reply.text(404, "no store " + r.q("storeid"));
        return bad;
    }

    // ---- E7 to E10 visit uploads ----------------------------------------------------------------

    private Reply visit(Req r, JsonObject d) {
        Reply bad = method(r, "POST");
        if (bad == null) bad = need(r.query, VISIT);
        if (bad == null && !r.endpoint.equals("uploadstorebegin")) bad = need(r.query, "storeid");
        if (bad == null && (r.endpoint.equals("uploadform") || r.endpoint.equals("uploadimage"))) bad = need(r.query, "name");
        if (bad == null && r.endpoint.equals("uploadimage")) bad = need(r.query, "uniqueid");
        if (bad == null) bad = access(d, r.q("username"), r.q("project"));
        if (bad != null) return bad;
        String target = r.q("targetid");
        if (store(d, target) == null) return Reply.text(302, "No target with the id " + target);
        String key = r.q("username") + "|" + target + "|" + day(r.q("visitdate"));
        if (completed.contains(key))
            return Reply.text(403, "##Target " + target + " has already been uploaded today.");
        JsonObject out = new JsonObject();
        out.addProperty("targetid", target);
        switch (r.endpoint) {
            case "uploadform":
                if (r.form.isEmpty()) return Reply.text(400, "no form fields in the body");
                out.addProperty("name", r.q("name"));
                out.addProperty("fields", r.form.size());
                break;
            case "uploadimage":
                if (r.body.length == 0) return Reply.text(400, "no image in the body");
                out.addProperty("uniqueid", r.q("uniqueid"));
                out.addProperty("bytes", r.body.length);
                break;
            case "uploadstorecomplete":
                completed.add(key);
                break;
            default:
        }
        out.addProperty("result", r.endpoint + " accepted");
        return Reply.json(200, out);
    }

    // ---- E12 exit store, E13 attendance, E14a its image ---------------------------------------------

    private Reply exitStore(Req r, JsonObject d) {
        Reply bad = method(r, "POST");
        if (bad == null) bad = need(r.form, "targetid", "username", "exittime", "roleid", "project");
        if (bad == null) bad = access(d, r.f("username"), r.f("project"));
        if (bad != null) return bad;
        if (store(d, r.f("targetid")) == null) return Reply.text(302, "No target with the id " + r.f("targetid"));
        return Reply.text(200, "Exit of target " + r.f("targetid") + " recorded at " + r.f("exittime"));
    }

    private Reply attendance(Req r, JsonObject d) {
        if (!r.method.equals("GET") && !r.method.equals("POST")) return Reply.text(405, "GET or POST only");
        Reply bad = need(r.query, "attendancedate", "latitude", "longitude", "username", "project", "AttendanceTypes");
        if (bad == null) bad = access(d, r.q("username"), r.q("project"));
        if (bad != null) return bad;
        if (r.method.equals("POST") && r.body.length == 0) return Reply.text(400, "no selfie in the body");
        String user = r.q("username"), day = day(r.q("attendancedate")), target = r.query.getOrDefault("targetid", "0");
        String key = user + "|" + day + "|" + (target.isEmpty() ? "0" : target);
        JsonObject out = new JsonObject();
        if (attendance.containsKey(key)) {
            out.addProperty("result", "attendance already marked");
            out.addProperty("AttendanceTypes", attendance.get(key));
            return Reply.json(403, out);
        }
        attendance.put(key, r.q("AttendanceTypes"));
        if (r.body.length > 0 && key.endsWith("|0")) selfies.put(user + "|" + day, r.body);
        out.addProperty("result", "attendance marked");
        out.addProperty("AttendanceTypes", r.q("AttendanceTypes"));
        out.addProperty("attendancedate", r.q("attendancedate"));
        return Reply.json(200, out);
    }

    private Reply attendanceImage(Req r) {
        Reply bad = need(r.query, "username", "date");
        if (bad != null) return bad;
        byte[] img = selfies.get(r.q("username") + "|" + r.q("date"));
        return img == null ? Reply.text(404, "no selfie") : new Reply(200, "image/jpeg", img);
    }

    // ---- E15 search, E16 log, E17 messages, E18 visitor ---------------------------------------------

    private Reply cluster(Req r, JsonObject d) {
        Reply bad = method(r, "POST");
        if (bad == null) bad = need(r.query, "project", "username", "clusterdata");
        if (bad == null) bad = access(d, r.q("username"), r.q("project"));
        if (bad != null) return bad;
        JsonArray list = new JsonArray();
        JsonArray ids = d.getAsJsonObject("clusters").getAsJsonArray(r.q("clusterdata"));
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject s = store(d, id.getAsString());
                if (s == null) continue;
                JsonObject t = new JsonObject();
                t.addProperty("Targetname", str(s.getAsJsonObject("info"), "StoreName"));
                t.add("TargetId", id);
                t.addProperty("Address", str(s.getAsJsonObject("info"), "Address"));
                list.add(t);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        return Reply.json(200, out);
    }

    private Reply logUpload(Req r) {
        Reply bad = method(r, "POST");
        if (bad == null) bad = need(r.query, "username", "project");
        return bad != null ? bad : Reply.text(200, "log of " + r.q("username") + " received, " + r.body.length + " bytes");
    }

    private Reply messages(Req r, JsonObject d) {
        Reply bad = method(r, "GET");
        if (bad == null) bad = need(r.query, "project", "id", "username");
        if (bad == null) bad = access(d, r.q("username"), r.q("project"));
        if (bad != null) return bad;
        int after;
        try {
            after = Integer.parseInt(r.q("id").trim());
        } catch (NumberFormatException e) {
            return Reply.text(400, "id is not a number");
        }
        JsonArray list = new JsonArray();
        for (JsonElement m : d.getAsJsonArray("messages")) {
            JsonObject msg = m.getAsJsonObject();
            if (Integer.parseInt(str(msg, "id")) > after) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(msg, "id"));
                item.addProperty("mtext", str(msg, "mtext"));
                list.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("messages", list);
        return Reply.json(200, out);
    }

    private Reply visitor(Req r, JsonObject d) {
        Reply bad = method(r, "POST");
        if (bad == null) bad = need(r.query, "Type", "username", "targetid", "project");
        if (bad == null) bad = access(d, r.q("username"), r.q("project"));
        if (bad != null) return bad;
        if (r.body.length == 0) return Reply.text(400, "no selfie in the body");
        if (store(d, r.q("targetid")) == null) return Reply.text(302, "No target with the id " + r.q("targetid"));
        return Reply.text(200, "visitor " + r.q("Type") + " saved for target " + r.q("targetid"));
    }

    // ---- E11 user guide, E19/E20 update, E14b sample photos ------------------------------------------

    private Reply userGuide(Req r, JsonObject d) {
        Reply bad = method(r, "GET");
        if (bad == null) bad = need(r.query, "filename", "project_name");
        if (bad != null) return bad;
        boolean known = false;
        for (JsonElement u : d.getAsJsonArray("users")) known |= hasProject(u.getAsJsonObject(), r.q("project_name"));
        if (!known) return Reply.text(403, "unknown project " + r.q("project_name"));
        JsonObject g = d.getAsJsonObject("userguide");
        if (g == null) return Reply.text(404, "no user guide");
        String current = str(g, "name") + "#" + str(g, "version");
        if (current.equals(r.q("filename"))) return Reply.text(404, "user guide " + current + " is current");
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("files").entrySet()) {
            String path = e.getKey();
            for (int i = path.indexOf('/'); i > 0; i = path.indexOf('/', i + 1)) files.putIfAbsent(path.substring(0, i + 1), null);
            files.put(path, e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        Reply out = new Reply(200, "application/zip", zip(files));
        out.headers.put("Content-Disposition", "inline; filename=\"" + current + "\"");
        return out;
    }

    private Reply versionInfo(Req r, JsonObject d) {
        Reply bad = method(r, "GET");
        if (bad != null) return bad;
        JsonObject v = d.getAsJsonObject("versioninfo");
        return v == null ? Reply.text(404, "no version info") : Reply.json(200, v);
    }

    /**
     * Unlike a real APK, the archive built here holds a plain-text AndroidManifest.xml rather than
     * Android's compiled binary XML, a classes.dex entry of plain text rather than compiled code,
     * and no signature files, so Android will not install it.
     */
    private Reply apk(Req r, JsonObject v) {
        Reply bad = method(r, "GET");
        if (bad != null) return bad;
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("AndroidManifest.xml", ("<manifest package=\"com.syvefen\" android:versionName=\""
                + str(v, "version") + "\"/>\n").getBytes(StandardCharsets.UTF_8));
        files.put("classes.dex", ("dex\n035\0 stand-in build " + str(v, "version")).getBytes(StandardCharsets.UTF_8));
        files.put("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nCreated-By: stub server\n".getBytes(StandardCharsets.UTF_8));
        return new Reply(200, "application/vnd.android.package-archive", zip(files));
    }

    /** A small generated JPEG for each refpic URL named in the forms; 404 for other paths. */
    private Reply refpic(Req r, JsonObject d) {
        boolean named = false;
        for (Map.Entry<String, JsonElement> f : d.getAsJsonObject("forms").entrySet())
            for (JsonElement row : f.getValue().getAsJsonObject().getAsJsonArray("rows"))
                for (JsonElement p : row.getAsJsonObject().getAsJsonArray("properties")) {
                    String url = str(p.getAsJsonObject(), "refpic");
                    named |= !url.isEmpty() && URI.create(url).getPath().equals(r.path);
                }
        if (!named) return Reply.text(404, "no sample photo " + r.path);
        return new Reply(200, "image/jpeg", pictures.computeIfAbsent(r.path, Endpoints::jpeg));
    }

    static byte[] jpeg(String seed) {
        int h = seed.hashCode();
        BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 60; y++)
            for (int x = 0; x < 80; x++)
                img.setRGB(x, y, (((h >> 16) + x * 3) & 0xff) << 16 | (((h >> 8) + y * 4) & 0xff) << 8 | (h & 0xff));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A zip of the given entries; a null value is a folder entry. */
    private static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                if (e.getValue() != null) z.write(e.getValue());
                z.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The method, ID parameters, extra parameters and account checks of an API download. */
    private Reply api(Req r, JsonObject d, String method, String... extra) {
        Reply bad = method(r, method);
        if (bad == null) bad = need(r.query, ID);
        if (bad == null) bad = need(r.query, extra);
        return bad != null ? bad : access(d, r.q("username"), r.q("project"));
    }

    private static Reply method(Req r, String method) {
        return r.method.equals(method) ? null : Reply.text(405, method + " only");
    }

    /** 400 naming the parameters that are absent or empty. */
    private static Reply need(Map<String, String> params, String... names) {
        StringBuilder missing = new StringBuilder();
        for (String n : names) if (params.get(n) == null || params.get(n).isEmpty()) missing.append(' ').append(n);
        return missing.length() == 0 ? null : Reply.text(400, "missing parameter(s):" + missing);
    }

    /** 401 for an unknown account code, 403 for a project the user lacks. */
    private static Reply access(JsonObject d, String username, String project) {
        JsonObject u = user(d, username);
        if (u == null) return Reply.text(401, "unknown user " + username);
        return hasProject(u, project) ? null : Reply.text(403, "user " + username + " has no access to project " + project);
    }

    private static JsonObject user(JsonObject d, String username) {
        for (JsonElement u : d.getAsJsonArray("users"))
            if (str(u.getAsJsonObject(), "username").equalsIgnoreCase(username)) return u.getAsJsonObject();
        return null;
    }

    private static boolean hasProject(JsonObject u, String project) {
        for (JsonElement p : u.getAsJsonArray("projects")) if (p.getAsString().equalsIgnoreCase(project)) return true;
        return false;
    }

    private static JsonObject store(JsonObject d, String id) {
        JsonElement s = id == null ? null : d.getAsJsonObject("stores").get(id);
        return s == null ? null : s.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The yyyy-MM-dd part of "yyyy-MM-dd k:mm". */
    private static String day(String dateTime) { return dateTime.trim().split("\\s+")[0]; }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }
}
