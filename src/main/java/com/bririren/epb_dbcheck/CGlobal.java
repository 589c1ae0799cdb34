/*
 * Holds process-wide configuration and shared state as public static fields: version, site and
 * host identity, paths, timer settings, database connections and two web-service clients. Thread
 * type 1 (Trans) and type 2 (Patch) each record a timestamp through fSetTimestamp. fCheckTimestamp
 * compares that timestamp with a timeout to tell whether the thread has run past its allowed time;
 * both methods synchronize on the class, so they see the same timestamps. fCreate_Trans_Webservice
 * and fCreate_Patch_Webservice lazily build two separate clients against m_TRANS_URL, which must
 * be set before either is called. fGet_DEV_FLG loads a single flag from system preferences.
 */
package com.bririren.epb_dbcheck;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

public class CGlobal {
    /**
     * Filled from the dev_flg system preference by fGet_DEV_FLG.
     */
    public static boolean m_DEV_FLG=false;

    public static String m_Version = "2.8";

    public static String m_Password = "YOUR_PASSWORD";
    public static String m_Split = "\r@#\\$\n";
    public static String m_Split2 = "\r@#$\n";
    public static int m_OS_TYPE = 0;
    public static int m_DB_TYPE = 0;
    public static int m_Task_Up_Count=250;//上报打包行数
    public static int m_Timer_Setting_Main=300;
    public static int m_Timer_Setting_Trans=120;
    public static int m_Timer_Setting_Patch=600;
    public static String m_SITE_NUM = "";
    /**
     * Copied from m_Timer_Setting_Trans when the class loads, which works because that field is
     * declared above this one. Changing the setting later does not update this copy; the same
     * holds for m_TIMER_PATCH below.
     */
    public static int m_TIMER_TRANS = m_Timer_Setting_Trans;
    public static int m_TIMER_PATCH = m_Timer_Setting_Patch;
    public static boolean m_Upload_Log_Flg = false;
    public static String m_EP_VER_NUM = "0";
    public static int m_BIG_VER_NUM = 0;
    public static int m_SMALL_VER_NUM = 0;
    public static int m_CURR_VER_NUM = 0;
    public static String m_MAC_KEY ="";
    public static String m_MACS = "";
    public static String m_HOST_NAME = "";
    public static String m_HOST_IP = "";
    public static String m_HOME = "";
    public static String m_DB_ID = "";
    public static String m_TRANS_URL="";
    public static String m_EPB_URL="";
    public static boolean m_DEBUG=false;
    public static boolean m_INTERNAL=false;
    public static String m_INTERNAL_STR="N";

    public static String m_Patch_Pool_DBName = "EPB_CLIENT_PATCH";
    public static String m_PATCH_POOL_DIR="PATCH_POOL";
    /**
     * Shared JDBC connections, null until assigned.
     */
    public static Connection m_Conn_Trans=null;
    public static Connection m_Conn_Patch=null;
    public static Connection m_Conn_Patch_Pool=null;

    public static String m_BASE_PATH = "";
    public static String m_HOME_PATH = "";
    public static String m_TRANS_PATH = "";
    public static String m_LOG_PATH = "";

    public static String m_TASK_KEY_Current="";//trans当前处理的任务key，该值用于回传日志
    public static String m_TASK_ID_Current="";//trans当前处理的任务id
    public static String m_Patch_Download_URL="";
    public static String m_Patch_Download_URL_Myself="";
    public static boolean m_Patch_Download_ASP_FLG=false;
    public static String m_Patch_Download_URL_ASP="";

    public static String m_EPCLOUD_FILE_URL="";

    /**
     * Built lazily by fCreate_Trans_Webservice and reset to null when that build fails.
     */
    public static com.bririren.trans.EPBTRANSService m_Service_Trans=null;
    public static com.bririren.trans.EPBTRANS m_Port_Trans=null;

    /**
     * Built lazily by fCreate_Patch_Webservice and reset to null when that build fails.
     */
    public static com.bririren.trans.EPBTRANSService m_Service_Patch=null;
    public static com.bririren.trans.EPBTRANS m_Port_Patch=null;

