/*
 * Static fields shared process-wide: three numbers starting at zero and three Activity references.
 */
package com.zenmelia.ankangtong;

import android.app.Activity;

public class AppSession {

	public static int Wid = 0;
	public static int Hei = 0;
	public static float Den = 0;

	public static Activity lr;
	public static Activity main;
	public static Activity base;
}
