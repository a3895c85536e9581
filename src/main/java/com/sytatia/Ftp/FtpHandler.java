/*
 * Wraps an Apache Commons Net FTPClient for single-connection jobs. ftpConnect must succeed first:
 * it builds a new client, connects, logs in, and selects binary and passive mode. The other
 * methods then use the client it leaves in mFTPClient. Errors are caught and turned into false,
 * null or 0, and several methods copy the exception text into FtpCommon.Message for the caller.
 * The instance fields name and size are overwritten by the listing methods, and size is read by
 * bytesTransferred.
 */
package com.sytatia.Ftp;

import android.util.Log;

import com.sytatia.Utils.LogW;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamEvent;

/**
 * Connects to an FTP server, authenticates and transfers files.
 */
public class FtpHandler {

    public FTPClient mFTPClient = null;

    public String TAG = "FTP";


    public boolean ftpConnect() {
        // Uses the connection settings stored in FtpCommon.
        return ftpConnect(FtpCommon.FtpHost, FtpCommon.FtpUserName, FtpCommon.FtpPassword, FtpCommon.FtpPort);
    }

    public boolean ftpConnect(String host, String username,String password, int port) {
        try {
            mFTPClient = new FTPClient();
            // connecting to the host
            mFTPClient.setConnectTimeout(5000);


            Log.d(TAG,host + ":" + username);
            mFTPClient.connect(host, port);

            // now check the reply code, if positive mean connection success
            if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) {
                Log.d(TAG, "Connected to " + host);

                // login using username & password
                boolean status = mFTPClient.login(username, password);

                // Set binary file transfer mode
                status = status && mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);

                // Passive mode has the client open data connections, which works behind NAT. It
                // only sets a local flag until the next transfer.
                mFTPClient.enterLocalPassiveMode();

                return status;
            }
            mFTPClient.disconnect();
        } catch (Exception e) {
            // The exception text is stored for the caller to show; it may be null for some
            // exceptions.
            FtpCommon.Message = e.getMessage();
            LogW.d(TAG, "Error: could not connect to host " + host );
            LogW.d(TAG, e.toString());
        }

        return false;
    }

    public boolean ftpDisconnect() {
        try {
            mFTPClient.logout();
            mFTPClient.disconnect();
            return true;
        } catch (Exception e) {
            FtpCommon.Message = e.getMessage();
            LogW.d(TAG, "Error occurred while disconnecting from ftp server.");
        }

        return false;
    }

    public String ftpGetCurrentWorkingDirectory() {

        try {
            return mFTPClient.printWorkingDirectory();
        } catch (Exception e) {
            LogW.d(TAG, "Error: could not get current working directory.");
        }

        return null;
    }

    public boolean ftpChangeDirectory(String directory_path) {

        try {
            return mFTPClient.changeWorkingDirectory(directory_path);
        } catch (Exception e) {
            LogW.d(TAG, "Error: could not change directory to " + directory_path);
        }

        return false;
    }

    private String name = "";
    private long size = 0;

    /**
     * Returns the listing, or null if listing throws; the loop only leaves name and size holding
     * the last entry's values.
     */
    public FTPFile[] ftpPrintFilesList(String dir_path) {
        FTPFile[] ftpFiles = null;
        try {
            ftpFiles = mFTPClient.listFiles(dir_path);
            int length = ftpFiles.length;
            for (int i = 0; i < length; i++) {
                name = ftpFiles[i].getName();
                size = ftpFiles[i].getSize();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (ftpFiles);
    }
    /**
     * Compares names case-insensitively with Locale.US, so locale rules such as Turkish dotless i
     * don't affect the match. Returns the first match, or null when absent or listing fails.
     */
    public FTPFile ftpGetFileAttrib(String dir_path, String fileName) {
        FTPFile[] ftpFiles = null;
        Log.d("ftpService",fileName);
        try {
            ftpFiles = mFTPClient.listFiles(dir_path);
            int length = ftpFiles.length;
            for (int i = 0; i < length; i++) {
                Log.d("ftpService", ftpFiles[i].getName().toLowerCase(Locale.US));
                 if (ftpFiles[i].getName().toLowerCase(Locale.US).compareTo(fileName.toLowerCase(Locale.US)) == 0) {
                     return ftpFiles[i];
                 }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Unlike ftpGetFileAttrib, this match is case-sensitive. Returns 0 when the file is absent,
     * listing fails or the file is empty, so callers treat 0 as "missing or empty".
     */
    public long ftpGetRemoteFileSize(String dir_path, String fileName) {
        FTPFile[] ftpFiles = null;
        try {
            LogW.d("FtpService", "Dir = " + dir_path);
            LogW.d("FtpService", "fileName = " + fileName);

            ftpFiles = mFTPClient.listFiles(dir_path);
            int length = ftpFiles.length;
            // Reset so a previous lookup's size is not returned when no name matches.
            size = 0;
            for (int i = 0; i < length; i++) {
                name = ftpFiles[i].getName();
                LogW.d("FTP", "*" + fileName + "*");
                LogW.d("FTP", "*" + name + "*");
                LogW.d("", " ");
                if (name.compareTo(fileName) == 0) {
                    size = ftpFiles[i].getSize();
                    return size;
                }
            }
        } catch (Exception e) {
            FtpCommon.Message = e.getMessage();
            LogW.d("FTP", e.getMessage());
            e.printStackTrace();
        }

        return (size);
    }

    /**
     * Download a single file from the FTP server
     *
     * @param source absolute path of the file to be downloaded
     * @param destination destination path of file on SD card
     * @return true if file downloaded successfully, false otherwise
     */
    public boolean ftpDownload(String source, String destination) {
        OutputStream outputStream = null;
        boolean status = false;

        try {
            LogW.d("FtpService", source + ":" + destination);
            // The local file is created or truncated before the transfer, so a failed retrieve can
            // leave an empty or partial file.
            outputStream = new FileOutputStream(destination);
            status = mFTPClient.retrieveFile(source, outputStream);
            // Closing and nulling here means the finally block skips the second close on the
            // normal path.
            outputStream.close();
            outputStream = null;

            LogW.d("FtpService", "Closing...");
            return status;
        } catch (Exception e) {
            FtpCommon.Message = e.toString();
            LogW.d("FtpService", e.toString() );
            LogW.d("FtpService", "download failed");
        } finally {
            try { if (outputStream != null) outputStream.close(); } catch (Exception e) { }
        }

        return status;
    }

    /**
     * Upload a single file to the FTP server
     *
     * @param source local path of the file to be uploaded
     * @param destName name of the file on the server
     * @param remoteDir server directory to store the file in
     * @return true if file uploaded successfully, false otherwise
     */
    public boolean ftpUpload(String source, String destName, String remoteDir) {
        FileInputStream inputStream = null;
        boolean status = false;




        try {
            inputStream = new FileInputStream(source);

            // storeFile resolves destName inside remoteDir; if the directory change fails nothing
            // is sent and false is returned.
            if (ftpChangeDirectory(remoteDir)) {
                status = mFTPClient.storeFile(destName, inputStream);
            }

            inputStream.close();
            inputStream = null;

            return status;
        } catch (Exception e) {
            LogW.d(TAG, "upload failed");
        } finally {
            try { if (inputStream != null) inputStream.close(); } catch (Exception e) { }
        }

        return status;
    }


    /**
     * Highest percentage logged so far, so each whole percent is logged at most once.
     */
    private long rate = 0;

    public void bytesTransferred(CopyStreamEvent arg0) {
        LogW.d(TAG, "arg0");

    }

    /**
     * Percent is 100 * total / size with long division, for example 512,000 of 2,048,000 bytes
     * gives 25. size must be non-zero, as set by ftpGetRemoteFileSize.
     */
    public void bytesTransferred(long totalBytesTransferred,
                                 int bytesTransferred, long streamSize) {
        long percent = 100 * totalBytesTransferred / size;

        if (percent > rate) {
            rate = percent;
            LogW.d(TAG, Long.toString(percent));
        }

    }
    public void protocolCommandSent(ProtocolCommandEvent arg0) {
        LogW.d("FTP",arg0.getMessage());
    }

    public void protocolReplyReceived(ProtocolCommandEvent arg0) {
        LogW.d("FTP",arg0.getMessage());
    }

    /**
     * Returns the raw listing of remoteDir, or null if listing throws.
     */
    public FTPFile[] ftpList(String remoteDir, String filter) {
        FTPFile[] ftpFiles = null;
        try {
            ftpFiles = mFTPClient.listFiles(remoteDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ftpFiles;

    }


    /**
     * A relative path resolves against the server's current working directory.
     */
    public boolean ftpRemoveFile(String deletePath) {
        try {
            return mFTPClient.deleteFile(deletePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean ftpRenameFile(String from, String to) {
        try {
            return mFTPClient.rename(from, to);
        } catch (Exception e) {
            LogW.d(TAG, "Could not rename file: " + from + " to: " + to);
        }
        return false;
    }



}
