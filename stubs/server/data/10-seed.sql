-- Backend stand-in: seed data. "Today" rows use CURRENT_DATE, so they hold whatever day the stand-in starts.
-- Users (password pass1234 for all): sv1 supervises sr1 and vs1; sm1 manages sv1; md1 manages sm1.
INSERT INTO users (user_name, password, full_name, emp_id, emp_code, role_id, role_name, region_code, mobile, site_id, ou_id, location_on, allowed_distance, round_digit, currency, manager_emp_id) VALUES
('sv1', 'pass1234', 'Samir Supervisor', 101, 1001, 1, 'Supervisor', 'DXB', '0501000101', 1, 1, '1', 100, 2, 'AED', 106),
('sr1', 'pass1234', 'Rami Sales Rep', 102, 1002, 2, 'Pre-Sales Representative', 'DXB', '0501000102', 1, 1, '1', 100, 2, 'AED', 101),
('dm1', 'pass1234', 'Dawood Driver', 103, 1003, 3, 'Delivery Man', 'DXB', '0501000103', 1, 1, '1', 100, 2, 'AED', NULL),
('pk1', 'pass1234', 'Pavel Picker', 104, 1004, 6, 'Picker', 'DXB', '0501000104', 1, 1, '1', 100, 2, 'AED', NULL),
('vs1', 'pass1234', 'Vikram Van Sales', 105, 1005, 8, 'Van Sales', 'DXB', '0501000105', 1, 1, '1', 100, 2, 'AED', 101),
('sm1', 'pass1234', 'Sara Sales Manager', 106, 1006, 9, 'Sales Manager', 'DXB', '0501000106', 1, 1, '1', 100, 2, 'AED', 107),
('md1', 'pass1234', 'Majid Director', 107, 1007, 12, 'Managing Director', 'DXB', '0501000107', 1, 1, '1', 100, 2, 'AED', NULL);
INSERT INTO country VALUES ('UAE', 1), ('Oman', 0);
INSERT INTO apk_version VALUES ('1.0', 'fms_uae_delivery_1.0.apk', CURRENT_DATE);

INSERT INTO sub_category VALUES (1, 'Juices', 1, 'Beverages'), (2, 'Soft Drinks', 1, 'Beverages'), (3, 'Snacks', 2, 'Food');
INSERT INTO sku VALUES (101, 'Orange Juice 1L', 1, 12, 96.00, 90.00, 5, 0), (102, 'Apple Juice 1L', 1, 12, 90.00, 84.00, 5, 0),
(103, 'Cola 330ml Can', 2, 24, 48.00, 45.00, 5, 0), (104, 'Lemon Soda 330ml Can', 2, 24, 44.00, 41.00, 5, 0),
(105, 'Potato Chips 50g', 3, 30, 60.00, 55.00, 5, 0), (106, 'Salted Peanuts 100g', 3, 20, 70.00, 65.00, 5, 0);
INSERT INTO site VALUES
(5001, 6001, 'Al Noor Grocery', 'Ahmed Ali', '0502000001', 'Al Rigga Street, Deira', 'Shop 12', '100200300400001', 'cash', 0, 0, 0, 1, 'P1', 25.2660, 55.3190, 1),
(5002, 6002, 'Green Valley Supermarket', 'Fatima Noor', '0502000002', 'Al Muraqqabat, Deira', 'Shop 3', '100200300400002', 'credit', 20000, 5000, 0, 1, 'P1', 25.2632, 55.2972, 1),
(5003, 6003, 'City Mart', 'Hassan Omar', '0502000003', 'Karama Centre, Karama', 'Shop 40', '100200300400003', 'cash', 0, 0, 0, 0, 'P2', 25.2485, 55.3045, 0),
(5004, 6004, 'Palm Minimarket', 'Yousef Karim', '0502000004', 'Sheikh Zayed Road', 'Shop 7', '100200300400004', 'credit', 15000, 16000, 3000, 1, 'P1', 25.2048, 55.2708, 1),
(5005, 6005, 'Sunrise Stores', 'Ravi Kumar', '0502000005', 'Al Wasl Road, Jumeirah', 'Villa 21', '100200300400005', 'cash', 0, 0, 0, 0, 'P1', 25.1972, 55.2544, 1),
(5006, 6006, 'Marina Foods', 'Lina Haddad', '0502000006', 'Business Bay', 'Shop 2', '100200300400006', 'credit', 30000, 2000, 0, 0, 'P2', 25.1860, 55.2790, 1);

