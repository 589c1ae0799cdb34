package com.bririren.trans;

import javax.jws.WebService;

/**
 * The port of the EPB_TRANS web service (namespace http://trans.bririren.com/): the operations
 * that this program calls.
 */
@WebService(name = "EPB_TRANS", targetNamespace = "http://trans.bririren.com/")
public interface EPBTRANS {

    // Runs sSQL on the server's Oracle database of sDbId; the rows come back as an
    // OracleCachedRowSet, serialized and zipped with jzlib.
    byte[] fTransGetZipRecordset2(String sPassword, String sDbId, String sSQL);

    // The same on the server's PostgreSQL database, as a com.sun.rowset.CachedRowSetImpl.
    byte[] fTransGetZipPostgresRst(String sPassword, String sSQL);

    // Hands a log message of the client to the server.
    boolean fTransMessage2(String sPassword, String sDbId, String sSiteNum, String sTaskKey, String sMessage);
}
