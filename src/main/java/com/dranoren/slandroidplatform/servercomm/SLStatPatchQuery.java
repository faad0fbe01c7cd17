/*
 * Asks the server for stat patches for the local user and applies each one. doStatPatchQuery posts
 * the app guid to a per-user URL. The response listener checks the result block, walks the patches
 * array and dispatches each entry by its numeric type. Achievement, achievement step and medal
 * patches go to the handler. Vert feet patches go to setVertFeet, which rewrites a ski group in
 * the local database and queues it for upload. patchCompleted runs once after the loop, and only
 * if a handler was assigned before the response arrived.
 */
package com.dranoren.slandroidplatform.servercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonMgr;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.modelForDB.SkiGroup;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Fetches stat patches (achievements, achievement steps, medals, vert feet) from the server and applies them

public class SLStatPatchQuery {

	//interface to be implemented by the platform layer
	//It receives the patches from the server and applies the new stat information
	public interface SLStatPatchQueryHandler {
		/**
		 * Each callback returns whether the patch was applied; a false result is only logged by
		 * the response loop, which then moves on to the next patch.
		 */
		boolean completeAchievementByPatch(String guidAch, Date completionDate);
		boolean completeAchievementStepByPatch(String guidAchStep, String guidStepType, Date completionDate);
		boolean completeMedalByPatch(String guidMedal, Date completionDate);
		
		//called once after all patches of a response have been applied
		void patchCompleted();
	}
	/**
	 * Set by the platform layer; while it is null, every achievement, step and medal patch returns
	 * false and patchCompleted is not called.
	 */
	public SLStatPatchQueryHandler patchHandler = null;
	

	/**
	 * Values of a patch's "type" field; noneType is also the default when the field is absent, so
	 * such entries are skipped.
	 */
	private final int noneType = 0;
	private final int achievementType = 1;
	private final int medalType = 2;
	private final int vertFeetType = 3;
	private final int achievementStepType = 4;

	
	public SLStatPatchQuery() {
		super();
	}

	/**
	 * Reads the achievement guid from the decoded patch body; an absent or empty guid fails
	 * without reaching the handler.
	 */
	boolean completeAchievement(JSONObject patch, Date completed) {
		String achGuid = patch.optString("guid", "");
		if(null == achGuid || achGuid.isEmpty()) {
			SLLog.error("Patch Complete Achievement missing guid");
			return false;
		}
		return patchHandler != null ? patchHandler.completeAchievementByPatch(achGuid, completed) : false;
	}
	
	/**
	 * Needs both "guid" and "step_guid"; the first missing one logs and fails, so the handler only
	 * ever receives two non-empty guids.
	 */
	boolean completeAchievementStep(JSONObject patch, Date completed) {
		
		String achGuid = patch.optString("guid", "");
		if(null == achGuid || achGuid.isEmpty()) {
			SLLog.error("Patch Complete Achievement Step missing guid");
			return false;
		}
		String stepGuid = patch.optString("step_guid", "");
		if(null == stepGuid || stepGuid.isEmpty()) {
			SLLog.error("Patch Complete Achievement Step missing step guid");
			return false;
		}
		
		return patchHandler != null ? patchHandler.completeAchievementStepByPatch(achGuid, stepGuid, completed) : false;
	}

	boolean completeMedal(JSONObject patch, Date completed) {
		String medalGuid = patch.optString("guid", "");
		if(null == medalGuid || medalGuid.isEmpty()) {
			SLLog.error("Patch Complete Medal missing guid");
			return false;
		}
		return patchHandler != null ? patchHandler.completeMedalByPatch(medalGuid, completed) : false;
	}
	/**
	 * Replaces the vert feet of an existing ski group: looks it up by guid, rebuilds it with every
	 * other stat copied and the new vert, saves it over the old record, then pushes unsaved groups
	 * with syncUnsavedGroupsToServer.
	 */
	boolean setVertFeet(JSONObject patch) {
		
		String groupGuid = patch.optString("guid", "");
		if(null == groupGuid || groupGuid.isEmpty()) {
			SLLog.error("Patch Set Vert Feet missing guid");
			return false;
		}
		// An absent vert and an explicit 0 both read as 0, so a patch can never set a group's vert
		// to zero.
		int vert = patch.optInt("vert", 0);
		if(0 == vert) {
			SLLog.error("Patch Set Vert Feet missing vert feet");
			return false;
		}
		//get the group from the db
		SkiGroup group = SLSkiSeasonMgr.getInstance().findGroupInDBByGuid(groupGuid);
		if(null == group) {
			SLLog.error("Patch Set Vert Feet unable to find group in db: " + groupGuid);
			return false;
		}
		//cough up a brand new group
		SkiGroup newGroup = SkiGroup.create(group.guid(), group.guidResort(), group.createdDate(), group.avgSpeed(),
				group.duration(), group.linearDistance(), vert, group.maxAltitude(), group.maxSpeed(),
				group.maxSlope(), group.avgSlope(), 0 //0 so it saves out again to server
		);
		//save it out
		SLSkiSeasonMgr.getInstance().saveGroupToDB(newGroup);
		
		//send the vert feet back to the server 
		SLSkiSeasonMgr.getInstance().syncUnsavedGroupsToServer();
		
		return true;
	}
	