INSERT INTO tbld_organization_unit (column_id, ou_id, ou_name, vat_number, mobile_no, email, exice_number) VALUES ('1', '1', 'Norlavex Trading LLC', '100123456700003', '043334444', 'info@norlavex.example', 0);
INSERT INTO tbld_bank (column_id, bank_id, bank_name) VALUES ('1', 1, 'Emirates NBD'), ('2', 2, 'Abu Dhabi Commercial Bank'), ('3', 3, 'Mashreq Bank');
INSERT INTO tbld_order_cancel_reason (column_id, reason_id, reason_name) VALUES ('1', '1', 'Customer cancelled'), ('2', '2', 'Wrong order'), ('3', '3', 'Credit problem');
INSERT INTO tbld_status_change_reason (column_id, reason_id, reason_name) VALUES ('1', '1', 'Shop closed'), ('2', '2', 'Customer refused'), ('3', '3', 'Payment not ready');
INSERT INTO tblt_return_reason (column_id, reason_id, reason_name) VALUES ('1', '1', 'Damaged'), ('2', '2', 'Expired'), ('3', '3', 'Near expiry');
INSERT INTO tbld_site_visit_status (column_id, status_id, status_name) VALUES ('1', '1', 'Visited'), ('2', '2', 'Shop closed'), ('3', '3', 'Owner not available'), ('4', '4', 'Stock sufficient');
INSERT INTO tbld_attendance_type (column_id, type_id, name, code) VALUES ('1', '1', 'Check In', 'IN'), ('2', '2', 'Check Out', 'OUT');
INSERT INTO tblt_depot_sub_depot (column_id, depot_id, depot_name, dsp_id, dsp_name, ou_id, visibility) VALUES
('11', '1', 'Dubai Main Depot', '11', 'Deira Sub Depot', '1', '1'), ('12', '1', 'Dubai Main Depot', '12', 'Al Quoz Sub Depot', '1', '1'),
('21', '2', 'Sharjah Depot', '21', 'Sharjah Sub Depot', '1', '0');

