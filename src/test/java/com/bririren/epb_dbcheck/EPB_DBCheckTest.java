package com.bririren.epb_dbcheck;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Main run from a home folder against the stand-ins and the sample tables of stubs/.
 */
class EPB_DBCheckTest {
    @TempDir
    Path m_Base;

    @Test
    void checkPostgresClient() throws Exception {
        String sLog = CTestHome.fRunMain(m_Base, 0, CTestHome.fStartTrans(), "jdbc:postgresql://127.0.0.1:5432/epb_client");
        fAssertBothTypes(sLog);
        assertTrue(sLog.contains("[EP_ITEM -- QTY]  ColumnType is not equal , Client ColumnType = 12 varchar Server ColumnType = 4 INTEGER"), sLog);
        // client date against the server's DATE, read as a TIMESTAMP: not reported on DB type 0
        assertFalse(sLog.contains("CREATE_DATE"), sLog);
    }

    @Test
    void checkOracleClient() throws Exception {
        String sLog = CTestHome.fRunMain(m_Base, 1, CTestHome.fStartTrans(), "jdbc:mariadb://127.0.0.1:3306/epb_client");
        fAssertBothTypes(sLog);
        // DB type 1 compares the length of every column, not only of CHAR and VARCHAR ones
        assertTrue(sLog.contains("[EP_ITEM -- QTY]  Length is not equal , Client Length = 10 Server Length = 11\r\n"
            + " ColumnType is not equal , Client ColumnType = 12 VARCHAR Server ColumnType = 4 INTEGER"), sLog);
    }

    // Each rule's line; a server table missing, a client table missing and the table after it still
    // compared (on DB type 0 only once the client is rolled back); the skipped table; the end.
    private void fAssertBothTypes(String sLog) {
        String[] sLines = {
            "[EP_ITEM] Server Columns count = 6 Client Columns count = 7",
            // NAME is missing on the client, though the end of its ITEM_NAME reads the same
            "Server Table' Column [EP_ITEM - NAME] don't exist in client table",
            "Client Table' Column [EP_ITEM - MEMO] don't exist in server table",
            "[EP_ITEM -- ITEM_NAME]  Length is not equal , Client Length = 30 Server Length = 40",
            "[EP_ITEM -- ITEM_CODE]  isNullable is not equal (Server allow null,but client not allow null) , Client isNullable = 0 Server isNullable = 1",
            "Get [EP_NO_SERVER] from server DB error",
            "Get [EP_NO_CLIENT] from client DB error",
            "[EP_USER -- USER_NAME]  Length is not equal , Client Length = 25 Server Length = 20",
            "Check Finished"};
        for (String sLine : sLines) {
            assertTrue(sLog.contains(sLine), sLine + " not in\n" + sLog);
        }
        assertFalse(sLog.contains("BIPOS"), sLog);
        assertFalse(sLog.contains("REC_KEY"), sLog);
    }
}
