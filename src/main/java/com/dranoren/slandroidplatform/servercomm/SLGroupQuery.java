/*
 * Polls the server for the current group's members and merges them into the local SLGroup, then
 * posts SL_EVENT_SERVER_GROUP_UPDATE on the EventBus. A call with no current group sends nothing.
 * It rebuilds the group saved in SLAppPrefs, if that is valid, makes its resort current and adds
 * it to SLDataMgr, so the next call queries that group. Each reply adds or refreshes the other
 * members and places each one on a ski object of the current resort.
 */
package com.dranoren.slandroidplatform.servercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.datamgr.SLUser;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the current group's members and their last positions from the server. Without a current
 * group it reopens the group saved in the preferences, if any.
 */
public class SLGroupQuery {

    /**
     * Starts at construction time and is reset only when a request is actually sent, not on the
     * reopen path.
     */
    public Date lastGroupQueryDate = new Date();

    public void doGroupQuery() {
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if (group == null) {
            if (SLAppPrefs.getInstance().validOpenGroup()) {
                SLAppPrefs.SLOpenGroup open = SLAppPrefs.getInstance().getTheOpenGroup();
                SLGroup reopened = new SLGroup();
                reopened.guid.guid = open.groupGuid;
                reopened.resortGuid.guid = open.groupResortGuid;
                reopened.created = open.groupCreated;
                reopened.duration = open.groupDuration;
                SLResortList.getInstance().setCurResortByGuid(open.groupResortGuid);
                SLDataMgr.getInstance().addGroup(reopened);
            }
            return;
        }
        lastGroupQueryDate = new Date();
        // The guid is captured instead of the SLGroup, so the reply updates the group only if
        // SLDataMgr still knows it when the response arrives.
        final String groupGuid = group.guid.guid;
        final Map<String, String> params = new HashMap<>();
        params.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SLServerURL.getInstance().groupViewURL(groupGuid), new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SLGroup curGroup = SLDataMgr.getInstance().getGroupByGuid(groupGuid);
                        JSONObject groupObj = response.optJSONObject("group");
                        if (curGroup == null || groupObj == null) {
                            SLLog.error("GroupQuery: no group in response");
                            return;
                        }
                        // An empty or missing cancelled_user_guid keeps the previously stored
                        // value.
                        if (!groupObj.optString("cancelled_user_guid").isEmpty())
                            curGroup.cancelledUserGuid = groupObj.optString("cancelled_user_guid");
                        updateUsers(curGroup, groupObj.optJSONArray("users"));
                        curGroup.firstQuery = false;
                        curGroup.computeActiveState();
                        EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_SERVER_GROUP_UPDATE());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error("GroupQuery: connection failure");
                    }
                });
        SLServerComm.getInstance().registerVolleyRequest(request);
    }

    // Adds the members not yet in the group and moves each to its last reported position
    private void updateUsers(SLGroup group, JSONArray users) {
        // A reply without a users array leaves the members unchanged.
        if (users == null)
            return;
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u == null)
                continue;
            String guid = u.optString("guid");
            // Entries without a guid are skipped, and so is the local user, so the group's list
            // holds only other members.
            if (guid.isEmpty() || SLDataMgr.getInstance().userLocal.guid.isEqual(guid))
                continue;
            // Members are matched by guid: a new one is added once, and later replies update it in
            // place.
            SLUser user = group.getUserByGuid(guid);
            if (user == null) {
                user = new SLUser();
                user.guid.guid = guid;
                group.addUser(user);
            }
            // Missing name and email fields keep the stored values, but a missing status resets to
            // 10.
            user.firstName = u.optString("firstname", user.firstName);
            user.lastName = u.optString("lastname", user.lastName);
            user.email = u.optString("email", user.email);
            // 10 is an active member; the server may report 11 (lost connection) or 12/13 (left)
            user.status = u.optInt("status", 10);
            // A missing obj_guid counts as the out-of-resort guid. The type starts at 6 and
            // becomes 5 for the in-resort guid. Otherwise it takes the dataType of the current
            // resort's object with that guid, if the resort has one.
            String objGuid = u.optString("obj_guid", SLGuid.getOutofResortGuid());
            int dataType = 6;
            if (SLGuid.getInResortGuid().equalsIgnoreCase(objGuid)) {
                dataType = 5;
            } else if (SLResortList.getInstance().curResort != null) {
                SLDataInfo info = SLResortList.getInstance().curResort.getObjectByGuid(objGuid);
                if (info != null)
                    dataType = info.dataType;
            }
            // The position is applied only when latitude is present; a missing longitude then
            // reads as NaN and a missing percentage as 0.
            if (u.has("latitude"))
                user.setLocationInfoWithGPS(objGuid, dataType, u.optInt("percentage"), u.optDouble("latitude"), u.optDouble("longitude"));
        }
    }
}
