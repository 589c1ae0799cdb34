#!/usr/bin/env bash
# Stand-ins for the databases of EPB_DBCheck, on 127.0.0.1, loaded with the sample tables of stubs/:
#   MariaDB in sql_mode=ORACLE (3306): epb_server, the server's Oracle database (server_oracle.sql);
#                                      epb_client, the client database of DB type 1 (client_oracle.sql)
#   PostgreSQL (5432): epb_server, the server's PostgreSQL database (server_postgres.sql);
#                      epb_client, the client database of DB type 0 (client_postgres.sql)
# User epb, password epb on all four. It can be run again: it reloads the sample tables.
set -e
export PATH="$PATH:/usr/sbin:/sbin"
cd "$(dirname "$0")"

if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping --silent >/dev/null 2>&1 || service mariadb start >/dev/null
mariadb -e "SET GLOBAL sql_mode = 'ORACLE';
    CREATE DATABASE IF NOT EXISTS epb_server; CREATE DATABASE IF NOT EXISTS epb_client;
    CREATE USER IF NOT EXISTS 'epb'@'localhost' IDENTIFIED BY 'epb';
    CREATE USER IF NOT EXISTS 'epb'@'127.0.0.1' IDENTIFIED BY 'epb';
    GRANT ALL ON epb_server.* TO 'epb'@'localhost', 'epb'@'127.0.0.1';
    GRANT ALL ON epb_client.* TO 'epb'@'localhost', 'epb'@'127.0.0.1';"
mariadb epb_server < server_oracle.sql
mariadb epb_client < client_oracle.sql

read -r PG_VERSION PG_CLUSTER _ < <(pg_lsclusters -h)
pg_ctlcluster "$PG_VERSION" "$PG_CLUSTER" status >/dev/null || pg_ctlcluster "$PG_VERSION" "$PG_CLUSTER" start
for i in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
runuser -u postgres -- psql -q -c "DO \$\$ BEGIN
    IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'epb') THEN CREATE ROLE epb LOGIN PASSWORD 'epb'; END IF;
    END \$\$;"
for DB in epb_server epb_client; do
    runuser -u postgres -- psql -tAc "SELECT 1 FROM pg_database WHERE datname = '$DB'" | grep -q 1 ||
        runuser -u postgres -- createdb -O epb "$DB"
done
PGPASSWORD=epb PGOPTIONS="-c client_min_messages=warning" psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -U epb -d epb_server -f server_postgres.sql
PGPASSWORD=epb PGOPTIONS="-c client_min_messages=warning" psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -U epb -d epb_client -f client_postgres.sql
echo "databases ready: MariaDB (sql_mode=ORACLE) on 127.0.0.1:3306, PostgreSQL on 127.0.0.1:5432"
