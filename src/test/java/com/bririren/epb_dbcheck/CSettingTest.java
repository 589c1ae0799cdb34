/*
 * Checks how CSetting gets the program's settings: from the home folder when Main runs in a
 * separate process, from DB_TYPE.xml in the home and base folders, from URLs derived from a
 * TRANS_URL, and from the ep_sys_setting rows of the client database. The tests share CGlobal's
 * static paths, so each test points them into its own temporary folder first.
 */
package com.bririren.epb_dbcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CSetting: the home folder's settings, and the client database's.
 */
class CSettingTest {
    /**
     * The client database of the sample tables, reached with the user and password epb, as written
     * into Setting.xml.
     */
    private static final String CLIENT_URL = "jdbc:postgresql://127.0.0.1:5432/epb_client";

    @TempDir
    Path m_Base;

    // Run from a home folder, in a folder whose name has a space, whose service and database are not
    // there: its settings are logged all the same.
    @Test
    void programReadsItsHome() throws Exception {
        String sTransURL = "http://127.0.0.1:1/EPB_TRANS_EPB/EPB_TRANS?wsdl";
        Path base = m_Base.resolve("Program Files");
        Files.createDirectories(base.resolve("EPB"));
        Files.writeString(base.resolve("EPB/Information.xml"), "<INFO><SITE_NUM>7</SITE_NUM><MAC_KEY>KEY7</MAC_KEY></INFO>");
        String sLog = CTestHome.fRunMain(base, 1, sTransURL, "jdbc:postgresql://127.0.0.1:1/none");
        // The expected paths use the base's real path, with links resolved, because that is what
        // the logged paths are matched against.
        String sBase = base.toRealPath() + "/";
        // The connection to port 1 fails, and CDatabase logs the error under its own name, hence
        // the CDatabase.fGetConnect() line; the run still goes on to Check Finished.
        String[] sLines = {"m_BASE_PATH=" + sBase, "m_HOME_PATH=" + sBase + "EPB/", "m_LOG_PATH=" + sBase + "EPB/Trans/log/",
            "m_DB_TYPE=1", "m_DB_ID=EPBTEST", "m_HOME=EPB", "m_TRANS_URL=" + sTransURL, "CDatabase.fGetConnect()", "Check Finished"};
        for (String sLine : sLines) {
            assertTrue(sLog.contains(sLine), sLine + " not in\n" + sLog);
        }
        String sOut = Files.readString(base.resolve("out.txt"));
        // SITE_NUM and MAC_KEY from Information.xml show up in what Main printed, not in the log.
        assertTrue(sOut.contains("m_SITE_NUM_FILE==7") && sOut.contains("m_MAC_KEY_FILE==KEY7"), sOut);
    }

    @Test
    void dbTypeFallsBack() throws Exception {
        CGlobal.m_LOG_PATH = m_Base + "/log/";
        CGlobal.m_BASE_PATH = m_Base + "/";
        CSetting csetting = new CSetting();
        Path home = Files.createDirectories(m_Base.resolve("EPB"));
        assertEquals(0, csetting.fGetDBTYPE(CGlobal.m_BASE_PATH, "EPB"));
        Files.writeString(m_Base.resolve("DB_TYPE.xml"), "<SETTING><DB_TYPE>1</DB_TYPE></SETTING>");
        assertEquals(1, csetting.fGetDBTYPE(CGlobal.m_BASE_PATH, "EPB"));
        // a bad value in the home's file: the base folder's is read; in the one-argument form, an error
        Files.writeString(home.resolve("DB_TYPE.xml"), "<SETTING><DB_TYPE>x</DB_TYPE></SETTING>");
        assertEquals(1, csetting.fGetDBTYPE(CGlobal.m_BASE_PATH, "EPB"));
        assertThrows(NumberFormatException.class, () -> csetting.fGetDBTYPE("EPB"));
        // With both files unreadable, the two-argument form falls back to 0.
        Files.writeString(m_Base.resolve("DB_TYPE.xml"), "<SETTING><DB_TYPE>y</DB_TYPE></SETTING>");
        assertEquals(0, csetting.fGetDBTYPE(CGlobal.m_BASE_PATH, "EPB"));
        Files.writeString(home.resolve("DB_TYPE.xml"), "<SETTING><DB_TYPE>1</DB_TYPE></SETTING>");
        // The one-argument form reads the home's file once that file holds a number.
        assertEquals(1, csetting.fGetDBTYPE("EPB"));
    }

