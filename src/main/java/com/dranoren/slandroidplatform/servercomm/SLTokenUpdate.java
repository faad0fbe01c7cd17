/*
 * Registers the notification token with the server, sending it with device, OS, language, unit and
 * app version details. The reply can start a stat synch query, a stat patch query, or both. The
 * latest token stays in pendingToken until a successful reply for that same token arrives. This
 * lets refreshTokenUpdate resend it after a failure or once a local user exists.
 */
package com.dranoren.slandroidplatform.servercomm;

import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SLTokenUpdate {

	private String pendingToken = null;

	public SLTokenUpdate() {
		super();
	}

	public void doTokenUpdate(String gcmToken) {
		if(SLAndroidPlatform.getInstance().isRunWithoutServer()) {
			return;
		}

		final String token;
		// A null or empty token is sent as "0".
		if (gcmToken == null || gcmToken.isEmpty()) {
			token = "0";
		} else {
			token = gcmToken;
		}
		// Stored before the user and app guid checks, so a token that cannot be sent yet is kept
		// for refreshTokenUpdate.
		pendingToken = token;
		if(!SLDataMgr.getInstance().userLocal.guid.exists()) {
			return;
		}
		if(SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
			SLLog.error("No app guid set for notification token update");
			return;
		}

		String url = SLServerURL.getInstance().tokenUpdateURL(SLDataMgr.getInstance().userLocal.guid);
		//fall back to a fixed version code when none is available
		int verCode = SLUserAdd.getAppVersionCode() > 0 ? SLUserAdd.getAppVersionCode() : 178;
		String appVersion = String.format(Locale.US, "%d", verCode);
		// For example, release "13" with SDK 33 gives "13 33".
		String osString = String.format(Locale.US, "%s %d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
		String deviceString = getDeviceString();
		// Inverted from the imperial preference: any value above 0 sends is_metric 0, otherwise 1.
		int isMetric = SLAppPrefs.getInstance().getImperialUnits() > 0 ? 0 : 1;
		String language = SLAndroidPlatform.getInstance().isFrench() ? "fr" : "en";

		Map<String, String> params = new HashMap<String, String>();
		params.put("gcm_token", token);
		params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);
		params.put("devicetype", Integer.toString(100));
		params.put("weartype", Integer.toString(0));
		params.put("devicestring", deviceString);
		params.put("osstring", osString);
		params.put("language", language);
		params.put("is_metric", Integer.toString(isMetric));
		params.put("app_version", appVersion);

		JSONObject jsonParms = new JSONObject(params);

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParms,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						JSONObject result = response.optJSONObject("result");
						if (null == result) {
							SLLog.error("Notification Token Response Failed");
							return;
						}
						String status = result.optString("status", "false");
						if (!status.equalsIgnoreCase("true")) {
							SLLog.error("Notification Token Response Failed");
							return;
						}

						// The two flags are checked independently, so one reply can start both the
						// synch and the patch query.
						String hasStatSynch = result.optString("has_stat_synch", "false");
						if(hasStatSynch.equalsIgnoreCase("true")) {
							//we got new stat information, get it
							SLServerComm.getInstance().statSynchQuery.doStatSynchQuery();
						}
						String hasStatPatch = result.optString("has_stat_patch", "false");
						if(hasStatPatch.equalsIgnoreCase("true")) {
							//we got new stat information, get it
							SLServerComm.getInstance().statPatchQuery.doStatPatchQuery();
						}

						SLLog.info("Notification Token update success");
						
						// Clears the pending token only when it still matches the one this request
						// sent; a newer token set in the meantime stays pending.
						if (token.equals(pendingToken)) {
							pendingToken = null;  //clear the pending token
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure pendingToken is left set, so the next refreshTokenUpdate
						// retries.
						SLLog.error("Notification Token update failure");
					}
				});

		SLServerComm.getInstance().registerVolleyRequest(jsonRequest);
	}
	
	/**
	 * Resends the last unconfirmed token, if there is one, through the same checks as
	 * doTokenUpdate.
	 */
	public void refreshTokenUpdate() {
		if(pendingToken != null) {
			doTokenUpdate(pendingToken);
		}
	}


	/**
	 * Returns the consumer friendly device name
	 *
	 * @return device string
	 */
	private static String getDeviceString() {
		// Prefixes the manufacturer unless the model already starts with it, so maker "Maker" with
		// model "Z5" gives "Maker Z5". Results longer than 63 characters are cut to their first
		// 62.
		final String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (!model.startsWith(manufacturer)) {
			model = manufacturer + " " + model;
		}
		if(model.length() > 63) {
			model = model.substring(0, 62);
		}
		return model;
	}
}
