// Backend stand-in (test code): outlets by region, zone and base, and one outlet's orders (OutletReport/*).
package stubserver;

import java.util.Map;

import static stubserver.ReportApi.*;

public class OutletReportApi implements Api {
    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        switch (path) {
            case "OutletReport/empRegionList": {
                Map<String, Object> u = db.one("SELECT role_id, region_code FROM users WHERE user_name=? OR CAST(emp_code AS VARCHAR)=? ORDER BY user_name=? DESC", p.get("user_name"), p.get("emp_code"), p.get("user_name"));
                return table("tbld_region", db.query("SELECT region_id, region_code, region_name FROM tbld_region WHERE ? IN (9, 12) OR region_code=? ORDER BY region_id",
                        u == null ? 0 : u.get("role_id"), u == null ? null : u.get("region_code")));
            }
            case "OutletReport/zoneList": return table("tbld_zone", db.query("SELECT z.zone_id, z.zone_code, z.zone_name FROM tbld_zone z JOIN tbld_region r ON r.region_id=z.region_id"
                    + " WHERE r.region_code=? ORDER BY z.zone_id", p.get("region_code")));
            case "OutletReport/baseList": return table("tbld_base", db.query("SELECT b.base_id, b.base_code, b.base_name FROM tbld_base b JOIN tbld_zone z ON z.zone_id=b.zone_id"
                    + " WHERE z.zone_code=? ORDER BY b.base_id", p.get("zone_code")));
            case "OutletReport/outletList": return table("tblt_site_list", db.query("SELECT s.site_id, s.outlet_id, s.site_name, s.owner_name, s.owner_mobile, s.address,"
                    + " CASE WHEN EXISTS (SELECT 1 FROM rpt_visit v WHERE v.site_id=CAST(s.site_id AS VARCHAR) AND v.visit_date=?) THEN 1 ELSE 0 END visited, s.pay_mode,"
                    + " (SELECT ROUND(COALESCE(SUM(o.order_amount),0),2) FROM rpt_order o WHERE o.type_id=1 AND o.valid=1 AND o.site_id=CAST(s.site_id AS VARCHAR) AND o.order_date=?) order_amount,"
                    + " s.house_no, s.site_trn, COALESCE(s.must_sell_id,0) must_sell_id, COALESCE(s.credit_limit,0) credit_limit, s.due_amount, s.open_amount pre_order_amount, s.overdue,"
                    + " COALESCE(s.lat,'0') lat, COALESCE(s.lon,'0') lon, s.price_list_id FROM site_now s JOIN site_base sb ON sb.site_id=s.site_id"
                    + " JOIN tbld_base b ON b.base_id=sb.base_id WHERE b.base_code=? ORDER BY s.site_id", today(), today(), p.get("base_code")));
            case "OutletReport/orderDataNew": return reply(data(orders(db, "site_id=? AND order_date BETWEEN ? AND ?", p.get("site_id"), day(p, "start_date"), day(p, "end_date"))));
            default: return null;
        }
    }

    private static String table(String name, Object rows) {
        return Json.write(map("success", true, name, data(rows)));
    }
}
