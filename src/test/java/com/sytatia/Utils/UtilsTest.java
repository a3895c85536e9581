/*
 * Checks Utils' screen scaling and font choice, its view builders, its number and date formatting
 * and its file helpers, plus LogW's log reset. Each test opens GridTest.Screen so that
 * Utils.setResolution and InitScreen run as they do in the app. Static fields are set before
 * opening to see which of them setResolution rewrites.
 */
package com.sytatia.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GridTest.Screen open() {
		return Robolectric.buildActivity(GridTest.Screen.class).setup().get();
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-mdpi")
	public void listedScreenGetsItsDeviceCodeAndFonts() {
		// Set to 0 first, so the 1 asserted below must come from matching the 800 x 1280 screen.
		Utils.deviceCode = 0;
		open();
		// wFactor is the screen width divided by 480, here 800 / 480, about 1.67.
		assertEquals(800 / 480f, Utils.wFactor, 0.001f);
		assertEquals(1, Utils.deviceCode);
		assertEquals(16, Utils.tinyFont);
		assertEquals(24, Utils.hugeFont);
	}

	@Test
	public void unlistedScreenGetsDefaultFontsAndKeepsDeviceCode() {
		// On a screen size that isn't matched, deviceCode keeps its preset 7 and the fonts fall
		// back to 14, 16 and 18.
		Utils.deviceCode = 7;
		open();
		assertEquals(7, Utils.deviceCode);
		assertEquals(14, Utils.tinyFont);
		assertEquals(16, Utils.stdFont);
		assertEquals(18, Utils.hugeFont);
	}

	@Test
	public void numericKeypadTextBoxAndStockStatus() {
		GridTest.Screen screen = open();
		screen.root.addView(Utils.CreateNumKbd(screen, 500, 40, 40, 18));
		// The keypad's views take ids from the 500 passed in: 500 shows 1, 501 shows <=, and 502
		// shows a Hebrew word.
		assertEquals("1", Utils.getCellText(screen, 500));
		assertEquals("<=", Utils.getCellText(screen, 501));
		assertEquals("נקה", Utils.getCellText(screen, 502));
		screen.root.addView(Utils.CreateTextBox(screen, "12", Color.WHITE, 80, 30, 700));
		assertEquals("12", Utils.getCellText(screen, 700));

		screen.root.addView(Utils.CreateLabel(screen, "", Color.WHITE, 80, 30, 600));
		// A positive count and zero give two different Hebrew words in the label.
		Utils.setStockStatus(screen, 600, 3);
		assertEquals("יש", Utils.getCellText(screen, 600));
		Utils.setStockStatus(screen, 600, 0);
		assertEquals("אין", Utils.getCellText(screen, 600));
	}

	@Test
	public void formatsNumbersAndDates() {
		assertEquals("1,234,567", Utils.Format(1234567, "#,###"));
		assertEquals("05", Utils.Format(5, "00"));
		assertEquals("3.50", Utils.Format(3.5f, "0.00"));
		// Text in yyyyMMdd form comes back as dd/MM/yy.
		assertEquals("17/12/26", Utils.FormatDate("20261217"));
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), Utils.GetDateTime("yyyyMMdd"));
	}

	@Test
	public void writesReadsAndCopiesFiles() throws Exception {
		String text = folder.getRoot() + "/a.txt";
		Utils.writeTextFile(text, "שורה\nline");
		// writeTextFile ends the text with CRLF; readFile returns each line followed by \n, and
		// returns an empty string for a missing file.
		assertArrayEquals("שורה\nline\r\n".getBytes(), Files.readAllBytes(new File(text).toPath()));
		assertEquals("שורה\nline\n", Utils.readFile(text));
		assertEquals("", Utils.readFile(folder.getRoot() + "/missing.txt"));

		// fileCopy creates the missing target folders; with a missing source it creates none.
		Utils.fileCopy(text, folder.getRoot() + "/new/dir", "b.txt");
		assertEquals("שורה\nline\n", Utils.readFile(folder.getRoot() + "/new/dir/b.txt"));
		Utils.fileCopy(folder.getRoot() + "/missing.txt", folder.getRoot() + "/other", "c.txt");
		assertFalse(new File(folder.getRoot(), "other").exists());
		// Both helpers must have closed their files by the time they return.
		assertFalse(isOpen(new File(text)) || isOpen(new File(folder.getRoot(), "new/dir/b.txt")));
	}

	/** Whether this process still holds the file open: Linux lists its open files in /proc/self/fd. */
	private static boolean isOpen(File file) throws IOException {
		// Each entry links to an open file; canonical paths resolve both those links and the test
		// folder's path the same way.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) return true;
		return false;
	}

	@Test
	public void openLogRemovesTheOldLogFile() throws Exception {
		File log = folder.newFile("handy.log");
		LogW.startLog(log.getPath());
		assertTrue(log.exists());
		// startLog left the file in place; OpenLog removes it.
		LogW.OpenLog();
		assertFalse(log.exists());
	}
}
