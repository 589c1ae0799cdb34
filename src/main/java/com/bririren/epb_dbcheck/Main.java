/*
 * Runs one check in this order: load the settings, create the trans web service, open the client
 * connection into CGlobal.m_Conn_Trans, then call dbCheck, whose checkTable needs that connection.
 */
package com.bririren.epb_dbcheck;

public class Main {

    public Main() {
    }

    public static void main(String[] args) {
        String sMessage = "";
        try{
           EPB_DBCheck epb_DBCheck = new EPB_DBCheck();
           epb_DBCheck.fGetSetting_Once();
           sMessage  = "========================================================" ;
           CLog.fLog(sMessage);
           CGlobal.fCreate_Trans_Webservice();
           CDatabase cdatabase = new CDatabase();
           CGlobal.m_Conn_Trans = cdatabase.fGetConnect(CGlobal.m_HOME);
           epb_DBCheck.dbCheck();
        }
        catch (Exception ex) {
            System.out.println(ex);
        } finally{
           sMessage  = "Check Finished" ;
           CLog.fLog(sMessage);
           sMessage  = "========================================================" ;
           CLog.fLog(sMessage);
        }
    }
}