-- Price lists P1 (standard) and P2 (wholesale, 5% lower), default discounts, must-sell, promotions
INSERT INTO tblt_pre_price_list (column_id, price_id, price_name, sku_id, sku_name, sub_category_id, sub_category_name, ctn_price, grv_ctn_price, ctn_size, status_id, vat, gst, out_of_stock)
SELECT p.id || '-' || k.sku_id, p.id, p.name, k.sku_id, k.sku_name, k.sub_category_id, c.sub_category_name, CAST(k.ctn_price * p.f AS DECIMAL(12,2)), k.grv_price, k.ctn_size, '1', k.vat, k.gst, '0'
FROM sku k JOIN sub_category c ON c.sub_category_id = k.sub_category_id CROSS JOIN (VALUES ('P1', 'Standard Price', 1.00), ('P2', 'Wholesale Price', 0.95)) AS p(id, name, f);
INSERT INTO tblt_pre_default_discount (column_id, sku_id, percentage, discount_id) VALUES ('D1-101', '101', '2.5', 'D1'), ('D1-103', '103', '2', 'D1');
INSERT INTO tblt_pre_discount_site (column_id, site_id, discount_id) VALUES ('D1-5002', '5002', 'D1'), ('D1-5004', '5004', 'D1');
INSERT INTO tblt_must_sell_product (column_id, msp_id, msp_name, sku_id, sku_name, qty)
SELECT '1-' || sku_id, '1', 'Core Range', sku_id, sku_name, CASE sku_id WHEN 101 THEN '2' ELSE '3' END FROM sku WHERE sku_id IN (101, 103);
INSERT INTO tblt_promotion (column_id, promo_id, promo_name, start_date, end_date, qualifier_category, discount_type, category_group, qualifier_on, qualifier_line)
VALUES ('PR1', 'PR1', 'Cola carton offer', CAST(DATEADD(DAY, -30, CURRENT_DATE) AS VARCHAR), CAST(DATEADD(DAY, 30, CURRENT_DATE) AS VARCHAR), 'Discount', 'percent', 'SKU', 'CTN', 'Line');
INSERT INTO tblt_promotion_modifier (column_id, promo_id, sku_id, pro_modifier_id, pro_modifier_id_sl, order_slab_status) VALUES ('PR1-103', 'PR1', '103', 'M1', '1', '1'), ('PR1-104', 'PR1', '104', 'M1', '2', '1');
INSERT INTO tblt_promotion_slab (column_id, promo_id, promo_slab_text, from_qty, to_qty, unit, unit_factor, from_amnt, to_amnt, qty, given_unit, given_unit_factor, discount, pro_modifier_id, pro_modifier_id_sl)
VALUES ('PR1-1', 'PR1', 'Buy 5 ctn, get 5% off', '5', '9999', 'CTN', '1', '0', '0', '0', 'CTN', '1', '5', 'M1', '1');
INSERT INTO tblt_promotion_spcs (column_id, promotion_id, site_id) SELECT 'PR1-' || site_id, 'PR1', site_id FROM site;
INSERT INTO tblt_dm_promotion (column_id, promo_id, promo_name, start_date, end_date, qualifier_category, discount_type, category_group, qualifier_on, qualifier_line)
SELECT 'D' || column_id, 'D' || promo_id, promo_name, start_date, end_date, qualifier_category, discount_type, category_group, qualifier_on, qualifier_line FROM tblt_promotion;
INSERT INTO tblt_dm_promotion_modifier (column_id, promo_id, sku_id, pro_modifier_id, pro_modifier_id_sl, order_slab_status) SELECT 'D' || column_id, 'D' || promo_id, sku_id, pro_modifier_id, pro_modifier_id_sl, order_slab_status FROM tblt_promotion_modifier;
INSERT INTO tblt_dm_promotion_slab (column_id, promo_id, promo_slab_text, from_qty, to_qty, unit, unit_factor, from_amnt, to_amnt, qty, given_unit, given_unit_factor, discount, pro_modifier_id, pro_modifier_id_sl)
SELECT 'D' || column_id, 'D' || promo_id, promo_slab_text, from_qty, to_qty, unit, unit_factor, from_amnt, to_amnt, qty, given_unit, given_unit_factor, discount, pro_modifier_id, pro_modifier_id_sl FROM tblt_promotion_slab;

-- Routes for every weekday: sr1 (R201..R207) and vs1 (V301..V307); odd days visit the odd sites.
INSERT INTO tblt_pre_sales_route (column_id, route_id, route_code, route_name, day_name, x_emp_id)
SELECT 'R20' || n, 'R20' || n, 'R20' || n, dn || ' Route', dn, 102 FROM (VALUES (1, 'Sunday'), (2, 'Monday'), (3, 'Tuesday'), (4, 'Wednesday'), (5, 'Thursday'), (6, 'Friday'), (7, 'Saturday')) AS d(n, dn);
INSERT INTO tblt_van_route (column_id, route_id, route_code, route_name, day_name, x_emp_id)
SELECT 'V30' || SUBSTRING(route_id, 4), 'V30' || SUBSTRING(route_id, 4), 'V30' || SUBSTRING(route_id, 4), 'Van ' || route_name, day_name, 105 FROM tblt_pre_sales_route;
INSERT INTO tblt_route_site (column_id, site_id, route_id, route_name, day_name, pin_no, outlet_id, site_name, owner_name, owner_mobile, address, visited, pay_mode, order_amount, house_no, site_trn, must_sell_id, seq_no, x_emp_id)
SELECT r.route_id || '-' || s.site_id, s.site_id, r.route_id, r.route_name, r.day_name, SUBSTRING(r.route_id, 4), s.outlet_id, s.site_name, s.owner_name, s.owner_mobile, s.address, '0', s.pay_mode, '0', s.house_no, s.site_trn, s.must_sell_id, s.site_id - 5000, 102
FROM tblt_pre_sales_route r JOIN site s ON MOD(s.site_id, 2) = MOD(CAST(SUBSTRING(r.route_id, 4) AS INTEGER), 2);
INSERT INTO tblt_pre_route_site (column_id, site_id, route_id, outlet_id, site_name, owner_name, owner_mobile, address, visited, pay_mode, order_amount, house_no, site_trn, credit_limit, due_amount, pre_order_amount, overdue, must_sell_id, date, lat, lon, price_list_id, is_verified, x_emp_id)
SELECT 'P' || s.site_id, s.site_id, r.route_id, s.outlet_id, s.site_name, s.owner_name, s.owner_mobile, s.address, '0', s.pay_mode, '0', s.house_no, s.site_trn, s.credit_limit, s.due_amount, '0', s.overdue, s.must_sell_id, CAST(CURRENT_DATE AS VARCHAR), s.lat, s.lon, s.price_list_id, s.is_verified, 102
FROM tblt_route_site r JOIN site s ON s.site_id = CAST(r.site_id AS INTEGER) WHERE r.day_name = DAYNAME(CURRENT_DATE);
INSERT INTO tblt_van_route_site (column_id, site_id, route_id, outlet_id, site_name, owner_name, owner_mobile, address, visited, pay_mode, order_amount, house_no, site_trn, credit_limit, due_amount, pre_order_amount, overdue, date, lat, lon, is_verified, must_sell_id, x_emp_id)
SELECT 'V' || s.site_id, s.site_id, r.route_id, s.outlet_id, s.site_name, s.owner_name, s.owner_mobile, s.address, '0', s.pay_mode, '0', s.house_no, s.site_trn, s.credit_limit, s.due_amount, '0', s.overdue, CAST(CURRENT_DATE AS VARCHAR), s.lat, s.lon, s.is_verified, s.must_sell_id, 105
FROM tblt_van_route r JOIN site s ON MOD(s.site_id, 2) <> MOD(CAST(SUBSTRING(r.route_id, 4) AS INTEGER), 2) WHERE r.day_name = DAYNAME(CURRENT_DATE);
INSERT INTO tbld_sr_site_collection (column_id, site_name, site_id, cash_type, sr_id, sr_name, route_id)
SELECT u.user_name || '-' || s.site_id, s.site_name, s.site_id, s.pay_mode, u.user_name, u.full_name, 'R201' FROM site s CROSS JOIN users u WHERE u.user_name IN ('sr1', 'vs1');

