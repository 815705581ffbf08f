// Backend stand-in (test code): the management dashboard, team list, targets (DashBoard/*) and must-sell targets (MustSell/*).
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ReportApi.*;

public class DashboardApi implements Api {
    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        switch (path) {
            case "DashBoard/dashBoardNew": return reply(List.of(dashboard(db, p.get("emp_code"), day(p, "date"))));
            case "DashBoard/dashBoardSrDate": return reply(members(db, p.get("emp_id"), day(p, "date")));
            case "DashBoard/dashBoardSrOrder": return reply(db.query("SELECT o.lat, o.lon, o.order_id, ROUND(o.order_amount,2) order_amount, COALESCE((SELECT MIN(v.start_time)"
                    + " FROM tblt_site_visit_history v WHERE v.user_name=o.sr_id AND v.site_id=o.site_id AND LEFT(v.date,10)=o.order_date), o.order_date) order_time FROM rpt_order o"
                    + " WHERE o.type_id=1 AND o.valid=1 AND o.order_date=? AND o.sr_id IN " + in(team(db, p.get("emp_id"))) + " ORDER BY order_time", args(today(), team(db, p.get("emp_id")))));
            case "DashBoard/dashBoardTarget": return reply(targets(db, team(db, p.get("emp_id")), null, null));
            case "DashBoard/dashBoardTargetBySr": return reply(targets(db, team(db, p.get("emp_id")), "sr", null));
            case "DashBoard/dashBoardTargetBySubCategorySr": return reply(targets(db, team(db, p.get("emp_id")), "sr", p.get("sub_category_id")));
            case "DashBoard/dashBoardTargetBySubCategory": case "DashBoard/dashBoardSrTargetBySubCategory":
                return reply(targets(db, team(db, p.get("emp_id")), "sub", null));
            case "DashBoard/srDashBoardTargetBySubCategory": return reply(targets(db, team(db, p.get("sr_id")), "sub", null));
            case "MustSell/mustSellBySv": return reply(data(db.query("SELECT DISTINCT m.msp_id, m.msp_name, p.start_date, p.end_date FROM tblt_must_sell_product m"
                    + " JOIN must_sell_period p ON p.msp_id=m.msp_id ORDER BY m.msp_id")));
            case "MustSell/mustSellBySvAndPsp": return reply(data(mustSell(db, team(db, p.get("sv_id")), p.get("msp_id"))));
            default: return null;
        }
    }

    /** The day's figures of everyone under the employee, with month-to-date target, sales and delivery. */
    private static Map<String, Object> dashboard(Db db, String key, String date) throws Exception {
        List<String> srs = team(db, key), codes = new ArrayList<>();
        for (Map<String, Object> u : subtree(db, key)) codes.add(String.valueOf(u.get("emp_code")));
        Map<String, Object> s = dayStats(db, srs, date);
        long present = Math.round(num(db, "SELECT COUNT(DISTINCT u.user_name) FROM tblt_attendance a JOIN users u ON a.emp_id IN (u.user_name, CAST(u.emp_id AS VARCHAR))"
                + " WHERE LEFT(a.date_time,10)=? AND u.user_name IN " + in(srs), date, srs));
        long productiveSr = ((Number) s.get("productive_sr")).longValue();
        String month = date.substring(0, 7);
        Map<String, Object> m = map("totalSr", srs.size(), "presentSr", present, "absentSr", srs.size() - present, "productiveSr", productiveSr,
                "nonProductiveSr", Math.max(0, present - productiveSr), "totalScheduleCall", Math.round((Double) s.get("scheduled")), "productiveMemo", s.get("memo"),
                "nonProductiveMemo", s.get("no_order"), "strikeRate", s.get("strike_rate"), "number_item_line", s.get("lines"), "lineParCall", s.get("line_per_call"),
                "totalTargetAmount", round(target(db, srs, date)), "totalOrderAmount", round(((Number) s.get("amount")).doubleValue()));
        long count = 0;
        double amount = 0;
        for (String[] b : new String[][]{{"special", "tblt_block_order UNION ALL SELECT order_amount, sr_id, date, status_id FROM tblt_van_block_sales_order"},
                {"credit", "tblt_credit_block_order"}, {"overDue", "tblt_over_due_block_order"}}) {
            Map<String, Object> r = db.one("SELECT COUNT(*) n, COALESCE(SUM(CAST(order_amount AS DOUBLE)),0) a FROM (SELECT order_amount, sr_id, date, status_id FROM " + b[1]
                    + ") x WHERE LEFT(date,10)=? AND status_id<>'18' AND sr_id IN " + in(srs), args(date, srs));
            m.put(b[0] + "BlockOrder", r.get("n"));
            m.put(b[0] + "BlockAmount", round(((Number) r.get("a")).doubleValue()));
            count += ((Number) r.get("n")).longValue();
            amount += ((Number) r.get("a")).doubleValue();
        }
        m.put("blockOrder", count);
        m.put("blockOrderAmount", round(amount));
        m.put("supervisorBudgetAmount", num(db, "SELECT SUM(amount) FROM sv_budget WHERE period=? AND CAST(emp_code AS VARCHAR) IN " + in(codes), month, codes));
        m.put("supervisorBudgetAvail", num(db, "SELECT SUM(CAST(special_amount AS DOUBLE)) FROM (SELECT special_amount, sv_id, date FROM block_all WHERE status_id='1' UNION ALL"
                + " SELECT special_amount, sv_id, date FROM tblt_van_block_sales_order WHERE approve_status='1') b WHERE LEFT(date,7)=? AND sv_id IN " + in(codes), month, codes));
        m.put("updated_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        double mspTarget = 0, mspOrder = 0;
        for (Map<String, Object> msp : db.query("SELECT msp_id FROM must_sell_period WHERE ? BETWEEN start_date AND end_date", date))
            for (Map<String, Object> r : mustSell(db, srs, (String) msp.get("msp_id"))) {
                mspTarget += ((Number) r.get("target_ctn")).doubleValue();
                mspOrder += ((Number) r.get("order_ctn")).doubleValue();
            }
        m.put("totalMspTargetCtn", round(mspTarget));
        m.put("totalMspOrderCtn", round(mspOrder));
        m.put("mtd_total_delivery", round(sales(db, srs, date.substring(0, 8) + "01", date, true)));
        m.put("mtd_total_sales", round(sales(db, srs, date.substring(0, 8) + "01", date, false)));
        return m;
    }

    /** The employee's direct reports, each with the figures of everyone under them. */
    private static List<Map<String, Object>> members(Db db, String key, String date) throws Exception {
        LocalDate d = LocalDate.parse(date), lm = d.minusMonths(1), ly = d.minusYears(1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : db.query("SELECT u.* FROM users u JOIN users m ON u.manager_emp_id=m.emp_id"
                + " WHERE ? IN (m.user_name, CAST(m.emp_code AS VARCHAR), CAST(m.emp_id AS VARCHAR)) ORDER BY u.full_name", key)) {
            String name = (String) u.get("user_name");
            List<String> srs = team(db, name);
            Map<String, Object> att = db.one("SELECT MIN(date_time) t FROM tblt_attendance WHERE emp_id IN (?, ?) AND LEFT(date_time,10)=?", name, String.valueOf(u.get("emp_id")), date);
            out.add(map("sr_id", name, "sr_name", u.get("full_name"), "sr_mobile", u.get("mobile"), "order_amount", round(sales(db, srs, date, date, false)),
                    "total_target", round(target(db, srs, date)), "mtd_total_sales", round(sales(db, srs, date.substring(0, 8) + "01", date, false)),
                    "mtd_total_delivery", round(sales(db, srs, date.substring(0, 8) + "01", date, true)),
                    "last_mtd_total_delivery", round(sales(db, srs, lm.withDayOfMonth(1).toString(), lm.toString(), true)),
                    "last_year_mtd_total_delivery", round(sales(db, srs, ly.withDayOfMonth(1).toString(), ly.toString(), true)),
                    "attendance", att.get("t") == null ? "0" : att.get("t"), "sr_region", u.get("region_code"), "emp_code", u.get("emp_code"), "role_id", u.get("role_id"),
                    "role_name", u.get("role_name"), "emp_id", u.get("emp_id")));
        }
        return out;
    }

    /** This month's target and achieved order value of the sellers: in total, per seller ("sr") or per sub-category ("sub"). */
    private static List<Map<String, Object>> targets(Db db, List<String> srs, String by, String subCategoryId) throws Exception {
        String sel = "", join = "", group = "", date = today();
        if ("sr".equals(by)) {
            sel = "u.emp_code sr_emp_id, u.full_name emp_name, ";
            join = "JOIN users u ON u.user_name=x.sr_id ";
            group = " GROUP BY u.emp_code, u.full_name ORDER BY u.full_name";
        } else if ("sub".equals(by)) {
            sel = "c.sub_category_id subcategoryid, c.sub_category_name sub_category, ";
            join = "JOIN sub_category c ON c.sub_category_id=x.sub_category_id ";
            group = " GROUP BY c.sub_category_id, c.sub_category_name ORDER BY c.sub_category_id";
        }
        return db.query("SELECT " + sel + "ROUND(COALESCE(SUM(x.tv),0),2) target_value, ROUND(COALESCE(SUM(x.av),0),2) achive, ROUND(COALESCE(SUM(x.av),0),2) achivement FROM ("
                + "SELECT t.sr_id, k.sub_category_id, t.target_value tv, 0 av FROM sr_target t JOIN sku k ON k.sku_id=t.sku_id WHERE t.target_month=? UNION ALL "
                + "SELECT sr_id, sub_category_id, 0, order_amount FROM rpt_sale WHERE type_id=1 AND valid=1 AND order_date BETWEEN ? AND ?) x " + join
                + "WHERE x.sr_id IN " + in(srs) + (subCategoryId != null ? " AND x.sub_category_id=CAST(? AS INT)" : "") + group,
                subCategoryId != null ? args(date.substring(0, 7), date.substring(0, 8) + "01", date, srs, subCategoryId) : args(date.substring(0, 7), date.substring(0, 8) + "01", date, srs));
    }

    /**
     * Per product of the must-sell list: target cartons (list quantity for each of the sellers' route sites on that list) and
     * cartons ordered there within the list's period, with the number of such sites and of those that ordered it.
     */
    private static List<Map<String, Object>> mustSell(Db db, List<String> srs, String mspId) throws Exception {
        Map<String, Object> period = db.one("SELECT start_date, end_date FROM must_sell_period WHERE msp_id=?", mspId);
        if (period == null) return List.of();
        List<Object> sites = new ArrayList<>();
        for (Map<String, Object> r : db.query("SELECT DISTINCT r.site_id FROM (SELECT site_id, x_emp_id FROM tblt_route_site UNION ALL SELECT site_id, x_emp_id FROM tblt_van_route_site) r"
                + " JOIN users u ON u.emp_id=r.x_emp_id JOIN site s ON CAST(s.site_id AS VARCHAR)=r.site_id WHERE CAST(s.must_sell_id AS VARCHAR)=? AND u.user_name IN " + in(srs), args(mspId, srs)))
            sites.add(r.get("site_id"));
        return db.query("SELECT m.sku_id, m.sku_name, ROUND(CAST(m.qty AS DOUBLE) * CAST(? AS INT),2) target_ctn, CAST(? AS INT) target_site_count,"
                + " ROUND(COALESCE(SUM(l.order_qty / l.ctn_size),0),2) order_ctn, COUNT(DISTINCT l.site_id) achive_site_count FROM tblt_must_sell_product m"
                + " LEFT JOIN rpt_sale l ON l.product_id=m.sku_id AND l.type_id=1 AND l.valid=1 AND l.order_date BETWEEN ? AND ? AND l.sr_id IN " + in(srs) + " AND l.site_id IN " + in(sites)
                + " WHERE m.msp_id=? GROUP BY m.sku_id, m.sku_name, m.qty ORDER BY m.sku_id", args(sites.size(), sites.size(), period.get("start_date"), period.get("end_date"), srs, sites, mspId));
    }
}