    @Test
    void urlsFromTransURL() throws Exception {
        CSetting csetting = new CSetting();
        String sTransURL = "http://127.0.0.1:8094/EPB_TRANS_EPB/EPB_TRANS?wsdl";
        assertEquals("http://127.0.0.1:8094/EPB_PATCHS/", csetting.fGet_Patch_URL(sTransURL, false));
        assertEquals("http://127.0.0.1:8094/EPB_PATCHS_TEST/", csetting.fGet_Patch_URL(sTransURL, true));
        // A URL without a port gets :80, and one with no path after the host gives an empty
        // string.
        assertEquals("http://localhost:80/EPB_PATCHS/", csetting.fGet_Patch_URL("http://localhost/EPB_TRANS?wsdl", false));
        assertEquals("", csetting.fGet_Patch_URL("http://localhost", false));
        // The home URL is the TRANS_URL cut after its last slash, which drops EPB_TRANS?wsdl.
        assertEquals("http://127.0.0.1:8094/EPB_TRANS_EPB/", csetting.fGet_Home_URL(sTransURL));
    }

    @Test
    void settingsFromClientDatabase() throws Exception {
        CGlobal.m_LOG_PATH = m_Base + "/log/";
        CGlobal.m_BASE_PATH = m_Base + "/";
        // TRANS_URL is left empty here; the values expected below are those of the sample rows in
        // the client database.
        CTestHome.fWriteHome(m_Base, 0, "", CLIENT_URL);
        CSetting csetting = new CSetting();
        assertTrue(csetting.fGetSettingDB("EPB"));
        assertEquals("EPB", csetting.m_DB_ID_DB);
        assertEquals(3, csetting.m_CURR_VER_NUM);
        assertEquals("1 EPB-MAC-KEY", csetting.m_SITE_NUM + " " + csetting.m_MAC_KEY);
        assertEquals(60, csetting.m_TIMER_TRANS);
        assertTrue(csetting.m_Upload_Log_Flg);
        assertEquals("http://127.0.0.1:8094/EPB_PATCHS/", csetting.m_Patch_Download_URL_ASP);

        // a CWS_TIMER that is not a number, and no LOGUPLOAD row
        try (Connection conn = DriverManager.getConnection(CLIENT_URL, "epb", "epb")) {
            // The connection keeps JDBC's default auto-commit, so each update is seen at once by
            // fGetSettingDB and by other tests that share the database; the finally block puts
            // both rows back.
            try {
                fUpdate(conn, "update ep_sys_setting set set_string = ? where set_id = ?", "x", "CWS_TIMER");
                // Renaming set_id instead of deleting the row lets the finally block restore the
                // row.
                fUpdate(conn, "update ep_sys_setting set set_id = ? where set_id = ?", "LOGUPLOAD_OFF", "LOGUPLOAD");
                csetting = new CSetting();
                csetting.fGetSettingDB("EPB");
                assertEquals(CGlobal.m_Timer_Setting_Trans, csetting.m_TIMER_TRANS);
                assertFalse(csetting.m_Upload_Log_Flg);
            } finally {
                fUpdate(conn, "update ep_sys_setting set set_string = ? where set_id = ?", "60", "CWS_TIMER");
                fUpdate(conn, "update ep_sys_setting set set_id = ? where set_id = ?", "LOGUPLOAD", "LOGUPLOAD_OFF");
            }
        }
    }

    /**
     * Binds the new value first and the set_id second, which matches the two placeholders of both
     * update statements.
     */
    private static void fUpdate(Connection conn, String sSQL, String sValue, String sSetId) throws Exception {
        try (PreparedStatement stmt = conn.prepareStatement(sSQL)) {
            stmt.setString(1, sValue);
            stmt.setString(2, sSetId);
            stmt.executeUpdate();
        }
    }
}
