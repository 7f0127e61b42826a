// Stand-in for AdWhirl ad targeting: only stores the test-mode flag.
package com.adwhirl;

public class AdWhirlTargeting {
	public static boolean testMode;

	public static void setTestMode(boolean mode) {
		testMode = mode;
	}
}
