package com.meldevo.yumm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;

/**
 * This class takes care of checking the shop server for new contents.
 * 
 * It periodically requests the latest shop version to know if new contents
 * have been added. The handheld's country is also submitted when available.
 * 
 * Request is sent every 4 hours if everything went fine. If the request fails
 * it is repeated after 1 hour, and after 15 minutes when no network is
 * connected.
 */

public final class ShopUpdateChecker {
	/**
	 * Runs another check while the checker is active.
	 */
	private final static class UpdateRetryRunnable implements Runnable {	
		final ShopUpdateChecker owner;
		UpdateRetryRunnable(ShopUpdateChecker owner) {
			this.owner = owner;
		}	
		@Override
		public void run() {
			// A task still running at stop() posts this runnable again, so this check turns that
			// run into a no-op and ends the chain of reschedules.
			if (owner.checking) {
				owner.checkForUpdate();
			}
		}
	}
	/**
	 * Fetches the latest shop version number in the background.
	 */
	private final static class FetchVersionTask extends AsyncTask<Void, Void, Long> {
		final ShopUpdateChecker owner;
		private FetchVersionTask(ShopUpdateChecker owner) {
			this.owner = owner;
		}	
		private Long fetchVersion() {
			InputStream is = null;

			try {
				String line;
				long temp;

				URL url = new URL(owner.url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				
				conn.setReadTimeout(10000 /* ms */);
				conn.setConnectTimeout(15000 /* ms */);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				
				conn.connect();
				int response = conn.getResponseCode();
				// Any status of 400 or above is a failure. The null result makes onPostExecute
				// retry after one hour.
				if (response >= 400) {
					Log.e("YummStore", "HTTP response: " + response);
					return null;
				}
				
				is = conn.getInputStream();

				BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF8"));
				line = br.readLine();
                
				// Only the first line of the body is read, and it must be a plain decimal long. A
				// missing line or any other text throws NumberFormatException, which is caught
				// below.
				temp = Long.parseLong(line);
				
				return Long.valueOf(temp);
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Reached only after a caught exception. Null tells onPostExecute to use the failure
			// delay.
			return null;
		}
		@Override
		protected Long doInBackground(Void... urls) {
			return fetchVersion();
		}
		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			
			long schedule;
			
			// 3600000 ms = 60 × 60 × 1000, one hour.
			if (result == null) {
				// error
				schedule = 3600000; // now + 1 hour
				owner.scheduleCheck(schedule);
			} else {
				// success
				if (owner.cachedVersion != result.longValue()) {
					owner.cachedVersion = result.longValue();
					
					// savedCachedVersion starts at 0, so the first changed version is written
					// unless it is 0.
					if (owner.savedCachedVersion != owner.cachedVersion) {
						SharedPreferences.Editor editor = owner.prefs.edit();
						editor.putLong("SHOP_CACHED_VERSION", owner.cachedVersion);
						editor.commit();
						owner.savedCachedVersion = owner.cachedVersion;
					}
					
					// Runs after the preference write, so a notified version is already stored.
					owner.notifyIfChanged();
				}
				
				// 14400000 ms = 4 × 3600000, four hours. The next check is scheduled on success
				// whether or not the version changed.
				schedule = 14400000; // now + 4 hours
				owner.scheduleCheck(schedule);
			}
		}		
	}
	
	private Context context;
	private Handler handler = new Handler();
	
	private Runnable retryRunnable = new UpdateRetryRunnable(this);
	
	final SharedPreferences prefs;
	
	private UpdateListener listener;
	
	/**
	 * URL queried for the latest shop version, with the country code when one
	 * is available.
	 */
	String url;
	/**
	 * The last version the listener was notified of.
	 */
	private long notifiedVersion;
	/**
	 * The last version viewed by the user. Used to display the notification
	 * icon only when there actually is something new.
	 */
	private long viewedVersion;
	/**
	 * Latest version reported by the server.
	 */
	long cachedVersion;
	/**
	 * Cached version last written to the preferences, used to skip writes when
	 * the value has not changed.
	 */
	long savedCachedVersion;
	boolean checking;

