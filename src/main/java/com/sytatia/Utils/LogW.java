/*
 * Wraps android.util.Log.d in static helpers and keeps a log file path: startLog records the path
 * and logs four marker lines, and OpenLog deletes any existing file at that path.
 */
package com.sytatia.Utils;

import android.util.Log;

import java.io.File;

public class LogW {

  static public String logFileName;

  /**
   * Requires startLog to have set logFileName first, because new File(null) throws
   * NullPointerException.
   */
  public static void OpenLog() {
    File fdelete = new File(logFileName);
    if (fdelete.exists()) {
      fdelete.delete();
    }

    d("LogW", "logFileName");
  } // openlog

  public static void startLog(String pLogFileName) {
    logFileName = pLogFileName;

    d("*", "");
    d("*", "");
    d("*", "");
    d("*", "");
  }

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

} // public class