-- Van sales: today's trip 7001 for vs1 with stock (pieces), credit limit, a load order not in that stock until received, and two pending cash invoices
INSERT INTO tblt_van_trip (column_id, trip_id, trip_code, date, driver_name, vehicle_id, vehicle_name, depot_id, status_id, x_emp_id)
VALUES ('7001', '7001', '7001', CAST(CURRENT_DATE AS VARCHAR), 'Vikram Van Sales', '12', 'DXB-V-12345', '1', '20', 105);
INSERT INTO tblt_van_product_details (column_id, ou_id, depot_id, gst, vat, sku_id, sku_name, ctn_size, unit_price, ctn_price, grv_price, unit_grv_price, price_id, sub_category, default_qty, max_qty, min_qty, loadable, sub_category_id)
SELECT k.sku_id, '1', '1', k.gst, k.vat, k.sku_id, k.sku_name, k.ctn_size, CAST(k.ctn_price / k.ctn_size AS DECIMAL(12,4)), k.ctn_price, k.grv_price, CAST(k.grv_price / k.ctn_size AS DECIMAL(12,4)), 'P1', c.sub_category_name, k.ctn_size * 5, k.ctn_size * 20, k.ctn_size, '1', k.sub_category_id
FROM sku k JOIN sub_category c ON c.sub_category_id = k.sub_category_id;
INSERT INTO tblt_van_stock (column_id, trip_id, sku_id, sku_name, sub_category_id, sub_category_name, ctn_size, confirm_qty, delivered_qty, ctn_price)
SELECT '7001-' || k.sku_id, '7001', k.sku_id, k.sku_name, k.sub_category_id, c.sub_category_name, k.ctn_size, k.ctn_size * 10, '0', k.ctn_price FROM sku k JOIN sub_category c ON c.sub_category_id = k.sub_category_id;
INSERT INTO tbld_van_credit_limit (column_id, emp_id, site_id, credit_limit, due_amount, van_credit_limit, order_amount) VALUES ('105', '105', '1', '50000', '0', '100000', 0);
INSERT INTO tblt_van_load_sales_order (column_id, ou_id, trip_id, depo_id, order_date, sr_id, sr_name, outlet_id, site_id, collection_type, site_name, lat, lon, distance, order_id, status_id, status)
VALUES ('VL7001-1', '1', '7001', '11', CAST(CURRENT_DATE AS VARCHAR), 'vs1', 'Vikram Van Sales', '0', '0', 'cash', 'Van load', '0', '0', '0', 'VL7001-1', '23', 'Loaded');
INSERT INTO tblt_van_load_sales_order_line (column_id, trip_id, order_id, product_id, product_name, ctn_size, unit_price, confirm_qty, delivary_qty, def_discount_confirm, def_discount_delivery, confirm_discount, delivery_discount, promo_discount_confirm, promo_discount_delivery, total_confirmed_amount, total_delivered_amount, gst, vat)
SELECT 800000 + sku_id, '7001', 'VL7001-1', sku_id, sku_name, ctn_size, ctn_price, ctn_size * 2, ctn_size * 2, '0', '0', '0', '0', '0', '0', ctn_price * 2, ctn_price * 2, gst, vat FROM sku WHERE sku_id IN (101, 103);
INSERT INTO tblt_site_invoice (ou_id, column_id, sr_id, emp_code, date, site_id, site_name, outlet_id, trip_id, invoice_code, invoice_amount, collection_amount, gross_amount, total_discount, round_amount, excise_amount, vat_amount, invoice_type, transaction_type, status_id, trip_status_id, pay_mode)
SELECT '1', i.code, 'vs1', '1005', CAST(DATEADD(DAY, -2, CURRENT_DATE) AS VARCHAR), s.site_id, s.site_name, s.outlet_id, '7001', i.code, i.amount, '0', i.amount, '0', '0', '0', '0', '1', '1', '1', '20', 'cash'
FROM (VALUES ('INV-VS1-0001', 5003, '504.00'), ('INV-VS1-0002', 5005, '252.00')) AS i(code, site, amount) JOIN site s ON s.site_id = i.site;