	public ShopUpdateChecker(Context context) {
		this.context = context;
		
		// Same "Yumm" file as Settings, so keys share one namespace.
		this.prefs = this.context.getSharedPreferences("Yumm", Context.MODE_PRIVATE);

		// The country code is read once here and the URL keeps it for the checker's life.
		String cc = getCountryCode(this.context);			
		if (cc == null) {
			this.url = "http://studio.example/shop/yumm/latest_update/?v=1";
		} else {
			this.url = "http://studio.example/shop/yumm/latest_update/?v=1&c=" + cc;
		}

		// A missing key gives 0. A value stored with another type throws, is swallowed, and leaves
		// 0.
		try { this.viewedVersion = prefs.getLong("SHOP_VIEWED_VERSION", 0); }
		catch (Throwable e) { }

		try { this.cachedVersion = prefs.getLong("SHOP_CACHED_VERSION", 0); }
		catch (Throwable e) { }
	}
	
	/**
     * Get user country based on SIM card code or, if not available and the
     * phone is not CDMA, on phone network code. If data can't be obtained,
     * the function returns null.
     *
     * @param		context		a context to be used as parameter for the
     * 							Telephony Service
     * @return		a string containing the lower-case 2-letters country code
     */
	private static String getCountryCode(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	
			String sim = tm.getSimCountryIso();
			// Only two-letter codes are accepted; anything else falls through.
			if (sim != null && sim.length() == 2) {
				return sim.toLowerCase(Locale.US);
			}
			// On CDMA phones the network country is not used, so only the SIM code counts.
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				String network = tm.getNetworkCountryIso();
				if (network != null && network.length() == 2) {
					return network.toLowerCase(Locale.US);
				}
			}
			
		} catch (Exception e) {
			// swallow just in case something goes wrong
		}
		return null;
	}
	private void scheduleCheck(long msecTime) {
		// The same runnable instance is posted each time, replacing a pending post, so there is one
		// chain; msecTime is a delay in milliseconds.
		this.handler.removeCallbacks(this.retryRunnable);
		this.handler.postDelayed(this.retryRunnable, msecTime);
	}
	final void checkForUpdate() {
		ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

	    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		// With no connected network no task is created and the next try is in 900000 ms, 15
		// minutes.
		if (isConnected) {
			new FetchVersionTask(this).execute();
		}
		else {
			this.scheduleCheck(900000 /* +15min */);
		}
	}
	/**
	 * Notifies at most once per cached version and never for the viewed one. With viewed 5 and
	 * cached 5 nothing happens; cached 6 notifies once.
	 */
	final void notifyIfChanged() {
		if (this.listener != null &&
			this.notifiedVersion != this.cachedVersion &&
			this.viewedVersion != this.cachedVersion)
		{
			this.notifiedVersion = this.cachedVersion;
			this.listener.onVersionChanged();
		}
	}
	/**
	 * Starts checking by triggering an initial query; further queries are
	 * scheduled while the checker is active. A listener must be set first.
	 */
	public final void start() {
		// A listener is required before starting.
		if (this.listener == null) {
			throw new IllegalArgumentException();
		}

		// Must be set before the first check, or scheduled runs would do nothing.
		this.checking = true;
    	this.checkForUpdate();
	}
    /**
     * Set current active notification handler.
     * 
     * @param	listener	a listener accepting update notification, can be null
     */
	public final void setListener(UpdateListener listener) {
		this.listener = listener;
		// A listener set while an unviewed version is cached is told at once. A null listener is
		// skipped.
		this.notifyIfChanged();
	}
    /**
     * Stops further scheduled checks from running.
     */
	public final void stop() {
		// A pending check is removed. A running task is left alone; its later run sees checking
		// false and stops.
		this.checking = false;
		this.handler.removeCallbacks(this.retryRunnable);
	}
	/**
	 * Marks the latest cached version as viewed by the user and stores it.
	 * If it was already marked as viewed, it does nothing.
	 */
	public final void markViewed() {
		// notifiedVersion is left unchanged, so the listener is not told again about this version.
		if (this.viewedVersion != this.cachedVersion) {
			this.viewedVersion = this.cachedVersion;
			
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putLong("SHOP_VIEWED_VERSION", this.viewedVersion);
			editor.commit();
		}
	}
}