    /**
     * Last time recorded by fSetTimestamp for each thread type. Until the first stamp it is null,
     * which makes fCheckTimestamp fall into its catch and return false.
     */
    private static Date m_dateTrans=null;
    private static Date m_datePatch=null;

    /**
     * While a flag is true, fCheckTimestamp reports false for that thread, whatever its timestamp.
     */
    public static boolean m_bTrans_Sleep=true;
    public static boolean m_bPatch_Sleep=true;

    /**
     * Added to the last stamp as Calendar.SECOND in fCheckTimestamp.
     */
    public static int m_Trans_Thread_Timeout=1800;//30m
    public static int m_Patch_Thread_Timeout=1800;//30m

    public static int m_Init_RowCount=0;
    public static int m_Sequnce=0;

    /**
     * 设定线程时间戳
     *
     * @param iThreadType=1 Trans
     *                   2 Patch
     */
    public static synchronized boolean fSetTimestamp(int iThreadType){
        try{
            // Stores the current time for type 1 or type 2. Any other type changes nothing but
            // still returns true.
            switch (iThreadType){
                case 1:
                    if(m_dateTrans!=null) m_dateTrans=null;
                    m_dateTrans=new Date();
                    break;
                case 2:
                    if(m_datePatch!=null) m_datePatch=null;
                    m_datePatch=new Date();
                    break;
            }
            return true;
        }catch(Exception ex){
            CLog.fLog("CGlobal.fSetTimestamp() "+ex.toString());
            return false;
        }
    }

    /**
     * 判断线程时间戳是否在线程允许执行范围内
     *
     * @param iThreadType=1 Trans
     *                   2 Patch
     */
    public static synchronized boolean fCheckTimestamp(int iThreadType){
        try{
            switch (iThreadType){
                case 1:
                    // A thread marked as sleeping is never reported as overrunning.
                    if(m_bTrans_Sleep) return false;
                    break;
                case 2:
                    if(m_bPatch_Sleep) return false;
                    break;
            }

            Calendar cCheck=Calendar.getInstance();
            Calendar cNow=Calendar.getInstance();
            cNow.setTime(new Date());

            int result=0;
            switch (iThreadType){
                case 1:
                    cCheck.setTime(m_dateTrans);
                    result = cCheck.compareTo(cNow);
                    // A stamp later than now, for example after the system clock was set back,
                    // resets the stored stamp to now. cCheck still holds the future value, so this
                    // call returns false, and later calls measure from the new stamp.
                    if(result>0) fSetTimestamp(iThreadType);
                    cCheck.add(Calendar.SECOND, m_Trans_Thread_Timeout);
                    result = cCheck.compareTo(cNow);
                    // Example: a stamp at 10:00:00 plus 1800 s gives 10:30:00. At 10:30:01 that
                    // limit is before now, so the method returns true. At exactly 10:30:00,
                    // compareTo gives 0 and the method returns false.
                    if(result < 0) return true;
                    else return false;
                case 2:
                    cCheck.setTime(m_datePatch);
                    result = cCheck.compareTo(cNow);
                    if(result>0) fSetTimestamp(iThreadType);
                    cCheck.add(Calendar.SECOND, m_Patch_Thread_Timeout);
                    result = cCheck.compareTo(cNow);
                    if(result < 0) return true;
                    else return false;
            }

        }catch(Exception ex){
            CLog.fLog("CGlobal.fCheckTimestamp() "+ex.toString());
            return false;
        }
        // Reached only for a thread type other than 1 or 2.
        return false;
    }

