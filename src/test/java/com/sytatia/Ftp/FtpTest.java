/*
 * Runs the app's FTP flow against a MockFtpServer fake server in this process. Before each test,
 * MainActivity runs so its onCreate fills FtpCommon and Utils.sdCard, and the test keeps the
 * DownloadFile intent it starts. The server then gets a root holding readme.txt and the app file,
 * plus the app's user, password and port. Robolectric only records started activities and
 * services, so the tests build them from those intents and run each service by hand. FtpCommon's
 * static fields carry each job's input and result between the test and the service.
 */
package com.sytatia.Ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.Utils.Utils;
import com.sytatia.handyload.MainActivity;
import com.sytatia.handyload.MsgBox;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.net.ftp.FTPFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The FTP jobs against a real FTP server on loopback, where the app's settings point. */
@RunWith(RobolectricTestRunner.class)
public class FtpTest {
	private final byte[] app = new byte[12345];
	/**
	 * One day back, cut to a whole minute: for example 1,000,090,123 ms / 60000 = 16668, and 16668
	 * × 60000 = 1,000,080,000. The screen's date cell shows it to the minute.
	 */
	private final Date date = new Date((System.currentTimeMillis() - 86400000L) / 60000 * 60000);
	private UnixFakeFileSystem files = new UnixFakeFileSystem();
	private FakeFtpServer server = new FakeFtpServer();
	private Intent downloadFile;

	@Before
	public void startAppAndServer() {
		// Points external storage at this real directory so the Handysel folder and Temp.apk are
		// files the test can read back.
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity only asked to start DownloadFile, so this takes that intent for the tests
		// to build the screen from.
		downloadFile = shadowOf(main).getNextStartedActivity();
		Arrays.fill(app, (byte) 7);
		files.add(new DirectoryEntry("/"));
		files.add(new FileEntry("/readme.txt", "other file"));
		FileEntry entry = new FileEntry("/" + FtpCommon.remoteFileName);
		entry.setContents(app);
		entry.setLastModified(date);
		files.add(entry);
		server.setFileSystem(files);
		server.addUserAccount(new UserAccount(FtpCommon.FtpUserName, FtpCommon.FtpPassword, "/"));
		// Uses the port from the app's settings, so the app connects without changes.
		server.setServerControlPort(FtpCommon.FtpPort);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the FtpService intent that the activity started, then the activity's waits. */
	private void runService(Activity activity, int waitMillis) {
		// handleIntent runs the job synchronously; idleFor then moves the main looper's clock
		// forward so work the activity posted with a delay also runs.
		Robolectric.buildIntentService(FtpService.class, shadowOf(activity).getNextStartedService()).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
	}

	private void runAction(int action) {
		FtpCommon.action = action;
		// The empty intent shows that the service takes its job from FtpCommon.action, not from
		// extras.
		Robolectric.buildIntentService(FtpService.class, new Intent()).create().handleIntent();
	}

	/**
	 * Depth-first search for a TextView whose text equals text exactly.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	@Test
	public void startShowsFilePropertiesThenDownloadsAndAsksToInstall() throws Exception {
		assertEquals(DownloadFile.class.getName(), downloadFile.getComponent().getClassName());
		// Building the screen with the kept intent starts FtpService, which returns the file's
		// name, its size 12345 shown grouped as 12,345, and its date.
		DownloadFile screen = Robolectric.buildActivity(DownloadFile.class, downloadFile).setup().get();
		runService(screen, 100);
		assertTrue(shows(screen.getWindow().getDecorView(), "HandyLoad.apk"));
		assertEquals("12,345", Utils.getCellText(screen, 2001));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy  HH:mm").format(date), Utils.getCellText(screen, 2002));

		// View 9001 is the download button; its click starts another service job, which is given
		// 1000 ms.
		screen.findViewById(9001).performClick();
		runService(screen, 1000);
		assertArrayEquals(app, Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory("Handysel"), "Temp.apk").toPath()));
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
		assertEquals("content", install.getData().getScheme());
		assertEquals("com.sytatia.handyload.provider", install.getData().getAuthority());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void missingFileOrServerOpensMsgBox() {
		// With the file gone, the screen opens MsgBox with the Hebrew message in Utils.msgText and
		// never adds the download button.
		files.delete("/" + FtpCommon.remoteFileName);
		DownloadFile screen = Robolectric.buildActivity(DownloadFile.class, downloadFile).setup().get();
		runService(screen, 100);
		assertEquals(MsgBox.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("קובץ לא קיים", Utils.msgText);
		assertNull(screen.findViewById(9001));

		// With the server stopped, the message names the host that could not be reached.
		server.stop();
		screen = Robolectric.buildActivity(DownloadFile.class, downloadFile).setup().get();
		runService(screen, 100);
		assertEquals(MsgBox.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Could not connect to " + FtpCommon.FtpHost, Utils.msgText);
	}

	@Test
	public void serviceListsDownloadsDeletesAndUploads() throws Exception {
		FtpCommon.localFileName = Utils.sdCard + "list.apk";
		// Job 1 lists the two root entries and downloads the app file to localFileName; job 4 then
		// deletes it, and job 5 uploads it back.
		runAction(1);
		assertTrue(FtpCommon.success);
		assertEquals(2, FtpCommon.files.length);
		assertArrayEquals(app, Files.readAllBytes(new File(FtpCommon.localFileName).toPath()));

		runAction(4);
		assertTrue(FtpCommon.success);
		assertFalse(files.exists("/" + FtpCommon.remoteFileName));

		runAction(5);
		assertTrue(FtpCommon.success);
		assertEquals(app.length, ((FileEntry) files.getEntry("/" + FtpCommon.remoteFileName)).getSize());

		FtpCommon.remoteDir = "/none/";
		runAction(5);
		// Set back before the assertion, so later jobs use the root even if the assertion fails.
		FtpCommon.remoteDir = "/";
		assertFalse(FtpCommon.success);

		FtpCommon.localFileName = Utils.sdCard + "none.apk";
		// An upload from a missing local file fails, leaving a Hebrew message in
		// FtpCommon.Message.
		runAction(5);
		assertFalse(FtpCommon.success);
		assertEquals("קובץ לא קיים או ריק", FtpCommon.Message);
	}

	@Test
	public void handlerLogsInRenamesAndRefusesWrongPassword() {
		FtpHandler h = new FtpHandler();
		assertTrue(h.ftpConnect());
		assertEquals("/", h.ftpGetCurrentWorkingDirectory());
		assertTrue(h.ftpRenameFile("readme.txt", "renamed.txt"));
		assertTrue(files.exists("/renamed.txt"));
		assertFalse(files.exists("/readme.txt"));
		h.ftpDisconnect();

		// With the changed password, the next connect is refused.
		FtpCommon.FtpPassword = "wrong";
		assertFalse(new FtpHandler().ftpConnect());
	}
}
