// Stand-in for the AdWhirl ad configuration manager: only stores the config expiry timeout.
package com.adwhirl;

public class AdWhirlManager {
	public static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
