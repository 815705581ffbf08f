// Backend stand-in (test code): the sync services: fixed and generic uploads, images, and the
// per-role download lists named in the app's assets (data_download.xml, data_sync_all_time.xml,
// data_sync.xml).
package stubserver;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SyncApi implements Api {
    /** Fixed uploads: path → table, key column, field holding the JSON lines, line table. Lines link by the key. */
    private static final Map<String, String[]> FIXED = Map.of(
            "MarketReturn/driverReturnOrderUpdate", new String[]{"tblt_driver_return_order", "return_id", "ReturnOrderLine", "tblt_driver_return_order_line"},
            "VanSales/stockMoveOrder", new String[]{"tblt_van_stock_move", "return_id", "ReturnOrderLine", "tblt_van_stock_move_line"},
            "VanSales/returnOrderNew", new String[]{"tblt_van_return_order", "return_id", "ReturnOrderLine", "tblt_van_return_order_line"},
            "SalesOrder/driverSalesOrderDelivered", new String[]{"tblt_driver_sales_order", "order_id", "SalesOrderLine", "tblt_driver_sales_order_line"},
            "VanSales/salesOrder", new String[]{"tblt_van_sales_order", "order_id", "SalesOrderLine", "tblt_van_sales_order_line"},
            "MustSell/muslSellEntry", new String[]{"tblt_must_sell_stock", "local_msps_id", "mustSellStockLine", "tblt_must_sell_stock_line"},
            "Error_Tracker/trackDmError", new String[]{"tbld_apk_crash_reason", "id"},
            "GpsTracker/saveGPS", new String[]{"tblt_location_history", "id"});

    /**
     * Generic uploads DataUp/<table> (data_up.xml): key column; for header and lines, the line
     * table (its JSON lines come in the field named after it) and the column linking them. Rows
     * keyed by the device's own "id" are always added; others update the row with that key.
     */
    private static final Map<String, String[]> UP = new HashMap<>();

    /** Download services DataDown/<name>: table → condition on its rows t and the requesting user me. */
    private static final Map<String, Map<String, String>> DOWN = new HashMap<>();
    private static final String TRIPS = "(SELECT trip_id FROM tblt_trip WHERE x_emp_id=me.emp_id)";
    private static final String VAN_TRIPS = "(SELECT trip_id FROM tblt_van_trip WHERE x_emp_id=me.emp_id)";
    private static final String TEAM = "(SELECT user_name FROM users WHERE user_name=me.user_name OR manager_emp_id=me.emp_id OR me.role_id IN (9,12))";
    private static final String SV = " AND (sv_id=CAST(me.emp_code AS VARCHAR) OR me.role_id IN (9,12))";
    private static final Map<String, String> BLOCK = Map.of("17", "tblt_block_order", "14", "tblt_over_due_block_order", "9", "tblt_credit_block_order");

    static {
        for (String t : new String[]{"tblt_attendance", "tblt_site_visit_history", "tblt_sr_site_visit_permission", "tblt_site_unverified",
                "tbld_new_site", "tbld_site_verify", "tblt_sr_credit_invoice_mapping"}) UP.put(t, new String[]{"id"});
        for (String t : new String[]{"tblt_site_invoice", "tblt_van_load_sales_order"}) UP.put(t, new String[]{"column_id"});
        for (String t : new String[]{"tblt_trip", "tblt_van_trip"}) UP.put(t, new String[]{"trip_id"});
        UP.put("tblt_picker_trip", new String[]{"trip_id", "tblt_picker_trip_details", "trip_id"});
        UP.put("tblt_driver_collection", new String[]{"column_id", "tblt_driver_collection_invoice_mapping", "column_id"});
        UP.put("tblt_collection", new String[]{"column_id", "tblt_collection_invoice_mapping", "column_id"});
        UP.put("tblt_pre_return_order", new String[]{"column_id", "tblt_pre_return_order_line", "return_id"});
        for (String t : new String[]{"tblt_pre_sales_order", "tblt_van_pre_order", "tblt_block_order", "tblt_credit_block_order",
                "tblt_over_due_block_order", "tblt_van_block_sales_order"}) UP.put(t, new String[]{"column_id", t + "_line", "order_id"});

        down("masterData", "1=1", "tbld_organization_unit", "tbld_bank", "tbld_order_cancel_reason", "tbld_status_change_reason",
                "tblt_return_reason", "tbld_site_visit_status", "tbld_attendance_type", "tbld_employee");
        down("salesData", "1=1", "tblt_depot_sub_depot", "tblt_pre_price_list", "tblt_pre_default_discount",
                "tblt_pre_discount_site", "tblt_must_sell_product", "tblt_promotion", "tblt_promotion_modifier", "tblt_promotion_slab", "tblt_promotion_spcs");
        down("preSalesRoute", "t.x_emp_id=me.emp_id", "tblt_pre_sales_route", "tblt_route_site", "tblt_pre_route_site");
        down("vanRoute", "t.x_emp_id=me.emp_id", "tblt_van_route", "tblt_van_route_site");
        down("vanRoute", "1=1", "tblt_van_product_details");
        down("vanRoute", "t.emp_id=CAST(me.emp_id AS VARCHAR)", "tbld_van_credit_limit");
        down("collectionSites", "t.sr_id IN " + TEAM, "tbld_sr_site_collection");
        down("vanTrip", "t.x_emp_id=me.emp_id", "tblt_van_trip");
        down("vanTrip", "t.trip_id IN " + VAN_TRIPS, "tblt_van_stock", "tblt_van_grv_stock", "tblt_van_load_sales_order", "tblt_van_pre_order");
        down("vanTrip", "t.order_id IN (SELECT order_id FROM tblt_van_load_sales_order WHERE trip_id IN " + VAN_TRIPS + ")", "tblt_van_load_sales_order_line");
        down("vanTrip", "t.order_id IN (SELECT order_id FROM tblt_van_pre_order WHERE trip_id IN " + VAN_TRIPS + ")", "tblt_van_pre_order_line");
        down("driverTrip", "t.x_emp_id=me.emp_id", "tblt_trip");
        down("driverTrip", "t.trip_id IN " + TRIPS, "tblt_driver_trip_details", "tblt_driver_trip_grv_details", "tblt_driver_sales_order", "tblt_driver_return_order",
                "tblt_sr_credit_invoice_mapping");
        down("driverTrip", "t.order_id IN (SELECT order_id FROM tblt_driver_sales_order WHERE trip_id IN " + TRIPS + ")", "tblt_driver_sales_order_line");
        down("driverTrip", "t.return_id IN (SELECT return_id FROM tblt_driver_return_order WHERE trip_id IN " + TRIPS + ")", "tblt_driver_return_order_line");
        down("driverTrip", "1=1", "tblt_dm_promotion", "tblt_dm_promotion_modifier", "tblt_dm_promotion_slab", "tblt_dm_promotion_spcs");
        down("pickerTrip", "t.x_emp_id=me.emp_id", "tblt_picker_trip");
        down("pickerTrip", "t.trip_id IN (SELECT trip_id FROM tblt_picker_trip WHERE x_emp_id=me.emp_id)", "tblt_picker_trip_details");
        down("invoices", "t.sr_id=me.user_name OR t.trip_id IN " + TRIPS + " OR t.trip_id IN " + VAN_TRIPS, "tblt_site_invoice");
        for (String[] b : new String[][]{{"tblt_block_order", "17"}, {"tblt_credit_block_order", "9"}, {"tblt_over_due_block_order", "14"}, {"tblt_van_block_sales_order", "17"}}) {
            down("blockOrders", "t.status_id='" + b[1] + "'" + SV, b[0]);
            down("blockOrders", "t.order_id IN (SELECT order_id FROM " + b[0] + " WHERE status_id='" + b[1] + "'" + SV + ")", b[0] + "_line");
        }
        down("collections", "t.sr_id IN " + TEAM, "tblt_collection");
        down("collections", "t.column_id IN (SELECT column_id FROM tblt_collection WHERE sr_id IN " + TEAM + ")", "tblt_collection_invoice_mapping");
    }

    private static void down(String service, String condition, String... tables) {
        for (String t : tables) DOWN.computeIfAbsent(service, k -> new LinkedHashMap<>()).put(t, condition);
    }

    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        String[] f = FIXED.get(path);
        if (f != null) {
            moveStock(db, path, p.get(f[1]), -1);
            String reply = upload(db, p, f[0], f[1], f.length > 2 ? f[3] : null, f.length > 2 ? f[2] : null, f[1]);
            moveStock(db, path, p.get(f[1]), 1);
            return reply;
        }
        if (path.startsWith("DataUp/") && UP.containsKey(path.substring(7))) {
            String table = path.substring(7);
            String[] u = UP.get(table);
            moveStock(db, path, p.get(u[0]), -1);
            String reply = upload(db, p, table, u[0], u.length > 1 ? u[1] : null, u.length > 1 ? u[1] : null, u.length > 1 ? u[2] : null);
            moveStock(db, path, p.get(u[0]), 1);
            if (table.equals("tblt_pre_sales_order")) blockOrder(db, p);
            return reply;
        }
        if (path.startsWith("DataDown/") && DOWN.containsKey(path.substring(9))) return download(db, p, DOWN.get(path.substring(9)));
        if (path.equals("image_up/upImageFolder")) {
            String rel = p.get("filUpload");
            if (rel == null) return CoreApi.reply(false);
            Map<String, Object> row = new HashMap<>();
            row.put("image_name", rel.substring(rel.lastIndexOf('/') + 1));
            row.put("image_path", rel);
            row.put("folder_name", p.get("folder_name"));
            db.insert("tbl_image", row);
            return Json.write(Map.of("success", true, "image_name", row.get("image_name")));
        }
        return null;
    }

    /** Stores one uploaded row (and its JSON lines) and echoes the value of its key as column_id. */
    private static String upload(Db db, Map<String, String> p, String table, String key, String lineTable, String lineField, String link) throws SQLException {
        Map<String, Object> row = lower(p);
        if (row.get(key) == null) return CoreApi.reply(false);
        row.put("is_synced", 1);
        if (key.equals("id")) db.insert(table, row);
        else upsert(db, table, row, key);
        if (lineTable != null && p.get(lineField) != null) {
            boolean ids = !link.equals("column_id") && db.columns(lineTable).contains("column_id");
            db.update("DELETE FROM " + lineTable + " WHERE " + link + "=?" + (ids ? " AND column_id IS NULL" : ""), row.get(link));
            for (Object o : (List<?>) Json.parse(p.get(lineField))) {
                Map<String, Object> line = lower((Map<?, ?>) o);
                line.put("is_synced", 1);
                line.put(link, row.get(link));
                if (ids && line.get("column_id") != null) upsert(db, lineTable, line, link, "column_id");
                else db.insert(lineTable, line);
            }
        }
        return Json.write(Map.of("success", true, "column_id", row.get(key)));
    }

    /**
     * Van stock an upload moves: van sales deliver sales stock, van returns load GRV stock, stock moves send sales (1) or
     * GRV (2) stock back, a received load (status 11) adds sales stock. Rows: trip_id, sku_id, qty, stock table, column.
     */
    private static final Map<String, String> STOCK = Map.of(
            "VanSales/salesOrder", "SELECT o.trip_id, l.product_id AS sku_id, l.delivary_qty AS qty, 'tblt_van_stock' AS tbl, 'delivered_qty' AS col "
                    + "FROM tblt_van_sales_order o JOIN tblt_van_sales_order_line l ON l.order_id=o.order_id WHERE o.order_id=?",
            "VanSales/returnOrderNew", "SELECT o.trip_id, l.product_id AS sku_id, l.quantity_returned AS qty, 'tblt_van_grv_stock' AS tbl, 'confirm_qty' AS col "
                    + "FROM tblt_van_return_order o JOIN tblt_van_return_order_line l ON l.return_id=o.return_id WHERE o.return_id=?",
            "VanSales/stockMoveOrder", "SELECT o.trip_id, l.product_id AS sku_id, l.quantity_returned AS qty, CASE o.stock_type WHEN '1' THEN 'tblt_van_stock' "
                    + "WHEN '2' THEN 'tblt_van_grv_stock' END AS tbl, 'delivered_qty' AS col FROM tblt_van_stock_move o JOIN tblt_van_stock_move_line l ON l.return_id=o.return_id WHERE o.return_id=?",
            "DataUp/tblt_van_load_sales_order", "SELECT o.trip_id, l.product_id AS sku_id, l.delivary_qty AS qty, 'tblt_van_stock' AS tbl, 'confirm_qty' AS col "
                    + "FROM tblt_van_load_sales_order o JOIN tblt_van_load_sales_order_line l ON l.order_id=o.order_id WHERE o.column_id=? AND o.status_id='11'");

    /**
     * Adds (sign 1) or takes back (sign -1, before a row is uploaded again) the stock the stored upload moves. A GRV row
     * is made when missing. A changed row gets a new column_id so the app takes it instead of its own copy.
     */
    private static void moveStock(Db db, String path, String key, int sign) throws SQLException {
        if (!STOCK.containsKey(path) || key == null) return;
        for (Map<String, Object> m : db.query(STOCK.get(path), key)) {
            String t = (String) m.get("tbl"), col = (String) m.get("col");
            if (t == null || m.get("qty") == null || m.get("sku_id") == null) continue;
            Object trip = m.get("trip_id"), sku = m.get("sku_id");
            if (db.one("SELECT 1 FROM " + t + " WHERE trip_id=? AND sku_id=?", trip, sku) == null) db.update("INSERT INTO " + t
                    + " (trip_id, sku_id, sku_name, sub_category_id, sub_category_name, ctn_size, confirm_qty, delivered_qty, ctn_price) SELECT ?, k.sku_id, k.sku_name, "
                    + "k.sub_category_id, c.sub_category_name, k.ctn_size, '0', '0', " + (t.contains("grv") ? "k.grv_price" : "k.ctn_price")
                    + " FROM sku k JOIN sub_category c ON c.sub_category_id=k.sub_category_id WHERE k.sku_id=?", trip, sku);
            db.update("UPDATE " + t + " SET " + col + "=COALESCE(CAST(" + col + " AS INTEGER), 0)+? WHERE trip_id=? AND sku_id=?",
                    sign * new BigDecimal(String.valueOf(m.get("qty"))).intValue(), trip, sku);
            db.update("UPDATE " + t + " SET column_id=trip_id||'-'||sku_id||'-'||confirm_qty||'-'||delivered_qty WHERE trip_id=? AND sku_id=?", trip, sku);
        }
    }

    /** Updates the row matching the key columns with the given values, or inserts it. */
    private static void upsert(Db db, String table, Map<String, Object> row, String... keys) throws SQLException {
        Set<String> cols = db.columns(table);
        List<Object> args = new ArrayList<>();
        List<String> set = new ArrayList<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!cols.contains(e.getKey())) continue;
            set.add(e.getKey() + "=?");
            args.add("".equals(e.getValue()) ? null : e.getValue());
        }
        List<String> where = new ArrayList<>();
        for (String k : keys) {
            where.add(k + "=?");
            args.add(row.get(k));
        }
        if (db.update("UPDATE " + table + " SET " + String.join(",", set) + " WHERE " + String.join(" AND ", where), args.toArray()) == 0) db.insert(table, row);
    }

    /** A pre-sales order that is blocked (special discount 17, over-due 14, credit 9) goes to the SR's supervisor. */
    private static void blockOrder(Db db, Map<String, String> order) throws SQLException {
        String table = BLOCK.get(order.get("status_id"));
        if (table == null || db.one("SELECT 1 FROM " + table + " WHERE order_id=?", order.get("order_id")) != null) return;
        List<Map<String, Object>> lines = db.query("SELECT * FROM tblt_pre_sales_order_line WHERE order_id=?", order.get("order_id"));
        Map<String, Object> h = lower(order);
        Map<String, Object> sv = db.one("SELECT m.emp_code FROM users u JOIN users m ON m.emp_id=u.manager_emp_id WHERE u.user_name=?", order.get("sr_id"));
        Map<String, Object> site = db.one("SELECT site_name, due_amount FROM tblt_pre_route_site WHERE site_id=? UNION ALL "
                + "SELECT site_name, due_amount FROM tblt_van_route_site WHERE site_id=?", order.get("site_id"), order.get("site_id"));
        if (site != null) h.putAll(site);
        h.put("sv_id", sv == null ? null : String.valueOf(sv.get("emp_code")));
        h.put("date", order.get("order_date"));
        h.put("status", "Pending");
        h.put("order_amount", sum(lines, "total_order_amount"));
        h.put("special_amount", sum(lines, "order_discount"));
        h.put("net_amount", sum(lines, "net_amount"));
        h.put("is_synced", 1);
        db.insert(table, h);
        for (Map<String, Object> l : lines) {
            Map<String, Object> r = new HashMap<>(l);
            r.put("column_id", String.valueOf(db.one("SELECT NEXT VALUE FOR line_id AS id").get("id")));
            r.put("default_discount", l.get("def_discount_order"));
            r.put("discount", l.get("order_discount"));
            r.put("promo_discount", l.get("promo_discount_order"));
            r.put("total_amount", l.get("total_order_amount"));
            r.put("confirm_default_discount", l.get("def_discount_confirm"));
            r.put("confirm_promo_discount", l.get("promo_discount_confirm"));
            r.put("total_confirm_amount", l.get("total_confirmed_amount"));
            db.insert(table + "_line", r);
        }
    }

    private static String sum(List<Map<String, Object>> rows, String column) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> r : rows) {
            try {
                total = total.add(new BigDecimal(String.valueOf(r.get(column))));
            } catch (NumberFormatException ignored) {
            }
        }
        return total.toPlainString();
    }

    /**
     * Each table of the service with the rows the requesting user may hold; nothing for an unknown user. Today's pre-sales
     * sites are those PreSalesApi computes; van route sites take their verification, position and dues as they stand.
     * A row whose content changes gets a new column_id, as the app replaces only rows whose column_id it does not hold.
     */
    @SuppressWarnings("unchecked")
    private static String download(Db db, Map<String, String> p, Map<String, String> tables) throws Exception {
        String me = "WITH me AS (SELECT * FROM users WHERE user_name=? AND password=?) ";
        if (db.one(me + "SELECT 1 FROM me", p.get("user_name"), p.get("password")) == null) return CoreApi.reply(false);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        for (Map.Entry<String, String> t : tables.entrySet()) {
            List<Map<String, Object>> rows = db.query(me + "SELECT t.* FROM " + t.getKey() + " t, me WHERE " + t.getValue(), p.get("user_name"), p.get("password"));
            if (t.getKey().equals("tblt_pre_route_site")) rows = (List<Map<String, Object>>) ((Map<?, ?>) Json.parse(new PreSalesApi().handle("PreSales/preRouteSiteBySrNew", p, db))).get(t.getKey());
            if (t.getKey().equals("tblt_van_route_site")) for (Map<String, Object> r : rows) {
                Map<String, Object> s = db.one("SELECT CAST(is_verified AS VARCHAR) AS is_verified, lat, lon, CAST(due_amount AS VARCHAR) AS due_amount FROM site_now WHERE site_id=?", r.get("site_id"));
                r.putAll(s);
                r.put("column_id", r.get("column_id") + "-" + Integer.toHexString(s.values().toString().hashCode()));
            }
            // a collection's credit requests share its column_id: each gets its own, which changes with the status the back office sets
            if (t.getKey().equals("tblt_sr_credit_invoice_mapping")) for (Map<String, Object> r : rows) r.put("column_id", r.get("column_id") + "-" + r.get("invoice_code") + "-" + r.get("status_id"));
            out.put(t.getKey(), rows);
        }
        return Json.write(out);
    }

    private static Map<String, Object> lower(Map<?, ?> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) out.put(String.valueOf(e.getKey()).toLowerCase(Locale.ROOT), e.getValue());
        return out;
    }
}
