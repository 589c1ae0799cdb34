/*
 * Compares the column layout of each table listed in EP_SYN_TABLE between two sources: a server
 * result fetched through CResultData with CGlobal.m_Port_Trans, and a client query run on
 * CGlobal.m_Conn_Trans. fGetSetting_Once fills the CGlobal paths, IDs, URLs and DB type first.
 * dbCheck then reads the table list and calls checkTable once per name. checkTable fetches column
 * metadata from both sides, matches columns by uppercased name, and writes each difference through
 * CLog rather than returning it. The DB type in CGlobal chooses the client SQL, which checks run,
 * and which type pairs count as equal.
 */
package com.bririren.epb_dbcheck;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;

import oracle.jdbc.rowset.OracleCachedRowSet;

public class EPB_DBCheck {

    public EPB_DBCheck() {
    }
    // 取设置
    public synchronized boolean fGetSetting_Once() throws Exception {

        // Always returns true; any failure while reading settings leaves the method as an
        // exception.
        String sMessage = "";
        CSetting csetting = new CSetting();
        // This call must come first, because m_DEV_FLG chooses between the fixed developer paths
        // below and the values read through CSetting.
        CGlobal.fGet_DEV_FLG();
        System.out.println("java.version =" + System.getProperty("java.version"));
        if(CGlobal.m_DEV_FLG){
              System.out.println("Developer model.....................");
              CGlobal.m_DEBUG = true;
              CGlobal.m_DB_ID = "EPBDBCHECK";
              CGlobal.m_HOME = "EPB";
              CGlobal.m_BASE_PATH = "d:/EPBrowser/";//本地打包地址
              CGlobal.m_HOME_PATH = "d:/EPBrowser/" + CGlobal.m_HOME + "/";
              CGlobal.m_TRANS_PATH = "d:/EPBrowser/" + CGlobal.m_HOME + "/" + "Trans/";
              // In both branches the log path is the trans path plus "log/", so it has to be set
              // after m_TRANS_PATH.
              CGlobal.m_LOG_PATH = CGlobal.m_TRANS_PATH + "log/";
              sMessage  = "m_BASE_PATH=" + CGlobal.m_BASE_PATH ;
              CLog.fLog(sMessage);
              sMessage  = "m_HOME_PATH=" + CGlobal.m_HOME_PATH ;
              CLog.fLog(sMessage);
              sMessage  = "m_TRANS_PATH=" + CGlobal.m_TRANS_PATH ;
              CLog.fLog(sMessage);
              sMessage  = "m_LOG_PATH=" + CGlobal.m_LOG_PATH ;
              CLog.fLog(sMessage);
              CGlobal.m_DB_TYPE = csetting.fGetDBTYPE(CGlobal.m_BASE_PATH ,CGlobal.m_HOME) ;
              CGlobal.m_DB_TYPE = 0 ;
              CGlobal.m_TRANS_URL = "http://203.0.113.15:8080/EPB_TRANS_EPBROWSER/EPB_TRANS?wsdl";
              CGlobal.m_TRANS_URL = "http://203.0.113.15:8080/EPB_TRANS_EPBDBCHECK/EPB_TRANS?wsdl";
        }else{
            CGlobal.m_BASE_PATH = csetting.fGetBasePath();

            CGlobal.m_HOME_PATH = csetting.fGetHomePath();
            CGlobal.m_TRANS_PATH = csetting.fGetTransPath();
            CGlobal.m_LOG_PATH = CGlobal.m_TRANS_PATH + "log/";

            sMessage  = "m_BASE_PATH=" + CGlobal.m_BASE_PATH ;
            CLog.fLog(sMessage);
            sMessage  = "m_HOME_PATH=" + CGlobal.m_HOME_PATH ;
            CLog.fLog(sMessage);
            sMessage  = "m_TRANS_PATH=" + CGlobal.m_TRANS_PATH ;
            CLog.fLog(sMessage);
            sMessage  = "m_LOG_PATH=" + CGlobal.m_LOG_PATH ;
            CLog.fLog(sMessage);
            // The csetting fields copied into CGlobal below are read only after this call.
            csetting.fGetSettingXML() ;//获取设置并赋给CGlobal
            CGlobal.m_DB_ID = csetting.m_DB_ID;
            CGlobal.m_HOME = csetting.m_HOME;
            CGlobal.m_TRANS_URL = csetting.m_TRANS_URL;
            CGlobal.m_EPB_URL = csetting.m_EPB_URL;
            CGlobal.m_DEBUG = csetting.m_DEBUG;
            // The patch URL is built from the trans URL assigned on the line above, together with
            // the m_INTERNAL flag.
            CGlobal.m_Patch_Download_URL_Myself  = csetting.fGet_Patch_URL(CGlobal.m_TRANS_URL, csetting.m_INTERNAL);

            // The DB type is read from the base path and home assigned above, so those two must be
            // set before this line.
            CGlobal.m_DB_TYPE = csetting.fGetDBTYPE(CGlobal.m_BASE_PATH ,CGlobal.m_HOME) ;
        }
              // These lines are logged for both branches, after the DB type and URLs are settled.
              sMessage  = "m_DB_TYPE=" + CGlobal.m_DB_TYPE;
              CLog.fLog(sMessage);
              sMessage  = "m_DB_ID=" + CGlobal.m_DB_ID;
              CLog.fLog(sMessage);
              sMessage  = "m_HOME=" + CGlobal.m_HOME;
              CLog.fLog(sMessage);
              sMessage  = "m_TRANS_URL=" + CGlobal.m_TRANS_URL;
              CLog.fLog(sMessage);
        return true;

    }
    