-- Pre-sales credit invoices of sr1 (trip 0) and collections made against them
INSERT INTO tblt_site_invoice (ou_id, column_id, sr_id, emp_code, date, site_id, site_name, outlet_id, trip_id, invoice_code, invoice_amount, collection_amount, gross_amount, total_discount, round_amount, excise_amount, vat_amount, invoice_type, transaction_type, status_id, trip_status_id, pay_mode)
SELECT '1', i.code, 'sr1', '1002', CAST(DATEADD(DAY, -i.age, CURRENT_DATE) AS VARCHAR), s.site_id, s.site_name, s.outlet_id, '0', i.code, i.amount, i.paid, i.amount, '0', '0', '0', '0', '2', 'sales', '1', '5', 'credit'
FROM (VALUES ('INV-SR1-0001', 5002, '5000.00', '1500.00', 20), ('INV-SR1-0002', 5004, '16000.00', '0', 75)) AS i(code, site, amount, paid, age) JOIN site s ON s.site_id = i.site;
INSERT INTO tblt_collection (column_id, token, ou_id, emp_id, sr_id, trip_id, date, outlet_id, outlet_name, amount, allocation_amount, payment_type, collection_type, cheque_no, cheque_date, bank_id, bank_name, status_id, collection_note, collection_image) VALUES
('COL-sr1-0001', 'COL-sr1-0001', '1', '102', 'sr1', '0', CAST(DATEADD(DAY, -5, CURRENT_DATE) AS VARCHAR), '6002', 'Green Valley Supermarket', '1000.00', '1000.00', '1', '1', '', '', '0', '', '12', '', '[]'),
('COL-sr1-0002', 'COL-sr1-0002', '1', '102', 'sr1', '0', CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR), '6002', 'Green Valley Supermarket', '500.00', '500.00', '2', '1', '000123', CAST(DATEADD(DAY, 10, CURRENT_DATE) AS VARCHAR), '1', 'Emirates NBD', '12', 'Cheque handed to SR', '[]');
INSERT INTO tblt_collection_invoice_mapping (column_id, site_id, invoice_code, payment_amount, date, invoice_amount, collection_amount, invoice_type, transaction_type, status_id)
SELECT c.column_id, '5002', 'INV-SR1-0001', c.amount, c.date, '5000.00', c.amount, '2', 'sales', '1' FROM tblt_collection c;

