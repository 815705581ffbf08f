-- Backend stand-in: depot stock, supervisor budgets, and the views the pre-sales, print and approval services compute from.
CREATE TABLE depot_stock (depot_id VARCHAR, sku_id INTEGER, qty INTEGER);
CREATE TABLE sv_budget (emp_code INTEGER, period VARCHAR, amount DECIMAL(12,2));
-- Pieces on hand at the start of today: 200 cartons a SKU at depot 1 but only 2 cartons of peanuts; depot 2 has no peanuts.
INSERT INTO depot_stock SELECT '1', sku_id, ctn_size * CASE sku_id WHEN 106 THEN 2 ELSE 200 END FROM sku;
INSERT INTO depot_stock SELECT '2', sku_id, ctn_size * CASE sku_id WHEN 106 THEN 0 ELSE 50 END FROM sku;
INSERT INTO sv_budget VALUES (1001, FORMATDATETIME(CURRENT_DATE, 'yyyy-MM'), 5000.00);

CREATE VIEW block_all AS SELECT order_id, site_id, sr_id, sv_id, date, special_amount, net_amount, status_id FROM tblt_block_order
UNION ALL SELECT order_id, site_id, sr_id, sv_id, date, special_amount, net_amount, status_id FROM tblt_credit_block_order
UNION ALL SELECT order_id, site_id, sr_id, sv_id, date, special_amount, net_amount, status_id FROM tblt_over_due_block_order;
-- Pre-sales orders not cancelled (on the order or as a block order), with their net amount.
CREATE VIEW live_order AS SELECT o.order_id, o.site_id, o.sr_id, o.order_date, o.depo_id, o.status_id,
(SELECT COALESCE(SUM(CAST(l.net_amount AS DECIMAL(14,2))), 0) FROM tblt_pre_sales_order_line l WHERE l.order_id = o.order_id) AS net
FROM tblt_pre_sales_order o WHERE COALESCE(o.status_id, '') <> '18' AND NOT EXISTS (SELECT 1 FROM block_all b WHERE b.order_id = o.order_id AND b.status_id = '18');
-- Orders not delivered or invoiced yet: live pre-sales orders, and pending block orders that exist only as block orders.
CREATE VIEW open_order AS SELECT order_id, site_id, net FROM live_order o WHERE COALESCE(o.status_id, '') <> '11' AND NOT EXISTS (SELECT 1 FROM tblt_site_invoice i WHERE i.invoice_code = o.order_id)
UNION ALL SELECT order_id, site_id, CAST(net_amount AS DECIMAL(14,2)) FROM block_all b WHERE status_id IN ('9', '14', '17') AND NOT EXISTS (SELECT 1 FROM tblt_pre_sales_order o WHERE o.order_id = b.order_id);
-- What is still unpaid on each invoice (its collected amount or the collections mapped to it, whichever is more); returns (transaction type 2) count against it.
CREATE VIEW invoice_due AS SELECT i.site_id, i.date, CASE WHEN i.transaction_type = '2' THEN -1 ELSE 1 END * (CAST(i.invoice_amount AS DECIMAL(14,2)) - GREATEST(COALESCE(CAST(i.collection_amount AS DECIMAL(14,2)), 0),
COALESCE((SELECT SUM(CAST(m.payment_amount AS DECIMAL(14,2))) FROM tblt_collection_invoice_mapping m WHERE m.invoice_code = i.invoice_code), 0)
+ COALESCE((SELECT SUM(CAST(m.payment_amount AS DECIMAL(14,2))) FROM tblt_driver_collection_invoice_mapping m WHERE m.invoice_code = i.invoice_code), 0))) AS due
FROM tblt_site_invoice i;
-- Sites as they stand: verified while seeded state plus uploaded verifications outnumber uploaded unverifications, at the last verified position; dues (older than 30 days = over-due) and open orders.
CREATE VIEW site_now AS SELECT s.site_id, s.outlet_id, s.site_name, s.owner_name, s.owner_mobile, s.address, s.house_no, s.site_trn, s.pay_mode, s.credit_limit, s.must_sell_id,
COALESCE(s.price_list_id, '') AS price_list_id,
COALESCE((SELECT v.lat FROM tbld_site_verify v WHERE v._ROWID_ = (SELECT MAX(w._ROWID_) FROM tbld_site_verify w WHERE w.site_id = CAST(s.site_id AS VARCHAR))), CAST(s.lat AS VARCHAR)) AS lat,
COALESCE((SELECT v.lon FROM tbld_site_verify v WHERE v._ROWID_ = (SELECT MAX(w._ROWID_) FROM tbld_site_verify w WHERE w.site_id = CAST(s.site_id AS VARCHAR))), CAST(s.lon AS VARCHAR)) AS lon,
CASE WHEN s.is_verified + (SELECT COUNT(*) FROM tbld_site_verify v WHERE v.site_id = CAST(s.site_id AS VARCHAR))
- (SELECT COUNT(*) FROM tblt_site_unverified u WHERE u.site_id = CAST(s.site_id AS VARCHAR)) > 0 THEN 1 ELSE 0 END AS is_verified,
(SELECT COALESCE(SUM(d.due), 0) FROM invoice_due d WHERE d.site_id = CAST(s.site_id AS VARCHAR)) AS due_amount,
(SELECT COALESCE(SUM(d.due), 0) FROM invoice_due d WHERE d.site_id = CAST(s.site_id AS VARCHAR) AND d.date < CAST(DATEADD(DAY, -30, CURRENT_DATE) AS VARCHAR)) AS overdue,
(SELECT COALESCE(SUM(o.net), 0) FROM open_order o WHERE o.site_id = CAST(s.site_id AS VARCHAR)) AS open_amount
FROM site s;
