/*
 * Stand-in for the school's HTTP API (user, mail, album, message-center and app-version services), used by
 * the tests and the README's start command. It is not the real service: a small server on 127.0.0.1 that keeps
 * the data of stubs/school-data.json in memory, changes it as requests come, and answers by path whatever the
 * host (the JVM's http.proxyHost/http.proxyPort point the app's URLs at it).
 */
package schoolapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Every request runs handle, which merges the query and the form body (body keys win on a clash)
 * and serves stored uploads as images. Everything else goes to answer, which picks a reply by
 * path: null gives a 404, and an exception becomes res_code 1. Data access holds the class lock,
 * as start and user also do.
 */
public class SchoolApiServer {
    private static final String UPLOAD_URL = "http://www.campus.example/SchoolMobileApi/upload/";
    private static HttpServer server;
    private static JSONObject data;
    private static PrivateKey privateKey;
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int uploadCount;

    /** Starts the server once; every call reloads the data file and points the JVM's HTTP proxy at it. */
    public static synchronized void start() {
        try {
            // Reloading on every start resets the data and clears uploads, so changes made in one
            // test do not carry into the next; uploadCount is not reset, so upload file numbers
            // keep growing across starts.
            data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/school-data.json")), StandardCharsets.UTF_8));
            uploads.clear();
            if (server == null) {
                String pem = new String(Files.readAllBytes(Paths.get("stubs/rsa_private_key.pem")), StandardCharsets.US_ASCII);
                byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
                privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", SchoolApiServer::handle);
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("school API stand-in could not start", e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The data file's record of a user (live: it shows the server's changes), or null. */
    public static synchronized JSONObject user(String userName) {
        return find("users", "UserName", userName);
    }

    private static JSONObject find(String list, String key, String value) {
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString(key).equals(value)) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Object reply;
        synchronized (SchoolApiServer.class) {
            if (path.startsWith("/SchoolMobileApi/upload/") && uploads.containsKey(path)) {
                send(ex, 200, "image/jpeg", uploads.get(path));
                return;
            }
            try {
                reply = answer(path, p);
            } catch (Exception e) {
                reply = "{\"res_code\":\"1\",\"res_msg\":\"服务器错误\"}";
            }
        }
        if (reply == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object answer(String path, Map<String, String> p) throws Exception {
        String[] seg = path.split("/");
        // For a path such as
        // /MessageCenter.WebApiService/api/user/U1/Messages/UnRead/Count/GroupByApp, split gives
        // an empty first segment, so seg[4] is the user id U1. An unknown user yields an empty
        // list rather than an error.
        if (path.startsWith("/MessageCenter.WebApiService/api/user/") && seg.length >= 8) {
            JSONObject u = find("users", "UserId", seg[4]);
            JSONArray messages = u == null ? new JSONArray() : u.getJSONArray("messages");
            if (path.endsWith("/Messages/UnRead/Count/GroupByApp")) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    if (!m.getBoolean("Read")) {
                        counts.merge(m.getString("ApplicationId"), 1, Integer::sum);
                    }
                }
                JSONArray out = new JSONArray();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    out.put(new JSONObject().put("ApplicationId", e.getKey()).put("UnReadCount", e.getValue()));
                }
                return out;
            }
            if (path.endsWith("/Messages/LatestTopOne/GroupByApp")) {
                Map<String, JSONObject> latest = new LinkedHashMap<>();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    JSONObject seen = latest.get(m.getString("ApplicationId"));
                    // Times are compared as strings, so the newest message is picked correctly
                    // only when every Time has the same sortable format; on a tie the message
                    // listed first stays.
                    if (seen == null || seen.getString("Time").compareTo(m.getString("Time")) < 0) {
                        latest.put(m.getString("ApplicationId"), m);
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject m : latest.values()) {
                    out.put(new JSONObject().put("Title", m.getString("Title")).put("Time", m.getString("Time"))
                            .put("Application", new JSONObject().put("Id", m.getString("ApplicationId")).put("Name", m.getString("ApplicationName"))));
                }
                return out;
            }
            return null;
        }
        if (path.startsWith("/AppApi/api/appversion/getAppDetails/") && seg.length == 6) {
            JSONArray versions = data.getJSONObject("apps").optJSONArray(seg[5]);
            if (versions == null) {
                return new JSONObject().put("ReturnCode", "0").put("Message", "应用不存在");
            }
            return new JSONObject().put("ReturnCode", "1").put("Message", "成功")
                    .put("Result", new JSONObject().put("AppVersions", versions));
        }
        switch (path) {
            case "/SchoolMobileApi/api/User/Login": {
                JSONObject u = user(p.get("UserName"));
                // decrypt returns null for a password that is not valid RSA ciphertext, so such a
                // login fails the same way as a wrong password.
                if (u == null || !u.getString("PassWord").equals(decrypt(p.get("PassWord")))) {
                    return result("1", "用户名或密码错误", null);
                }
                return result("0", "登录成功", new JSONObject().put("UserId", u.getString("UserId"))
                        .put("UserType", u.getString("UserType")).put("DisplayName", u.getString("DisplayName"))
                        .put("SchoolId", u.getString("SchoolId")).put("SchoolName", u.getString("SchoolName"))
                        .put("PortraitUrl", u.getString("PortraitUrl")));
            }
            case "/SchoolMobileApi/api/User/GetUserInfo": {
                JSONObject u = find("users", "UserId", p.get("userId"));
                if (u == null) {
                    return result("1", "用户不存在", null);
                }
                JSONObject dept = find("departments", "DepartmentId", u.getString("DepartmentId"));
                return result("0", "成功", new JSONObject().put("PortraitUrl", u.getString("PortraitUrl"))
                        .put("DisplayName", u.getString("DisplayName")).put("SchoolName", u.getString("SchoolName"))
                        .put("DepartmentName", dept == null ? "" : dept.getString("DepartmentName"))
                        .put("Sex", u.getString("Sex")).put("Tel", u.getString("Tel")).put("Email", u.getString("Email"))
                        .put("UserRoles", u.getString("UserRoles")).put("UserType", u.getString("UserType")));
            }
            case "/SchoolMobileApi/api/User/ChangeUserPassword": {
                JSONObject u = user(p.get("UserName"));
                if (u == null || !u.getString("PassWord").equals(decrypt(p.get("PassWord")))) {
                    return result("1", "原密码错误", null);
                }
                String newPassWord = decrypt(p.get("NewPassWord"));
                if (newPassWord == null || newPassWord.isEmpty()) {
                    return result("1", "新密码无效", null);
                }
                u.put("PassWord", newPassWord);
                return result("0", "修改成功", null);
            }
            case "/SchoolMobileApi/api/User/SaveAsHeadImg": {
                JSONObject u = find("users", "UserId", p.get("UserId"));
                String image = p.get("ImageBase64string");
                if (u == null || image == null || image.isEmpty()) {
                    return result("1", u == null ? "用户不存在" : "图片不能为空", null);
                }
                // Example: if this is the server's second upload and the user is U1, the file is
                // U1-2.jpg, later served from memory under /SchoolMobileApi/upload/U1-2.jpg.
                String file = u.getString("UserId") + "-" + (++uploadCount) + ".jpg";
                uploads.put("/SchoolMobileApi/upload/" + file, Base64.getMimeDecoder().decode(image));
                u.put("PortraitUrl", UPLOAD_URL + file);
                return result("0", "上传成功", UPLOAD_URL + file);
            }
            case "/SchoolMobileApi/api/User/GetAlbumList": {
                JSONObject u = find("users", "UserId", p.get("userId"));
                return u == null ? result("1", "用户不存在", null) : result("0", "成功", u.getJSONArray("albums"));
            }
            case "/SchoolMobileApi/api/User/AddOrEditOrAlbum": {
                JSONObject u = find("users", "UserId", p.get("userId"));
                String name = p.get("albumName");
                if (u == null) {
                    return result("1", "用户不存在", null);
                }
                if (name == null || name.trim().isEmpty()) {
                    return result("1", "相册名称不能为空", null);
                }
                if (!"add".equals(p.get("operType"))) {
                    return result("1", "不支持的操作", null);
                }
                JSONArray albums = u.getJSONArray("albums");
                JSONObject album = new JSONObject().put("AlbumId", u.getString("UserId") + "-a" + (albums.length() + 1))
                        .put("AlbumName", name).put("AlbumAbstract", p.getOrDefault("albumAbstract", ""))
                        .put("AlbumThemes", p.getOrDefault("albumThemes", "")).put("AlbumType", p.getOrDefault("albumType", ""))
                        .put("IsShare", p.getOrDefault("isShare", ""));
                albums.put(album);
                return result("0", "添加成功", album);
            }
            case "/SchoolMobileApi/api/Mail/GetDepartmentUserNumList": {
                String name = p.getOrDefault("departmentName", "");
                JSONArray depts = data.getJSONArray("departments");
                JSONArray out = new JSONArray();
                for (int i = 0; i < depts.length(); i++) {
                    JSONObject d = depts.getJSONObject(i);
                    if (d.getString("SchoolId").equals(p.get("schoolId")) && d.getString("DepartmentName").contains(name)) {
                        out.put(new JSONObject(d.toString()).put("UserNum", members(d.getString("DepartmentId")).length()));
                    }
                }
                return result("0", "成功", out);
            }
            case "/SchoolMobileApi/api/Mail/GetDepartmentUserList": {
                JSONObject d = find("departments", "DepartmentId", p.get("departmentId"));
                if (d == null || !d.getString("SchoolId").equals(p.get("schoolId"))) {
                    return result("1", "部门不存在", null);
                }
                return result("0", "成功", members(d.getString("DepartmentId")));
            }
            default:
                return null;
        }
    }

    private static JSONArray members(String departmentId) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        JSONArray out = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("DepartmentId").equals(departmentId)) {
                out.put(new JSONObject().put("UserId", u.getString("UserId")).put("DisplayName", u.getString("DisplayName"))
                        .put("PortraitUrl", u.getString("PortraitUrl")).put("UserType", u.getString("UserType")));
            }
        }
        return out;
    }

    private static JSONObject result(String code, String msg, Object result) throws JSONException {
        JSONObject o = new JSONObject().put("res_code", code).put("res_msg", msg);
        return result == null ? o : o.put("Result", result);
    }

    /** RSA (PKCS#1 v1.5) of a base64 text with line breaks, as RSAUtil + android Base64 flag 0 make it; null if it isn't one. */
    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
