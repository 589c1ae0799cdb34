/*
 * Loads settings from Setting.xml, Information.xml and DB_TYPE.xml files, and from setting tables
 * in a database, into public fields for other code to read. Every folder path comes from where
 * CSetting.class itself was loaded, by trimming one, two or three trailing folders from the class
 * root. fGetSettingXML and fGetSettingDB fill separate groups of fields, so the order in which
 * they are called does not change what either one writes. Two helpers split a transfer service URL
 * into a patch folder URL and a home URL.
 */
package com.bririren.epb_dbcheck;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class CSetting {
    public boolean m_INTERNAL = false;
    public String m_INTERNAL_STR = "N";
    public String m_HOME = "";

    /**
     * The *_FILE fields hold values from the XML files and the *_DB fields hold values from the
     * database; m_DB_ID, m_TRANS_URL and m_EPB_URL are set only from the file values.
     */
    public String m_DB_ID = "";
    public String m_TRANS_URL = "";
    public String m_EPB_URL = "";
    public String m_DB_ID_FILE = "";
    public String m_TRANS_URL_FILE = "";
    public String m_EPB_URL_FILE = "";
    public String m_SITE_NUM_FILE = "";
    public String m_MAC_KEY_FILE = "";
    public String m_DB_ID_DB = "";
    public String m_TRANS_URL_DB = "";
    public String m_EPB_URL_DB = "";
    public boolean m_DEBUG = false;
    /**
     * Starts at the global default, and fGetSettingDB sets it back to that default before it reads
     * CWS_TIMER.
     */
    public int m_TIMER_TRANS = CGlobal.m_Timer_Setting_Trans;
    public String m_SITE_NUM = "";
    public String m_EP_VER_NUM = "";
    public int m_BIG_VER_NUM = 0;
    public int m_SMALL_VER_NUM = 0;
    public int m_CURR_VER_NUM = 0;
    public String m_MAC_KEY = "";
    public boolean m_Upload_Log_Flg = false;
    public boolean m_Patch_Download_ASP_FLG = false;
    public String m_Patch_Download_URL_ASP = "";
    public String m_EPCLOUD_FILE_URL = "";

    public CSetting() {

    }

    // Parser factory that does not resolve external entities or DTDs
    static DocumentBuilderFactory fNewDocumentBuilderFactory() throws Exception {
        // Every XML parse in this class goes through this factory, so all three kinds of file are
        // read with the same entity settings.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);
        return dbf;
    }

    /**
     * Reads Setting.xml from the home path. DB_ID, HOME, TRANS_URL, EPB_URL and DEBUG must each
     * exist and have text; otherwise item(0) or getFirstChild() returns null, and the resulting
     * NullPointerException is logged and rethrown. DB_ID is kept exactly as read, while the other
     * values have spaces and line breaks removed. The method returns true or throws.
     */
    public boolean fGetSettingXML() throws Exception {
        String sMessage = "";
        try {

            String sHomePath = fGetHomePath();

            String sSettingFile = sHomePath + "Setting.xml";

            CLog.fLogDebug("sSettingFile =" + sSettingFile);

            DocumentBuilderFactory dbf = fNewDocumentBuilderFactory();
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document doc = db.parse(new File(sSettingFile));

            m_DB_ID_FILE = doc.getElementsByTagName("DB_ID").item(0).getFirstChild().getNodeValue();

            m_HOME = doc.getElementsByTagName("HOME").item(0).getFirstChild().getNodeValue();
            // Removes every space, CR and LF, including those inside the value, so " /a/b/ "
            // followed by a newline becomes "/a/b/".
            m_HOME = m_HOME.replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "");
            CLog.fLogDebug("m_HOME =" + m_HOME);

            m_TRANS_URL_FILE = doc.getElementsByTagName("TRANS_URL").item(0).getFirstChild().getNodeValue();
            m_TRANS_URL_FILE = m_TRANS_URL_FILE.replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "");
            CLog.fLogDebug("m_TRANS_URL_FILE =" + m_TRANS_URL_FILE);

            m_EPB_URL_FILE = doc.getElementsByTagName("EPB_URL").item(0).getFirstChild().getNodeValue();
            m_EPB_URL_FILE = m_EPB_URL_FILE.replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "");
            System.out.println("m_EPB_URL_FILE==" + m_EPB_URL_FILE);
            CLog.fLogDebug("m_EPB_URL_FILE =" + m_EPB_URL_FILE);

            String sDEBUG = doc.getElementsByTagName("DEBUG").item(0).getFirstChild().getNodeValue();
            sDEBUG = sDEBUG.replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "");
            CLog.fLogDebug("sDEBUG =" + sDEBUG);
            // Only an exact "Y" after stripping turns debug on; "y" or "YES" leave it off.
            if (sDEBUG.equals("Y")) {
                m_DEBUG = true;
            } else {
                m_DEBUG = false;
            }
            try {
                // INTERNAL is optional: if the tag is missing or empty, the exception is only
                // printed and m_INTERNAL keeps its earlier value.
                String sINTERNAL = doc.getElementsByTagName("INTERNAL").item(0).getFirstChild().getNodeValue();
                System.out.println("sINTERNAL==" + sINTERNAL);
                // This value is not stripped, so "Y" followed by a newline or a space leaves
                // m_INTERNAL false.
                if (sINTERNAL.equals("Y")) {
                    m_INTERNAL = true;
                } else {
                    m_INTERNAL = false;
                }
            } catch (Exception exx) {
                System.out.println(exx);
            }

            m_DB_ID = m_DB_ID_FILE;
            m_TRANS_URL = m_TRANS_URL_FILE;
            m_EPB_URL = m_EPB_URL_FILE;

            String sInforFile = sHomePath + "Information.xml";

            File fileInfor = new File(sInforFile);
            // Information.xml is optional; when it is absent, the site number and MAC key from the
            // file are both empty.
            if (!fileInfor.exists()) {
                m_SITE_NUM_FILE = "";
                m_MAC_KEY_FILE = "";
            } else {
                try {
                    doc = db.parse(new File(sInforFile));

                    m_SITE_NUM_FILE = doc.getElementsByTagName("SITE_NUM").item(0).getFirstChild().getNodeValue();
                    System.out.println("m_SITE_NUM_FILE==" + m_SITE_NUM_FILE);
                } catch (Exception exx) {
                    // If the parse fails or SITE_NUM is missing, Information.xml is deleted, any
                    // failure of the delete is ignored, and m_SITE_NUM_FILE keeps its earlier
                    // value.
                    System.out.println(exx);
                    try {
                        fileInfor.delete();
                    } catch (Exception exxx) {

                    }
                }
                try {
                    // A missing MAC_KEY also deletes the file and leaves m_MAC_KEY_FILE unchanged;
                    // neither failure makes the method fail.
                    m_MAC_KEY_FILE = doc.getElementsByTagName("MAC_KEY").item(0).getFirstChild().getNodeValue();
                    System.out.println("m_MAC_KEY_FILE==" + m_MAC_KEY_FILE);
                } catch (Exception exx) {
                    System.out.println(exx);
                    try {
                        fileInfor.delete();
                    } catch (Exception exxx) {

                    }
                }
            }

            return true;

        } catch (Exception ex) {
            sMessage = "CSetting.fGetSettingXML() " + ex;
            CLog.fLog(sMessage);
            throw ex;
        }
    }

    /**
     * Returns DB_TYPE from the home folder's own file if that file exists and its value parses as
     * an int. Otherwise it tries the file directly under sBasePath, and returns 0 when that file
     * is also absent or its value is bad. A bad value is logged, not thrown, but a file that is
     * not valid XML throws out of the method.
     */
    public int fGetDBTYPE(String sBasePath, String sHomeName) throws Exception {
        String sMessage = "";
        int iDB_TYPE = 0;
        try {

            // sBasePath must end with a slash: "/a/" with home "H1" gives "/a/H1/DB_TYPE.xml",
            // then "/a/DB_TYPE.xml".
            String sSettingFile = sBasePath + sHomeName + "/DB_TYPE.xml";

            CLog.fLogDebug("sSettingFile =" + sSettingFile);

            File file1 = new File(sSettingFile);

            if (file1.exists()) {
                DocumentBuilderFactory dbf = fNewDocumentBuilderFactory();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new File(sSettingFile));

                try {
                    String sDB_TYPE = doc.getElementsByTagName("DB_TYPE").item(0).getFirstChild().getNodeValue();
                    iDB_TYPE = Integer.parseInt(sDB_TYPE);
                    return iDB_TYPE;
                } catch (Exception exx) {
                    sMessage = "fGetDBTYPE() " + exx;
                    CLog.fLog(sMessage);
                }
            }

            sSettingFile = sBasePath + "DB_TYPE.xml";

            CLog.fLogDebug("sSettingFile =" + sSettingFile);

            File file2 = new File(sSettingFile);

            if (file2.exists()) {
                DocumentBuilderFactory dbf = fNewDocumentBuilderFactory();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new File(sSettingFile));

                try {
                    String sDB_TYPE = doc.getElementsByTagName("DB_TYPE").item(0).getFirstChild().getNodeValue();
                    iDB_TYPE = Integer.parseInt(sDB_TYPE);
                    return iDB_TYPE;
                } catch (Exception exx) {
                    sMessage = "fGetDBTYPE() " + exx;
                    CLog.fLog(sMessage);
                    return iDB_TYPE;
                }
            }

            return iDB_TYPE;

        } catch (Exception ex) {
            sMessage = "CSetting.fGetDBTYPE() " + ex;
            CLog.fLog(sMessage);
            throw ex;
        }
    }

    /**
     * Looks for the home folder under CGlobal.m_BASE_PATH and the fallback under fGetBasePath().
     * The fallback is read only when the home folder's file does not exist. A missing or
     * non-numeric DB_TYPE in whichever file is read is logged twice and rethrown, and 0 is
     * returned only when neither file exists.
     */
    public int fGetDBTYPE(String sHome_Name) throws Exception {
        String sMessage = "";
        int iDB_TYPE = 0;
        try {

            String sSettingFile = CGlobal.m_BASE_PATH + sHome_Name + "/DB_TYPE.xml";
            CLog.fLogDebug("sSettingFile =" + sSettingFile);

            File file1 = new File(sSettingFile);

            if (!file1.exists()) {
                sSettingFile = fGetBasePath() + "DB_TYPE.xml";
                CLog.fLogDebug("sSettingFile =" + sSettingFile);

                File file2 = new File(sSettingFile);
                if (file2.exists()) {
                    DocumentBuilderFactory dbf = fNewDocumentBuilderFactory();
                    DocumentBuilder db = dbf.newDocumentBuilder();

                    Document doc = db.parse(new File(sSettingFile));
                    try {
                        String sDB_TYPE = doc.getElementsByTagName("DB_TYPE").item(0).getFirstChild().getNodeValue();
                        iDB_TYPE = Integer.parseInt(sDB_TYPE);
                        return iDB_TYPE;
                    } catch (Exception exx) {
                        sMessage = "fGetDBTYPE() " + exx;
                        CLog.fLog(sMessage);
                        throw exx;
                    }
                }
            } else {

                DocumentBuilderFactory dbf = fNewDocumentBuilderFactory();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new File(sSettingFile));
                try {
                    String sDB_TYPE = doc.getElementsByTagName("DB_TYPE").item(0).getFirstChild().getNodeValue();
                    iDB_TYPE = Integer.parseInt(sDB_TYPE);
                    return iDB_TYPE;
                } catch (Exception exx) {
                    sMessage = "fGetDBTYPE() " + exx;
                    CLog.fLog(sMessage);
                    throw exx;
                }
            }
            return iDB_TYPE;

        } catch (Exception ex) {
            sMessage = "CSetting.fGetDBTYPE() " + ex;
            CLog.fLog(sMessage);
            throw ex;
        }
    }

    /**
     * Locates CSetting.class by asking the class for its own resource and taking the decoded path
     * part of that URL.
     */
    public String fGetClassPath() throws Exception {
        String strClassName = CSetting.class.getName();
        // The simple name, for example "CSetting", because getResource with a relative name
        // searches the class's own package folder.
        String strClassFileName = strClassName.substring(strClassName.lastIndexOf(".") + 1, strClassName.length());
        URL url = null;
        url = CSetting.class.getResource(strClassFileName + ".class");
        // decoded, so that a folder name with a space or another escaped character stays as it is
        String strURL = url.toURI().getSchemeSpecificPart();

        // Drops everything up to and including the first slash, so "/C:/x/..." becomes "C:/x/..."
        // and "/opt/x/..." becomes "opt/x/...".
        strURL = strURL.substring(strURL.indexOf('/') + 1);
        boolean isWin = false;
        int index = strURL.indexOf(":");
        // A colon after the first character marks a Windows drive path, which is kept as it is;
        // other paths get their leading slash back.
        if (index > 0) {
            isWin = true;
        }
        if (isWin == false) {
            return "/" + strURL;
        } else {
            return strURL;
        }
    }

    /**
     * Cuts the path at the package folders, then drops the last folder of the class root and keeps
     * the trailing slash: "/a/b/c/classes/com/bririren/epb_dbcheck/CSetting.class" gives
     * "/a/b/c/". If the package path is not found, indexOf returns -1 and substring throws.
     */
    public String fGetTransPath() throws Exception {

        String sClassPath = fGetClassPath();

        int iPosition = sClassPath.indexOf("/com/bririren/epb_dbcheck/CSetting.class");

        String sPath = sClassPath.substring(0, iPosition);

        iPosition = sPath.lastIndexOf("/");

        sPath = sPath.substring(0, iPosition + 1);

        return sPath;
    }

    /**
     * Same cut, but one folder higher: the example path gives "/a/b/", which is where Setting.xml
     * and Information.xml are read from.
     */
    public String fGetHomePath() throws Exception {

        String sClassPath = fGetClassPath();

        int iPosition = sClassPath.indexOf("/com/bririren/epb_dbcheck/CSetting.class");

        String sPath = sClassPath.substring(0, iPosition);

        iPosition = sPath.lastIndexOf("/");

        sPath = sPath.substring(0, iPosition);

        iPosition = sPath.lastIndexOf("/");

        sPath = sPath.substring(0, iPosition + 1);

        return sPath;
    }

    /**
     * Same cut, two folders above the class root: the example path gives "/a/", the fallback
     * folder for DB_TYPE.xml.
     */
    public String fGetBasePath() throws Exception {

        String sClassPath = fGetClassPath();

        int iPosition = sClassPath.indexOf("/com/bririren/epb_dbcheck/CSetting.class");

        String sPath = sClassPath.substring(0, iPosition);

        iPosition = sPath.lastIndexOf("/");

        sPath = sPath.substring(0, iPosition);

        iPosition = sPath.lastIndexOf("/");

        sPath = sPath.substring(0, iPosition);

        iPosition = sPath.lastIndexOf("/");

        sPath = sPath.substring(0, iPosition + 1);

        return sPath;
    }

    /**
     * Opens a connection for the given home through CDatabase and runs every query on one
     * Statement, closing each ResultSet before the next query. Each lookup uses only the first
     * row. When a query returns no row, most fields keep their earlier values, but LOGUPLOAD,
     * EPCLOUD_FLG and EPCLOUD_SITE reset to false or empty. A SQL failure is logged and rethrown.
     */
    public boolean fGetSettingDB(String sHome) throws Exception {

        String sMessage = "";

        Connection Conn = null;
        Statement stmt = null;
        ResultSet rst = null;

        try {

            String sSQL = "";

            CDatabase cdatabase = new CDatabase();
            Conn = cdatabase.fGetConnect(sHome);

            stmt = Conn.createStatement();

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_SYS_SETTING where SET_ID = 'EPCLOUD_DBID'";
            rst = stmt.executeQuery(sSQL);
            if (rst.next()) {
                String sSET_STRING = rst.getString("SET_STRING");
                if (sSET_STRING == null) {
                    m_DB_ID_DB = "";
                } else {
                    // A NULL value becomes empty and any other value is trimmed; the three URL
                    // settings below follow the same rule.
                    m_DB_ID_DB = sSET_STRING.trim();
                }

            }

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_SYS_SETTING where SET_ID = 'EPCLOUD_AP_URL'";
            rst = stmt.executeQuery(sSQL);
            if (rst.next()) {
                String sSET_STRING = rst.getString("SET_STRING");
                if (sSET_STRING == null) {
                    m_EPB_URL_DB = "";
                } else {
                    m_EPB_URL_DB = sSET_STRING.trim();
                }

            }

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_SYS_SETTING where SET_ID = 'EPCLOUD_TRANS_URL'";
            rst = stmt.executeQuery(sSQL);
            if (rst.next()) {
                String sSET_STRING = rst.getString("SET_STRING");
                if (sSET_STRING == null) {
                    m_TRANS_URL_DB = "";
                } else {
                    m_TRANS_URL_DB = sSET_STRING.trim();
                }

            }

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_SYS_SETTING where SET_ID = 'EPCLOUD_FILE_URL'";
            rst = stmt.executeQuery(sSQL);
            if (rst.next()) {
                String sSET_STRING = rst.getString("SET_STRING");
                if (sSET_STRING == null) {
                    m_EPCLOUD_FILE_URL = "";
                } else {
                    m_EPCLOUD_FILE_URL = sSET_STRING.trim();
                }

            }

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_VERSION";
            rst = stmt.executeQuery(sSQL);
            if (rst.next()) {
                // A NULL EP_VER_NUM becomes the text "1", while getInt on the same NULL column
                // gives 0 for m_BIG_VER_NUM.
                m_EP_VER_NUM = rst.getString("EP_VER_NUM");
                if (m_EP_VER_NUM == null) {
                    m_EP_VER_NUM = "1";
                }
                m_BIG_VER_NUM = rst.getInt("EP_VER_NUM");
                try {
                    // A database without this column makes getInt throw, which is read here as a
                    // minor version of 0.
                    m_SMALL_VER_NUM = rst.getInt("SMALL_VER_NUM");
                } catch (Exception eexx) {
                    m_SMALL_VER_NUM = 0;
                }
                try {
                    m_CURR_VER_NUM = rst.getInt("CURR_VER_NUM");
                } catch (Exception eexx) {
                    // Without a CURR_VER_NUM column, the major version is scaled by 100 instead,
                    // so EP_VER_NUM 5 gives 500, and m_CURR_VER_NUM keeps its earlier value.
                    m_BIG_VER_NUM = m_BIG_VER_NUM * 100;
                }
            }

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from SYS_SITE";
            rst = stmt.executeQuery(sSQL);
            if (rst.next()) {
                // Read as an int and then turned into text, so a NULL site number becomes "0".
                m_SITE_NUM = Integer.toString(rst.getInt("SITE_NUM"));
                m_MAC_KEY = rst.getString("MAC_KEY");
                if (m_MAC_KEY == null) {
                    m_MAC_KEY = "";
                }
            }

            // Resetting here means that a missing CWS_TIMER row, a NULL or empty value, or a
            // non-numeric value, which is only logged, all leave the global default in place.
            m_TIMER_TRANS = CGlobal.m_Timer_Setting_Trans;

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_SYS_SETTING where SET_ID = 'CWS_TIMER'";
            rst = stmt.executeQuery(sSQL);
            if (rst.next()) {
                String sSET_STRING = rst.getString("SET_STRING");
                if (sSET_STRING == null || sSET_STRING.equals("")) {
                    m_TIMER_TRANS = CGlobal.m_Timer_Setting_Trans;
                } else {
                    try {
                        m_TIMER_TRANS = Integer.parseInt(sSET_STRING);
                    } catch (Exception ex) {
                        sMessage = "CSetting.fGetSettingDB() " + ex;
                        CLog.fLog(sMessage);
                    }
                }
            }

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_SYS_SETTING where SET_ID = 'LOGUPLOAD'";
            rst = stmt.executeQuery(sSQL);
            if (!rst.next()) {
                m_Upload_Log_Flg = false;
            } else {
                String sSET_STRING = rst.getString("SET_STRING");
                // Any value other than NULL, empty or exactly "N" turns log upload on, so "n" or
                // "No" count as on.
                if (sSET_STRING == null || sSET_STRING.equals("") || sSET_STRING.equals("N")) {
                    m_Upload_Log_Flg = false;
                } else {
                    m_Upload_Log_Flg = true;
                }
            }

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_SYS_SETTING where SET_ID = 'EPCLOUD_FLG'";
            rst = stmt.executeQuery(sSQL);
            if (!rst.next()) {
                m_Patch_Download_ASP_FLG = false;
            } else {
                String sSET_STRING = rst.getString("SET_STRING");
                // Same rule as LOGUPLOAD: only NULL, empty or "N" leave the flag off.
                if (sSET_STRING == null || sSET_STRING.equals("") || sSET_STRING.equals("N")) {
                    m_Patch_Download_ASP_FLG = false;
                } else {
                    m_Patch_Download_ASP_FLG = true;
                }
            }

            if (rst != null) {
                rst.close();
                rst = null;
            }

            sSQL = "select * from EP_SYS_SETTING where SET_ID = 'EPCLOUD_SITE'";
            rst = stmt.executeQuery(sSQL);
            if (!rst.next()) {
                m_Patch_Download_URL_ASP = "";
            } else {
                String sSET_STRING = rst.getString("SET_STRING");
                if (sSET_STRING == null) {
                    sSET_STRING = "";
                }
                m_Patch_Download_URL_ASP = sSET_STRING.trim();
            }

            return true;
        } catch (Exception ex) {
            sMessage = "CSetting.fGetSettingDB() " + ex;
            CLog.fLog(sMessage);
            throw ex;
        } finally {
            // Errors while closing are ignored, so they never replace the return value or the
            // exception being rethrown.
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
                if (Conn != null) {
                    Conn.close();
                    Conn = null;
                }
                if (rst != null) {
                    rst.close();
                    rst = null;
                }
            } catch (Exception ex) {

            }
        }
    }

    public String fGet_Patch_URL(String sTrans_URL, boolean bInternal) throws Exception {
        String sIP = "";
        String sPort = "";

        int iPosition = sTrans_URL.indexOf("/", 7);
        // indexOf starting at 7 returns either -1 or a value of at least 7, so this check catches
        // only a URL with no slash after the host.
        if (iPosition <= 0) {
            return "";
        }

        String sIPAndPort = sTrans_URL.substring(7, iPosition);

        iPosition = sIPAndPort.indexOf(":");
        // A host part with no colon, or one that starts with a colon, is taken whole as the host,
        // with port 80.
        if (iPosition <= 0) {
            sIP = sIPAndPort;
            sPort = "80";
        } else {
            sIP = sIPAndPort.substring(0, iPosition);
            sPort = sIPAndPort.substring(iPosition + 1);
        }

        String sURL = "";
        if (bInternal) {
            sURL = "http://" + sIP + ":" + sPort + "/" + "EPB_PATCHS_TEST/";
        } else {
            sURL = "http://" + sIP + ":" + sPort + "/" + "EPB_PATCHS/";
        }
        return sURL;
    }

    public String fGet_Home_URL(String sTrans_URL) throws Exception {

        int iPosition = sTrans_URL.indexOf("EPB_TRANS?wsdl");
        String sHome_URL = sTrans_URL.substring(0, iPosition);
        return sHome_URL;

    }

    /**
     * Prints the patch URL built from a sample transfer URL, which keeps its host and port 4474
     * and ends in "/EPB_PATCHS/".
     */
    public static void main(String[] args) {
        try {

            CSetting csetting = new CSetting();

            String sURL = "http://203.0.113.10:4474/EPB_TRANS_EPB/EPB_TRANSService?wsdl";
            String sReturn = csetting.fGet_Patch_URL(sURL, false);
            System.out.println("sReturn=" + sReturn);

        } catch (Exception ex) {
            System.out.println(ex);
        }

    }

}
