// Backend stand-in (test code): config, login, token, version and time services.
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CoreApi implements Api {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final StubServer server;

    public CoreApi(StubServer server) {
        this.server = server;
    }

    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        switch (path) {
            case "Update/appUrl": return appUrl(server.baseUrl(), db);
            case "login/fmsLogin": return login(p, db);
            case "login/userToken":
                return reply(db.one("SELECT 1 FROM users WHERE user_name=? AND user_token=?", p.get("user_name"), p.get("user_token")) != null);
            case "Update/update": return update(p, db);
            case "Time/time": return time(p);
            default: return null;
        }
    }

    /** The default country and every country server, all pointing back at this stand-in. */
    private static String appUrl(String base, Db db) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map<String, Object> c : db.query("SELECT name, is_default FROM country ORDER BY is_default DESC, name")) {
            if (out.isEmpty()) {
                out.put("country", c.get("name"));
                out.put("url", base);
            }
            data.put(String.valueOf(c.get("name")), base);
        }
        out.put("data", data);
        return Json.write(out);
    }

    /** Checks the user name and password; on success stores a new token, the user's only valid one. */
    private static String login(Map<String, String> p, Db db) throws Exception {
        Map<String, Object> u = db.one("SELECT * FROM users WHERE user_name=? AND password=?", p.get("user_name"), p.get("password"));
        if (u == null) return Json.write(Map.of("success", false, "message", "Wrong user name or password"));
        String token = UUID.randomUUID().toString();
        db.update("UPDATE users SET user_token=?, device_imei=? WHERE user_name=?", token, p.get("device_imei"), u.get("user_name"));
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : new String[]{"user_name", "full_name", "emp_code", "emp_id", "role_id", "region_code", "mobile", "site_id",
                "location_on", "ou_id", "allowed_distance", "round_digit", "currency"}) data.put(k, u.get(k));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("message", "Login successful");
        out.put("user_token", token);
        out.put("data", data);
        return Json.write(out);
    }

    /** fileName is null when the app's version is the latest one, else the file of the latest. */
    private static String update(Map<String, String> p, Db db) throws Exception {
        Map<String, Object> v = db.one("SELECT version, file_name FROM apk_version ORDER BY released DESC");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("fileName", v == null || v.get("version").equals(p.get("current_apk_version")) ? null : v.get("file_name"));
        out.put("version", v == null ? p.get("current_apk_version") : v.get("version"));
        return Json.write(out);
    }

    /** status "1" when the device's timestamp is within 10 minutes of the server's clock, else "0". */
    private static String time(Map<String, String> p) {
        LocalDateTime now = LocalDateTime.now();
        boolean ok;
        try {
            ok = Math.abs(java.time.Duration.between(LocalDateTime.parse(p.get("timestamp"), STAMP), now).toMinutes()) <= 10;
        } catch (Exception e) {
            ok = false;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("status", ok ? "1" : "0");
        out.put("time", now.format(STAMP));
        return Json.write(out);
    }

    static String reply(boolean success) {
        return Json.write(Map.of("success", success));
    }
}