    /**
     *创建trans的webservices
     */
    public static boolean fCreate_Trans_Webservice(){
        String sMessage;
        try{
            // The client is built once: while m_Service_Trans is non-null, later calls return true
            // without touching it. The WSDL is fetched from m_TRANS_URL, and the same URL is then
            // forced as the endpoint address.
            if (CGlobal.m_Service_Trans == null) {
                CGlobal.m_Service_Trans = new com.bririren.trans.EPBTRANSService(new URL(CGlobal.m_TRANS_URL), new QName("http://trans.bririren.com/", "EPB_TRANSService"));
                CGlobal.m_Port_Trans = CGlobal.m_Service_Trans.getEPBTRANSPort();
                BindingProvider bindingProvider = (BindingProvider) m_Port_Trans;
                bindingProvider.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, m_TRANS_URL);
                Map<String, Object> context=bindingProvider.getRequestContext();

                // These keys are read by the JAX-WS reference implementation: 300000 ms (5
                // minutes) to connect and 1200000 ms (20 minutes) per request.
                context.put("com.sun.xml.ws.connect.timeout", 300000);
                context.put("com.sun.xml.ws.request.timeout", 1200000);
            }
            return true;

        } catch (MalformedURLException ex2) {
            // Clearing both fields lets the next call rebuild from scratch instead of keeping a
            // half-built client.
            CGlobal.m_Service_Trans = null;
            CGlobal.m_Port_Trans = null;
            sMessage = "CGlobal.fCreate_Trans_Webservice() " + ex2.toString() + "\r\n" + CGlobal.m_TRANS_URL;
            CLog.fLog(sMessage);
            return false;
        } catch (Exception ex) {
            CGlobal.m_Service_Trans = null;
            CGlobal.m_Port_Trans = null;
            sMessage = "CGlobal.fCreate_Trans_Webservice() " + ex.toString() + "\r\n" + CGlobal.m_TRANS_URL;
            CLog.fLog(sMessage);
            return false;
        }
    }

    /**
     *创建patch的webservices
     */
    public static boolean fCreate_Patch_Webservice(){
        String sMessage;
        try{
            // Kept apart from the trans client even though it uses the same URL and service name,
            // so the two ports do not share a request context.
            if (CGlobal.m_Service_Patch == null) {
                CGlobal.m_Service_Patch = new com.bririren.trans.EPBTRANSService(new URL(CGlobal.m_TRANS_URL), new QName("http://trans.bririren.com/", "EPB_TRANSService"));
                CGlobal.m_Port_Patch = CGlobal.m_Service_Patch.getEPBTRANSPort();
                BindingProvider bindingProvider = (BindingProvider) m_Port_Patch;
                bindingProvider.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, m_TRANS_URL);
                Map<String, Object> context=bindingProvider.getRequestContext();
                context.put("com.sun.xml.ws.connect.timeout", 300000);
                context.put("com.sun.xml.ws.request.timeout", 1200000);
            }

            return true;

        } catch (MalformedURLException ex2) {
            CGlobal.m_Service_Patch = null;
            CGlobal.m_Port_Patch = null;
            sMessage = "CGlobal.fCreate_Patch_Webservice() " + ex2.toString() + "\r\n" + CGlobal.m_TRANS_URL;
            CLog.fLog(sMessage);
            return false;
        } catch (Exception ex) {
            CGlobal.m_Service_Patch = null;
            CGlobal.m_Port_Patch = null;
            sMessage = "CGlobal.fCreate_Patch_Webservice() " + ex.toString() + "\r\n" + CGlobal.m_TRANS_URL;
            CLog.fLog(sMessage);
            return false;
        }
    }

    /**
     * Reads the dev_flg system preference into m_DEV_FLG.
     */
    public static void fGet_DEV_FLG(){
        try {
            // Reads key dev_flg from the system-root preference node /epbrowser. Only the exact
            // value Y turns the flag on, and a missing key counts as N. An exception thrown before
            // the assignment is ignored and leaves m_DEV_FLG unchanged.
            Preferences pre = Preferences.systemRoot().node("/epbrowser");
            String sDEV_FLG="N";
            sDEV_FLG = pre.get("dev_flg", "N");
            if(sDEV_FLG.equals("Y")){
                m_DEV_FLG=true;
                System.out.println("m_DEV_FLG = true");
            }else{
                m_DEV_FLG=false;
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Standalone check that only loads the dev flag.
     */
    public static void main(String args[]) {
        CGlobal.fGet_DEV_FLG();
    }

}
