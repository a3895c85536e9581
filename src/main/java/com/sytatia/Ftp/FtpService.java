/*
 * Runs one FTP job per start request on the IntentService worker thread. FtpCommon.action picks
 * the job: 1 list and fetch, 2 properties, 3 download, 4 delete, 5 upload. Each job opens its own
 * FtpHandler connection and writes success and Message into FtpCommon. ftpFinished is set only
 * after the job returns and is the signal DownloadFile polls for. Message is preset to a failure
 * text before a risky step, so it already holds the right text if that step fails.
 */
package com.sytatia.Ftp;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.sytatia.Utils.LogW;
import com.sytatia.Utils.Utils;

import java.io.File;
import java.util.Calendar;

import org.apache.commons.net.ftp.FTPFile;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FtpService extends IntentService {


    public FtpService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Log.d("FtpService","Action = " + FtpCommon.action);
        // Independent checks: an unknown action runs no job but still sets ftpFinished, leaving
        // success as the last job set it.
        if ( FtpCommon.action == 1 ) listRemoteFiles();
        if ( FtpCommon.action == 2 ) listFileProperties();
        if ( FtpCommon.action == 3 ) DownloadFile();
        if ( FtpCommon.action == 4 ) RemoveRemoteFile();
        if ( FtpCommon.action == 5 ) UploadFile();


        // Set after every job, including failed ones, so a polling caller always sees completion.
        FtpCommon.ftpFinished = true;
        Log.d("DownloadService","success = " + FtpCommon.success);
        Log.d("DownloadService","message = " + FtpCommon.Message);

        stopSelf();

    }

    private void DownloadFile() {
         Log.d("FtpService","DownloadFile");

        FtpCommon.Message = "";
        FtpHandler h = new FtpHandler();
        FtpCommon.success = h.ftpConnect();
        Log.d("FtpService","Success = " + FtpCommon.success);
        if  (! FtpCommon.success ) return;
       Log.d("FtpService","GetfileSize = " + FtpCommon.remoteDir + " " + FtpCommon.remoteFileName );
        // A result of 0 covers missing, unlisted and empty files alike, and all of them stop the
        // download.
        FtpCommon.fileSize = h.ftpGetRemoteFileSize(FtpCommon.remoteDir, FtpCommon.remoteFileName);
        Log.d("FtpService","fileSize = " + FtpCommon.fileSize);
        if ( FtpCommon.fileSize == 0 ) {
            h.ftpDisconnect();
            FtpCommon.Message = "קובץ לא קיים או ריק";
            FtpCommon.success = false;
            return;
        }

        FtpCommon.Message = "יבוא הקובץ נכשל";
        // remoteDir is joined directly to the name, so it needs a trailing slash; the default "/"
        // gives "/" plus the file name.
        FtpCommon.success = h.ftpDownload(FtpCommon.remoteDir + FtpCommon.remoteFileName, FtpCommon.localFileName);
        if ( !  FtpCommon.success ) return;
        FtpCommon.Message = "   ההורדה הסתיימה בהצלחה   ";

        h.ftpDisconnect();
    }

    private void RemoveRemoteFile() {
        FtpHandler h = new FtpHandler();
        FtpCommon.success = h.ftpConnect();
        if  (! FtpCommon.success ) return;
          // Deletes by remoteFileName alone, without remoteDir, so the path resolves against the
          // login directory.
          FtpCommon.success = h.ftpRemoveFile(FtpCommon.remoteFileName);
        LogW.d("DownloadService","Deleting " + FtpCommon.remoteFileName + " - " + FtpCommon.success);
        h.ftpDisconnect();
    }

    private void listRemoteFiles() {

        FtpCommon.Message = "";
        FtpHandler h = new FtpHandler();
        FtpCommon.success = h.ftpConnect();
        if  (! FtpCommon.success ) return;

        // Stores the listing in FtpCommon.files, then fetches remoteFileName to localFileName the
        // same way DownloadFile does.
        FtpCommon.files = h.ftpList(FtpCommon.remoteDir, FtpCommon.filter);
        FtpCommon.fileSize = h.ftpGetRemoteFileSize(FtpCommon.remoteDir,FtpCommon.remoteFileName);
        if ( FtpCommon.fileSize == 0 ) {
            h.ftpDisconnect();
            FtpCommon.Message = "קובץ לא קיים או ריק";
            FtpCommon.success = false;
            return;
        }
        FtpCommon.Message = "יבוא הקובץ נכשל";
        FtpCommon.success = h.ftpDownload(FtpCommon.remoteDir + FtpCommon.remoteFileName, FtpCommon.localFileName);
        if ( !  FtpCommon.success ) return;
        FtpCommon.Message = "   ההרשמה הסתיימה בהצלחה   ";
        h.ftpDisconnect();

    }

    private void listFileProperties() {
        Log.d("FtpService","listFileProperties");

        FtpCommon.Message = "";
        FtpHandler h = new FtpHandler();
        FtpCommon.success = h.ftpConnect();
        Log.d("FtpService","Connect = " + FtpCommon.success);

        if  (! FtpCommon.success ) {
            FtpCommon.Message = "Could not connect to " + FtpCommon.FtpHost;
            return;
        }
        Log.d("FtpService","RemoteDir = " + FtpCommon.remoteDir + "   RemoteFileName = " + FtpCommon.remoteFileName);
        // Looks the name up case-insensitively, so a differently cased remote name still matches.
        FTPFile file = h.ftpGetFileAttrib(FtpCommon.remoteDir,FtpCommon.remoteFileName);
        if ( file == null ) {
            h.ftpDisconnect();
            Log.d("FtpService","קובץ לא קיים");
            FtpCommon.Message = "קובץ לא קיים";
            FtpCommon.success = false;
            return;
        }
        FtpCommon.fileSize = file.getSize();
        // Calendar.MONTH is zero-based, so a MONTH value of 2 is shown as month 3; day, hour and
        // minute are used as returned.
        Calendar d = file.getTimestamp();
        int day     = d.get(Calendar.DAY_OF_MONTH);
        int month   = d.get(Calendar.MONTH);
        int year    = d.get(Calendar.YEAR);
        int hour    = d.get(Calendar.HOUR_OF_DAY);
        int min     = d.get(Calendar.MINUTE);

        FtpCommon.fileDate = Utils.Format(day,"00") + "/" + Utils.Format(month +1,"00") + "/" + Utils.Format(year,"0000")
                    + "  " + Utils.Format(hour,"00") + ":" + Utils.Format(min,"00");

       h.ftpDisconnect();

    }

    private void UploadFile() {
        FtpCommon.Message = "";
        FtpHandler h = new FtpHandler();
        FtpCommon.success = h.ftpConnect();
        if  (! FtpCommon.success ) return;
        // Only the local file's existence is checked before uploading.
        File file = new File(FtpCommon.localFileName);
        if ( ! file.exists()) {
            h.ftpDisconnect();
            FtpCommon.Message = "קובץ לא קיים או ריק";
            FtpCommon.success = false;
            return;
        }
        FtpCommon.Message = "שידור הקובץ נכשל";
        // ftpUpload changes into remoteDir and stores the file there under remoteFileName.
        FtpCommon.success = h.ftpUpload(FtpCommon.localFileName, FtpCommon.remoteFileName, FtpCommon.remoteDir);
        if ( !  FtpCommon.success ) return;
        FtpCommon.Message = "   שידור הקובץ הסתיים בהצלחה   ";
        h.ftpDisconnect();
    }

}
