// Backend stand-in (test code): the supervisor's budget, a site's credit, and the routes and sites for visit permissions.
package stubserver;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;

public class ApprovalApi implements Api {
    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        switch (path) {
            case "DashBoard/supervisorBudget": return budget(p.get("emp_id"), db);
            case "CreditBlockOrder/siteCreditInfo": return siteCredit(p.get("site_id"), db);
            case "Site/srRouteList": return data(db.query("SELECT COALESCE(CAST(NULLIF(REGEXP_REPLACE(r.route_id, '[^0-9]', ''), '') AS INTEGER), 0) AS route_id, "
                    + "r.route_id AS route_code, r.route_name, COUNT(DISTINCT r.day_name) AS day_per_week FROM "
                    + ("8".equals(p.get("role_id")) ? "tblt_van_route" : "tblt_pre_sales_route")
                    + " r JOIN users u ON u.emp_id = r.x_emp_id WHERE u.emp_code=? GROUP BY r.route_id, r.route_name ORDER BY r.route_id", p.get("emp_code")));
            case "Site/svRouteSiteList": return data(blanks(db.query("SELECT s.site_id, s.site_name, s.owner_name, s.owner_mobile, s.address, s.is_verified, s.pay_mode, "
                    + "(SELECT MAX(h.date) FROM tblt_site_visit_history h WHERE h.site_id = CAST(s.site_id AS VARCHAR)) AS last_visit, s.house_no FROM site_now s "
                    + "WHERE CAST(s.site_id AS VARCHAR) IN (SELECT site_id FROM tblt_route_site WHERE route_id=? UNION SELECT site_id FROM tblt_van_route_site WHERE route_id=?) "
                    + "ORDER BY s.site_id", p.get("route_code"), p.get("route_code"))));
            default: return null;
        }
    }

    /** The supervisor's budget for this month and the special discount already granted on orders approved this month. */
    private static String budget(String svCode, Db db) throws Exception {
        String month = YearMonth.now() + "%";
        return data(db.one("SELECT COALESCE((SELECT SUM(amount) FROM sv_budget WHERE CAST(emp_code AS VARCHAR)=? AND period=?), 0) AS budget, "
                + "(SELECT COALESCE(SUM(CAST(special_amount AS DECIMAL(14,2))), 0) FROM block_all WHERE sv_id=? AND status_id='1' AND date LIKE ?) "
                + "+ (SELECT COALESCE(SUM(CAST(special_amount AS DECIMAL(14,2))), 0) FROM tblt_van_block_sales_order WHERE sv_id=? AND approve_status='1' AND date LIKE ?) AS avail",
                svCode, YearMonth.now().toString(), svCode, month, svCode, month));
    }

    /** The site's credit limit, unpaid invoices and open orders (this one included), and what is left of the limit. */
    private static String siteCredit(String siteId, Db db) throws Exception {
        Map<String, Object> s = db.one("SELECT COALESCE(credit_limit, 0) AS primary_credit, due_amount, open_amount FROM site_now WHERE CAST(site_id AS VARCHAR)=?", siteId);
        if (s == null) return CoreApi.reply(false);
        BigDecimal credit = (BigDecimal) s.get("primary_credit"), due = (BigDecimal) s.get("due_amount"), orders = (BigDecimal) s.get("open_amount");
        return data(Map.of("availableAmount", credit.subtract(due).subtract(orders), "primaryCredit", credit, "dueAmount", due, "orderAmount", orders));
    }

    private static String data(Object data) {
        return Json.write(Map.of("success", true, "receive_data", Map.of("data", data)));
    }

    /** Text columns the app reads with getString: "" instead of null. */
    private static List<Map<String, Object>> blanks(List<Map<String, Object>> rows) {
        for (Map<String, Object> r : rows) r.replaceAll((k, v) -> v == null ? "" : v);
        return rows;
    }
}
