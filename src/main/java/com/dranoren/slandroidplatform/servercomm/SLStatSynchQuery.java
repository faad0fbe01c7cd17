/*
 * Requests the full stat block for the local user and hands it to SLRestoreMgr to restore. The
 * call is skipped when there is no local user guid. The listener needs a "result" object whose
 * "status" reads true in any letter case and which holds a "user" object; it logs and stops on any
 * miss.
 */
package com.dranoren.slandroidplatform.servercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLRestoreMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SLStatSynchQuery {
	
	public SLStatSynchQuery() {
		super();
	}
	
	
	//fetches the user's stat block from the server and restores it locally
	public void doStatSynchQuery() {
		if(!SLDataMgr.getInstance().userLocal.guid.exists()) {
			return;
		}
		String url = SLServerURL.getInstance().statSynchQueryURL(SLDataMgr.getInstance().userLocal.guid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

		JSONObject jsonParms = new JSONObject(params);
		
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParms,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						
						JSONObject result = response.optJSONObject("result");
						if( null == result) {
							SLLog.error("StatSynchQuery Response failed");
							return;
						}
						String status = result.optString("status", "");
						if (!status.equalsIgnoreCase("true")) {
							SLLog.error("StatSynchQuery Response failed");
							return;
						}
						
						JSONObject jBlock = result.optJSONObject("user");
						if(null == jBlock) {
							SLLog.error("StatSynchQuery Response missing user block");
							return;
						}
						// The whole user block is passed on unchanged; SLRestoreMgr decides what
						// is restored from it.
						SLRestoreMgr.getInstance().restoreData(jBlock);
						
						
						SLLog.info("StatSynchQuery success");
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SLLog.error("StatSynchQuery: Connection failed");
					}
				});

		// Only enqueued here; restoring happens later in the response listener, and a connection
		// failure is just logged with no retry.
		SLServerComm.getInstance().registerVolleyRequest(jsonRequest);
	}
	




}
