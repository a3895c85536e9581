package com.sytatia.handyload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sytatia.Ftp.FtpCommon;
import com.sytatia.Ftp.FtpService;
import com.sytatia.Utils.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Example, not a test (the test run does not pick it up by name): runs the app under Robolectric
 * against the FTP server that res/values/settings.xml names, doing the host's part, and prints what
 * the screens show. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private final ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity screen = host();
		View button = screen.findViewById(9001);
		if (button == null) return;
		System.out.println("File: " + FtpCommon.remoteFileName + "  Size: " + Utils.getCellText(screen, 2001)
				+ "  Date: " + Utils.getCellText(screen, 2002));
		System.out.println("Tapping the download button");
		button.performClick();
		host();
	}

	/** Starts each activity and runs each FtpService intent that the app starts, and its waits. */
	private Activity host() throws Exception {
		Activity screen = null;
		for (boolean busy = true; busy; shadowOf(Looper.getMainLooper()).runToEndOfTasks()) {
			Intent service = host.getNextStartedService();
			Intent started = host.getNextStartedActivity();
			busy = service != null || started != null;
			if (service != null)
				Robolectric.buildIntentService(FtpService.class, service).create().handleIntent();
			if (started != null && started.getComponent() == null) {
				System.out.println("Install: " + started.getAction() + " " + started.getData() + "  Downloaded: "
						+ new File(Utils.sdCard + "Temp.apk").length() + " bytes");
			} else if (started != null) {
				screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
						.asSubclass(Activity.class), started).setup().get();
				if (screen instanceof MsgBox) System.out.println("Message: " + Utils.msgText);
			}
		}
		return screen;
	}
}
