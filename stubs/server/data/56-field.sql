-- Backend stand-in: cheque custody notes, stock counts, outlet channels, GPS fixes, and the views the field-monitoring maps read
-- (over site_now of 55-sales.sql and the regions, zones and bases of 50-reports.sql).
CREATE TABLE tblt_cheque_note (collection_id VARCHAR, token VARCHAR, note VARCHAR, emp_id INTEGER, type_id VARCHAR, noted TIMESTAMP DEFAULT LOCALTIMESTAMP);
CREATE TABLE tblt_stock_count (emp_id INTEGER, barcode VARCHAR, good_qty INTEGER, bad_qty INTEGER, counted TIMESTAMP DEFAULT LOCALTIMESTAMP);
CREATE TABLE field_channel (channel_id INTEGER PRIMARY KEY, channel_code VARCHAR, channel_name VARCHAR);
CREATE TABLE field_site_channel (site_id INTEGER PRIMARY KEY, channel_id INTEGER);
INSERT INTO field_channel VALUES (1, 'SUP', 'Supermarket'), (2, 'GRO', 'Grocery'), (3, 'MIN', 'Minimarket');
INSERT INTO field_site_channel VALUES (5001, 2), (5002, 1), (5003, 1), (5004, 3), (5005, 2), (5006, 1);

-- GPS fixes of today: sr1 on its round (last one 20 minutes ago), vs1 an hour ago, dm1 early this morning.
INSERT INTO tblt_location_history (emp_id, date, lat, lon, times_stamp)
SELECT g.emp, CAST(CURRENT_DATE AS VARCHAR), g.lat, g.lon, FORMATDATETIME(DATEADD(MINUTE, -g.ago, LOCALTIMESTAMP), 'yyyy-MM-dd HH:mm:ss')
FROM (VALUES ('102', '25.2655', '55.3180', 200), ('102', '25.2640', '55.3050', 150), ('102', '25.2630', '55.2975', 95), ('102', '25.2560', '55.3010', 50), ('102', '25.2490', '55.3040', 20),
('105', '25.1980', '55.2550', 120), ('105', '25.1965', '55.2600', 60), ('103', '25.2300', '55.3300', 400)) AS g(emp, lat, lon, ago)
WHERE DATEADD(MINUTE, -g.ago, LOCALTIMESTAMP) >= CAST(CURRENT_DATE AS TIMESTAMP);

-- Each employee's last fix.
CREATE VIEW field_last_fix AS SELECT CAST(h.emp_id AS INTEGER) AS emp_id, h.date, CAST(h.lat AS DOUBLE) AS lat, CAST(h.lon AS DOUBLE) AS lon, h.times_stamp,
PARSEDATETIME(h.times_stamp, 'yyyy-MM-dd HH:mm:ss') AS ts FROM tblt_location_history h
WHERE h.times_stamp = (SELECT MAX(x.times_stamp) FROM tblt_location_history x WHERE x.emp_id = h.emp_id);
-- The sellers whose routes hold a site.
CREATE VIEW field_site_sr AS SELECT CAST(site_id AS INTEGER) AS site_id, x_emp_id AS emp_id FROM tblt_route_site
UNION SELECT CAST(site_id AS INTEGER), x_emp_id FROM tblt_van_route_site;
-- Outlets as they stand (site_now), with their base, zone, region, channel, first seller and last visit.
CREATE VIEW field_site AS SELECT s.site_id, s.outlet_id, s.site_name, s.owner_name, s.owner_mobile AS mobile, s.address, s.house_no, s.site_trn AS vat_trn,
CAST(s.lat AS DOUBLE) AS lat, CAST(s.lon AS DOUBLE) AS lon, s.is_verified, r.region_code, COALESCE(r.region_name, '') AS region_name, z.zone_code, COALESCE(z.zone_name, '') AS zone_name,
b.base_code, COALESCE(b.base_name, '') AS base_name, COALESCE(c.channel_id, 0) AS channel_id, COALESCE(ch.channel_name, '') AS channel_name,
(SELECT MIN(x.emp_id) FROM field_site_sr x WHERE x.site_id = s.site_id) AS sr_emp_id,
(SELECT MAX(v.start_time) FROM tblt_site_visit_history v WHERE v.site_id = CAST(s.site_id AS VARCHAR)) AS last_time
FROM site_now s LEFT JOIN site_base sb ON sb.site_id = s.site_id LEFT JOIN tbld_base b ON b.base_id = sb.base_id LEFT JOIN tbld_zone z ON z.zone_id = b.zone_id
LEFT JOIN tbld_region r ON r.region_id = z.region_id LEFT JOIN field_site_channel c ON c.site_id = s.site_id LEFT JOIN field_channel ch ON ch.channel_id = c.channel_id;
