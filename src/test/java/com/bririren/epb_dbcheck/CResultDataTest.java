/*
 * Checks that CResultData turns the zipped, serialized row sets of both server operations back
 * into CachedRowSets, and that a reply holding another class fails while it is read. The first
 * test uses the port that fCreate_Trans_Webservice builds against the test server; the second
 * hands CResultData a proxy port instead.
 */
package com.bririren.epb_dbcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

import org.junit.jupiter.api.Test;

import com.bririren.trans.EPBTRANS;
import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZOutputStream;

/**
 * CResultData, through the port of fCreate_Trans_Webservice: the server's rows from the stand-in.
 */
class CResultDataTest {

    @Test
    void serverRowSets() throws Exception {
        CGlobal.m_TRANS_URL = CTestHome.fStartTrans();
        CGlobal.m_Service_Trans = null;
        assertTrue(CGlobal.fCreate_Trans_Webservice());
        List<String> sTables = List.of("BIPOS", "EP_ITEM", "EP_NO_SERVER", "EP_NO_CLIENT", "EP_USER");
        // Both the Oracle path and the PostgreSQL path must yield the five names of the sample
        // table in this order, since list equality is ordered.
        assertEquals(sTables, fTableNames(CResultData.fGetOracleCachedRowSet(CGlobal.m_Port_Trans, "select TABLE_NAME from EP_SYN_TABLE")));
        assertEquals(sTables, fTableNames(CResultData.fGetPostgresCachedRowSetImpl(CGlobal.m_Port_Trans, "select table_name from ep_syn_table")));
        // A query on a table that the server lacks ends in an exception, not in an empty row set.
        assertThrows(Exception.class, () -> CResultData.fGetPostgresCachedRowSetImpl(CGlobal.m_Port_Trans, "select * from EP_NONE"));
    }

    // A reply that holds something other than a row set is refused as it is read.
    @Test
    void otherClassRefused() throws Exception {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // Frames the reply the way the server does, with zlib around an object stream, but it
        // holds a File.
        try (ObjectOutputStream oOut = new ObjectOutputStream(new ZOutputStream(bOut, JZlib.Z_DEFAULT_COMPRESSION))) {
            oOut.writeObject(new File("EPB"));
        }
        // The proxy answers every call, whatever the operation, with those bytes.
        EPBTRANS port = (EPBTRANS) Proxy.newProxyInstance(EPBTRANS.class.getClassLoader(), new Class<?>[] {EPBTRANS.class},
            (proxy, method, args) -> bOut.toByteArray());
        assertThrows(InvalidClassException.class, () -> CResultData.fGetOracleCachedRowSet(port, "select TABLE_NAME from EP_SYN_TABLE"));
        assertThrows(InvalidClassException.class, () -> CResultData.fGetPostgresCachedRowSetImpl(port, "select table_name from ep_syn_table"));
    }

    /**
     * Reads the first column of each row and leaves the cursor after the last row.
     */
    private static List<String> fTableNames(CachedRowSet rst) throws Exception {
        List<String> sNames = new ArrayList<>();
        while (rst.next()) {
            sNames.add(rst.getString(1));
        }
        return sNames;
    }
}
