/*
 * Static fields form the only channel between FtpService and its callers. Callers set the action,
 * connection settings and file names before starting the service. The service writes success,
 * Message, the file data and finally ftpFinished.
 */
package com.sytatia.Ftp;

import org.apache.commons.net.ftp.FTPFile;

public class FtpCommon {
    /**
     * Codes 1 to 5 are dispatched by FtpService.onHandleIntent.
     */
    public static int action;
    public static boolean success, ftpFinished, deleteAfterDownload, showProgress;
    public static int FtpPort = 21;
    public static String FtpUserName, FtpPassword, FtpHost, Message, localDirName, localFileName, remoteFileName, remoteDir = "/";
    public static long fileSize = -1;
    public static String fileDate;
    public static FTPFile [] files;
    public static String dialogTitle = "התקדמות הורדת קובץ";

    public static String filter;


}
