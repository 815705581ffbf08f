// Backend stand-in (test code): field monitoring maps (outlets, items sold, coverage, live users, GPS trail) and their lists.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisitMapApi implements Api {
    /** The team under a user (by user_name or emp_id), the user included. */
    private static final String TEAM = "WITH RECURSIVE team(emp_id) AS (SELECT emp_id FROM users WHERE user_name=? OR CAST(emp_id AS VARCHAR)=? "
            + "UNION ALL SELECT u.emp_id FROM users u JOIN team t ON u.manager_emp_id=t.emp_id) ";
    /** An outlet as a map pointer (type 0); %s is the distance from (?, ?) in km or 0. */
    private static final String OUTLET = "SELECT f.site_id, f.site_name, f.mobile, f.lat, f.lon, f.region_name, f.zone_name, f.base_name, COALESCE(u.full_name, '') emp_name, "
            + "COALESCE(m.full_name, '') sv_name, %s dist_dif, 0 time_dif, 0 type, COALESCE(f.last_time, '') last_time, f.is_verified, COALESCE(u.user_name, '') user_name, "
            + "COALESCE(u.emp_id, 0) emp_id, COALESCE(u.emp_code, 0) emp_code, COALESCE(u.role_id, 0) role_id, f.channel_id, f.channel_name, f.address "
            + "FROM field_site f LEFT JOIN users u ON u.emp_id=f.sr_emp_id LEFT JOIN users m ON m.emp_id=u.manager_emp_id ";
    /** A user's last GPS fix as a map pointer (type = role). */
    private static final String USER = "SELECT COALESCE(u.site_id, 0) site_id, u.full_name site_name, u.mobile, g.lat, g.lon, COALESCE(r.region_name, u.region_code, '') region_name, '' zone_name, '' base_name, "
            + "u.full_name emp_name, COALESCE(m.full_name, '') sv_name, %s dist_dif, DATEDIFF('MINUTE', g.ts, LOCALTIMESTAMP) time_dif, u.role_id type, g.times_stamp last_time, "
            + "1 is_verified, u.user_name, u.emp_id, u.emp_code, u.role_id, 0 channel_id, '' channel_name, '' address "
            + "FROM field_last_fix g JOIN users u ON u.emp_id=g.emp_id LEFT JOIN users m ON m.emp_id=u.manager_emp_id LEFT JOIN tbld_region r ON r.region_code=u.region_code ";
    private static final String KM = "6371 * 2 * ASIN(SQRT(POWER(SIN(RADIANS(%1$s.lat - ?) / 2), 2) + COS(RADIANS(?)) * COS(RADIANS(%1$s.lat)) * POWER(SIN(RADIANS(%1$s.lon - ?) / 2), 2)))";

    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        switch (path) {
            case "VisitMap/searchSite": {
                String like = "%" + p.getOrDefault("search_text", "").trim().toLowerCase() + "%";
                return Json.receiveData(db.query(String.format(OUTLET, "0") + "WHERE LOWER(f.site_name || ' ' || f.site_id || ' ' || f.outlet_id || ' ' || COALESCE(f.owner_name, '') || ' ' || "
                        + "COALESCE(f.mobile, '') || ' ' || COALESCE(f.address, '')) LIKE ? ORDER BY f.site_name", like));
            }
            case "VisitMap/aroundMeNew": return aroundMe(p, db);
            case "VisitMap/liveOutlet":
                return Json.receiveData(db.query(String.format(OUTLET, "0") + "WHERE (?='' OR f.region_code=?) AND (?='' OR f.zone_code=?) AND (?='' OR f.base_code=?) ORDER BY f.site_id",
                        args(p, "region_id", "region_id", "zone_id", "zone_id", "base_id", "base_id").toArray()));
            case "VisitMap/liveItem": {
                List<Object> args = new ArrayList<>();
                String sold = sold(p, args);
                args.addAll(args(p, "region_id", "region_id"));
                return Json.receiveData(db.query("WITH s AS (" + sold + ") " + String.format(OUTLET, "0").replace("COALESCE(f.last_time, '')", "s.last_sold")
                        + "JOIN s ON s.site_id=f.site_id WHERE (?='' OR f.region_code=?) ORDER BY f.site_id", args.toArray()));
            }
            case "VisitMap/liveOutletItem": return coverage(p, db);
            case "VisitMap/liveUser":
                return Json.receiveData(db.query(TEAM + String.format(USER, "0") + "WHERE u.emp_id IN (SELECT emp_id FROM team) AND CAST(u.emp_id AS VARCHAR)<>? "
                        + "AND g.ts >= DATEADD('HOUR', -2, LOCALTIMESTAMP) ORDER BY u.role_id, u.user_name", "", p.get("emp_id"), p.get("emp_id")));
            case "VisitMap/userMapHistory":
                return Json.receiveData(db.query("SELECT CAST(lat AS DOUBLE) lat, CAST(lon AS DOUBLE) lon, times_stamp FROM tblt_location_history WHERE date=? AND emp_id="
                        + "COALESCE((SELECT CAST(emp_id AS VARCHAR) FROM users WHERE user_name=?), ?) ORDER BY times_stamp", p.get("date"), p.get("user_name"), p.get("emp_id")));
            case "VisitMap/outletInfo":
                return Json.receiveData(db.query("SELECT site_id, site_name, mobile, address, owner_name, house_no, vat_trn FROM field_site WHERE CAST(site_id AS VARCHAR)=?", p.get("site_id")));
            case "VisitMap/employeeList":
                return table("tbld_employee", db.query(TEAM + "SELECT emp_id, user_name, full_name emp_name FROM users WHERE emp_id IN (SELECT emp_id FROM team) "
                        + "AND role_id IN (2, 8) ORDER BY user_name", p.get("user_name"), ""));
            case "OutletReport/channelList":
                return table("tbld_channel", db.query("SELECT channel_id, channel_code, channel_name FROM field_channel ORDER BY channel_id"));
            case "SKU/skuCategoryList":
                return table("tbld_category", db.query("SELECT DISTINCT category_id, category_name FROM sub_category ORDER BY category_id"));
            case "SKU/skuSubCategoryList":
                return table("tbld_sub_category", db.query("SELECT sub_category_id, sub_category_name FROM sub_category WHERE ? IN ('', '0') OR CAST(category_id AS VARCHAR)=? "
                        + "ORDER BY sub_category_id", p.getOrDefault("category_id", ""), p.get("category_id")));
            case "SKU/itemList":
                return table("tbld_sku", db.query("SELECT sku_id, sku_name FROM sku WHERE ? IN ('', '0') OR CAST(sub_category_id AS VARCHAR)=? ORDER BY sku_id",
                        p.getOrDefault("sub_category_id", ""), p.get("sub_category_id")));
            default: return null;
        }
    }

    /** Outlets, then the team's other users (last fix today), within the distance (km) of the point, nearest first. */
    private static String aroundMe(Map<String, String> p, Db db) throws Exception {
        double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("lon")), km = Double.parseDouble(p.getOrDefault("distance", "5"));
        List<Map<String, Object>> rows = db.query("SELECT * FROM (" + String.format(OUTLET, String.format(KM, "f")) + ") WHERE dist_dif <= ? ORDER BY dist_dif",
                lat, lat, lon, km);
        rows.addAll(db.query(TEAM + String.format(USER, String.format(KM, "g")) + "WHERE g.date=CAST(CURRENT_DATE AS VARCHAR) AND u.emp_id IN (SELECT emp_id FROM team) "
                + "AND CAST(u.emp_id AS VARCHAR)<>? AND " + String.format(KM, "g") + " <= ? ORDER BY dist_dif", "", p.get("emp_id"), lat, lat, lon, p.get("emp_id"), lat, lat, lon, km));
        return Json.receiveData(rows);
    }

    /** Every outlet in scope; type (and last_time) is the last day it bought the items, null (red) when it did not. */
    private static String coverage(Map<String, String> p, Db db) throws Exception {
        List<Object> args = new ArrayList<>();
        String sold = sold(p, args);
        String rg = p.getOrDefault("red_green", "0");
        args.addAll(args(p, "sr_id", "sr_id", "channel_id", "channel_id", "region_id", "region_id"));
        return Json.receiveData(db.query("WITH s AS (" + sold + ") " + String.format(OUTLET, "0").replace("COALESCE(f.last_time, '')", "COALESCE(s.last_sold, '')")
                .replace("0 type", "s.last_sold type") + "LEFT JOIN s ON s.site_id=f.site_id WHERE (?='' OR f.site_id IN (SELECT x.site_id FROM field_site_sr x "
                + "JOIN users w ON w.emp_id=x.emp_id WHERE w.user_name=?)) AND (? IN ('', '0') OR CAST(f.channel_id AS VARCHAR)=?) AND (?='' OR f.region_code=?)" + (rg.equals("1") ? " AND s.site_id IS NULL" : rg.equals("2") ? " AND s.site_id IS NOT NULL" : "") + " ORDER BY f.site_id", args.toArray()));
    }

    /** Sites that bought the chosen items between the dates, with the last day they did; adds its arguments. */
    private static String sold(Map<String, String> p, List<Object> args) {
        String ids = p.getOrDefault("sku_ids", "[]").replaceAll("[\\[\\] ]", "");
        args.add(p.get("start_date"));
        args.add(p.get("end_date"));
        String where = "";
        if (!ids.isEmpty()) {
            where = " AND s.product_id IN (" + "?,".repeat(ids.split(",").length - 1) + "?)";
            args.addAll(List.of(ids.split(",")));
        } else if (!p.getOrDefault("sub_category_id", "0").matches("0?")) {
            where = " AND CAST(s.sub_category_id AS VARCHAR)=?";
            args.add(p.get("sub_category_id"));
        } else if (!p.getOrDefault("category_id", "0").matches("0?")) {
            where = " AND CAST(c.category_id AS VARCHAR)=?";
            args.add(p.get("category_id"));
        }
        return "SELECT CAST(s.site_id AS INTEGER) site_id, MAX(s.order_date) last_sold FROM rpt_sale s LEFT JOIN sub_category c ON c.sub_category_id=s.sub_category_id "
                + "WHERE s.type_id=1 AND s.valid=1 AND s.order_date BETWEEN ? AND ?" + where + " GROUP BY s.site_id";
    }

    private static List<Object> args(Map<String, String> p, String... keys) {
        List<Object> out = new ArrayList<>();
        for (String k : keys) out.add(p.getOrDefault(k, ""));
        return out;
    }

    private static String table(String name, List<Map<String, Object>> rows) {
        return Json.write(Map.of(name, Map.of("data", rows)));
    }
}
