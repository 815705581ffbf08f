-- Backend stand-in: report data (order status names, regions/zones/bases, targets, must-sell periods, attendance,
-- visits, order history) and the report views over every stored order, seeded or uploaded. Dates follow CURRENT_DATE.
CREATE TABLE order_status (status_id INTEGER PRIMARY KEY, status_name VARCHAR);
INSERT INTO order_status VALUES (1, 'Ordered'), (5, 'Trip Closed'), (8, 'Rejected'), (9, 'Credit Block'), (11, 'Delivered'), (14, 'Over Due Block'),
(15, 'Cancelled'), (16, 'Cancelled'), (17, 'Special Block'), (18, 'Cancelled'), (21, 'Cancelled'), (23, 'On Trip');
CREATE TABLE tbld_region (region_id INTEGER PRIMARY KEY, region_code VARCHAR, region_name VARCHAR);
CREATE TABLE tbld_zone (zone_id INTEGER PRIMARY KEY, zone_code VARCHAR, zone_name VARCHAR, region_id INTEGER);
CREATE TABLE tbld_base (base_id INTEGER PRIMARY KEY, base_code VARCHAR, base_name VARCHAR, zone_id INTEGER);
CREATE TABLE site_base (site_id INTEGER PRIMARY KEY, base_id INTEGER);
INSERT INTO tbld_region VALUES (1, 'DXB', 'Dubai'), (2, 'SHJ', 'Sharjah');
INSERT INTO tbld_zone VALUES (11, 'DXB-DR', 'Deira', 1), (12, 'DXB-BD', 'Bur Dubai', 1), (13, 'DXB-JM', 'Jumeirah', 1), (21, 'SHJ-CT', 'Sharjah City', 2);
INSERT INTO tbld_base VALUES (111, 'DR-RG', 'Al Rigga', 11), (112, 'DR-MQ', 'Al Muraqqabat', 11), (121, 'BD-KR', 'Karama', 12),
(131, 'JM-SZ', 'Sheikh Zayed Road', 13), (132, 'JM-WS', 'Al Wasl', 13), (133, 'JM-BB', 'Business Bay', 13), (211, 'SH-RL', 'Rolla', 21);
INSERT INTO site_base VALUES (5001, 111), (5002, 112), (5003, 121), (5004, 131), (5005, 132), (5006, 133);

-- Monthly targets per seller and SKU (pieces and value), this month and last; must-sell periods.
CREATE TABLE sr_target (sr_id VARCHAR, sku_id INTEGER, target_month VARCHAR, target_qty INTEGER, target_value DECIMAL(12,2));
INSERT INTO sr_target SELECT u.user_name, k.sku_id, FORMATDATETIME(DATEADD(MONTH, -m.X, CURRENT_DATE), 'yyyy-MM'), k.ctn_size * CASE u.role_id WHEN 2 THEN 40 ELSE 25 END, k.ctn_price * CASE u.role_id WHEN 2 THEN 40 ELSE 25 END
FROM users u CROSS JOIN sku k CROSS JOIN SYSTEM_RANGE(0, 1) m WHERE u.role_id IN (2, 8);
CREATE TABLE must_sell_period (msp_id VARCHAR PRIMARY KEY, start_date VARCHAR, end_date VARCHAR);
INSERT INTO must_sell_period SELECT DISTINCT msp_id, FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-01'), CAST(LAST_DAY(CURRENT_DATE) AS VARCHAR) FROM tblt_must_sell_product;

-- Check-ins of the sellers (vs1 misses some days).
INSERT INTO tblt_attendance (column_id, emp_id, site_id, type_id, attendance_type, date_time, lat, lon, distance)
SELECT u.user_name || '-' || X, u.user_name, '1', '1', 'IN', CAST(DATEADD(DAY, -X, CURRENT_DATE) AS VARCHAR) || ' 08:' || (10 + MOD(u.emp_id + X, 40)) || ':00', '25.2048', '55.2708', '0'
FROM users u CROSS JOIN SYSTEM_RANGE(0, 45) WHERE u.role_id IN (2, 8) AND NOT (u.role_id = 8 AND MOD(X, 7) = 3);