-- Delivery: trip 8001 for dm1 (ready to collect from the warehouse) carrying sr1's orders and one market return
INSERT INTO tblt_trip (column_id, trip_id, trip_code, date, driver_name, vehicle_name, status_id, x_emp_id)
VALUES ('8001', '8001', '8001', CAST(CURRENT_DATE AS VARCHAR), 'Dawood Driver', 'DXB-T-4567', '31', 103);
INSERT INTO tblt_driver_sales_order (column_id, ou_id, trip_id, depo_id, order_date, sr_id, sr_name, outlet_id, site_id, collection_type, site_name, lat, lon, distance, order_id, site_trn, reason_id, status_id, status)
SELECT o.id, '1', '8001', '11', CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR), 'sr1', 'Rami Sales Rep', s.outlet_id, s.site_id, s.pay_mode, s.site_name, s.lat, s.lon, '0', o.id, s.site_trn, '0', '23', 'Pending'
FROM (VALUES ('SO-8001-1', 5001), ('SO-8001-2', 5002), ('SO-8001-3', 5004)) AS o(id, site) JOIN site s ON s.site_id = o.site;
INSERT INTO tblt_driver_sales_order_line (column_id, order_line_id, trip_id, order_id, product_id, product_name, ctn_size, unit_price, confirm_qty, delivary_qty, def_discount_confirm, def_discount_delivery, confirm_discount, delivery_discount, promo_discount_confirm, promo_discount_delivery, total_confirmed_amount, total_delivered_amount, promo_ref, gst, vat, pcs_price, total_discount, total_gst, total_vat, round_amount, net_amount)
SELECT l.id, l.id, '8001', l.ord, k.sku_id, k.sku_name, k.ctn_size, k.ctn_price, l.qty, l.qty, '0', '0', '0', '0', '0', '0', CAST(k.ctn_price * l.qty / k.ctn_size AS DECIMAL(12,2)), CAST(k.ctn_price * l.qty / k.ctn_size AS DECIMAL(12,2)), '', k.gst, k.vat,
CAST(k.ctn_price / k.ctn_size AS DECIMAL(12,4)), '0', '0', CAST(k.ctn_price * l.qty / k.ctn_size * k.vat / 100 AS DECIMAL(12,2)), '0', CAST(k.ctn_price * l.qty / k.ctn_size * (1 + k.vat / 100) AS DECIMAL(12,2))
FROM (VALUES (1, 'SO-8001-1', 101, 24), (2, 'SO-8001-1', 103, 48), (3, 'SO-8001-2', 105, 30), (4, 'SO-8001-3', 101, 12), (5, 'SO-8001-3', 105, 60)) AS l(id, ord, sku, qty) JOIN sku k ON k.sku_id = l.sku;
INSERT INTO tblt_driver_trip_details (column_id, trip_id, product_code, product_name, pack_size, issued_pcs, confirm_qty, delivered_qty, status_id, status)
SELECT MIN(l.column_id), '8001', l.product_id, MIN(l.product_name), MIN(l.ctn_size), SUM(CAST(l.confirm_qty AS INTEGER)), SUM(CAST(l.confirm_qty AS INTEGER)), '0', '31', 'Ready' FROM tblt_driver_sales_order_line l GROUP BY l.product_id;
INSERT INTO tblt_driver_return_order (column_id, ou_id, trip_id, depo_id, sr_id, date, sr_name, site_id, site_name, return_id, return_order_id, reason_id, vat_trn, grv_number, status_id, status)
VALUES ('GRV-8001-1', '1', '8001', '11', 'sr1', CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR), 'Rami Sales Rep', '5002', 'Green Valley Supermarket', 'GRV-8001-1', '1', '1', '100200300400002', 'GV-778', '23', 'Pending');
INSERT INTO tblt_driver_return_order_line (column_id, order_line_id, trip_id, return_id, product_id, product_name, ctn_size, unit_price, retrun_type, quantity_returned, quantity_delivered, total_amount, total_amount_delivered, gst, vat, discount_ratio, order_ref_no, pcs_price, total_discount, total_gst, total_vat, round_amount, net_amount)
VALUES ('11', '11', '8001', 'GRV-8001-1', '103', 'Cola 330ml Can', '24', '45.00', '1', '6', '6', '11.25', '11.25', '0', '5', '0', '', '1.875', '0', '0', '0.56', '0', '11.81');
INSERT INTO tblt_driver_trip_grv_details (column_id, trip_id, return_type, return_type_name, product_code, product_name, pack_size, issued_pcs, collected_qty, status_id, status)
VALUES ('11', '8001', '1', 'Damaged', '103', 'Cola 330ml Can', '24', '6', '0', '31', 'Ready');
INSERT INTO tblt_dm_promotion_spcs (column_id, promotion_id, site_id, order_id) SELECT 'DPR1-' || order_id, 'DPR1', site_id, order_id FROM tblt_driver_sales_order;

