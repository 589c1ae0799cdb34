package com.bririren.epb_dbcheck;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

/**
 * Opens the client database of a home, named by DB_URL, DB_USER and DB_PASSWORD in that home's
 * Setting.xml. Auto-commit is off, so that a caller can roll back after a failed query.
 */
public class CDatabase {

    public Connection fGetConnect(String sHome) throws Exception {
        String sMessage = "";
        try {
            String sSettingFile = CGlobal.m_BASE_PATH + sHome + "/Setting.xml";
            CLog.fLogDebug("sSettingFile =" + sSettingFile);

            DocumentBuilder db = CSetting.fNewDocumentBuilderFactory().newDocumentBuilder();
            Document doc = db.parse(new File(sSettingFile));

            String sDB_URL = doc.getElementsByTagName("DB_URL").item(0).getFirstChild().getNodeValue().trim();
            String sDB_USER = doc.getElementsByTagName("DB_USER").item(0).getFirstChild().getNodeValue().trim();
            String sDB_PASSWORD = doc.getElementsByTagName("DB_PASSWORD").item(0).getFirstChild().getNodeValue().trim();

            Connection conn = DriverManager.getConnection(sDB_URL, sDB_USER, sDB_PASSWORD);
            conn.setAutoCommit(false);
            return conn;
        } catch (Exception ex) {
            sMessage = "CDatabase.fGetConnect() " + ex;
            CLog.fLog(sMessage);
            throw ex;
        }
    }
}
