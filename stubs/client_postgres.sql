-- Sample tables of the client database of DB type 0, PostgreSQL (epb_client). The same differences
-- as client_oracle.sql; CREATE_DATE is a date here against the server's DATE read as a TIMESTAMP,
-- which DB type 0 does not report.
DROP TABLE IF EXISTS bipos, ep_item, ep_no_server, ep_user, ep_sys_setting, ep_version, sys_site;
CREATE TABLE bipos (rec_key int NOT NULL);
CREATE TABLE ep_item (rec_key int NOT NULL, item_name varchar(30), item_code varchar(10) NOT NULL,
                      qty varchar(10), create_date date, memo varchar(100), unit varchar(5));
CREATE TABLE ep_no_server (rec_key int NOT NULL);
CREATE TABLE ep_user (rec_key int NOT NULL, user_name varchar(25));
-- read by CSetting.fGetSettingDB
CREATE TABLE ep_sys_setting (set_id varchar(30) NOT NULL, set_string varchar(200));
INSERT INTO ep_sys_setting VALUES ('EPCLOUD_DBID', 'EPB'), ('EPCLOUD_AP_URL', 'http://127.0.0.1:8094/EPB/'),
    ('EPCLOUD_TRANS_URL', 'http://127.0.0.1:8094/EPB_TRANS_EPB/EPB_TRANS?wsdl'),
    ('EPCLOUD_FILE_URL', 'http://127.0.0.1:8094/EPB_FILE/'), ('CWS_TIMER', '60'), ('LOGUPLOAD', 'Y'),
    ('EPCLOUD_FLG', 'Y'), ('EPCLOUD_SITE', 'http://127.0.0.1:8094/EPB_PATCHS/');
CREATE TABLE ep_version (ep_ver_num int, small_ver_num int, curr_ver_num int);
INSERT INTO ep_version VALUES (2, 8, 3);
CREATE TABLE sys_site (site_num int, mac_key varchar(60));
INSERT INTO sys_site VALUES (1, 'EPB-MAC-KEY');
