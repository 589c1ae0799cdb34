/*
 * Exercises two parts of CGlobal's shared static state: the timestamp watchdog driven by
 * m_bTrans_Sleep and m_Trans_Thread_Timeout, and the developer mode that fGetSetting_Once reads
 * from system preferences. Both tests change static fields and put them back, because later tests
 * in the same JVM see those fields.
 */
package com.bririren.epb_dbcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/**
 * CGlobal: the thread watchdog, and the developer mode.
 */
class CGlobalTest {

    @Test
    void watchdog() throws Exception {
        // With the sleep flag set, the check gives false, here even before any timestamp has been
        // set.
        CGlobal.m_bTrans_Sleep = true;
        assertFalse(CGlobal.fCheckTimestamp(1));
        CGlobal.m_bTrans_Sleep = false;
        assertTrue(CGlobal.fSetTimestamp(1));
        assertFalse(CGlobal.fCheckTimestamp(1));
        // A fresh timestamp is not yet late; with the timeout at 0, the 20 ms sleep is enough to
        // make the same timestamp late.
        CGlobal.m_Trans_Thread_Timeout = 0;
        Thread.sleep(20);
        assertTrue(CGlobal.fCheckTimestamp(1));
        CGlobal.m_Trans_Thread_Timeout = 1800;
        CGlobal.m_bTrans_Sleep = true;
    }

    // The preferences root is target/prefs and the working folder target/ (the build's surefire
    // settings), so the developer mode's relative d:/EPBrowser/ lands there; its address is not called.
    @Test
    void developerMode() throws Exception {
        Preferences pre = Preferences.systemRoot().node("/epbrowser");
        Path home = Paths.get("d:/EPBrowser/EPB");
        // Set to 1 first, so that the 0 asserted below shows that fGetSetting_Once set it.
        CGlobal.m_DB_TYPE = 1;
        try {
            pre.put("dev_flg", "Y");
            assertTrue(new EPB_DBCheck().fGetSetting_Once());
            assertTrue(CGlobal.m_DEV_FLG && CGlobal.m_DEBUG);
            assertEquals("EPB", CGlobal.m_HOME);
            assertEquals("d:/EPBrowser/EPB/Trans/log/", CGlobal.m_LOG_PATH);
            assertEquals(0, CGlobal.m_DB_TYPE);
            File[] logs = home.resolve("Trans/log").toFile().listFiles();
            assertTrue(Files.readString(logs[0].toPath()).contains("m_HOME_PATH=d:/EPBrowser/EPB/"));
            pre.remove("dev_flg");
            CGlobal.fGet_DEV_FLG();
            assertFalse(CGlobal.m_DEV_FLG);
        } finally {
            pre.remove("dev_flg");
            CGlobal.m_TRANS_URL = "";
            CGlobal.m_DEBUG = false;
        }
    }
}
