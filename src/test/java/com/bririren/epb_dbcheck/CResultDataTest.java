package com.bririren.epb_dbcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

import org.junit.jupiter.api.Test;

/**
 * Job 4, through the port of job 7's fCreate_Trans_Webservice: the server's rows from the stand-in.
 */
class CResultDataTest {

    @Test
    void serverRowSets() throws Exception {
        CGlobal.m_TRANS_URL = CTestHome.fStartTrans();
        CGlobal.m_Service_Trans = null;
        assertTrue(CGlobal.fCreate_Trans_Webservice());
        List<String> sTables = List.of("BIPOS", "EP_ITEM", "EP_NO_SERVER", "EP_NO_CLIENT", "EP_USER");
        assertEquals(sTables, fTableNames(CResultData.fGetOracleCachedRowSet(CGlobal.m_Port_Trans, "select TABLE_NAME from EP_SYN_TABLE")));
        assertEquals(sTables, fTableNames(CResultData.fGetPostgresCachedRowSetImpl(CGlobal.m_Port_Trans, "select table_name from ep_syn_table")));
        assertThrows(Exception.class, () -> CResultData.fGetPostgresCachedRowSetImpl(CGlobal.m_Port_Trans, "select * from EP_NONE"));
    }

    private static List<String> fTableNames(CachedRowSet rst) throws Exception {
        List<String> sNames = new ArrayList<>();
        while (rst.next()) {
            sNames.add(rst.getString(1));
        }
        return sNames;
    }
}
