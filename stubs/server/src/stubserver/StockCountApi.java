// Backend stand-in (test code): stores each stock count posted by barcode.
package stubserver;

import java.util.Map;

public class StockCountApi implements Api {
    @Override
    public String handle(String path, Map<String, String> p, Db db) throws Exception {
        if (!path.equals("mobile_api/index.php/Stock/StockCount/stockCount")) return null;
        if (p.getOrDefault("barcode", "").isBlank() || db.one("SELECT 1 FROM users WHERE CAST(emp_id AS VARCHAR)=?", p.get("emp_id")) == null) {
            return Json.write(Map.of("success", false, "message", "Barcode and employee required"));
        }
        db.update("INSERT INTO tblt_stock_count (emp_id, barcode, good_qty, bad_qty) VALUES (?, ?, ?, ?)", p.get("emp_id"), p.get("barcode").trim(),
                Integer.parseInt(p.getOrDefault("good_qty", "0")), Integer.parseInt(p.getOrDefault("bad_qty", "0")));
        return Json.write(Map.of("success", true, "message", "Saved"));
    }
}
