package com.bririren.epb_dbcheck;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.bririren.trans.EPBTRANSStub;

/**
 * Test helper: a home folder laid out as users install it, and the EPB_TRANS stand-in of stubs/.
 */
class CTestHome {
    private static String m_TRANS_URL = null;

    // Publishes the EPB_TRANS stand-in once, on a free port, and returns its TRANS_URL.
    static synchronized String fStartTrans() throws Exception {
        if (m_TRANS_URL == null) {
            Properties settings = new Properties();
            try (FileInputStream in = new FileInputStream(System.getProperty("basedir") + "/stubs/stub.properties")) {
                settings.load(in);
            }
            int iPort;
            try (ServerSocket socket = new ServerSocket(0)) {
                iPort = socket.getLocalPort();
            }
            settings.setProperty("trans.address", "http://127.0.0.1:" + iPort + "/EPB_TRANS_EPB/EPB_TRANS");
            settings.setProperty("message.log", fMessageLog().toString());
            EPBTRANSStub.fPublish(settings);
            m_TRANS_URL = settings.getProperty("trans.address") + "?wsdl";
        }
        return m_TRANS_URL;
    }

    // Where the stand-in keeps the messages uploaded to it.
    static Path fMessageLog() {
        return Paths.get(System.getProperty("basedir"), "target", "EPB_TRANS_test_messages.log");
    }

    // Writes <base>/EPB/Setting.xml and DB_TYPE.xml.
    static Path fWriteHome(Path base, int iDBType, String sTransURL, String sDBURL) throws Exception {
        Path home = base.resolve("EPB");
        Files.createDirectories(home);
        Files.writeString(home.resolve("Setting.xml"), "<SETTING><DB_ID>EPBTEST</DB_ID><HOME>EPB</HOME><TRANS_URL>"
            + sTransURL + "</TRANS_URL><EPB_URL>http://127.0.0.1/EPB/</EPB_URL><DEBUG>N</DEBUG><INTERNAL>N</INTERNAL><DB_URL>"
            + sDBURL + "</DB_URL><DB_USER>epb</DB_USER><DB_PASSWORD>epb</DB_PASSWORD></SETTING>");
        Files.writeString(home.resolve("DB_TYPE.xml"), "<SETTING><DB_TYPE>" + iDBType + "</DB_TYPE></SETTING>");
        return home;
    }

    // Puts the program's classes under <base>/EPB/Trans/, runs Main from there in a process of its own
    // and returns the DB log it wrote; what it printed is in <base>/out.txt.
    static String fRunMain(Path base, int iDBType, String sTransURL, String sDBURL) throws Exception {
        Path trans = fWriteHome(base, iDBType, sTransURL, sDBURL).resolve("Trans");
        Path classes = Paths.get(CSetting.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        CFileFunction.fCopyPathFile(classes.toString(), trans.resolve("classes").toString());
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "--add-exports", "java.sql.rowset/com.sun.rowset=ALL-UNNAMED",
            "-cp", trans.resolve("classes") + File.pathSeparator + System.getProperty("surefire.test.class.path"),
            "com.bririren.epb_dbcheck.Main")
            .redirectErrorStream(true).redirectOutput(base.resolve("out.txt").toFile()).start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        StringBuilder sLog = new StringBuilder();
        File[] logs = trans.resolve("log").toFile().listFiles((dir, sName) -> sName.startsWith("DB"));
        for (int i = 0; logs != null && i < logs.length; i++) {
            sLog.append(Files.readString(logs[i].toPath()));
        }
        return sLog.toString();
    }
}
