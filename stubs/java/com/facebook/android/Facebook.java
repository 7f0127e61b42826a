// Stand-in for the Facebook SDK session: signs in at once with a local token and logs posts
// instead of sending them. No network.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static final String TAG = "Facebook";
	private static int posts;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = "standin-" + appId + "-" + System.currentTimeMillis();
		accessExpires = System.currentTimeMillis() + 3600000L;
		Log.i(TAG, "signed in with " + String.join(",", permissions));
		listener.onComplete(new Bundle());
	}

	/**
	 * Does nothing in this stub. In the Facebook SDK, this call completes a single sign-on begun
	 * by authorize from the activity result and then calls its listener.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle params, DialogListener listener) {
		StringBuilder post = new StringBuilder(action);
		for (String key : params.keySet()) {
			post.append(' ').append(key).append('=').append(params.getString(key));
		}
		Log.i(TAG, "post: " + post);
		Bundle values = new Bundle();
		values.putString("post_id", "standin-post-" + (++posts));
		listener.onComplete(values);
	}
}
