/*
 * Shows the remote file's name, size and date, then lets the user download it as an APK and hand
 * it to the package installer. The activity and FtpService talk only through the static fields of
 * FtpCommon. The activity sets action and the file names, starts the service, and polls
 * FtpCommon.ftpFinished on a main-thread Handler. It polls every 100 ms for the properties (action
 * 2) and every second for the download (action 3). A successful properties job adds a button, and
 * clicking it starts the download. After a successful download the installer is started and the
 * activity finishes.
 */
package com.sytatia.Ftp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.sytatia.Utils.Utils;
import com.sytatia.handyload.MsgBox;

import java.io.File;

public class DownloadFile extends Activity implements View.OnClickListener {


    /**
     * Pixel sizes picked per device class by setFieldsSizes; they stay 0 when Utils.deviceCode is
     * none of 0, 1, 10 or 11.
     */
    private int hdrWidth, fldWidth, height,btnHeight;
    private int fillerHeight;

    /**
     * Created with the activity, so it posts to the main thread; it drives both polling loops and
     * is cleared in onDestroy.
     */
    private Handler timer1 = new Handler();
    private ProgressBar progress1 = null;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utils.setResolution(this);
        setFieldsSizes();
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumHeight((int) (400 * Utils.hFactor));
        root.setBackgroundColor(Color.LTGRAY);

        LinearLayout h1 = new LinearLayout(this);
        h1.setGravity(Gravity.CENTER);
        h1.setBackgroundColor(Color.BLUE);

        h1.addView(Utils.CreateCell(this, 700, "יבוא אפליקציה מהענן", Color.BLUE, Color.BLUE, Color.WHITE, Gravity.CENTER, 480, Utils.stdFont));
        root.addView(h1);
        root.addView(Utils.CreatePadding(this, 0, 50));


        LinearLayout h2 = new LinearLayout(this);
        h2.setGravity(Gravity.CENTER);

        h2.addView(Utils.CreateLabel(this, FtpCommon.remoteFileName, Color.WHITE, Color.BLACK, fldWidth, height, 5, Utils.hugeFont, 0, -1));
        h2.addView(Utils.CreateLabel(this, "שם הקובץ", Color.WHITE, Color.BLACK, hdrWidth, height, 5, Utils.hugeFont, 0, -1));
        root.addView(h2);
        root.addView(Utils.CreatePadding(this, -1, 1));

        LinearLayout h3 = new LinearLayout(this);
        h3.setGravity(Gravity.CENTER);
        // Ids 2001 and 2002 let showFileProperties locate these empty value cells later through
        // Utils.setCellText.
        h3.addView(Utils.CreateLabel(this, "", Color.WHITE, Color.BLACK, fldWidth, height, 5, Utils.hugeFont, 0, 2001));
        h3.addView(Utils.CreateLabel(this, "גודל הקובץ", Color.WHITE, Color.BLACK, hdrWidth, height, 5, Utils.hugeFont, 0, -1));
        root.addView(h3);
        root.addView(Utils.CreatePadding(this, -1, 1));

        LinearLayout h4 = new LinearLayout(this);
        h4.setGravity(Gravity.CENTER);
        h4.addView(Utils.CreateLabel(this, "", Color.WHITE, Color.BLACK, fldWidth, height, 5, Utils.hugeFont, 0, 2002));
        h4.addView(Utils.CreateLabel(this, "תאריך", Color.WHITE, Color.BLACK, hdrWidth, height, 5, Utils.hugeFont, 0, -1));
        root.addView(h4);


        setContentView(root);
/**
 *  Downloading the file size and file date
 */
        FtpCommon.ftpFinished = false;
        // Resetting ftpFinished before the start keeps the poll from seeing a true left over from
        // an earlier job. FtpService.onHandleIntent maps action 2 to listFileProperties.
        FtpCommon.action      = 2;                      //  list file properties
        Log.d("DownloadFile",FtpCommon.fileDate + " : " + FtpCommon.fileSize);
        Intent i = new Intent(getBaseContext(), FtpService.class);