    /**
     * checkTable logs a table's errors itself, and the next table is checked; only an error that
     * escapes it, in closing the client's result set or statement, ends the run.
     */
    public void dbCheck() {
        try {

            // The table list is read on the server side through m_Port_Trans, not through the
            // client connection.
            String sSQL = "select TABLE_NAME from EP_SYN_TABLE";
            OracleCachedRowSet orstTables = CResultData.fGetOracleCachedRowSet(CGlobal.m_Port_Trans,sSQL);

            while (orstTables.next()) {
                String sTableName = orstTables.getString("TABLE_NAME");
                checkTable(sTableName);
            }
            orstTables.close();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }


    /**
     * The client result set and statement are closed in the finally block on every exit path,
     * including the early returns.
     */
    public void checkTable(String tableName) throws Exception {
        ResultSet rstClient = null;
        Statement stmt = null;

        try {
            String sMessage = "";
            stmt = CGlobal.m_Conn_Trans.createStatement();
            // A rownum <= 0 condition returns no rows, so only the column metadata comes back.
            String sSQLServer = "select * from " + tableName + " where rownum <=0";
            String sSQLClient = "select * from " + tableName + " where rownum <=0";
            if(CGlobal.m_DB_TYPE == 0) {
              // On DB type 0 the client query uses LIMIT 1 instead; at most one row is returned,
              // and only its metadata is used.
              sSQLClient = "select * from "+ tableName + " limit 1";
            }
            OracleCachedRowSet orstServer = null;
            try {
                // The server is queried before the skip list is checked, so a failed server fetch
                // is logged even for a table that is skipped.
                orstServer = CResultData.fGetOracleCachedRowSet(CGlobal.m_Port_Trans,sSQLServer);
            }
            catch (Exception exx) {
                sMessage = "Get [" + tableName + "] from server DB error " + exx;
                CLog.fLog(sMessage);
                if(CGlobal.m_DB_TYPE == 0) {
                   // On DB type 0 a failed query is followed by a rollback on the client
                   // connection before this table is abandoned.
                   CGlobal.m_Conn_Trans.rollback();
                 }
                return;
            }
            // these tables are not compared
            if ("BIPOS".equals(tableName) || "BIDIST".equals(tableName) || "EPBDOC_HEAD".equals(tableName) ||
                "EPBDOC_LINE".equals(tableName) || "EPB_INV".equals(tableName)) {

                // rstClient is still null at this point, so the finally block closes only the
                // statement.
                return;
            }

            try {
                rstClient = stmt.executeQuery(sSQLClient);
            }
            catch (Exception exx) {
                sMessage = "Get [" + tableName + "] from client DB error " + exx;
                CLog.fLog(sMessage);
                if(CGlobal.m_DB_TYPE == 0) {
                   CGlobal.m_Conn_Trans.rollback();
                 }
                return;
            }
            ResultSetMetaData metaDataServer = orstServer.getMetaData();
            ResultSetMetaData metaDataClient = rstClient.getMetaData();
            int iColumnCountServer = metaDataServer.getColumnCount();
            int iColumnCountClient = metaDataClient.getColumnCount();
            // A count mismatch is logged, but the per-column checks below still run and name the
            // columns that differ.
            if (iColumnCountServer != iColumnCountClient) {
                sMessage = "[" + tableName + "] Server Columns count = " + iColumnCountServer + " Client Columns count = " +
                           iColumnCountClient;
                CLog.fLog(sMessage);
            }
            String sColumnsServer = ",";
            String sColumnsClient = ",";
            String sColumn = "";


            // Builds an uppercase comma-delimited list, e.g. ",REC_KEY,NAME,", so that a lookup of
            // "," + name + "," finds a column and not the end of a longer name.
            for (int i = 1; i <= iColumnCountServer; i++) {
                sColumnsServer = sColumnsServer + metaDataServer.getColumnName(i) + ",";
            }
            sColumnsServer = sColumnsServer.toUpperCase();

            for (int i = 1; i <= iColumnCountClient; i++) {
                sColumnsClient = sColumnsClient + metaDataClient.getColumnName(i) + ",";
            }
            sColumnsClient = sColumnsClient.toUpperCase();
            int iPosition;
            // Every server column that is absent from the client list is reported. For example,
            // server ",A,B," and client ",A," logs B here.
            for (int i = 1; i <= iColumnCountServer; i++) {
                sColumn = metaDataServer.getColumnName(i).toUpperCase();
                iPosition = sColumnsClient.indexOf("," + sColumn + ",");
                if (iPosition < 0) {
                    sMessage = "Server Table' Column [" + tableName + " - " + sColumn + "] don't exist in client table";
                    CLog.fLog(sMessage);
                }
            }
            // Each client column is either reported as missing on the server or compared attribute
            // by attribute with the server column of the same uppercased name.
            for (int i = 1; i <= iColumnCountClient; i++) {
                sColumn = metaDataClient.getColumnName(i).toUpperCase();
                iPosition = sColumnsServer.indexOf("," + sColumn + ",");
                if (iPosition < 0) {
                    sMessage = "Client Table' Column [" + tableName + " - " + sColumn + "] don't exist in server table";
                    CLog.fLog(sMessage);
                }
                else {
                    for (int j = 1; j <= iColumnCountServer; j++) {
                        String sColumnServer = metaDataServer.getColumnName(j).toUpperCase();
                        if (sColumnServer.equals(sColumn)) {
                            // The findings for this column build up in sMessage, each ending in
                            // CRLF, and are logged together as one entry.
                            sMessage = "";

                            // && binds tighter than ||. On DB type 1 the display size of every
                            // column is compared; on type 0 it is compared only when the server
                            // column is VARCHAR or CHAR; any other DB type skips this check.
                            if(CGlobal.m_DB_TYPE == 1 ||
                               CGlobal.m_DB_TYPE == 0 && (metaDataServer.getColumnType(j) == Types.VARCHAR || metaDataServer.getColumnType(j) == Types.CHAR) ) {

                               if (metaDataClient.getColumnDisplaySize(i) != metaDataServer.getColumnDisplaySize(j)) {
                                  sMessage = " Length is not equal , " + "Client Length = " +
                                             metaDataClient.getColumnDisplaySize(i) +
                                             " Server Length = " +
                                             metaDataServer.getColumnDisplaySize(j) + "\r\n";
                               }
                            }
                            // Types are compared as java.sql.Types integer codes; the type names
                            // are added to the message only to make it readable.
                            if (!(metaDataClient.getColumnType(i) == metaDataServer.getColumnType(j))) {
                                // on DB type 0, DATE vs TIMESTAMP and VARCHAR vs CLOB are treated as matching
                                if(CGlobal.m_DB_TYPE != 0 || !((metaDataClient.getColumnType(i) == Types.DATE && metaDataServer.getColumnType(j) == Types.TIMESTAMP) ||
                                   (metaDataClient.getColumnType(i) == Types.VARCHAR && metaDataServer.getColumnType(j) == Types.CLOB))) {
                                   sMessage = sMessage + " ColumnType is not equal ," + " Client ColumnType = " +
                                              metaDataClient.getColumnType(i) + " " +
                                              metaDataClient.getColumnTypeName(i)
                                              + " Server ColumnType = " +
                                              metaDataServer.getColumnType(j) + " " +
                                              metaDataServer.getColumnTypeName(j) + "\r\n";
                                }
                            }
                            // This is reported only when the client is NOT NULL and the server
                            // is nullable; REC_KEY is exempt, and the reverse case or an
                            // unknown value is not reported.
                            if(metaDataClient.isNullable(i) == ResultSetMetaData.columnNoNulls && metaDataServer.isNullable(j) == ResultSetMetaData.columnNullable && !("REC_KEY".equals(sColumn))) {
                                sMessage = sMessage + " isNullable is not equal (Server allow null,but client not allow null) ," + " Client isNullable = " +
                                   metaDataClient.isNullable(i)
                                   + " Server isNullable = " +
                                   metaDataServer.isNullable(j) + "\r\n";
                            }
                            if(!"".equals(sMessage)) {
                                sMessage = "["+ tableName + " -- " + sColumn +"] " + sMessage;
                                CLog.fLog(sMessage);
                            }
                            // Stops at the first matching server column, so a name that appears
                            // twice after uppercasing is compared only once.
                            break;

                       }
                   }
                }
            }
        }
        catch (Exception ex) {
             // Any other error ends this table and is logged; the finally block still closes the
             // client result set and statement.
             CLog.fLog("Check [" + tableName + "] error " + ex);
             return;
        }
        finally {
            if (rstClient != null)rstClient.close();
            if (stmt != null)stmt.close();
        }
    }

}
