/*
 * Stand-in for the EPB_TRANS web service, which cannot be had here: a JAX-WS endpoint with the three
 * operations that EPB_DBCheck calls, working on the server's databases that stubs/databases.sh starts
 * (MariaDB in sql_mode=ORACLE for the Oracle one, and PostgreSQL). Settings: stubs/stub.properties.
 * stubs/start.sh runs it; tests publish it in-process with fPublish.
 */
package com.bririren.trans;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;

import javax.jws.WebService;
import javax.sql.rowset.CachedRowSet;
import javax.xml.ws.Endpoint;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZOutputStream;
import com.sun.rowset.CachedRowSetImpl;

import oracle.jdbc.rowset.OracleCachedRowSet;

@WebService(endpointInterface = "com.bririren.trans.EPBTRANS", serviceName = "EPB_TRANSService",
            portName = "EPB_TRANSPort", targetNamespace = "http://trans.bririren.com/")
public class EPBTRANSStub implements EPBTRANS {
    private final Properties m_Settings;

    public EPBTRANSStub(Properties settings) {
        m_Settings = settings;
    }

    public static Endpoint fPublish(Properties settings) {
        return Endpoint.publish(settings.getProperty("trans.address"), new EPBTRANSStub(settings));
    }

    /**
     * sPassword and sDbId are ignored here: every call queries the one oracle.url database of the
     * settings, whereas the port's own description has the query run on the database of sDbId.
     */
    public byte[] fTransGetZipRecordset2(String sPassword, String sDbId, String sSQL) {
        try {
            return fZipRows("oracle", sSQL, new OracleCachedRowSet());
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    public byte[] fTransGetZipPostgresRst(String sPassword, String sSQL) {
        try {
            return fZipRows("postgres", sSQL, new CachedRowSetImpl());
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    public synchronized boolean fTransMessage2(String sPassword, String sDbId, String sSiteNum, String sTaskKey, String sMessage) {
        try (PrintWriter logFile = new PrintWriter(new FileWriter(m_Settings.getProperty("message.log"), true))) {
            logFile.println(new Date() + " [" + sDbId + " " + sSiteNum + " " + sTaskKey + "] " + sMessage);
            return true;
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    // Runs sSQL on the named database and returns the rows the way CResultData reads them back.
    private byte[] fZipRows(String sDatabase, String sSQL, CachedRowSet rowSet) throws Exception {
        try (Connection conn = DriverManager.getConnection(m_Settings.getProperty(sDatabase + ".url"),
                m_Settings.getProperty(sDatabase + ".user"), m_Settings.getProperty(sDatabase + ".password"));
             Statement stmt = conn.createStatement();
             ResultSet rst = stmt.executeQuery(sSQL)) {
            rowSet.populate(rst);
        }
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try (ObjectOutputStream oOut = new ObjectOutputStream(new ZOutputStream(bOut, JZlib.Z_DEFAULT_COMPRESSION))) {
            oOut.writeObject(rowSet);
        }
        return bOut.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/stub.properties")) {
            settings.load(in);
        }
        fPublish(settings);
        System.out.println("EPB_TRANS stand-in at " + settings.getProperty("trans.address") + "?wsdl");
    }
}
