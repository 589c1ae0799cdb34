/*
 * Checks how CLog routes lines to the date-named DB and File logs under m_LOG_PATH and which of
 * those lines m_DEBUG holds back. It then checks that fLogUpload sends messages through the patch
 * port to the EPB_TRANS test server and drops a repeat of the message just sent.
 */
package com.bririren.epb_dbcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CLog: the log files, and the upload through the port of fCreate_Patch_Webservice.
 */
class CLogTest {
    @TempDir
    Path m_Log;

    @Test
    void logFiles() throws Exception {
        CGlobal.m_LOG_PATH = m_Log + "/";
        // With m_DEBUG false, the two debug calls write nothing; only the debug calls made after
        // it is set to true reach the files.
        CGlobal.m_DEBUG = false;
        CLog.fLog("line one");
        CLog.fLogDebug("debug one");
        CLog.fLogPatch("patch one");
        CLog.fLogPatchDebug("patch debug one");
        CGlobal.m_DEBUG = true;
        CLog.fLogDebug("debug two");
        CLog.fLogPatchDebug("patch debug two");
        CGlobal.m_DEBUG = false;
        // fLog and fLogDebug write to the DB file, and the patch calls write to the File one; each
        // name ends in the current yyyy-MM-dd date and .log.
        String sDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String sDBLog = Files.readString(m_Log.resolve("DB" + sDate + ".log"));
        String sFileLog = Files.readString(m_Log.resolve("File" + sDate + ".log"));
        assertTrue(sDBLog.contains("line one") && sDBLog.contains("debug two"), sDBLog);
        assertFalse(sDBLog.contains("debug one") || sDBLog.contains("patch"), sDBLog);
        assertTrue(sFileLog.contains("patch one") && sFileLog.contains("patch debug two"), sFileLog);
        assertFalse(sFileLog.contains("patch debug one") || sFileLog.contains("line one"), sFileLog);
    }

    @Test
    void uploadSendsARepeatOnce() throws Exception {
        CGlobal.m_LOG_PATH = m_Log + "/";
        CGlobal.m_TRANS_URL = CTestHome.fStartTrans();
        CGlobal.m_Service_Patch = null;
        assertTrue(CGlobal.fCreate_Patch_Webservice());
        // nanoTime makes the message unique, since the server appends to one message file that is
        // kept across runs.
        String sMessage = "upload " + System.nanoTime();
        CLog.fLogUpload(CGlobal.m_Port_Patch, sMessage);
        CLog.fLogUpload(CGlobal.m_Port_Patch, sMessage);
        CLog.fLogUpload(CGlobal.m_Port_Patch, sMessage + " next");
        String sUploaded = Files.readString(CTestHome.fMessageLog());
        // The last message contains the first, so two matches mean the first line once and the
        // next line once: the second, identical call sent nothing.
        assertEquals(2, sUploaded.split(sMessage, -1).length - 1, sUploaded);
        assertTrue(sUploaded.contains(sMessage + " next"), sUploaded);
    }
}
