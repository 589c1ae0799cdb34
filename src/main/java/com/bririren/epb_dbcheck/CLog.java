/*
 * Writes timestamped log entries to standard output and to daily files under CGlobal.m_LOG_PATH,
 * with separate files for general (DB prefix) and patch (File prefix) messages. fLog and fLogPatch
 * always write, while the Debug variants write only when CGlobal.m_DEBUG is set. fLogUpload sends
 * a message to the remote service instead of writing it. Every method catches its own exceptions,
 * so logging never passes an error back to the caller.
 */
package com.bririren.epb_dbcheck;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CLog {
    /**
     * Last message the service accepted; fLogUpload uses it to skip an identical repeat.
     */
    private static String sMessage_Upload_Last="";

    public static void fLog(String sMessage_Input){
        String sMessage="";

        try{
            Date dCur=new Date();
            dCur.getTime();
            // Each entry is prefixed with Date.toString and ends in CRLF. println then adds
            // another line break, so entries are separated by a blank line.
            sMessage=dCur.toString()+" "+sMessage_Input+"\r\n";
            System.out.println(sMessage);
            fLogToFile(sMessage);
        }catch(Exception ex){
        }
    }

    public static void fLogPatch(String sMessage_Input){
        String sMessage="";

        try{
            Date dCur=new Date();
            dCur.getTime();
            sMessage=dCur.toString()+" "+sMessage_Input+"\r\n";
            System.out.println(sMessage);
            fLogToFilePatch(sMessage);
        }catch(Exception ex){
        }
    }


    public static void fLogDebug(String sMessage_Input){
        String sMessage="";
        try{
            if(CGlobal.m_DEBUG){
                Date dCur=new Date();
                dCur.getTime();
                sMessage=dCur.toString()+" "+sMessage_Input+"\r\n";
                System.out.println(sMessage);
                fLogToFile(sMessage);
            }
        }catch(Exception ex){
            sMessage="CLog.fLogDebug() "+ex.toString();
            System.out.println(sMessage);
        }
    }

    public static void fLogPatchDebug(String sMessage_Input){
        String sMessage="";
        try{
            if(CGlobal.m_DEBUG){
                Date dCur=new Date();
                dCur.getTime();
                sMessage=dCur.toString()+" "+sMessage_Input+"\r\n";
                System.out.println(sMessage);
                fLogToFilePatch(sMessage);
            }
        }catch(Exception ex){
        }
    }

    /**
     * Opens the day's file, named DB plus yyyy-MM-dd plus .log, in append mode on every call, so
     * each day's entries go to their own file. m_LOG_PATH is joined by plain concatenation, so it
     * must end with a separator; mkdirs creates the directory when it is missing.
     */
    public static void fLogToFile(String sMessage_Input){
        try {
            Date dCur = new Date();
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
            dCur.getTime();

            String sFileName = "DB"+format.format(dCur)+".log";

            String sLog_File = CGlobal.m_LOG_PATH + sFileName;
            File logPath=new File(CGlobal.m_LOG_PATH);
            if(!logPath.exists())
                logPath.mkdirs();
            // Autoflush, plus a close after the single line, leaves nothing buffered if the
            // process stops.
            PrintWriter logFile=new PrintWriter(new FileWriter(sLog_File,true),true);
            logFile.println(sMessage_Input);
            logFile.close();

        } catch (Exception ex) {
            System.out.println("CLog.fLogToFile(): " + ex.toString());
        }
    }

    public static void fLogUpload(com.bririren.trans.EPBTRANS port, String sMessage_Input) {
        String sMessage;
        try {
            // Only a repeat of the last successfully uploaded message is skipped. A failed upload
            // leaves the marker unchanged, so the same text is tried again on the next call.
            if (!sMessage_Upload_Last.equals("") && sMessage_Upload_Last.equals(sMessage_Input)) {
                //same message , don't upload
                return;
            }

            boolean bUpload;
                // Sends the message with the shared password, database id, site number and current
                // task key from CGlobal. Any exception, including one from a null port, is logged
                // locally through fLog.
                bUpload = port.fTransMessage2(
                        CGlobal.m_Password,
                        CGlobal.m_DB_ID, CGlobal.m_SITE_NUM,
                        CGlobal.m_TASK_KEY_Current,
                        sMessage_Input);
            if (bUpload) {
                sMessage_Upload_Last = sMessage_Input;
            }
        } catch (Exception ex) {
            sMessage = "CLog.fLogUpload(): " + ex.toString();
            fLog(sMessage);
        }
    }

    /**
     * Same as fLogToFile, but writes to a daily file with the File prefix.
     */
    public static void fLogToFilePatch(String sMessage_Input){
        try {
            Date dCur = new Date();
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
            dCur.getTime();

            String sFileName = "File"+format.format(dCur)+".log";

            String sLog_File = CGlobal.m_LOG_PATH + sFileName;
            File logPath=new File(CGlobal.m_LOG_PATH);
            if(!logPath.exists())
                logPath.mkdirs();
            PrintWriter logFile=new PrintWriter(new FileWriter(sLog_File,true),true);
            logFile.println(sMessage_Input);
            logFile.close();

        } catch (Exception ex) {
            System.out.println("CLog.fLogToFile(): " + ex.toString());
        }
    }

    /**
     * Writes one test line to today's DB log file.
     */
    public static void main(String args[]) {
        try {
            CLog.fLogToFile("aaaabbb");
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

}
