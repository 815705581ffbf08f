// Backend stand-in (test code): the SR and team reports (Report/*), order cancel and order print data; shared report SQL helpers.
package stubserver;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportApi implements Api {
    /** Union of the routes' sites of a weekday (args: day name twice), with the seller's emp_id in x_emp_id. */
    static final String ROUTE_SITES = "SELECT r.site_id, r.route_name, r.x_emp_id FROM tblt_route_site r WHERE r.day_name=? UNION ALL "
            + "SELECT v.site_id, w.route_name, v.x_emp_id FROM tblt_van_route_site v JOIN tblt_van_route w ON w.route_id=v.route_id AND w.x_emp_id=v.x_emp_id WHERE w.day_name=?";
    private static final String LINES = "SELECT product_id, product_name, ctn_size, unit_price, ctn_price, gst, vat, order_qty, confirm_qty, delivery_qty, delivery_qty delivary_qty,"
            + " disc_order discount, def_order default_discount, promo_order promo_discount, order_amount total_amount, disc_order order_discount, disc_confirm confirm_discount,"
            + " disc_delivery delivery_discount, def_order order_default_discount, def_delivery delivery_default_discount, promo_order order_promo_discount,"
            + " promo_delivery delivery_promo_discount, order_amount, delivery_amount, def_confirm def_discount_confirm, def_delivery def_discount_delivery,"
            + " promo_confirm promo_discount_confirm, promo_delivery promo_discount_delivery, delivery_amount total_delivered_amount, net_amount, promo_ref"
            + " FROM rpt_line WHERE type_id=? AND order_id=? ORDER BY product_id";

    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        String from = day(p, "start_date"), to = day(p, "end_date"), id = p.get("order_id");
        switch (path) {
            case "Report/svOrder": return reply(data(teamOrders(db, team(db, p.get("empCode")), from, to)));
            case "Report/srOrder": return reply(data(teamOrders(db, team(db, p.get("srId")), from, to)));
            case "Report/srTodayOrderLine": case "Report/srOrderLine": return reply(data(db.query(LINES, 1, id)));
            case "Report/srGrvTodayOrderLineNew": case "Report/srGrvOrderLine": return reply(data(db.query(LINES, 2, id)));
            case "Report/svTodayProduct": return reply(data(products(db, team(db, p.get("svId")), from, to)));
            case "Report/srProductNew": return reply(data(products(db, team(db, p.get("srId")), from, to)));
            case "Report/srTodayReport": return reply(List.of(todayReport(db, p.get("sr_id"), day(p, "date"))));
            case "Report/srRouteList": return reply(data(db.query("SELECT route_code route_id, route_name, day_name FROM tblt_pre_sales_route WHERE x_emp_id=? UNION ALL "
                    + "SELECT route_code, route_name, day_name FROM tblt_van_route WHERE x_emp_id=?", empId(db, p.get("sr_id")), empId(db, p.get("sr_id")))));
            case "Report/srRouteSites": return reply(data(routeSites(db, p.get("sr_id"), p.get("route_id"))));
            case "Report/srTodaysRoute": return reply(data(todaysRoute(db, p.get("sr_id"))));
            case "PreSales/preOrderCancel": return cancel(db, id, p.get("reason_id"));
            case "SalesOrder/orderBluetoothPrintReport": return reply(printData(db, id));
            default: return null;
        }
    }

    // ---- shared helpers ----

    static String today() {
        return LocalDate.now().toString();
    }

    /** The request's date field, or today when it is missing. */
    static String day(Map<String, String> p, String key) {
        String d = p.get(key);
        return d == null || d.isEmpty() || d.equals("null") ? today() : d;
    }

    static String dayName(String date) {
        return LocalDate.parse(date).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** Placeholders for a value list, e.g. "(?,?)"; "(NULL)" for none. */
    static String in(Collection<?> values) {
        return values.isEmpty() ? "(NULL)" : "(" + "?,".repeat(values.size() - 1) + "?)";
    }

    /** The arguments with every collection spread out in place. */
    static Object[] args(Object... parts) {
        List<Object> out = new ArrayList<>();
        for (Object o : parts) {
            if (o instanceof Collection) out.addAll((Collection<?>) o);
            else out.add(o);
        }
        return out.toArray();
    }

    /** The first value of the first row as a number (0 when none). */
    static double num(Db db, String sql, Object... parts) throws Exception {
        Map<String, Object> row = db.one(sql, args(parts));
        Object v = row == null ? null : row.values().iterator().next();
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String reply(Object receiveData) {
        return Json.write(map("success", true, "receive_data", receiveData));
    }

    static Map<String, Object> data(Object rows) {
        return map("data", rows);
    }

    /** Everyone at or under the employee named by user name, emp_code or emp_id. */
    static List<Map<String, Object>> subtree(Db db, String key) throws Exception {
        return db.query("WITH RECURSIVE t(emp_id) AS (SELECT emp_id FROM users WHERE ? IN (user_name, CAST(emp_code AS VARCHAR), CAST(emp_id AS VARCHAR))"
                + " UNION ALL SELECT u.emp_id FROM users u JOIN t ON u.manager_emp_id=t.emp_id) SELECT * FROM users WHERE emp_id IN (SELECT emp_id FROM t) ORDER BY emp_id", key);
    }

    /** User names of the sellers (pre-sales and van) at or under the employee. */
    static List<String> team(Db db, String key) throws Exception {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> u : subtree(db, key)) if (((Number) u.get("role_id")).intValue() == 2 || ((Number) u.get("role_id")).intValue() == 8) out.add((String) u.get("user_name"));
        return out;
    }

    static Object empId(Db db, String key) throws Exception {
        Map<String, Object> u = db.one("SELECT emp_id FROM users WHERE ? IN (user_name, CAST(emp_code AS VARCHAR), CAST(emp_id AS VARCHAR))", key);
        return u == null ? null : u.get("emp_id");
    }

    /** Valid order value (or delivered value) of the sellers between two dates. */
    static double sales(Db db, List<String> srs, String from, String to, boolean delivered) throws Exception {
        return num(db, "SELECT SUM(" + (delivered ? "total_amount" : "order_amount") + ") FROM rpt_order WHERE type_id=1 AND " + (delivered ? "status_id=11" : "valid=1")
                + " AND sr_id IN " + in(srs) + " AND order_date BETWEEN ? AND ?", srs, from, to);
    }

    static double target(Db db, List<String> srs, String date) throws Exception {
        return num(db, "SELECT SUM(target_value) FROM sr_target WHERE target_month=? AND sr_id IN " + in(srs), date.substring(0, 7), srs);
    }

    /** One day of the sellers: orders (memo), lines, value, visited sites and those without order, scheduled route sites. */
    static Map<String, Object> dayStats(Db db, List<String> srs, String date) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>(db.one("SELECT COUNT(*) memo, COUNT(DISTINCT sr_id) productive_sr, COALESCE(SUM(line_count),0) lines, COALESCE(SUM(order_amount),0) amount"
                + " FROM rpt_order WHERE type_id=1 AND valid=1 AND order_date=? AND sr_id IN " + in(srs), args(date, srs)));
        m.putAll(db.one("SELECT COUNT(*) visited, COALESCE(SUM(CASE WHEN o IS NULL THEN 1 ELSE 0 END),0) no_order FROM (SELECT sr_id, site_id, MAX(order_id) o FROM rpt_visit"
                + " WHERE visit_date=? AND sr_id IN " + in(srs) + " GROUP BY sr_id, site_id) g", args(date, srs)));
        m.put("scheduled", num(db, "SELECT COUNT(*) FROM (" + ROUTE_SITES + ") r JOIN users u ON u.emp_id=r.x_emp_id WHERE u.user_name IN " + in(srs), dayName(date), dayName(date), srs));
        double visited = ((Number) m.get("visited")).doubleValue(), memo = ((Number) m.get("memo")).doubleValue();
        m.put("strike_rate", visited == 0 ? 0 : round((visited - ((Number) m.get("no_order")).doubleValue()) * 100 / visited));
        m.put("line_per_call", memo == 0 ? 0 : round(((Number) m.get("lines")).doubleValue() / memo));
        return m;
    }

    /** Order and return headers matching the condition, newest first. */
    static List<Map<String, Object>> orders(Db db, String where, Object... parts) throws Exception {
        return db.query("SELECT order_id, type_id, sr_id, sr_name, order_date, site_id, site_name, status, status_id, ROUND(order_amount,2) order_amount,"
                + " ROUND(total_amount,2) total_amount, ROUND(invoice_amount,2) invoice_amount FROM rpt_order WHERE " + where + " ORDER BY order_date DESC, order_id", args(parts));
    }

    // ---- endpoints ----

    private static List<Map<String, Object>> teamOrders(Db db, List<String> srs, String from, String to) throws Exception {
        return orders(db, "sr_id IN " + in(srs) + " AND order_date BETWEEN ? AND ?", srs, from, to);
    }

    /** Sales (type 1) and returns (type 2) per product, with this month's targets of the sellers. */
    private static List<Map<String, Object>> products(Db db, List<String> srs, String from, String to) throws Exception {
        return db.query("SELECT x.type_id, k.sku_id product_id, k.sku_name product_name, k.ctn_size, c.sub_category_name sub_category, SUM(x.tq) target_qty,"
                + " ROUND(SUM(x.tv),2) target_amount, SUM(x.q) order_qty, SUM(x.dq) delivary_qty, ROUND(SUM(x.d),2) discount, ROUND(SUM(x.a),2) total_amount, ROUND(SUM(x.n),2) net_amount FROM ("
                + "SELECT sr_id, 1 type_id, sku_id, target_qty tq, target_value tv, 0 q, 0 dq, 0 d, 0 a, 0 n FROM sr_target WHERE target_month=? UNION ALL "
                + "SELECT sr_id, type_id, CAST(product_id AS INTEGER), 0, 0, order_qty, delivery_qty, discount, order_amount, net_amount FROM rpt_sale WHERE valid=1 AND order_date BETWEEN ? AND ?"
                + ") x JOIN sku k ON k.sku_id=x.sku_id JOIN sub_category c ON c.sub_category_id=k.sub_category_id WHERE x.sr_id IN " + in(srs)
                + " GROUP BY x.type_id, k.sku_id, k.sku_name, k.ctn_size, c.sub_category_name ORDER BY x.type_id, k.sku_id", args(from.substring(0, 7), from, to, srs));
    }

    private static Map<String, Object> todayReport(Db db, String srId, String date) throws Exception {
        List<String> srs = team(db, srId);
        Map<String, Object> s = dayStats(db, srs, date);
        Map<String, Object> route = db.one("SELECT route_name FROM tblt_pre_sales_route WHERE x_emp_id=? AND day_name=? UNION ALL "
                + "SELECT route_name FROM tblt_van_route WHERE x_emp_id=? AND day_name=?", empId(db, srId), dayName(date), empId(db, srId), dayName(date));
        long target = Math.round(target(db, srs, date));
        return map("route_name", route == null ? "" : route.get("route_name"), "site_count", Math.round((Double) s.get("scheduled")), "site_visited", s.get("visited"),
                "memo_count", s.get("memo"), "not_order", s.get("no_order"), "strikeRate", s.get("strike_rate"), "totalLine", s.get("lines"), "lineParCall", s.get("line_per_call"),
                "totalTarget", target, "totalAchive", Math.round(sales(db, srs, date.substring(0, 8) + "01", date, false)), "todaysTarget", round(target / 26.0), "todaysOrder", s.get("amount"));
    }

    private static List<Map<String, Object>> routeSites(Db db, String srId, String routeId) throws Exception {
        Object emp = empId(db, srId);
        return db.query("SELECT s.site_id, s.site_name, s.owner_name, s.pay_mode payment, CASE WHEN s.is_verified=1 THEN 'Verified' ELSE 'Unverified' END outlet_status,"
                + " CASE WHEN EXISTS (SELECT 1 FROM rpt_visit v WHERE v.sr_id=? AND v.site_id=r.site_id AND v.visit_date=?) THEN 1 ELSE 0 END visited FROM ("
                + "SELECT site_id, seq_no FROM tblt_route_site WHERE x_emp_id=? AND route_id=? UNION ALL SELECT site_id, site_id FROM tblt_van_route_site WHERE x_emp_id=? AND route_id=?"
                + ") r JOIN site s ON CAST(s.site_id AS VARCHAR)=r.site_id ORDER BY CAST(r.seq_no AS INTEGER)", srId, today(), emp, routeId, emp, routeId);
    }

    /** Today's route sites: order id and value of today's orders, order id "0" for a visit without order, "" when not visited. */
    private static List<Map<String, Object>> todaysRoute(Db db, String srId) throws Exception {
        return db.query("SELECT s.site_id, s.site_name, s.owner_name, s.pay_mode payment, COALESCE(s.lat,0) lat, COALESCE(s.lon,0) lon,"
                + " CASE WHEN COUNT(v.sr_id)=0 THEN '' ELSE COALESCE(MAX(v.order_id),'0') END order_id, ROUND(COALESCE(SUM(v.amount),0),2) order_amount FROM (" + ROUTE_SITES
                + ") r JOIN site s ON CAST(s.site_id AS VARCHAR)=r.site_id LEFT JOIN rpt_visit v ON v.sr_id=? AND v.site_id=r.site_id AND v.visit_date=? WHERE r.x_emp_id=?"
                + " GROUP BY s.site_id, s.site_name, s.owner_name, s.pay_mode, s.lat, s.lon ORDER BY s.site_id", dayName(today()), dayName(today()), srId, today(), empId(db, srId));
    }

    /** A new or blocked pre-sales order not yet on a trip gets status 18 (cancelled) with the reason; so does its block order. */
    private static String cancel(Db db, String orderId, String reasonId) throws Exception {
        int n = db.update("UPDATE tblt_pre_sales_order o SET status_id='18', status='Cancelled', reason_id=? WHERE order_id=? AND status_id IN ('1','9','14','17')"
                + " AND NOT EXISTS (SELECT 1 FROM tblt_driver_sales_order d WHERE d.order_id=o.order_id)", reasonId, orderId);
        if (n > 0) for (String t : new String[]{"tblt_block_order", "tblt_credit_block_order", "tblt_over_due_block_order"})
            db.update("UPDATE " + t + " SET status_id='18', status='Cancelled', cancel_reason=(SELECT MAX(reason_name) FROM tbld_order_cancel_reason WHERE reason_id=?)"
                    + " WHERE order_id=? AND status_id IN ('9','14','17')", reasonId, orderId);
        return Json.write(map("success", n > 0, "receive_data", "Order " + orderId + (n > 0 ? " cancelled" : " can not be cancelled")));
    }

    /** The order's header and lines as the printers read them (sales before returns), or null. */
    private static Map<String, Object> printData(Db db, String orderId) throws Exception {
        Map<String, Object> h = db.one("SELECT o.ou_id, o.trip_id, o.sr_id, o.sr_name, o.site_id, o.site_name, o.order_id, o.order_date, COALESCE((SELECT MAX(t.date) FROM"
                + " (SELECT trip_id, date FROM tblt_trip UNION ALL SELECT trip_id, date FROM tblt_van_trip) t WHERE t.trip_id=o.trip_id), o.order_date) delivery_date, o.site_trn,"
                + " o.order_id vat_number, ROUND(o.invoice_amount,2) invoice_amount, o.type_id, o.status FROM rpt_order o WHERE o.order_id=? ORDER BY o.type_id", orderId);
        if (h != null) h.put("orderLine", db.query(LINES, h.get("type_id"), orderId));
        return h;
    }
}
