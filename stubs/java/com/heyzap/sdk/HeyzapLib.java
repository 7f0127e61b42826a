// Stand-in for the Heyzap social check-in SDK: logs the check-in and shows a Toast. No network.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class HeyzapLib {
	public static void load(Context context) {
		Log.i("Heyzap", "loaded for " + context.getPackageName());
	}

	public static void checkin(Context context) {
		Log.i("Heyzap", "checked in: " + context.getPackageName());
		Toast.makeText(context, "Checked in", Toast.LENGTH_SHORT).show();
	}
}