-- Order history: sr1 pre-sales (delivered, one cancelled, today's new and blocked orders, returns), vs1 van sales.
CREATE TABLE seed_order (order_id VARCHAR, kind VARCHAR, sr_id VARCHAR, days INTEGER, site_id INTEGER, status_id VARCHAR);
INSERT INTO seed_order SELECT 'SR1H' || X, 'pre', 'sr1', X, 5001 + MOD(X, 6), '11' FROM SYSTEM_RANGE(1, 45) WHERE MOD(X, 3) = 1;
INSERT INTO seed_order SELECT 'VS1H' || X, 'van', 'vs1', X, 5001 + MOD(X + 1, 6), '11' FROM SYSTEM_RANGE(2, 45) WHERE MOD(X, 3) = 2;
INSERT INTO seed_order VALUES ('SR1C2', 'pre', 'sr1', 2, 5003, '18'), ('BO-SR1-0001', 'pre', 'sr1', 0, 5002, '17'), ('OD-SR1-0001', 'pre', 'sr1', 0, 5004, '14'), ('SR1R5', 'ret', 'sr1', 5, 5001, '11');
INSERT INTO seed_order SELECT 'SR1T1', 'pre', 'sr1', 0, MIN(CAST(site_id AS INTEGER)), '1' FROM tblt_route_site WHERE x_emp_id = 102 AND day_name = DAYNAME(CURRENT_DATE);
INSERT INTO seed_order SELECT 'SR1RT1', 'ret', 'sr1', 0, site_id, '1' FROM seed_order WHERE order_id = 'SR1T1';
INSERT INTO seed_order SELECT 'VS1T1', 'van', 'vs1', 0, MIN(CAST(site_id AS INTEGER)), '11' FROM tblt_van_route_site WHERE x_emp_id = 105;
CREATE TABLE seed_line (order_id VARCHAR, sku_id INTEGER, ctn INTEGER, disc DECIMAL(12,2));
INSERT INTO seed_line SELECT order_id, 101 + MOD(days, 6), 1 + MOD(days, 4), 0 FROM seed_order WHERE order_id NOT IN ('BO-SR1-0001', 'OD-SR1-0001');
INSERT INTO seed_line SELECT order_id, 101 + MOD(days + 3, 6), 2, 0 FROM seed_order WHERE kind <> 'ret' AND order_id NOT IN ('BO-SR1-0001', 'OD-SR1-0001');
INSERT INTO seed_line VALUES ('BO-SR1-0001', 101, 10, 48), ('OD-SR1-0001', 105, 2, 0);

INSERT INTO tblt_pre_sales_order (column_id, ou_id, trip_id, depo_id, order_date, sr_id, sr_name, outlet_id, site_id, collection_type, lat, lon, distance, route_id, order_id, reason_id, status_id, block_status_id)
SELECT o.order_id, '1', CASE o.kind WHEN 'van' THEN '7001' ELSE '0' END, '11', CAST(DATEADD(DAY, -o.days, CURRENT_DATE) AS VARCHAR), u.user_name, u.full_name, s.outlet_id, s.site_id, s.pay_mode,
s.lat, s.lon, '5', '0', o.order_id, '0', o.status_id, o.status_id FROM seed_order o JOIN users u ON u.user_name = o.sr_id JOIN site s ON s.site_id = o.site_id WHERE o.kind <> 'ret';
INSERT INTO tblt_pre_sales_order_line (column_id, trip_id, order_id, product_id, product_name, ctn_size, pcs_price, unit_price, ctn_price, order_qty, confirm_qty, delivary_qty,
def_discount_order, def_discount_confirm, def_discount_delivery, order_discount, confirm_discount, delivery_discount, promo_discount_order, promo_discount_confirm, promo_discount_delivery,
total_order_amount, total_confirmed_amount, total_delivered_amount, promo_ref, gst, vat, is_order_line, total_discount, total_gst, total_vat, round_amount, net_amount)
SELECT l.order_id || '-' || k.sku_id, '0', l.order_id, k.sku_id, k.sku_name, k.ctn_size, CAST(k.ctn_price / k.ctn_size AS DECIMAL(12,4)), k.ctn_price, k.ctn_price,
k.ctn_size * l.ctn, k.ctn_size * l.ctn, k.ctn_size * l.ctn, '0', '0', '0', l.disc, l.disc, l.disc, '0', '0', '0', k.ctn_price * l.ctn, k.ctn_price * l.ctn, k.ctn_price * l.ctn, '',
k.gst, k.vat, '1', l.disc, '0', CAST((k.ctn_price * l.ctn - l.disc) * k.vat / 100 AS DECIMAL(12,2)), '0', CAST((k.ctn_price * l.ctn - l.disc) * (1 + k.vat / 100) AS DECIMAL(12,2))
FROM seed_line l JOIN seed_order o ON o.order_id = l.order_id AND o.kind <> 'ret' JOIN sku k ON k.sku_id = l.sku_id;
INSERT INTO tblt_van_sales_order SELECT * FROM tblt_pre_sales_order WHERE order_id IN (SELECT order_id FROM seed_order WHERE kind = 'van');
INSERT INTO tblt_van_sales_order_line SELECT * FROM tblt_pre_sales_order_line WHERE order_id IN (SELECT order_id FROM seed_order WHERE kind = 'van');
DELETE FROM tblt_pre_sales_order_line WHERE order_id IN (SELECT order_id FROM seed_order WHERE kind = 'van');
DELETE FROM tblt_pre_sales_order WHERE order_id IN (SELECT order_id FROM seed_order WHERE kind = 'van');
INSERT INTO tblt_pre_return_order (column_id, ou_id, trip_id, depo_id, sr_id, date, sr_name, site_id, site_name, return_id, lat, lon, distance, vat_trn, status_id)
SELECT o.order_id, '1', '0', '11', u.user_name, CAST(DATEADD(DAY, -o.days, CURRENT_DATE) AS VARCHAR), u.full_name, s.site_id, s.site_name, o.order_id, s.lat, s.lon, '5', s.site_trn, o.status_id
FROM seed_order o JOIN users u ON u.user_name = o.sr_id JOIN site s ON s.site_id = o.site_id WHERE o.kind = 'ret';
INSERT INTO tblt_pre_return_order_line (return_id, product_id, product_name, ctn_size, pcs_price, unit_price, ctn_price, retrun_type, reason_id, quantity_returned, quantity_delivered,
total_amount, total_amount_delivered, gst, vat, discount_ratio, order_ref_no, total_discount, total_gst, total_vat, round_amount, net_amount)
SELECT l.order_id, k.sku_id, k.sku_name, k.ctn_size, CAST(k.grv_price / k.ctn_size AS DECIMAL(12,4)), k.grv_price, k.grv_price, '1', '1', k.ctn_size * l.ctn / 2, k.ctn_size * l.ctn / 2,
k.grv_price * l.ctn / 2, k.grv_price * l.ctn / 2, k.gst, k.vat, '0', '', '0', '0', CAST(k.grv_price * l.ctn / 2 * k.vat / 100 AS DECIMAL(12,2)), '0', CAST(k.grv_price * l.ctn / 2 * (1 + k.vat / 100) AS DECIMAL(12,2))
FROM seed_line l JOIN seed_order o ON o.order_id = l.order_id AND o.kind = 'ret' JOIN sku k ON k.sku_id = l.sku_id;
-- A visit for each seeded order, and today a visit without an order at the last site of sr1's route.
INSERT INTO tblt_site_visit_history (column_id, emp_id, user_name, site_id, visit_status_id, date, lat, lon, distance, start_time, end_time, spend_time)
SELECT 'V' || o.order_id, u.emp_id, u.user_name, o.site_id, '1', d, s.lat, s.lon, '5', d || ' 10:' || (10 + MOD(o.site_id, 40)) || ':00', d || ' 10:55:00', '900'
FROM (SELECT seed_order.*, CAST(DATEADD(DAY, -days, CURRENT_DATE) AS VARCHAR) d FROM seed_order WHERE kind <> 'ret') o JOIN users u ON u.user_name = o.sr_id JOIN site s ON s.site_id = o.site_id;
INSERT INTO tblt_site_visit_history (column_id, emp_id, user_name, site_id, visit_status_id, date, lat, lon, distance, start_time, end_time, spend_time)
SELECT 'V-SR1-NO', '102', 'sr1', MAX(CAST(site_id AS INTEGER)), '2', CAST(CURRENT_DATE AS VARCHAR), '25.2', '55.3', '5', CURRENT_DATE || ' 11:00:00', CURRENT_DATE || ' 11:05:00', '300'
FROM tblt_route_site WHERE x_emp_id = 102 AND day_name = DAYNAME(CURRENT_DATE);
DROP TABLE seed_line;
DROP TABLE seed_order;

-- Report views. Every sales line (type 1) and return line (type 2), driver copies only for orders the SR tables lack.
CREATE VIEW rpt_line AS SELECT type_id, order_id, product_id, product_name, COALESCE(NULLIF(CAST(ctn_size AS DOUBLE), 0), 1) ctn_size,
COALESCE(CAST(unit_price AS DOUBLE), 0) unit_price, COALESCE(CAST(ctn_price AS DOUBLE), 0) ctn_price, COALESCE(CAST(gst AS DOUBLE), 0) gst, COALESCE(CAST(vat AS DOUBLE), 0) vat,
COALESCE(CAST(order_qty AS DOUBLE), 0) order_qty, COALESCE(CAST(confirm_qty AS DOUBLE), 0) confirm_qty, COALESCE(CAST(delivery_qty AS DOUBLE), 0) delivery_qty,
COALESCE(CAST(def_order AS DOUBLE), 0) def_order, COALESCE(CAST(def_confirm AS DOUBLE), 0) def_confirm, COALESCE(CAST(def_delivery AS DOUBLE), 0) def_delivery,
COALESCE(CAST(disc_order AS DOUBLE), 0) disc_order, COALESCE(CAST(disc_confirm AS DOUBLE), 0) disc_confirm, COALESCE(CAST(disc_delivery AS DOUBLE), 0) disc_delivery,
COALESCE(CAST(promo_order AS DOUBLE), 0) promo_order, COALESCE(CAST(promo_confirm AS DOUBLE), 0) promo_confirm, COALESCE(CAST(promo_delivery AS DOUBLE), 0) promo_delivery,
COALESCE(CAST(order_amount AS DOUBLE), 0) order_amount, COALESCE(CAST(confirm_amount AS DOUBLE), 0) confirm_amount, COALESCE(CAST(delivery_amount AS DOUBLE), 0) delivery_amount,
COALESCE(CAST(net_amount AS DOUBLE), 0) net_amount, COALESCE(promo_ref, '') promo_ref FROM (
SELECT 1 type_id, order_id, product_id, product_name, ctn_size, unit_price, ctn_price, gst, vat, order_qty, confirm_qty, delivary_qty delivery_qty, def_discount_order def_order,
 def_discount_confirm def_confirm, def_discount_delivery def_delivery, order_discount disc_order, confirm_discount disc_confirm, delivery_discount disc_delivery, promo_discount_order promo_order,
 promo_discount_confirm promo_confirm, promo_discount_delivery promo_delivery, total_order_amount order_amount, total_confirmed_amount confirm_amount, total_delivered_amount delivery_amount, net_amount, promo_ref
 FROM tblt_pre_sales_order_line
UNION ALL SELECT 1, order_id, product_id, product_name, ctn_size, unit_price, ctn_price, gst, vat, order_qty, confirm_qty, delivary_qty, def_discount_order, def_discount_confirm, def_discount_delivery,
 order_discount, confirm_discount, delivery_discount, promo_discount_order, promo_discount_confirm, promo_discount_delivery, total_order_amount, total_confirmed_amount, total_delivered_amount, net_amount, promo_ref
 FROM tblt_van_sales_order_line
UNION ALL SELECT 1, order_id, product_id, product_name, ctn_size, unit_price, unit_price, gst, vat, confirm_qty, confirm_qty, delivary_qty, def_discount_confirm, def_discount_confirm, def_discount_delivery,
 confirm_discount, confirm_discount, delivery_discount, promo_discount_confirm, promo_discount_confirm, promo_discount_delivery, total_confirmed_amount, total_confirmed_amount, total_delivered_amount, net_amount, promo_ref
 FROM tblt_driver_sales_order_line d WHERE NOT EXISTS (SELECT 1 FROM tblt_pre_sales_order o WHERE o.order_id = d.order_id)
UNION ALL SELECT 2, return_id, product_id, product_name, ctn_size, unit_price, ctn_price, gst, vat, quantity_returned, quantity_returned, quantity_delivered, '0', '0', '0', total_discount, total_discount, total_discount,
 '0', '0', '0', total_amount, total_amount, total_amount_delivered, net_amount, '' FROM tblt_pre_return_order_line
UNION ALL SELECT 2, return_id, product_id, product_name, ctn_size, unit_price, ctn_price, gst, vat, quantity_returned, quantity_returned, quantity_delivered, '0', '0', '0', total_discount, total_discount, total_discount,
 '0', '0', '0', total_amount, total_amount, total_amount_delivered, net_amount, '' FROM tblt_van_return_order_line
UNION ALL SELECT 2, return_id, product_id, product_name, ctn_size, unit_price, unit_price, gst, vat, quantity_returned, quantity_returned, quantity_delivered, '0', '0', '0', total_discount, total_discount, total_discount,
 '0', '0', '0', total_amount, total_amount, total_amount_delivered, net_amount, '' FROM tblt_driver_return_order_line d WHERE NOT EXISTS (SELECT 1 FROM tblt_pre_return_order o WHERE o.return_id = d.return_id)) x;

-- Order and return headers with their totals; a pre-sales order takes the state of its driver copy, else of its block order. valid = not cancelled.
CREATE VIEW rpt_order AS SELECT h.type_id, h.order_id, h.sr_id, COALESCE(u.full_name, h.sr_name, '') sr_name, LEFT(h.order_date, 10) order_date, COALESCE(h.site_id, '0') site_id,
COALESCE(s.site_name, h.site_name, '') site_name, COALESCE(s.site_trn, '') site_trn, COALESCE(CAST(h.status_id AS INTEGER), 0) status_id, COALESCE(st.status_name, h.status, '') status,
COALESCE(CAST(h.lat AS DOUBLE), s.lat, 0) lat, COALESCE(CAST(h.lon AS DOUBLE), s.lon, 0) lon, COALESCE(h.ou_id, CAST(u.ou_id AS VARCHAR), '0') ou_id, COALESCE(h.trip_id, '0') trip_id,
COALESCE(a.order_amount, 0) order_amount, COALESCE(a.total_amount, 0) total_amount, COALESCE(a.invoice_amount, 0) invoice_amount, COALESCE(a.line_count, 0) line_count,
CASE WHEN h.status_id IN ('15', '16', '18', '21') THEN 0 ELSE 1 END valid FROM (
SELECT 1 type_id, o.order_id, o.sr_id, o.sr_name, o.order_date, o.site_id, o.site_name, COALESCE(d.status_id, b.status_id, o.status_id) status_id, COALESCE(d.status, o.status) status,
 o.lat, o.lon, o.ou_id, COALESCE(d.trip_id, o.trip_id) trip_id FROM tblt_pre_sales_order o LEFT JOIN tblt_driver_sales_order d ON d.order_id = o.order_id
 LEFT JOIN (SELECT order_id, status_id FROM tblt_block_order UNION ALL SELECT order_id, status_id FROM tblt_credit_block_order
 UNION ALL SELECT order_id, status_id FROM tblt_over_due_block_order) b ON b.order_id = o.order_id
UNION ALL SELECT 1, order_id, sr_id, sr_name, order_date, site_id, site_name, status_id, status, lat, lon, ou_id, trip_id FROM tblt_van_sales_order
UNION ALL SELECT 1, order_id, sr_id, sr_name, order_date, site_id, site_name, status_id, status, lat, lon, ou_id, trip_id FROM tblt_driver_sales_order d
 WHERE NOT EXISTS (SELECT 1 FROM tblt_pre_sales_order o WHERE o.order_id = d.order_id)
UNION ALL SELECT 2, return_id, sr_id, sr_name, date, site_id, site_name, status_id, status, lat, lon, ou_id, trip_id FROM tblt_pre_return_order
UNION ALL SELECT 2, return_id, sr_id, sr_name, date, site_id, site_name, status_id, status, lat, lon, ou_id, trip_id FROM tblt_van_return_order
UNION ALL SELECT 2, return_id, sr_id, sr_name, date, site_id, site_name, status_id, status, NULL, NULL, ou_id, trip_id FROM tblt_driver_return_order d
 WHERE NOT EXISTS (SELECT 1 FROM tblt_pre_return_order o WHERE o.return_id = d.return_id)) h
LEFT JOIN users u ON u.user_name = h.sr_id LEFT JOIN site s ON CAST(s.site_id AS VARCHAR) = h.site_id LEFT JOIN order_status st ON CAST(st.status_id AS VARCHAR) = h.status_id
LEFT JOIN (SELECT type_id, order_id, SUM(order_amount) order_amount, SUM(delivery_amount) total_amount, SUM(net_amount) invoice_amount, COUNT(*) line_count FROM rpt_line GROUP BY type_id, order_id) a
ON a.type_id = h.type_id AND a.order_id = h.order_id;

-- Lines with their order's seller, date, site and state and the SKU's sub-category.
CREATE VIEW rpt_sale AS SELECT o.type_id, o.order_id, o.sr_id, o.order_date, o.site_id, o.status_id, o.valid, l.product_id, k.sub_category_id, l.ctn_size, l.order_qty, l.delivery_qty,
l.disc_order + l.def_order + l.promo_order discount, l.order_amount, l.net_amount FROM rpt_line l JOIN rpt_order o ON o.type_id = l.type_id AND o.order_id = l.order_id
LEFT JOIN sku k ON CAST(k.sku_id AS VARCHAR) = l.product_id;

-- Visits (without order) and orders per seller, site and day.
CREATE VIEW rpt_visit AS SELECT user_name sr_id, site_id, LEFT(date, 10) visit_date, CAST(NULL AS VARCHAR) order_id, CAST(0 AS DOUBLE) amount FROM tblt_site_visit_history
UNION ALL SELECT sr_id, site_id, order_date, order_id, order_amount FROM rpt_order WHERE type_id = 1 AND valid = 1;
