/*
 * Uploads finished ski groups to the server one at a time through a first-in, first-out list of
 * pending entries. doSkiCompletedGroupAdd adds a group unless one with the same guid, compared
 * case-insensitively, is already queued, and posts the head of the list when no request is in
 * flight. postSkiCompletedGroup sends the group totals, each completed item, the persons and
 * counts by type and difficulty as one JSON POST. A successful reply removes the entry matching
 * the returned guid and sends the next one. A connection error leaves the list as it is until
 * retryAdd or another add is called.
 */
package com.dranoren.slandroidplatform.servercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonMgr;
import com.dranoren.slandroidplatform.modelForDB.SkiCompleted;
import com.dranoren.slandroidplatform.modelForDB.SkiGroup;
import com.dranoren.slandroidplatform.modelForDB.SkiPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLSkiCompletedGroupAdd {

    public interface SLSkiCompletedGroupAddDelegate {

        void skiCompletedGroupAddSuccess(final String groupGuid);
        void skiCompletedGroupAddFailure();
        void skiCompletedGroupConnectionFailure();

    }
    /**
     * The early exits in doSkiCompletedGroupAdd call it without a null check, so it must be set
     * before adding; the response listeners skip it when it is null.
     */
    public SLSkiCompletedGroupAddDelegate delegate = null;

    private static class PendingAdd {

        SkiGroup group;
    };

    /**
     * Set just before a POST is queued and cleared by both listeners; while it is true, adds only
     * queue their group and retryAdd does nothing.
     */
    private boolean requestInFlight = false;
    /**
     * Raw list of PendingAdd entries; index 0 is the group that gets posted next.
     */
    private final ArrayList pendingAdds = new ArrayList();

    public void clearList() {

        // Leaves requestInFlight untouched, so a reply for a cleared group finds no entry to
        // remove, and the retryAdd that follows returns because the list is empty.
        pendingAdds.clear();
    }

    public void doSkiCompletedGroupAdd(final SkiGroup group)  {

        // These three exits report success for the group without queueing or posting it.
        if (SLAndroidPlatform.getInstance().isRunWithoutServer()) {

            delegate.skiCompletedGroupAddSuccess(group.guid());
            return;
        }

        if (false == SLDataMgr.getInstance().userLocal.guid.exists()) {

            SLLog.error("No local user guid set for completed group add");
            delegate.skiCompletedGroupAddSuccess(group.guid());
            return;
        }

        if (SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {

            SLLog.error("No app guid set for completed group add");
            delegate.skiCompletedGroupAddSuccess(group.guid());
            return;
        }

        boolean found = false;
        // Example: with A queued, adding a group whose guid is A in lower case matches and is not
        // queued again. The loop scans the whole list without breaking.
        for (int ii = 0; ii < pendingAdds.size(); ii++) {

            if (((PendingAdd)pendingAdds.get(ii)).group.guid().equalsIgnoreCase(group.guid())) {

                found = true;
            }
        }

        if (found == false) {

            PendingAdd item = new PendingAdd();
            item.group = group;
            pendingAdds.add(item);
        }

        // The group waits in the list, and the success listener's retryAdd posts it in turn.
        if (requestInFlight) {

            return;
        }

        // Posts the head, which may be an older group left by a failed attempt rather than the one
        // just passed: with [A, B] queued after A failed, adding C posts A.
        PendingAdd item = (PendingAdd)pendingAdds.get(0);
        postSkiCompletedGroup(item.group);
    }

    public void retryAdd() {

        // Resends the head after a connection failure; it does nothing while a request is in
        // flight or when the list is empty.
        if (requestInFlight || pendingAdds.size() == 0) {

            return;
        }

        PendingAdd item = (PendingAdd)pendingAdds.get(0);
        postSkiCompletedGroup(item.group);
    }


    private void postSkiCompletedGroup(final SkiGroup group) {

        String url = SLServerURL.getInstance().skiCompletedGroupAddURL();

        JSONArray completed = new JSONArray();
        ArrayList<SkiCompleted> completedList = SLSkiSeasonMgr.getInstance().getCompletedInSkiGroup(group);

        int numLifts = 0;
        int numBeg = 0;
        int numInt = 0;
        int numAdv = 0;
        int numExpert = 0;
        int numTerrains = 0;
        int numHike = 0;

        // Every completed item goes into the array in full; the counters below tally only some of
        // them.
        for (SkiCompleted complete : completedList) {

            HashMap<String, String> completeElement = new HashMap<>();

            completeElement.put("devicedb_key", complete.deviceDbKey());

            completeElement.put("obj_guid", complete.guidObject());
            completeElement.put("name", complete.name());
            completeElement.put("type", String.format(Locale.US, "%d", complete.type()));
            completeElement.put("difficulty", String.format(Locale.US, "%d", complete.difficulty()));
            // %f with Locale.US prints six decimals with a dot whatever the device locale, so 12.5
            // becomes "12.500000".
            completeElement.put("ave_speed", String.format(Locale.US, "%f", complete.avgSpeed()));
            completeElement.put("duration", String.format(Locale.US, "%f", complete.duration()));
            completeElement.put("linear_distance", String.format(Locale.US, "%f", complete.linearDistance()));
            completeElement.put("max_speed", String.format(Locale.US, "%f", complete.maxSpeed()));
            completeElement.put("vert_distance", String.format(Locale.US, "%f", complete.vertDistance()));
            completeElement.put("created", complete.createdDate());

            completed.put(new JSONObject(completeElement));

            // Type 1 counts only toward numLifts. Types 2, 7, 8 and 10 are tallied by difficulty 1
            // to 5, and type 10 also counts as a hike: a type 10 item of difficulty 3 adds one to
            // numAdv and one to numHike. Other types, and those types with difficulties outside 1
            // to 5, are sent but not counted.
            if (complete.type() == 1) {

                ++numLifts;

            } else if (complete.type() == 2 ||
                    complete.type() == 7 ||
                    complete.type() == 8 ||
                    complete.type() == 10) {

                if (complete.difficulty() == 1) {

                    ++numBeg;

                } else if (complete.difficulty() == 2) {

                    ++numInt;

                } else if (complete.difficulty() == 3) {

                    ++numAdv;

                } else if (complete.difficulty() == 4) {

                    ++numExpert;

                } else if (complete.difficulty() == 5) {

                    ++numTerrains;
                }

                if (complete.type() == 10) {

                    ++numHike;
                }
            }
        }

        JSONArray persons = new JSONArray();
        ArrayList<SkiPerson> personList = SLSkiSeasonMgr.getInstance().getPersonsInSkiGroup(group);

        for (SkiPerson person : personList) {

            HashMap<String, String> personElement = new HashMap<>();
            personElement.put("firstname", person.firstName());
            personElement.put("lastname", person.lastName());
            personElement.put("email", person.email());
            personElement.put("user_guid", person.guid());

            persons.put(new JSONObject(personElement));
        }

        // Every top-level value is a string, the numbers included; the two arrays are added
        // afterwards because this map holds only strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        params.put("group_guid", group.guid());
        params.put("linear_miles", String.format(Locale.US, "%f", group.linearDistance()));
        params.put("max_vel", String.format(Locale.US, "%f", group.maxSpeed()));
        params.put("ave_vel", String.format(Locale.US, "%f", group.avgSpeed()));
        params.put("duration", String.format(Locale.US, "%f", group.duration()));
        params.put("vert_feet", String.format(Locale.US, "%f", group.vertDistance()));
        params.put("max_altitude", String.format(Locale.US, "%f", group.maxAltitude()));

        params.put("num_lifts", String.format(Locale.US, "%d", numLifts));
        params.put("num_beginners", String.format(Locale.US, "%d", numBeg));
        params.put("num_intermediates", String.format(Locale.US, "%d", numInt));
        params.put("num_advanced", String.format(Locale.US, "%d", numAdv));
        params.put("num_expert", String.format(Locale.US, "%d", numExpert));
        params.put("num_terrains", String.format(Locale.US, "%d", numTerrains));
        params.put("num_hikes", String.format(Locale.US, "%d", numHike));
        params.put("created", group.createdDate());
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        final JSONObject jsonObject = new JSONObject(params);
        try {

            jsonObject.put("completed", completed);
            jsonObject.put("persons", persons);

        } catch (JSONException oError) {

            // no need to handle exception
        }

        // Inside the anonymous listeners, this refers to the listener, so self is used to reach
        // the outer object.
        final SLSkiCompletedGroupAdd self = this;
        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Cleared first so that the retryAdd below is not blocked by the request
                        // that just finished.
                        self.requestInFlight = false;

                        String groupGuid = "";
                        try {

                            // Expects a ski_group object with a guid. If either is missing, the
                            // delegate gets a failure, groupGuid stays empty, and the entry is
                            // neither removed nor followed by another post.
                            JSONObject skiGroup = response.getJSONObject("ski_group");

                            groupGuid = skiGroup.getString("guid");

                            if (null != self.delegate) {
                                self.delegate.skiCompletedGroupAddSuccess(groupGuid);
                            }

                        } catch (JSONException oError) {

                            SLLog.error("Error parsing skiGroupAdd JSON");

                            if (null != self.delegate) {
                                self.delegate.skiCompletedGroupAddFailure();
                            }
                        }

                        // Need to find the guid in the queued items and remove it
                        if (!groupGuid.isEmpty()) {

                            // Matches on the guid the server returned, case-insensitively, and
                            // removes only the first match before retryAdd posts the new head, if
                            // there is one.
                            for (int ii = 0; ii < pendingAdds.size(); ii++) {

                                if (((PendingAdd) pendingAdds.get(ii)).group.guid().equalsIgnoreCase(groupGuid)) {

                                    pendingAdds.remove(ii);
                                    break;
                                }
                            }

                            self.retryAdd();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error){

                        // The group stays at the head of the list, and nothing resends it until
                        // retryAdd or another doSkiCompletedGroupAdd call.
                        self.requestInFlight = false;

                        if (null != self.delegate) {
                            self.delegate.skiCompletedGroupConnectionFailure();
                        }
                        SLLog.error("Server connection failed doSkiGroupAdd");
                    }
                });

        // Set before enqueueing, so a doSkiCompletedGroupAdd made during the request only queues
        // its group; registerVolleyRequest gives this POST a 30 s timeout with no retries.
        self.requestInFlight = true;
        SLServerComm.getInstance().registerVolleyRequest(myReq);
    }
}
