// Backend stand-in (test code): the pre-sales route services, answered as table-keyed rows the way sync downloads are.
package stubserver;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PreSalesApi implements Api {
    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        switch (path) {
            case "PreSales/outOfStock": return outOfStock(p, db);
            case "PreSales/preRouteSiteBySrNew": return routeSites(p, db);
            default: return null;
        }
    }

    /** The SKUs whose depot stock at the start of today, less the pieces on today's live orders from that depot, is used up, in the user's depots. */
    private static String outOfStock(Map<String, String> p, Db db) throws Exception {
        return Json.write(Map.of("success", true, "tbld_out_of_stock", db.query(
                "SELECT d.depot_id || '-' || d.sku_id AS column_id, d.depot_id, d.sku_id AS item_id FROM depot_stock d "
                + "WHERE d.depot_id IN (SELECT ds.depot_id FROM tblt_depot_sub_depot ds JOIN users u ON ds.ou_id = CAST(u.ou_id AS VARCHAR) WHERE u.user_name=?) "
                + "AND d.qty <= (SELECT COALESCE(SUM(CAST(l.order_qty AS INTEGER)), 0) FROM live_order o JOIN tblt_depot_sub_depot ds ON ds.dsp_id = o.depo_id "
                + "JOIN tblt_pre_sales_order_line l ON l.order_id = o.order_id WHERE ds.depot_id = d.depot_id AND l.product_id = CAST(d.sku_id AS VARCHAR) AND o.order_date >= ?) "
                + "ORDER BY d.depot_id, d.sku_id", p.get("user_name"), LocalDate.now().toString())));
    }

    /**
     * Today's sites of the SR: those on the SR's route for today's weekday and those the supervisor permitted today,
     * with visits and orders of today, dues and open orders. A row's column_id changes with its values, so the app
     * (which keeps rows whose column_id it already holds) takes the new values.
     */
    private static String routeSites(Map<String, String> p, Db db) throws Exception {
        String today = LocalDate.now().toString();
        String me = p.get("user_name");
        List<Map<String, Object>> rows = db.query("SELECT s.site_id, rs.route_id, s.outlet_id, s.site_name, s.owner_name, s.owner_mobile, s.address, "
                + "CASE WHEN EXISTS (SELECT 1 FROM tblt_site_visit_history h WHERE h.site_id = rs.site_id AND h.date=? AND h.user_name=?) "
                + "OR EXISTS (SELECT 1 FROM live_order o WHERE o.site_id = rs.site_id AND o.order_date=? AND o.sr_id=?) THEN '1' ELSE '0' END AS visited, "
                + "s.pay_mode, (SELECT COALESCE(SUM(o.net), 0) FROM live_order o WHERE o.site_id = rs.site_id AND o.order_date=? AND o.sr_id=?) AS order_amount, "
                + "s.house_no, s.site_trn, s.credit_limit, s.due_amount, s.open_amount AS pre_order_amount, s.overdue, s.must_sell_id, ? AS date, s.lat, s.lon, s.price_list_id, s.is_verified "
                + "FROM (SELECT site_id, MIN(route_id) AS route_id FROM (SELECT r.site_id, r.route_id FROM tblt_route_site r JOIN users u ON u.emp_id = r.x_emp_id WHERE u.user_name=? AND r.day_name=? "
                + "UNION ALL SELECT site_id, route_id FROM tblt_sr_site_visit_permission WHERE sr_id=? AND date=?) GROUP BY site_id) rs "
                + "JOIN site_now s ON CAST(s.site_id AS VARCHAR) = rs.site_id ORDER BY s.site_id",
                today, me, today, me, today, me, today, me, LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), me, today);
        for (Map<String, Object> r : rows) {
            String values = String.valueOf(r.values());
            r.put("column_id", "P" + r.get("site_id") + "-" + Integer.toHexString(values.hashCode()));
        }
        return Json.write(Map.of("success", true, "tblt_pre_route_site", rows));
    }
}
