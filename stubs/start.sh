#!/usr/bin/env bash
# Starts every stand-in of EPB_DBCheck on 127.0.0.1: the databases with the sample tables
# (stubs/databases.sh), then the EPB_TRANS stand-in (EPBTRANSStub, stubs/stub.properties) in the
# background, its output in target/EPB_TRANS.log. It needs the build (mvn package) first.
set -e
cd "$(dirname "$0")/.."
bash stubs/databases.sh
[ -f target/stubs.classpath ] || { echo "build first: mvn -B package"; exit 1; }
URL="$(sed -n 's/^trans.address=//p' stubs/stub.properties)?wsdl"
if ! curl -sf -o /dev/null "$URL"; then
    nohup java --add-exports java.sql.rowset/com.sun.rowset=ALL-UNNAMED \
        -cp "target/test-classes:target/classes:$(cat target/stubs.classpath)" \
        com.bririren.trans.EPBTRANSStub stubs/stub.properties > target/EPB_TRANS.log 2>&1 &
    for i in $(seq 60); do curl -sf -o /dev/null "$URL" && break; sleep 1; done
fi
curl -sf -o /dev/null "$URL" && echo "EPB_TRANS stand-in: $URL"
