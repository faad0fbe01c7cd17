/*
 * Sends the create-group and leave-group POSTs through the shared Volley queue and updates local
 * group state from the replies. doGroupAdd posts the user, resort, duration and app guids as a
 * JSON body. On a reply carrying a group guid, it builds an SLGroup, switches the current resort
 * to the group's resort, stores the group with SLDataMgr and passes the group's local id to the
 * delegate. doGroupLeave posts only when a current group exists and only logs the outcome; it does
 * not remove the group locally.
 */
package com.dranoren.slandroidplatform.servercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a tracking group on the server and makes it the current group; leaves it again.
 */
public class SLGroupAdd {

    /**
     * Callback for doGroupAdd: success when the reply holds a group guid, failure for a reply
     * without one or for a connection error.
     */
    public interface SLGroupAddDelegate {
        void groupAddSuccess(int groupLocalID);
        void groupAddFailure();
    }

    /**
     * The delegate is read when the reply arrives, not when the request is sent, so clearing it
     * before then silences the callback.
     */
    public SLGroupAddDelegate delegate = null;

    public void doGroupAdd(int durationMinutes, String resortGuid) {
        final Map<String, String> params = new HashMap<>();
        params.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        params.put("resort_guid", resortGuid);
        params.put("duration", Integer.toString(durationMinutes));
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SLServerURL.getInstance().groupCreateURL(), new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject groupObj = response.optJSONObject("group");
                        // An empty guid counts as no group, because optString returns "" for a
                        // missing key.
                        if (groupObj == null || groupObj.optString("guid").isEmpty()) {
                            SLLog.error("GroupAdd: no group in response");
                            if (delegate != null)
                                delegate.groupAddFailure();
                            return;
                        }
                        SLGroup group = new SLGroup();
                        group.guid.guid = groupObj.optString("guid");
                        // Missing fields fall back to the requested resort and duration, so the
                        // stored group still matches what was asked for.
                        group.resortGuid.guid = groupObj.optString("resort_guid", resortGuid);
                        group.created = groupObj.optString("created");
                        group.duration = groupObj.optInt("duration", durationMinutes);
                        // The resort is switched first, so the group's resort is already current
                        // when addGroup runs and the delegate is called.
                        SLResortList.getInstance().setCurResortByGuid(group.resortGuid.guid);
                        SLDataMgr.getInstance().addGroup(group);
                        if (delegate != null)
                            delegate.groupAddSuccess(group.getLocalGroupId());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error("GroupAdd: connection failure");
                        if (delegate != null)
                            delegate.groupAddFailure();
                    }
                });
        SLServerComm.getInstance().registerVolleyRequest(request);
    }

    /**
     * Tells the server the local user leaves the current group. Nothing is sent without one.
     */
    public void doGroupLeave() {
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if (group == null)
            return;
        final Map<String, String> params = new HashMap<>();
        params.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        // The group guid goes into the URL, and the body carries only the user guid.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SLServerURL.getInstance().groupLeaveURL(group.guid.guid), new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SLLog.info("GroupLeave: success");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error("GroupLeave: connection failure");
                    }
                });
        SLServerComm.getInstance().registerVolleyRequest(request);
    }
}
