-- Sample table of the server's PostgreSQL database (epb_server), read through fTransGetZipPostgresRst.
DROP TABLE IF EXISTS ep_syn_table;
CREATE TABLE ep_syn_table (table_name varchar(60) NOT NULL);
INSERT INTO ep_syn_table VALUES ('BIPOS'), ('EP_ITEM'), ('EP_NO_SERVER'), ('EP_NO_CLIENT'), ('EP_USER');
