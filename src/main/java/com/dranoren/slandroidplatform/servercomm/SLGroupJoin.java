/*
 * Posts a join request for an invited group and, when the reply carries a group guid, replaces any
 * current group with it. The old current group is removed only after a valid reply. The new
 * group's resort is then made current, and the group is stored with SLDataMgr. There is no
 * callback: failures and replies without a group are only logged, and the earlier group stays in
 * place.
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
 * Joins the local user to a group that someone invited them to, and makes it the current group.
 */
public class SLGroupJoin {

    public void doGroupJoin(String groupGuid) {
        final Map<String, String> params = new HashMap<>();
        params.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        // The group guid goes in the URL, and the body carries the user and app guids.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SLServerURL.getInstance().groupJoinURL(groupGuid), new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject groupObj = response.optJSONObject("group");
                        if (groupObj == null || groupObj.optString("guid").isEmpty()) {
                            SLLog.error("GroupJoin: no group in response");
                            return;
                        }
                        if (SLDataMgr.getInstance().getCurGroup() != null)
                            SLDataMgr.getInstance().removeCurGroup();
                        SLGroup group = new SLGroup();
                        group.guid.guid = groupObj.optString("guid");
                        group.resortGuid.guid = groupObj.optString("resort_guid");
                        group.created = groupObj.optString("created");
                        // There is no requested value to fall back on here, so a missing duration
                        // is stored as -1 and a missing resort guid as "".
                        group.duration = groupObj.optInt("duration", -1);
                        SLResortList.getInstance().setCurResortByGuid(group.resortGuid.guid);
                        SLDataMgr.getInstance().addGroup(group);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error("GroupJoin: connection failure");
                    }
                });
        SLServerComm.getInstance().registerVolleyRequest(request);
    }
}
