package com.sytatia.handyload;

/**
 * Values shared by the message boxes.
 */
public class Common {
	public static int msgBackColor = (int) 4290838527L;
	public static String msgText;
}