	public void doStatPatchQuery() {
		// No request is sent until a local user guid exists, since the URL is built from it.
		if(!SLDataMgr.getInstance().userLocal.guid.exists()) {
			return;
		}
		String url = SLServerURL.getInstance().statPatchQueryURL(SLDataMgr.getInstance().userLocal.guid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

		JSONObject jsonParms = new JSONObject(params);

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParms,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						// The response needs a "result" object whose "status" is the string true
						// in any letter case, plus a "patches" array; any miss drops the whole
						// response before patchCompleted.
						JSONObject result = response.optJSONObject("result");
						if( null == result) {
							SLLog.error("StatPatchQuery Response failed");
							return;
						}
						String status = result.optString("status", "");
						if (!status.equalsIgnoreCase("true")) {
							SLLog.error("StatPatchQuery Response failed");
							return;
						}
						
						JSONArray patches = result.optJSONArray("patches");
						if( null == patches) {
							SLLog.error("StatPatchQuery Response failed");
							return;
						}
						
						//there can be any number of patches so we are iterating here.
						for( int i = 0; i < patches.length(); i++) {
							JSONObject patch = patches.optJSONObject(i);
							if( null == patch) {
								continue;
							}
							int type = patch.optInt("type", noneType);
							if(type == noneType) {
								SLLog.error("Unknown patch type");
								continue;
							}
							
							
							// The "patch" field holds the body as a JSON-encoded string, parsed
							// into its own object below; a parse error leaves jsonPatch null and
							// skips only this entry.
							String patchUpdate = patch.optString("patch");
							if(null == patchUpdate || patchUpdate.isEmpty()) {
								SLLog.error("Missing Patch Information");
								continue;
							}
							
							JSONObject jsonPatch = null;
					        try {
					        	jsonPatch = new JSONObject(patchUpdate);
				        	} catch (JSONException ee) {
				        		
				        	}
					        if(null == jsonPatch) {
					        	SLLog.error("Invalid patch json");
					        	continue;
					        }
					        // The completion date comes from the entry's "created" field, not from
					        // the body; vert feet patches require it but do not use it.
					        String completedDateString = patch.optString("created", "");
							if(null == completedDateString || completedDateString.isEmpty()) {
								SLLog.error("Patch: Invalid completed timestamp");
								continue;
							}
							Date completed = SLTimeUtil.serverStringToDate(completedDateString);
							
							// Types outside 1 to 4 are skipped without counting as a failed patch.
							boolean res = false;
							if(type == achievementType) {
								res = completeAchievement(jsonPatch, completed);
							} else if(type == medalType) {
								res = completeMedal(jsonPatch, completed);
							} else if(type == vertFeetType) {
								res = setVertFeet(jsonPatch);
							} else if(type == achievementStepType) {
								res = completeAchievementStep(jsonPatch, completed);
							} else {
								SLLog.error("Unknown patch type: " + type);
								continue;
							}
							// A failed patch is only logged; the remaining entries are still
							// applied.
							if(!res) {
								SLLog.error("Error doing patch");
							}

						}//end of loop patches
						
						//notify once after all patches have been applied
						if(patchHandler != null)
							patchHandler.patchCompleted();
						
						
						SLLog.info("StatPatchQuery: success");
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SLLog.error("StatPatchQuery: Connection failed");
					}
				});

		// Only enqueued through SLServerComm; the listeners run later, so this method returns
		// before any patch is applied.
		SLServerComm.getInstance().registerVolleyRequest(jsonRequest);
	}

	

}
