/*
 * Starts the app: sets Utils' screen scaling, creates the public Handysel folder, copies the FTP
 * host, port, user, password and remote file name from resources into FtpCommon's static fields,
 * then opens DownloadFile and closes itself.
 */
package com.sytatia.handyload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.sytatia.Ftp.DownloadFile;
import com.sytatia.Ftp.FtpCommon;
import com.sytatia.Utils.Utils;

import java.io.File;

/**
 * Start: scales the screen, makes the download folder, reads the FTP settings and opens DownloadFile.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setResolution(this);
		Utils.InitScreen();
		File dir = Environment.getExternalStoragePublicDirectory("Handysel");
		dir.mkdirs();
		// Kept with a trailing slash so callers can append bare names such as Temp.apk.
		Utils.sdCard = dir.getPath() + "/";
		FtpCommon.FtpHost = getString(R.string.ftp_host);
		FtpCommon.FtpPort = getResources().getInteger(R.integer.ftp_port);
		FtpCommon.FtpUserName = getString(R.string.ftp_user);
		FtpCommon.FtpPassword = getString(R.string.ftp_password);
		FtpCommon.remoteFileName = getString(R.string.remote_file_name);
		startActivity(new Intent(this, DownloadFile.class));
		finish();
	}
}
