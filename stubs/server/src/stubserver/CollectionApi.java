// Backend stand-in (test code): an SR's invoices still due, a site's open invoices for a collection, and cheque custody.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionApi implements Api {
    /** Invoices with what is paid so far: the invoice's own figure, the collections mapped to it or the running total a collection recorded, whichever is more. */
    private static final String INVOICE = "WITH m AS (SELECT invoice_code, MAX(CAST(collection_amount AS DECIMAL(14,2))) mx, SUM(CAST(payment_amount AS DECIMAL(14,2))) sm FROM "
            + "(SELECT invoice_code, collection_amount, payment_amount FROM tblt_collection_invoice_mapping UNION ALL SELECT invoice_code, NULL, payment_amount "
            + "FROM tblt_driver_collection_invoice_mapping) GROUP BY invoice_code), v AS (SELECT i.*, s.outlet_id s_outlet, s.site_name s_name, COALESCE(i.pay_mode, s.pay_mode) mode, "
            + "CAST(i.invoice_amount AS DECIMAL(14,2)) amount, GREATEST(COALESCE(CAST(i.collection_amount AS DECIMAL(14,2)), 0), COALESCE(m.mx, 0), COALESCE(m.sm, 0)) paid, "
            + "CASE WHEN i.transaction_type IN ('2', 'return') THEN 2 ELSE 1 END trn FROM tblt_site_invoice i "
            + "LEFT JOIN site s ON CAST(s.site_id AS VARCHAR)=i.site_id LEFT JOIN m ON m.invoice_code=i.invoice_code) ";
    /** Cheques with their current holder: whoever last noted them, else the collector. */
    private static final String CHEQUE = "WITH h AS (SELECT c.*, COALESCE((SELECT n.emp_id FROM tblt_cheque_note n WHERE n.collection_id=c.column_id ORDER BY n.noted DESC LIMIT 1), CAST(c.emp_id AS INTEGER)) holder, "
            + "COALESCE((SELECT MAX(n.noted) FROM tblt_cheque_note n WHERE n.collection_id=c.column_id), CAST(c.date AS TIMESTAMP)) since FROM tblt_collection c WHERE c.payment_type='2') "
            + "SELECT h.column_id collection_id, h.outlet_id || ' ' || COALESCE(h.outlet_name, '') collection_code, CAST(h.amount AS DECIMAL(14,2)) payment_amount, h.cheque_date, h.cheque_no, "
            + "h.bank_name, DATEDIFF('DAY', h.since, LOCALTIMESTAMP) carrying_time, u.full_name carrying_emp_name, h.collection_image FROM h LEFT JOIN users u ON u.emp_id=h.holder ";

    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        switch (path) {
            case "Invoice/srCashCustomerCredit":
                return Json.write(Map.of("tblt_sr_credit_invoice_mapping", Map.of("data", db.query(INVOICE
                        + "SELECT CAST(site_id AS INTEGER) site_id, COALESCE(s_outlet, CAST(outlet_id AS INTEGER), 0) outlet_id, COALESCE(s_name, site_name) site_name, date invoice_date, "
                        + "amount invoice_amount, paid collection_amount, trn trn_type_id, sr_id, invoice_code, CASE WHEN paid > 0 THEN 30 ELSE COALESCE(CAST(status_id AS INTEGER), 1) END status_id "
                        + "FROM v WHERE sr_id=? AND amount > paid ORDER BY date, invoice_code", p.get("user_name")))));
            case "Collection/collectionInvoiceListNew": return invoices(p, db);
            case "Collection/collectionTracking": return cheques(db, "h.holder=?", p.get("emp_id"));
            case "Collection/collectionTrackingOther": return cheques(db, "h.holder<>?", p.get("emp_id"));
            case "Collection/collectionTrackingNoteList":
                return Json.receiveData(db.query("SELECT collection_id, note, date_time, note_by FROM (SELECT column_id collection_id, collection_note note, date date_time, u.full_name note_by, "
                        + "CAST(date AS TIMESTAMP) t FROM tblt_collection c LEFT JOIN users u ON CAST(u.emp_id AS VARCHAR)=c.emp_id WHERE column_id=? AND collection_note IS NOT NULL UNION ALL "
                        + "SELECT collection_id, note, FORMATDATETIME(noted, 'yyyy-MM-dd HH:mm:ss'), u.full_name, noted FROM tblt_cheque_note n LEFT JOIN users u ON u.emp_id=n.emp_id "
                        + "WHERE collection_id=?) ORDER BY t", p.get("collection_id"), p.get("collection_id")));
            case "Collection/collectionTrackingReceive": return receive(p, db);
            default: return null;
        }
    }

    /** The site's (or outlet's) open invoices; sales staff see only their own. */
    private static String invoices(Map<String, String> p, Db db) throws Exception {
        String siteId = p.getOrDefault("site_id", ""), outletId = p.getOrDefault("outlet_id", "");
        Map<String, Object> site = db.one("SELECT site_id, outlet_id, site_name, pay_mode FROM site WHERE CAST(site_id AS VARCHAR)=? OR (?='' AND CAST(outlet_id AS VARCHAR)=?)",
                siteId, siteId, outletId);
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        out.put("outlet_id", site == null ? 0 : site.get("outlet_id"));
        out.put("outlet_name", site == null ? "" : site.get("site_name"));
        boolean own = "2".equals(p.get("role_id")) || "8".equals(p.get("role_id"));
        out.put("receive_data", site == null ? List.of() : db.query(INVOICE
                + "SELECT date, CAST(site_id AS INTEGER) site_id, s_outlet outlet_id, s_name site_name, amount invoice_amount, paid collection_amount, invoice_type, trn transaction_type, "
                + "invoice_code, 1 limit_type, CASE mode WHEN 'credit' THEN 30 ELSE 1 END days, CAST(NULL AS VARCHAR) vat_order_number FROM v WHERE site_id=? AND amount > paid "
                + "AND (ou_id IS NULL OR ou_id=?) AND (? = FALSE OR emp_code=?) ORDER BY date, invoice_code",
                String.valueOf(site.get("site_id")), p.get("ou_id"), own, p.get("emp_code")));
        return Json.write(out);
    }

    /** Tracked cheques; image_name lists the cheque's photos that have been uploaded (served under uploads/), else null. */
    private static String cheques(Db db, String where, String empId) throws Exception {
        List<Map<String, Object>> rows = db.query(CHEQUE + "WHERE " + where + " ORDER BY h.cheque_date, h.column_id", empId);
        for (Map<String, Object> r : rows) {
            List<String> names = new ArrayList<>();
            for (String n : String.valueOf(r.remove("collection_image")).replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!n.isBlank() && db.one("SELECT 1 FROM tbl_image WHERE image_path=?", n.trim()) != null) names.add(n.trim());
            }
            r.put("image_name", names.isEmpty() ? null : String.join(",", names));
        }
        return Json.receiveData(rows);
    }

    /** A note on a cheque; the one noting it becomes its holder. A repeated token is stored once. */
    private static String receive(Map<String, String> p, Db db) throws Exception {
        if (db.one("SELECT 1 FROM tblt_collection WHERE column_id=? AND payment_type='2'", p.get("collection_id")) == null) return "No such cheque";
        if (db.one("SELECT 1 FROM users WHERE CAST(emp_id AS VARCHAR)=?", p.get("emp_id")) == null) return "Unknown employee";
        if (p.getOrDefault("comment", "").isBlank()) return "Please write a note";
        if (db.one("SELECT 1 FROM tblt_cheque_note WHERE token=?", p.get("token")) == null) {
            Map<String, Object> row = new HashMap<>(p);
            row.put("note", p.get("comment"));
            db.insert("tblt_cheque_note", row);
        }
        return "Saved";
    }
}