        // Any instance still running is stopped before the new request is queued, so this request
        // runs with the fields just set.
        stopService(i);
        startService(i);
        timer1.postDelayed(waitFileSize, 100);

    }

    private void showFileProperties() {
        // fileSize and fileDate were written by the service's listFileProperties before it set
        // ftpFinished.
        Utils.setCellText(this, 2001, Utils.Format(FtpCommon.fileSize, "#,###")  );
        Utils.setCellText(this, 2002, FtpCommon.fileDate);
/**
 * Creating the run button for the file
 */
        createRunButton();
    }

    /**
     * Adds a new row below the property rows on each call; onClick reacts to the id 9001 given
     * here.
     */
    private void createRunButton() {
        LinearLayout h4 = new LinearLayout(this);
        h4.setGravity(Gravity.CENTER);

        h4.addView(Utils.createButton(this, "הורדת האפליקציה", 280,btnHeight, Utils.bigFont, 9001));
        root.addView(Utils.CreatePadding(this, -1, 30));
        root.addView(h4);

    }

    /**
     * Reschedules itself every 100 ms with no time limit until the service sets ftpFinished. It
     * then shows the properties on success or FtpCommon.Message otherwise.
     */
    private Runnable waitFileSize = new Runnable() {
        @Override
        public void run() {
            Log.d("ImportUserData","Finished = " + FtpCommon.ftpFinished);
            Log.d("ImportUserData","Succerss = " + FtpCommon.success);

            if ( ! FtpCommon.ftpFinished)  {
                timer1.postDelayed(waitFileSize, 100);
                return;
            }
            if (FtpCommon.success) showFileProperties();
            else displayMessage(FtpCommon.Message);
        }
    };


    /**
     * The text reaches MsgBox through the static Utils.msgText rather than through the intent.
     */
    private void displayMessage(String msg) {
        Utils.msgText = msg;
        startActivityForResult(new Intent(DownloadFile.this, MsgBox.class), 8000);

    }

/**
 * Starts downloading the application file
 *
 */
    private void runTheService() {
        // Spacer appended below the button on every click before the job starts.
        root.addView(Utils.CreatePadding(this, -1, fillerHeight));
        FtpCommon.ftpFinished   = false;
        // Action 3 runs FtpService.DownloadFile, which writes the remote file to localFileName.
        FtpCommon.action        = 3;                      //  download file
        FtpCommon.localFileName = Utils.sdCard + "Temp.apk";
        Intent i = new Intent(getBaseContext(), FtpService.class);

        stopService(i);
        startService(i);
        // Download progress is only polled once per second, since the service gives no
        // intermediate progress here.
        timer1.postDelayed(updateFtpProgress, 1000);
    }

    /**
     *  Here we wait for download to complete
     */
    private Runnable updateFtpProgress = new Runnable() {
        @Override
        public void run() {
            Log.d("FtpService","ftpFinished = " + FtpCommon.ftpFinished);
            // The service sets ftpFinished after the job returns whether it succeeded or not, so
            // this loop always ends once the job completes.
            if ( FtpCommon.ftpFinished) {
                downloadFinished();
                return;
            }
            timer1.postDelayed(this, 1000);
        }
    };

    /**
     *  Check if download was ok and install the application
     */
    private void downloadFinished() {
        Log.d("FtpService = ","Successd = " + FtpCommon.success);
        if (! FtpCommon.success) {
            Utils.msgText = FtpCommon.Message;
            // A negative request code makes startActivityForResult behave like startActivity, so
            // no result comes back; this activity stays open.
            startActivityForResult(new Intent(DownloadFile.this,MsgBox.class),-1);
            return;
        }
        installTheApplication();
        // Finishing right after starting the installer leaves the installer screen in front.
        finish();
    }

    private void installTheApplication() {
        // The APK path is built here from the public "Handysel" directory, not read from
        // FtpCommon.localFileName.
        File directory = Environment.getExternalStoragePublicDirectory("Handysel");
        File file = new File (directory,"Temp.apk");
        Intent promptInstall;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.sytatia.handyload.provider",file);
            promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            promptInstall.setData(apkUri);
            promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            Uri uri = Uri.fromFile(file);
            promptInstall = new Intent(Intent.ACTION_VIEW);
            promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");
            // Before API 24 a plain file URI with the APK MIME type opened through ACTION_VIEW
            // starts the installer.
            promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(promptInstall);
    }


    /**
     * Each branch sets all five sizes for one Utils.deviceCode value; the branches are exclusive,
     * so at most one applies.
     */
    private void setFieldsSizes() {
        if (Utils.deviceCode == 0) {
            hdrWidth = 150;
            fldWidth = 230;
            height = 40;
            btnHeight = 50;
            fillerHeight=150;
        }
        if (Utils.deviceCode == 1) {
            hdrWidth = 100;
            fldWidth = 180;
            height = 40;
            btnHeight = 80;
            fillerHeight=30;
        }
        if (Utils.deviceCode == 10) {
            hdrWidth = 120;
            fldWidth = 160;
            height = 30;
            btnHeight = 40;
            fillerHeight=100;
        }
        if (Utils.deviceCode == 11) {
            hdrWidth = 80;
            fldWidth = 120;
            height = 30;
            btnHeight = 50;
            fillerHeight=30;
        }
    }



    @Override
    protected void onDestroy() {
        // Drops any pending poll so no runnable touches the UI or starts another activity after
        // destruction.
        timer1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the download button, id 9001, is handled; other clicks are just logged.
        int id = v.getId();
        Log.d("ImportUserData", Integer.toString(id));
        if (id == 9001) {
            runTheService();
        }
    }

}