-- Warehouse: picker trip 9001 for pk1, waiting to be verified
INSERT INTO tblt_picker_trip (column_id, trip_id, trip_code, date, driver_name, vehicle_name, status_id, x_emp_id)
VALUES ('9001', '9001', '9001', CAST(CURRENT_DATE AS VARCHAR), 'Dawood Driver', 'DXB-T-4567', '30', 104);
INSERT INTO tblt_picker_trip_details (column_id, trip_id, depo_id, product_code, product_name, pack_size, issued_pcs, confirm_qty, delivered_qty, status_id, status)
SELECT 90 + sku_id - 100, '9001', '1', sku_id, sku_name, ctn_size, ctn_size * 4, '0', '0', '30', 'Picking' FROM sku WHERE sku_id IN (101, 103, 105);

-- Block orders waiting for sv1 (sv_id = emp_code 1001): special discount (17), credit limit (9), over-due (14)
INSERT INTO tblt_block_order (column_id, order_id, ou_id, sr_id, sr_name, sv_id, date, order_amount, site_id, site_name, status_id, status, special_amount, net_amount)
VALUES ('BO-SR1-0001', 'BO-SR1-0001', '1', 'sr1', 'Rami Sales Rep', '1001', CAST(CURRENT_DATE AS VARCHAR), '960.00', '5002', 'Green Valley Supermarket', '17', 'Pending', '48.00', '912.00');
INSERT INTO tblt_block_order_line (column_id, order_id, product_id, product_name, ctn_size, unit_price, ctn_price, order_qty, confirm_qty, default_discount, discount, confirm_discount, promo_discount, total_amount, promo_ref)
VALUES ('700001', 'BO-SR1-0001', '101', 'Orange Juice 1L', '12', '96.00', '96.00', '120', '120', '0', '48.00', '48.00', '0', '960.00', '');
INSERT INTO tblt_credit_block_order (column_id, order_id, ou_id, sr_id, sr_name, sv_id, date, order_amount, site_id, site_name, status_id, status, special_amount, net_amount, due_amount)
VALUES ('CB-VS1-0001', 'CB-VS1-0001', '1', 'vs1', 'Vikram Van Sales', '1001', CAST(CURRENT_DATE AS VARCHAR), '192.00', '5006', 'Marina Foods', '9', 'Pending', '0', '201.60', '2000.00');
INSERT INTO tblt_credit_block_order_line (column_id, order_id, product_id, product_name, ctn_size, unit_price, ctn_price, order_qty, confirm_qty, default_discount, discount, confirm_discount, promo_discount, confirm_default_discount, confirm_promo_discount, total_amount, total_confirm_amount, promo_ref, total_discount, total_gst, total_vat, round_amount, net_amount)
VALUES ('700002', 'CB-VS1-0001', '103', 'Cola 330ml Can', '24', '48.00', '48.00', '96', '96', '0', '0', '0', '0', '0', '0', '192.00', '192.00', '', '0', '0', '9.60', '0', '201.60');
INSERT INTO tblt_over_due_block_order (column_id, order_id, ou_id, sr_id, sr_name, sv_id, date, order_amount, site_id, site_name, status_id, status, special_amount, net_amount, due_amount)
VALUES ('OD-SR1-0001', 'OD-SR1-0001', '1', 'sr1', 'Rami Sales Rep', '1001', CAST(CURRENT_DATE AS VARCHAR), '120.00', '5004', 'Palm Minimarket', '14', 'Pending', '0', '126.00', '16000.00');
INSERT INTO tblt_over_due_block_order_line (column_id, order_id, product_id, product_name, ctn_size, unit_price, ctn_price, order_qty, confirm_qty, default_discount, discount, confirm_discount, promo_discount, confirm_default_discount, confirm_promo_discount, total_amount, total_confirm_amount, promo_ref)
VALUES ('700003', 'OD-SR1-0001', '105', 'Potato Chips 50g', '30', '60.00', '60.00', '60', '60', '0', '0', '0', '0', '0', '0', '120.00', '120.00', '');
