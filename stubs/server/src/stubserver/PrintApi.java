// Backend stand-in (test code): print data for the Bluetooth receipts and the web print pages of invoices, orders and GRVs.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintApi implements Api {
    private static final String[] ORDERS = {"tblt_van_sales_order", "tblt_driver_sales_order", "tblt_pre_sales_order"};

    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        switch (path) {
            case "SalesOrder/vanOrderBluetoothPrintReport": return vanOrder(p.get("order_id"), db);
            case "MarketReturn/vanReturnOrderBluetoothPrint": return returnOrder("tblt_van_return_order", p.get("order_id"), db);
            case "MarketReturn/returnOrderBluetoothPrint": return returnOrder("tblt_driver_return_order", p.get("order_id"), db);
            case "group_head/m_print_invoice_round.php": return orderPage(p.get("order_id"), "delivery", "delivary_qty", "total_delivered_amount", "Tax Invoice", db);
            case "group_head/m_print_new_order_vat.php": return orderPage(p.get("order_id"), "confirm", "confirm_qty", "total_confirmed_amount", "Sales Order", db);
            case "group_head/m_print_grv_invoice_round.php": return grvPage(p.containsKey("return_id") ? p.get("return_id") : p.get("id"), db);
            default: return null;
        }
    }

    /** A synced van invoice with its lines as the van memo prints them; the shop name comes from the site table when the upload has none. */
    private static String vanOrder(String orderId, Db db) throws Exception {
        Map<String, Object> h = db.one("SELECT o.ou_id, o.trip_id, o.sr_id, o.sr_name, o.site_id, COALESCE(NULLIF(o.site_name, ''), s.site_name) AS site_name, o.order_id, o.order_date, COALESCE(i.date, o.order_date) AS delivery_date, "
                + "COALESCE(s.site_trn, '') AS site_trn, COALESCE(i.invoice_code, o.order_id) AS vat_number, "
                + "COALESCE(i.invoice_amount, (SELECT SUM(CAST(l.net_amount AS DECIMAL(14,2))) FROM tblt_van_sales_order_line l WHERE l.order_id = o.order_id)) AS invoice_amount "
                + "FROM tblt_van_sales_order o LEFT JOIN site s ON CAST(s.site_id AS VARCHAR) = o.site_id LEFT JOIN tblt_site_invoice i ON i.invoice_code = o.order_id WHERE o.order_id=?", orderId);
        if (h == null) return CoreApi.reply(false);
        return received(h, db.query("SELECT product_id, product_name, ctn_size, gst, vat, unit_price, delivary_qty, total_delivered_amount, def_discount_delivery, delivery_discount, "
                + "promo_discount_delivery, confirm_qty, def_discount_confirm, confirm_discount, promo_discount_confirm, COALESCE(promo_ref, '') AS promo_ref "
                + "FROM tblt_van_sales_order_line WHERE order_id=? ORDER BY product_id", orderId));
    }

    /** A synced van or driver market return with its lines as the GRV memos print them. */
    private static String returnOrder(String table, String returnId, Db db) throws Exception {
        Map<String, Object> h = db.one("SELECT r.ou_id, r.trip_id, r.sr_id, r.sr_name, r.site_id, r.site_name, r.return_id AS order_id, COALESCE(i.invoice_code, r.return_id) AS vat_order_number, "
                + "r.date AS order_date, COALESCE(i.date, r.date) AS delivery_date, COALESCE(r.vat_trn, s.site_trn, '') AS vat_number FROM " + table + " r "
                + "LEFT JOIN site s ON CAST(s.site_id AS VARCHAR) = r.site_id LEFT JOIN tblt_site_invoice i ON i.invoice_code = r.return_id WHERE r.return_id=?", returnId);
        if (h == null) return CoreApi.reply(false);
        return received(h, db.query("SELECT product_id, product_name, ctn_size, gst, vat, unit_price, COALESCE(quantity_delivered, quantity_returned) AS quantity_delivered, total_amount, "
                + "COALESCE(total_amount_delivered, total_amount) AS total_amount_delivered, retrun_type, COALESCE(order_ref_no, '') AS order_ref_no, discount_ratio "
                + "FROM " + table + "_line WHERE return_id=? ORDER BY product_id", returnId));
    }

    /** Numbers the app reads with getInt/getDouble: 0 instead of null. */
    private static String received(Map<String, Object> h, List<Map<String, Object>> lines) {
        h.replaceAll((k, v) -> v == null ? "0" : v);
        for (Map<String, Object> l : lines) l.replaceAll((k, v) -> v == null ? "0" : v);
        h.put("orderLine", lines);
        return Json.write(Map.of("success", true, "receive_data", h));
    }

    /** A van, driver or pre-sales order at the given stage (delivery = invoice, confirm = order) as a page. */
    private static String orderPage(String orderId, String stage, String qty, String gross, String title, Db db) throws Exception {
        for (String t : ORDERS) {
            Map<String, Object> h = db.one("SELECT o.*, s.site_trn AS trn FROM " + t + " o LEFT JOIN site s ON CAST(s.site_id AS VARCHAR) = o.site_id WHERE o.order_id=?", orderId);
            if (h == null) continue;
            List<BigDecimal[]> rows = new ArrayList<>();
            List<Map<String, Object>> lines = db.query("SELECT * FROM " + t + "_line WHERE order_id=? ORDER BY product_id", orderId);
            for (Map<String, Object> l : lines) {
                rows.add(new BigDecimal[]{n(l.get(qty)), n(l.get("unit_price")), n(l.get(gross)),
                        n(l.get("def_discount_" + stage)).add(n(l.get(stage + "_discount"))).add(n(l.get("promo_discount_" + stage)))});
            }
            return page(title, h, "Order " + orderId + " of " + h.get("order_date"), lines, rows, db);
        }
        return null;
    }

    /** A van return (by return_id) or a driver return (by return id or return order id) as a credit note page. */
    private static String grvPage(String id, Db db) throws Exception {
        Map<String, Object> h = db.one("SELECT r.*, s.site_trn AS trn FROM tblt_van_return_order r LEFT JOIN site s ON CAST(s.site_id AS VARCHAR) = r.site_id WHERE r.return_id=?", id);
        String table = "tblt_van_return_order_line";
        if (h == null) {
            h = db.one("SELECT r.*, s.site_trn AS trn FROM tblt_driver_return_order r LEFT JOIN site s ON CAST(s.site_id AS VARCHAR) = r.site_id WHERE r.return_id=? OR r.return_order_id=?", id, id);
            table = "tblt_driver_return_order_line";
        }
        if (h == null) return null;
        List<BigDecimal[]> rows = new ArrayList<>();
        List<Map<String, Object>> lines = db.query("SELECT * FROM " + table + " WHERE return_id=? ORDER BY product_id", h.get("return_id"));
        for (Map<String, Object> l : lines) {
            BigDecimal q = n(l.get("quantity_delivered") == null ? l.get("quantity_returned") : l.get("quantity_delivered"));
            rows.add(new BigDecimal[]{q, n(l.get("unit_price")), n(l.get("total_amount_delivered") == null ? l.get("total_amount") : l.get("total_amount_delivered")),
                    n(l.get("discount_ratio")).multiply(q)});
        }
        return page("Credit Note", h, "Return " + h.get("return_id") + " of " + h.get("date"), lines, rows, db);
    }

    /** The page: seller, customer, one row per line (qty, rate, gross, discount), excise on gross, VAT on net plus excise. */
    private static String page(String title, Map<String, Object> h, String ref, List<Map<String, Object>> lines, List<BigDecimal[]> rows, Db db) throws Exception {
        Map<String, Object> ou = db.one("SELECT * FROM tbld_organization_unit WHERE ou_id=?", h.get("ou_id"));
        StringBuilder out = new StringBuilder("<html><head><title>").append(title).append("</title></head><body><h2>").append(title).append("</h2>");
        if (ou != null) out.append("<p>").append(esc(ou.get("ou_name"))).append("<br>VAT TRN: ").append(esc(ou.get("vat_number"))).append("</p>");
        out.append("<p>").append(esc(ref)).append("<br>Shop: ").append(esc(h.get("site_id"))).append(" ").append(esc(h.get("site_name")))
                .append("<br>Customer TRN: ").append(esc(h.get("trn"))).append("<br>Sales rep: ").append(esc(h.get("sr_name"))).append("</p>")
                .append("<table border=\"1\"><tr><th>SKU</th><th>Qty (ctn/pcs)</th><th>Rate</th><th>Gross</th><th>Discount</th><th>Excise</th><th>VAT</th><th>Total</th></tr>");
        BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> l = lines.get(i);
            BigDecimal[] r = rows.get(i);
            int ctn = n(l.get("ctn_size")).intValue(), q = r[0].intValue();
            BigDecimal excise = pct(r[2], l.get("gst")), vat = pct(r[2].subtract(r[3]).add(excise), l.get("vat"));
            BigDecimal[] v = {r[2], r[3], excise, vat, r[2].subtract(r[3]).add(excise).add(vat)};
            out.append("<tr><td>").append(esc(l.get("product_name"))).append("</td><td>").append(ctn > 0 ? q / ctn + "/" + q % ctn : q).append("</td><td>").append(money(r[1]));
            for (int k = 0; k < v.length; k++) {
                out.append("</td><td>").append(money(v[k]));
                sum[k] = sum[k].add(v[k]);
            }
            out.append("</td></tr>");
        }
        out.append("<tr><th colspan=\"3\">Total</th>");
        for (BigDecimal s : sum) out.append("<th>").append(money(s)).append("</th>");
        return out.append("</tr></table></body></html>").toString();
    }

    private static BigDecimal n(Object o) {
        try {
            return new BigDecimal(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal pct(BigDecimal amount, Object rate) {
        return amount.multiply(n(rate)).divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP);
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String esc(Object o) {
        return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
