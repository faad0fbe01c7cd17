/*
 * Records a ski group's tracked positions as JSON replay data and keeps one file per group, plus a
 * meta data file of upload flags, in the app's files directory. It also turns stored locations
 * into a filtered, timed path for playback over a resort image. Nothing happens until
 * appSupportsReplay (or appSupportsDevReplay for the separate dev folder) sets the gate flag;
 * appSupportsReplay also loads the meta data and the persisted restore queue. During a group,
 * groupStarted builds the in-memory record, addReplayDataToStoredArray appends changed samples,
 * and groupEnded saves and clears that state. saveReplayData writes a group's file, records its
 * upload flag and starts uploads, while the server callbacks either mark a group sent or advance
 * the restore queue one retrieval at a time. Playback goes through loadReplayDataForSkiDay or
 * loadReplayDevData into buildReplayData, which resolves each location against the resort's data
 * and thins the path over several passes.
 */
package com.dranoren.slandroidplatform.datamgr;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.SLCollision;
import com.dranoren.slandroidplatform.modelForDB.SkiGroup;
import com.dranoren.slandroidplatform.servercomm.SLReplayDataAdd;
import com.dranoren.slandroidplatform.servercomm.SLReplayDataRetrieve;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.skiinfo.SLBaseAreaInfo;
import com.dranoren.slandroidplatform.skiinfo.SLBowlAreaInfo;
import com.dranoren.slandroidplatform.skiinfo.SLBuildingInfo;
import com.dranoren.slandroidplatform.skiinfo.SLCrosscutInfo;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;
import com.dranoren.slandroidplatform.skiinfo.SLHikeInfo;
import com.dranoren.slandroidplatform.skiinfo.SLLiftInfo;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidplatform.skiinfo.SLRunInfo;
import com.dranoren.slandroidplatform.skiinfo.SLSkiAreaInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance acts as delegate for both the replay upload and the replay retrieval
 * requests. The sync methods assign it to the shared request objects before sending, so their
 * results come back through the callbacks below.
 */
public class SLReplayMgr implements SLReplayDataAdd.SLReplayDataAddDelegate, SLReplayDataRetrieve.SLReplayDataRetrieveDelegate {

  /**
   * Created lazily by the first getInstance call and then reused, so every caller sees the same
   * flags, queue and per-group state.
   */
  private static SLReplayMgr instance = null;

  /**
   * Stays false until appSupportsReplay runs; while it is false, most methods working on the main
   * replay folder return at once, giving null or false where a value is expected.
   */
  private boolean replaySupported;
  /**
   * Gates the dev-folder methods in the same way and is set only by appSupportsDevReplay.
   */
  private boolean devReplaySupported;
  /**
   * Maps each saved group guid to an object whose saved_to_server value is 1 once the server has
   * the replay and 0 while it still needs uploading. It is kept in memory and written to
   * sl_replay_meta_data.json after each change.
   */
  private JSONObject replayMetaData = new JSONObject();

  /**
   * Header plus locations for the group being recorded; it is non-null only between groupStarted
   * and groupEnded, and addReplayDataToStoredArray ignores samples while it is null.
   */
  private JSONObject groupReplayData;
  /**
   * The same array stored under "locations" in groupReplayData, so samples appended here are part
   * of what gets written when groupReplayData is saved.
   */
  private JSONArray groupLocations;
  /**
   * Last recorded sample position, guid and percentage, used to decide whether a new sample
   * differs enough to record; reset to zero and empty string at group start and end.
   */
  private double lastLatitude;
  private double lastLongitude;
  private String lastObjGuid;
  private int lastObjPercentage;
  /**
   * Guid used as the file name for the periodic saves; groupEnded saves under the guid passed to
   * it instead.
   */
  private String groupGuid;

  /**
   * Pending retrievals, each an object with user_guid and group_guid. Only the first entry is ever
   * requested, and it leaves the queue in a retrieval callback. Mirrored to the
   * kSLReplayRestorePreference preference so it survives restarts.
   */
  private JSONArray restoreQueue = new JSONArray();


  /**
   * Private so that getInstance is the only way to obtain the object.
   */
  private SLReplayMgr(){

  }

  /**
   * Builds the dev folder path under the app's files directory, creating it when absent. A failed
   * mkdirs is only logged and the path is still returned, so later reads or writes there fail and
   * fall into the callers' own error handling.
   */
  private static String devReplayPath(){
    String path = SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath() + File.separator + "SLStoredDevReplayData";
    File f = new File(path);
    if(!f.exists()){
      if(!f.mkdirs()){
        SLLog.error("Unable to create replay dev data path: " + path);
      }
    }
    return path;
  }

  /**
   * Same as devReplayPath but for the main replay folder, which holds one <group guid>.json per
   * group plus sl_replay_meta_data.json.
   */
  private static String replayPath(){
    String path = SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath() + File.separator + "SLStoredReplayData";
    File f = new File(path);
    if(!f.exists()){
      if(!f.mkdirs()){
        SLLog.error("Unable to create replay data path: " + path);
      }
    }
    return path;
  }

  /**
   * Reads and parses the meta data file into replayMetaData. A missing or unreadable file returns
   * silently and keeps the current object, which is empty on first run; text that reads but is not
   * a JSON object is logged as an error.
   */
  private void loadReplayMetaData(){
    if(!replaySupported){
      return;
    }

    String path = replayPath();

    String json;
    try {
      //load json data from file
      File f = new File(path, "sl_replay_meta_data.json");
      // Throws when the file does not exist yet, which the outer catch treats as nothing to load.
      FileInputStream data = new FileInputStream(f);

      boolean error = false;
      String text = null;
      try {
        FileChannel fc = data.getChannel();
        // Maps the whole file read-only, from offset 0 to its current size; an empty file decodes
        // to an empty string, which then fails parsing below.
        MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0L, fc.size());
        Charset cs = Charset.defaultCharset();   // or you can give charset explicitly
        // Decodes with the default charset, the same one FileWriter uses when saveReplayMetaData
        // writes the file, so the text round-trips.
        text = cs.decode(bb).toString();
      }
      catch (Exception ex){
        error = true;
      }
      finally {
        // Closing in finally releases the stream even when mapping or decoding failed; an
        // exception from close itself lands in the outer catch.
        data.close();
      }

      if(error){
        return;
      }
      json = text;

    } catch (Exception e) {
      return;
    }

    if(json == null) {
      SLLog.error("Invalid replay meta data");
      return;
    }

    JSONObject dataObj;
    try {
      dataObj = new JSONObject(json);
    } catch (JSONException e) {
      SLLog.error("Unable to parse replay meta data");
      return;
    }
    // Replaced only after a successful parse, so a corrupt file leaves the previous meta data in
    // place.
    replayMetaData = dataObj;

    SLLog.debug("Replay meta data loaded: sl_replay_meta_data.json");
  }

  /**
   * Overwrites the meta data file with the whole in-memory object. On an IOException the error is
   * logged and the in-memory data stays as it is, so it is written again on the next save.
   */
  private void saveReplayMetaData() {
    if (!replaySupported) {
      return;
    }

    String path = replayPath();

    //convert to json
    try {
      String textString = replayMetaData.toString();

      //save to file
      File file = new File(path, "sl_replay_meta_data.json");
      FileWriter fw = new FileWriter(file);
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write(textString);
      bw.close();
    } catch (IOException e) {
      SLLog.error("Unable to save replay meta data: sl_replay_meta_data.json");
      return;
    }

    SLLog.debug("Replay meta data saved: sl_replay_meta_data.json");
  }

  /**
   * Lazily creates the shared instance on the first call.
   */
  public static SLReplayMgr getInstance(){
    if(instance == null){
      instance = new SLReplayMgr();
    }
    return instance;
  }

  /**
   * Appends one sample to the current group's locations when the skier's object guid changed, the
   * percentage along it changed, or the position moved more than 100 feet from the last recorded
   * sample. Example: the same guid at 40% and 60 feet away is skipped, while 120 feet away is
   * recorded. curSkiObjectGuid is dereferenced, so it must be non-null, and samples before
   * groupStarted or after groupEnded are dropped.
   */
  public void addReplayDataToStoredArray(SLSkiSeasonMgr.SLSkiSeasonStatsIncrement skiStatsIncrement, SkiGroup skiGroup, float maxSpeed){
    if(!replaySupported){
      return;
    }

    if(groupLocations == null || groupReplayData == null){
      return;
    }

    //only add if data has changed
    boolean doUpdate = false;
    // Right after groupStarted the last guid is empty and the last position is 0,0, so the first
    // sample is normally recorded.
    if(!skiStatsIncrement.curSkiObjectGuid.equalsIgnoreCase(lastObjGuid)){
      doUpdate = true;
    }
    else if(skiStatsIncrement.curSkiObjectPercent != lastObjPercentage){
      doUpdate = true;
    }

    //or if not same position > 100 feet
    if(!doUpdate){
      // Measured against the last recorded sample, not the last one seen, so slow drift adds up:
      // four steps of 30 feet each reach 120 feet, and the fourth is recorded.
      double diffFeet = SLCollision.getDistanceFromLatLonInFeet(skiStatsIncrement.curLatitude, skiStatsIncrement.curLongitude, lastLatitude, lastLongitude);
      if(diffFeet > 100.0){
        doUpdate = true;
      }
    }

    if(!doUpdate){
      return;
    }
    // Updated only for recorded samples, which is what makes the 100 foot test cumulative.
    lastObjGuid = skiStatsIncrement.curSkiObjectGuid;
    lastObjPercentage = skiStatsIncrement.curSkiObjectPercent;
    lastLatitude = skiStatsIncrement.curLatitude;
    lastLongitude = skiStatsIncrement.curLongitude;

    // Per-sample values come from the increment, while vert_feet, dist_miles, dur_hours and
    // max_speed are the group's running totals at this moment. buildReplayData later reads back
    // obj_guid, obj_percentage, latitude, longitude and created.
    JSONObject dataObj = new JSONObject();
    try {
      dataObj.put("obj_guid", skiStatsIncrement.curSkiObjectGuid);
      dataObj.put("obj_percentage", skiStatsIncrement.curSkiObjectPercent);
      dataObj.put("obj_max_speed", maxSpeed);
      dataObj.put("latitude", skiStatsIncrement.curLatitude);
      dataObj.put("longitude", skiStatsIncrement.curLongitude);
      dataObj.put("cur_speed", skiStatsIncrement.curSpeedMPH);
      dataObj.put("cur_altitude", skiStatsIncrement.curAltitude);
      //group totals so far
      dataObj.put("vert_feet", skiGroup.vertDistance());
      dataObj.put("dist_miles",skiGroup.linearDistance());
      dataObj.put("dur_hours", skiGroup.duration());
      dataObj.put("max_speed", skiGroup.maxSpeed());
      dataObj.put("created", SLTimeUtil.dateToServerString(skiStatsIncrement.created));
    }
    catch (JSONException e){
    }

    groupLocations.put(dataObj);

    // Saves whenever the count reaches a multiple of 100, so an unexpected stop loses at most the
    // samples since the last save. Restored locations count too: after restoring 150, the next
    // save happens at 200, that is, after 50 new samples.
    if(groupLocations.length() % 100 == 0) {
      saveReplayData(groupGuid, groupReplayData, false);
    }
  }

  /**
   * Enables the dev-folder methods and creates the folder now, so later listings and writes find
   * it.
   */
  public void appSupportsDevReplay(){
    devReplaySupported = true;

    SLLog.info("App supports Dev replay");

    //pre-build the replay path if necessary
    devReplayPath();
  }

  /**
   * Must run before the other replay methods, since it sets the flag they check. It creates the
   * folder, loads the meta data and then the restore queue; an absent, empty or unparseable
   * preference gives an empty queue. It does not itself start restoring or uploading.
   */
  public void appSupportsReplay(){
    replaySupported = true;

    SLLog.info("App supports replay");

    //pre-build the replay path if necessary
    replayPath();

    loadReplayMetaData();

    //load in the restore list
    String queuePref = SLAppPrefs.getInstance().loadPreferenceString("kSLReplayRestorePreference");
    if(queuePref == null || queuePref.isEmpty()){
      restoreQueue = new JSONArray();
    }
    else{
      try {
        restoreQueue = new JSONArray(queuePref);
      } catch (JSONException e) {
        restoreQueue = new JSONArray();
      }
    }
  }

  /**
   * Returns bare file names, not paths, for each entry in the dev folder, in the form
   * loadReplayDevData expects. The list is empty when dev replay is off or the folder cannot be
   * listed.
   */
  public ArrayList<String> devReplayList(){

    ArrayList<String> data = new ArrayList<>();
    if(!devReplaySupported){
      return data;
    }

    String path = devReplayPath();

    File f = new File(path);
    File[] files = f.listFiles();
    if(files != null) {
      for (int i = 0; i < files.length; i++) {
        data.add(files[i].getName());
      }
    }
    return data;
  }

  /**
   * Writes the current group's data under the guid passed in, but only when it holds at least
   * three locations. It then clears all per-group state, so later samples are ignored until the
   * next groupStarted.
   */
  public void groupEnded(String guid) {
    if(!replaySupported){
      return;
    }

    //save current replay data
    if(groupLocations != null && groupLocations.length() > 2) {
      saveReplayData(guid, groupReplayData, false);
    }

    groupLocations = null;
    groupReplayData = null;
    groupGuid = "";
    lastLatitude = 0.0;
    lastLongitude = 0.0;
    lastObjPercentage = 0;
    lastObjGuid = "";
  }

  /**
   * Starts a new record for the group: header fields, an empty locations array wired into it, and
   * reset last-sample values. If a file for this guid already exists, its locations are copied in
   * first, so recording resumes where an earlier run of the app left off and the next save keeps
   * them.
   */
  public void groupStarted(SLGroup group){
    if(!replaySupported){
      return;
    }

    //setup new replay data
    groupGuid = group.guid.guid;
    groupReplayData = new JSONObject();
    groupLocations = new JSONArray();
    try {
      // loadReplayData accepts a file only when kSLPlatformReplayData is non-zero and version is
      // 1, so these two values must stay compatible with that check.
      groupReplayData.put("kSLPlatformReplayData", 1);
      groupReplayData.put("version", 1);
      groupReplayData.put("group_guid", group.guid.guid);
      groupReplayData.put("resort_guid", group.resortGuid.guid);
      groupReplayData.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);
      groupReplayData.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
      groupReplayData.put("created", group.created);
      groupReplayData.put("watch_replay_data", 0);
      groupReplayData.put("locations", groupLocations);
    }
    catch (JSONException e){
    }

    //is there data already stored for this group? (e.g. the app was restarted during the group)
    JSONObject replayData = loadReplayData(group.guid.guid);
    if(replayData != null){
      //restore any existing data
      JSONArray restoreLocations = replayData.optJSONArray("locations");
      if (restoreLocations != null) {
        for (int i = 0; i < restoreLocations.length(); i++) {
          // Entries that are not JSON objects are skipped rather than copied.
          JSONObject curRestoreLocation = restoreLocations.optJSONObject(i);
          if (curRestoreLocation != null) {
            groupLocations.put(curRestoreLocation);
          }
        }
      }
    }

    lastLatitude = 0.0;
    lastLongitude = 0.0;
    lastObjPercentage = 0;
    lastObjGuid = "";
  }

  /**
   * Reads <guid>.json from the replay folder and returns its parsed object only if it passes the
   * replay type and version checks. Each failure returns null, logged except when replay is off:
   * the file missing or unreadable, text that is not a JSON object, a missing type marker, or a
   * version of 0 or above 1. Example: a file with version 2, or with no version key, gives null.
   */
  public JSONObject loadReplayData(String guid){
    if(!replaySupported){
      return null;
    }

    String fileName = guid + ".json";
    String path = replayPath();

    //get replay json
    String json = null;
    {
      try {
        //load json data from file
        File f = new File(path, fileName);
        FileInputStream data = new FileInputStream(f);

        boolean error = false;
        String text = null;
        try {
          FileChannel fc = data.getChannel();
          MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0L, fc.size());
          Charset cs = Charset.defaultCharset();   // or you can give charset explicitly
          text = cs.decode(bb).toString();
        }
        catch (Exception ex){
          SLLog.error("Unable to load replay data: " + guid);
          error = true;
        }
        finally {
          data.close();
        }

        if(error){
          return null;
        }
        json = text;

      } catch (Exception e) {
        SLLog.error("Unable to load replay data: " + guid);
        return null;
      }
    }

    if(json == null){
      SLLog.error("Invalid replay data: " + guid);
      return null;
    }

    //replay dataObj object
    JSONObject replayDataObj;
    try {
      replayDataObj = new JSONObject(json);
    } catch (JSONException e) {
      SLLog.error("Unable to parse replay data: " + guid);
      return null;
    }

    //make sure it's our replay data type
    int replayDataType = replayDataObj.optInt("kSLPlatformReplayData");
    if (replayDataType == 0) {
      //json, but not replay data
      SLLog.error("Missing replay data type: " + guid);
      return null;
    }
    else {
      int dataVersion = replayDataObj.optInt("version");
      // 0 also covers a missing version key, and anything above 1 is refused.
      if(dataVersion == 0 || dataVersion > 1) {
        SLLog.error("Replay data version number from future: " + guid);
        return null;
      }
    }

    return replayDataObj;
  }

  /**
   * Joins the locations of every group in the day, in list order, into one array and builds one
   * replay from it. Groups whose file is missing or invalid are logged and skipped. The resort and
   * group guid passed on are those of the last group in the list, so all locations are resolved
   * against that one resort's data. Returns null with no groups, no locations, or when
   * buildReplayData rejects the result.
   */
  public SLReplayData loadReplayDataForSkiDay(SLSkiSeasonDisplay.SLSkiSeasonDay skiDay){
    if(!replaySupported){
      return null;
    }

    if(skiDay.skiSeasonGroups.size() == 0) {
      SLLog.error("No groups in ski day for replay");
      return null;
    }


    JSONArray daysLocations = new JSONArray();
    String lastGroupGuid = "";
    String lastResortGuid = "";
    Date groupsCreated = null;

    for (SLSkiSeasonDisplay.SLSkiSeasonGroup skiGroup : skiDay.skiSeasonGroups) {
      String guid = skiGroup.guid;
      lastGroupGuid = guid;
      lastResortGuid = skiGroup.resortGuid;
      // Set from skiDay.created on the first pass only, so the replay's created date is the day's,
      // not any group's.
      if(groupsCreated == null){
        groupsCreated = skiDay.created;
      }

      //load in the replay data
      JSONObject loadedReplayData = loadReplayData(guid);
      if(loadedReplayData == null){
        SLLog.error("No replay data for group: " + guid);
        continue;
      }

      SLLog.info("Replay data loaded: " + guid);

      JSONArray dataLocations = loadedReplayData.optJSONArray("locations");
      if (dataLocations != null) {
        for (int i = 0; i < dataLocations.length(); i++) {
          JSONObject curLocation = dataLocations.optJSONObject(i);
          if (curLocation != null) {
            daysLocations.put(curLocation);
          }
        }
      }
    }

    // Checked here so an empty day returns without touching the resort list; buildReplayData
    // additionally needs at least two locations.
    if(daysLocations.length() == 0){
      //nothing to show!
      return null;
    }

    return buildReplayData(daysLocations, lastResortGuid, lastGroupGuid, groupsCreated);
  }

  /**
   * Loads a file from the dev folder by name and applies the same type and version checks as
   * loadReplayData. It then builds a replay using the resort_guid, group_guid and created values
   * stored in the file. Any read, parse or check failure logs and returns null.
   */
  public SLReplayData loadReplayDevData(String fileName){
    if(!devReplaySupported){
      return null;
    }

    // get whole replay json string
    String path = devReplayPath();
    path += File.separator;

    //get replay json
    String json = null;
    {
      try {
        //load json data from file
        File f = new File(path, fileName);
        FileInputStream data = new FileInputStream(f);

        boolean error = false;
        String text = null;
        try {
          FileChannel fc = data.getChannel();
          MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0L, fc.size());
          Charset cs = Charset.defaultCharset();   // or you can give charset explicitly
          text = cs.decode(bb).toString();
        }
        catch (Exception ex){
          SLLog.error("Unable to load replay dev data: " + fileName);
          error = true;
        }
        finally {
          data.close();
        }

        if(error){
          return null;
        }
        json = text;

      } catch (Exception e) {
        SLLog.error("Unable to load replay dev data: " + fileName);
        return null;
      }
    }

    if(json == null){
      SLLog.error("Invalid replay dev data: " + fileName);
      return null;
    }

    //replay dataObj object
    JSONObject replayDataObj;
    try {
      replayDataObj = new JSONObject(json);
    } catch (JSONException e) {
      SLLog.error("Unable to parse replay dev data: " + fileName);
      return null;
    }

    //make sure it's our replay data type
    int replayDataType = replayDataObj.optInt("kSLPlatformReplayData");
    if (replayDataType == 0) {
      //json, but not replay data
      SLLog.error("Missing replay dev data type: " + fileName);
      return null;
    } else {
      int dataVersion = replayDataObj.optInt("version");
      if (dataVersion == 0 || dataVersion > 1) {
        SLLog.error("Replay dev data version number from future: " + fileName);
        return null;
      }
    }

    JSONArray existingLocations = replayDataObj.optJSONArray("locations");

    String resortGuid = replayDataObj.optString("resort_guid");
    String groupGuid = replayDataObj.optString("group_guid");

    // optString returns an empty string when created is absent, and that string is what
    // serverStringToDate receives.
    String createdDateStr = replayDataObj.optString("created");

    SLLog.info("Replay dev data loaded: " + fileName);

    return buildReplayData(existingLocations, resortGuid, groupGuid, SLTimeUtil.serverStringToDate(createdDateStr));
  }

  /**
   * Deletes each file directly inside the dev folder; per-file delete results are not checked.
   */
  public void removeAllDevReplayData(){
    if(!devReplaySupported){
      return;
    }

    String path = devReplayPath();

    File f = new File(path);
    File[] files = f.listFiles();
    if(files != null) {
      for (int i = 0; i < files.length; i++) {
        files[i].delete();
      }
    }
    SLLog.info("Removed all replay dev data");
  }

  /**
   * Deletes every file in the replay folder, including the meta data file, then writes back an
   * empty meta data object so the in-memory and on-disk state agree. The restore queue and its
   * preference are left unchanged.
   */
  public void removeAllReplayData(){
    if(!replaySupported){
      return;
    }

    String path = replayPath();

    File f = new File(path);
    File[] files = f.listFiles();
    if(files != null) {
      for (int i = 0; i < files.length; i++) {
        files[i].delete();
      }
    }
    replayMetaData = new JSONObject();
    saveReplayMetaData();
    SLLog.info("Removed all replay data");
  }

  @Override
  public void replayDataAddSuccess(String groupGuid){
    markReplaySaved(groupGuid);
  }

  // return true if replay data exists locally
  // return false if replay data does not exist locally
  public boolean replayDataExists(String groupGuid){
    if(!replaySupported){
      return false;
    }

    String guid = groupGuid;
    String fileName = guid + ".json";

    String path = replayPath();

    //replay json file path
    String replayPath = path + File.separator + fileName;

    File f = new File(replayPath);
    if(f.exists()){
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  public void replayDataRetrieveSuccess(String userGuid, String groupGuid, JSONObject replayData){
    //did this data already get restored from another request?
    for(int i = 0; i<restoreQueue.length(); i++){
      JSONObject curEntry = restoreQueue.optJSONObject(i);
      String restoreGroupGuid = curEntry.optString("group_guid", "");
      if(restoreGroupGuid.equalsIgnoreCase(groupGuid)){
        restoreQueue.remove(i);
        break;
      }
    }

    // Passing true records saved_to_server as 1, so the restored replay is not uploaded back. If
    // the data has no real content, saveReplayData writes nothing, but the entry has already left
    // the queue.
    saveReplayData(groupGuid, replayData, true);

    //save out the updated restore list
    String queueStr = restoreQueue.toString();
    SLAppPrefs.getInstance().savePreferenceString("kSLReplayRestorePreference", queueStr);

    //continue with restoring
    syncUnrestoredReplayData();
  }

  @Override
  public void replayDataRetrieveFailure(JSONObject failInfo){
    if(restoreQueue.length() == 0){
      return;
    }

    //remove the top of the queue
    JSONObject topEntry = restoreQueue.optJSONObject(0);
    restoreQueue.remove(0);
    String groupGuid = topEntry.optString("group_guid", "");

    //save out the updated restore list
    String queueStr = restoreQueue.toString();
    SLAppPrefs.getInstance().savePreferenceString("kSLReplayRestorePreference", queueStr);

    SLLog.error("Unable to retrieve replay data: " + groupGuid);

    //continue with restoring
    syncUnrestoredReplayData();
  }

  /**
   * Nothing changes here, so the group keeps saved_to_server 0 and is sent again by the next
   * syncUnsavedReplayDataToServer.
   */
  @Override
  public void replayDataAddFailure(JSONObject failInfo, String groupGuid){

  }

  /**
   * Also leaves the meta data flags untouched; unsent groups stay eligible for the next sync.
   */
  @Override
  public void replayDataAddConnectionFailure(){

  }

  /**
   * Leaves the queue as it is; the same head is requested again the next time
   * syncUnrestoredReplayData runs.
   */
  @Override
  public void replayDataRetrieveConnectionFailure(){

  }

  /**
   * Adds server-listed replays to the restore queue and starts processing it. Entries that are not
   * objects or lack either guid are skipped, and a user and group pair already queued, compared
   * case-insensitively, is not added again. Example: with {u1,g1} queued, the input
   * [{U1,G1},{u1,g2},{"",g3}] adds only {u1,g2}. The queue is saved to preferences before the
   * first request goes out.
   */
  public void restoreReplays(JSONArray replays){
    if(!replaySupported){
      return;
    }

    if(replays.length() == 0){
      return;
    }

    for (int i = 0; i < replays.length(); i++) {
      JSONObject curReplay = replays.optJSONObject(i);
      if(curReplay == null){
        continue;
      }

      String userGuid = curReplay.optString("user_guid", "");
      String groupGuid = curReplay.optString("group_guid", "");

      if(userGuid == null || userGuid.length() <= 0){
        continue;
      }
      if(groupGuid == null || groupGuid.length() <= 0){
        continue;
      }

      //if not in list, add to list
      boolean inQueue = false;
      for(int j=0; j<restoreQueue.length(); j++){
        JSONObject curEntry = restoreQueue.optJSONObject(j);
        String curUserGuid = curEntry.optString("user_guid", "");
        String curGroupGuid = curEntry.optString("group_guid", "");
        if(userGuid.equalsIgnoreCase(curUserGuid) &&
            groupGuid.equalsIgnoreCase(curGroupGuid)){
          inQueue = true;
          break;
        }
      }
      if(!inQueue){
        //add to array
        JSONObject restoreObj = new JSONObject();
        try {
          restoreObj.put("user_guid", userGuid);
          restoreObj.put("group_guid", groupGuid);
        }
        catch (JSONException e){
        }
        restoreQueue.put(restoreObj);
      }
    }

    //save out the new restore list
    String queueStr = restoreQueue.toString();
    SLAppPrefs.getInstance().savePreferenceString("kSLReplayRestorePreference", queueStr);

    //call in for the top request in queue to be processed
    syncUnrestoredReplayData();
  }

  /**
   * Persists one group's replay and schedules its upload. It needs a "locations" array with at
   * least one location whose obj_guid is non-empty and is neither the in-resort nor the
   * out-of-resort guid; otherwise nothing is written. The file <groupGuid>.json is overwritten
   * whole and the group's meta data entry is replaced, so re-saving an already uploaded group sets
   * its flag back to 0 unless dataRetrieved is true.
   */
  public void saveReplayData(String groupGuid, JSONObject replayData, boolean dataRetrieved){
    if(!replaySupported){
      return;
    }

    JSONArray locations = replayData.optJSONArray("locations");
    if(locations == null){
      return;
    }

    // + re-check count
    // + if zero, bail
    // + if not zero:
    //   + save to disk
    //   + add replay to meta data about what has been uploaded
    //   + attempt to upload replay to server and mark true on disk when success
    boolean contentExists = false;
    // Stops at the first location that names a real object; non-object entries are ignored.
    // Example: locations naming only the two resort guids, or empty guids, are logged as having no
    // content.
    for(int i=0; i<locations.length(); i++){
      JSONObject curLocation = locations.optJSONObject(i);
      if(curLocation == null){
        continue;
      }
      String objGuid = curLocation.optString("obj_guid");
      if(objGuid != null && objGuid.length() > 0){
        if(SLGuid.getOutofResortGuid().equalsIgnoreCase(objGuid) ||
                SLGuid.getInResortGuid().equalsIgnoreCase(objGuid)){
          continue;//in the resort, or out of the resort, does not count, keep looking!
        }

        //have valid content
        contentExists = true;
        break;
      }
    }

    if(!contentExists){
      SLLog.error("Replay data not saved, no content: " + groupGuid);
      return;
    }

    // --Save to disk
    String fileName = groupGuid + ".json";

    String path = replayPath();
    path += File.separator;

    //convert to json
    try {
      String textString = replayData.toString();

      //save to file
      File file = new File(path, fileName);
      // Overwrites any earlier file for the group; the meta data is updated only after this write
      // succeeds.
      FileWriter fw = new FileWriter(file);
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write(textString);
      bw.close();
    } catch (IOException e) {
      SLLog.error("Unable to save replay data: " + fileName);
      return;
    }

    SLLog.info("Replay data saved: " + fileName);

    try {
      //update meta data on file
      JSONObject groupEntry = new JSONObject();
      // Data fetched from the server is already there, so it is flagged 1 and never sent back.
      if(dataRetrieved){
        groupEntry.put("saved_to_server", 1);
      }
      else {
        groupEntry.put("saved_to_server", 0);
      }
      replayMetaData.put(groupGuid, groupEntry);

      //save out the meta data
      saveReplayMetaData();

      //try to send any overdue replays to server
      syncUnsavedReplayDataToServer();
    }
    catch (JSONException e){
      SLLog.error("Unable to set replay meta data info: " + groupGuid);
      return;
    }
  }

  /**
   * Writes the object as it is to <guid>_<groupGuid>.json in the dev folder, replacing any file of
   * that name. There are no content or type checks and no meta data entry.
   */
  public void saveReplayDevData(String guid, String groupGuid, JSONObject replayData){
    if(!devReplaySupported){
      return;
    }

    String fileName = guid + "_" + groupGuid + ".json";

    //save out whole replay
    String path = devReplayPath();
    path += File.separator;

    //convert to json
    String textString = replayData.toString();

    //save to file
    try {
      File file = new File(path, fileName);
      FileWriter fw = new FileWriter(file);
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write(textString);
      bw.close();
    } catch (IOException e){
        SLLog.error("Unable to save replay dev data: " + fileName);
        return;
    }
    SLLog.info("Replay dev data saved: " + fileName);
  }

  /**
   * Requests the replay for the first queue entry only. The entry stays queued until a retrieval
   * callback removes it, and that callback calls this method again to continue. A head that is not
   * a JSON object halts processing and stays at the front.
   */
  public void syncUnrestoredReplayData() {
    if(!replaySupported){
      return;
    }

    if(restoreQueue.length() == 0){
      return;
    }

    JSONObject topEntry = restoreQueue.optJSONObject(0);
    if(topEntry == null){
      return;
    }

    String userGuid = topEntry.optString("user_guid", "");
    String groupGuid = topEntry.optString("group_guid", "");

    //send to server
    SLServerComm.getInstance().replayDataRetrieve.delegate = this;
    SLServerComm.getInstance().replayDataRetrieve.doReplayDataRetrieve(userGuid, groupGuid);
  }

  /**
   * Starts an upload request for each meta data entry whose saved_to_server is 0. It skips the
   * group that is current and active, because its file is still growing.
   */
  public void syncUnsavedReplayDataToServer(){
    if(!replaySupported){
      return;
    }

    SLServerComm.getInstance().replayDataAdd.delegate = this;

    //inspect meta data info and send every replay to the server that isn't yet marked as saved there
    try {
      // names() gives null for an object with no keys, and the exception that follows is caught
      // below, so empty meta data simply sends nothing. Any exception also stops the loop for the
      // remaining groups.
      for (int i = 0; i < replayMetaData.names().length(); i++) {
        String groupGuid = replayMetaData.names().getString(i);

        JSONObject groupEntry = replayMetaData.optJSONObject(groupGuid);
        if(groupEntry == null){
          continue;
        }

        //if already sent it to server, continue
        if(groupEntry.optInt("saved_to_server") != 0){
          continue;
        }

        //don't upload the group that is currently active
        SLGroup curGroup = SLDataMgr.getInstance().getCurGroup();
        if (curGroup != null &&
          curGroup.guid.isEqual(groupGuid) &&
          curGroup.getActive()) {

          continue;
        }

        SLServerComm.getInstance().replayDataAdd.doReplayDataAdd(groupGuid);
      }
    }
    catch (Exception e){
      //nothing to sync;
    }
  }

  /**
   * Sets saved_to_server to 1 for a group that already has a meta data entry and writes the file.
   * An unknown guid, for example after removeAllReplayData emptied the meta data, is only logged.
   */
  private void markReplaySaved(String groupGuid){

    //server marked this replay saved so save it on disk
    if(!replaySupported){
      return;
    }

    JSONObject groupEntry = replayMetaData.optJSONObject(groupGuid);
    if(groupEntry == null){
      SLLog.error("Trying to mark replay data saved to server that doesn't exist: " + groupGuid);
      return;
    }

    try {
      groupEntry.put("saved_to_server", 1);
    }
    catch (JSONException e){
      SLLog.error("Unable to mark replay data saved to server flag: " + groupGuid);
      return;
    }

    //save out the meta data
    saveReplayMetaData();

    SLLog.info("Replay data saved to server: " + groupGuid);
  }

  // data types: 1 lift, 2 run, 3 ski area, 4 building, 7 crosscut, 8 bowl area, 9 base area, 10 hike
  private ClVector2d getImagePosForData(SLDataInfo dataInfo, int percentage, double latitude, double longitude){
      ClVector2d imgPos = new ClVector2d(0.0f, 0.0f);
      if(dataInfo.dataType == 1){
          SLLiftInfo liftInfo = (SLLiftInfo)dataInfo;
          imgPos = liftInfo.getImagePos(percentage);
      }
      else if(dataInfo.dataType == 3) {
          SLSkiAreaInfo skiInfo = (SLSkiAreaInfo)dataInfo;
          imgPos = skiInfo.getImagePosFromGPS(new ClVector2d(latitude,longitude));
      }
      else if(dataInfo.dataType == 8) {
          SLBowlAreaInfo bowlInfo = (SLBowlAreaInfo) dataInfo;
          imgPos = bowlInfo.getImagePosFromGPS(new ClVector2d(latitude,longitude));
      }
      else if(dataInfo.dataType == 9) {
          SLBaseAreaInfo baseInfo = (SLBaseAreaInfo) dataInfo;
          imgPos = baseInfo.getImagePosFromGPS(new ClVector2d(latitude,longitude));
      }
      else if(dataInfo.dataType == 2) {
          SLRunInfo runInfo = (SLRunInfo) dataInfo;
          imgPos = runInfo.getImagePosFromGPS(new ClVector2d(latitude,longitude));
      }
      else if(dataInfo.dataType == 7) {
          SLCrosscutInfo crosscutInfo = (SLCrosscutInfo)dataInfo;
          imgPos = crosscutInfo.getImagePosFromGPS(new ClVector2d(latitude,longitude));
      }
      else if(dataInfo.dataType == 10) {
          SLHikeInfo hikeInfo = (SLHikeInfo)dataInfo;
          imgPos = hikeInfo.getImagePosFromGPS(new ClVector2d(latitude,longitude));
      }
      else if(dataInfo.dataType == 4) {
          SLBuildingInfo buildingInfo = (SLBuildingInfo) dataInfo;
          imgPos = buildingInfo.getImagePosFromGPS(new ClVector2d(latitude,longitude));
      }

      return imgPos;
  }

  /**
   * Turns raw location JSON into the playback path. Each location is resolved against the resort's
   * object data and repeats are collapsed per object type. A first pass removes lift and building
   * noise and adds midpoints, five cleanup passes thin the path, and a final pass marks path
   * breaks and assigns start times from image distance. Returns null when there are fewer than two
   * raw locations, the resort is not in the resort list, a location is not an object or has no
   * created time, or fewer than three points survive.
   */
  private SLReplayData buildReplayData(JSONArray locations, String resortGuid, String groupGuid, Date groupsCreatedDate){
    if(locations.length() < 2){
      SLLog.error("Not enough replay locations for group: " + groupGuid);
      return null;
    }

    //need detailed resort data to process
    SLResortListEntry resort = SLResortList.getInstance().getResortByGuid(resortGuid);
    if(resort == null){
      SLLog.error("Resort does not exist for replay: " + resortGuid);

      //resort is not available
      return null;
    }

    String resortTimeZone = resort.timezone;

    //extract the replay array data
    ArrayList<SLReplayLocationData> replayArrayData = new ArrayList<>();
    SLReplayLocationData lastReplayData = null;

    Date playbackInitialTime = null;

    for(int i=0; i<locations.length(); i++) {
      JSONObject curSdkReplayLocation = locations.optJSONObject(i);
      if(curSdkReplayLocation == null){
        SLLog.error("Unable to get location for replay data: " + groupGuid);
        return null;
      }

      String objGuid = curSdkReplayLocation.optString("obj_guid");

      // Locations whose guid is not in this resort's data are skipped quietly, unlike a non-object
      // entry, which aborts the whole build.
      SLDataInfo dataObj = resort.resortData.getObjectByGuid(objGuid);
      if(dataObj == null){
        continue;
      }

      //data types 5 and 6 are never replayed
      if (dataObj.dataType == 6 || dataObj.dataType == 5) {
        continue;
      }

      // Collapses repeats against the last kept location. Lifts, runs, crosscuts and hikes drop a
      // location with the same object and percentage: lift L at 40% twice keeps one, while 40%
      // then 45% keeps both. Base areas are kept only as the very first location, ski and bowl
      // areas are always kept, and a building repeated back to back keeps its first entry.
      if(lastReplayData != null) {
        //skip locations when previous location is same object
        boolean sameLocationNoChange = false;
        if(dataObj.dataType == 1 ||
            dataObj.dataType == 2 ||
            dataObj.dataType == 7 ||
            dataObj.dataType == 10){

          //same as last?
          int curPercentage = curSdkReplayLocation.optInt("obj_percentage");
          if(lastReplayData.objGuid.equalsIgnoreCase(objGuid) &&
              lastReplayData.objPercentage == curPercentage){
            sameLocationNoChange = true;
          }
        }
        else if(dataObj.dataType == 9){
          //base area locations are only kept as the first location
          sameLocationNoChange = true;
        }
        else if(dataObj.dataType == 3 ||
            dataObj.dataType == 8){
          //ski and bowl area locations are always kept
        }
        else if(dataObj.dataType == 4){
          //same as last
          if(lastReplayData.objGuid.equalsIgnoreCase(objGuid)){
            sameLocationNoChange = true;
          }
        }
        else if(dataObj.dataType == 6 ||
            dataObj.dataType == 5){

          //skip unwanted data types
          continue;
        }
        if(sameLocationNoChange){
          continue;
        }
      }

      // A single location without a created time aborts the build rather than being skipped.
      String createdTimeStr = curSdkReplayLocation.optString("created");
      if(createdTimeStr == null || createdTimeStr.length() == 0){
        SLLog.error("Unable to get location created for replay data: " + groupGuid);
        return null;
      }

      // Times are relative to the first kept location, so a location 150000 ms later gets 150.0
      // seconds. These values only feed midpoint interpolation, because the final pass recomputes
      // every start time.
      Date creationTime = SLTimeUtil.serverStringToDate(createdTimeStr);
      if(playbackInitialTime == null){
        playbackInitialTime = creationTime;
      }

      double playbackTimeSeconds = (creationTime.getTime() - playbackInitialTime.getTime()) / 1000.0;

      double latitude = curSdkReplayLocation.optDouble("latitude");
      double longitude = curSdkReplayLocation.optDouble("longitude");
      int objPecentage = curSdkReplayLocation.optInt("obj_percentage");
      // Image position is computed once here and reused by the distance tests in later passes.
      ClVector2d imgPos = getImagePosForData(dataObj, objPecentage, latitude, longitude);

      lastReplayData = new SLReplayLocationData(latitude,longitude,creationTime, playbackTimeSeconds, objGuid, objPecentage, imgPos, dataObj);
      replayArrayData.add(lastReplayData);
    }

    //drop a trailing location of data type 5
    if(replayArrayData.size() > 0) {
      int lastObjectIdx = replayArrayData.size() - 1;
      SLReplayLocationData lastRepData = replayArrayData.get(lastObjectIdx);
      if (lastRepData != null && lastRepData.dataInfo.dataType == 5) {
        replayArrayData.remove(lastObjectIdx);
      }
    }

    if(replayArrayData.isEmpty()){
      SLLog.error("Not enough processed replay locations for group");
      return null;
    }

    //first pass of processing algorithm
    //- remove lift locations under 10% when leaving the lift
    //- remove lift locations bleeding back down a one way lift
    //- remove isolated lift locations above 90%
    //- remove building locations unless the previous location is the same building
    //- insert midpoints between far apart locations on the same run/crosscut/hike
    ArrayList<SLReplayLocationData> finalReplayArrayData = new ArrayList<>();


    lastReplayData = null;

    // First pass over all but the last location, which is appended unconditionally after the loop.
    // Each location is judged against the next one and against the previous input location.
    // lastReplayData is updated even for dropped locations, so a dropped point can still serve as
    // the previous one.
    for(int i=0; i<replayArrayData.size()-1; i++) {
      SLReplayLocationData curReplayData = replayArrayData.get(i);
      SLReplayLocationData nextReplayData = replayArrayData.get(i+1);

      boolean addIt = true;

      //remove stuck on top of lift percentages at 10% target
      if(curReplayData.dataInfo.dataType == 1){
        // Example: a lift at 5% followed by a run is dropped, while 5% followed by the same lift
        // at 20% is kept.
        if(curReplayData.objPercentage < 10 && !nextReplayData.objGuid.equalsIgnoreCase(curReplayData.objGuid)){
          //don't add it
          addIt = false;
        }
      }

      //remove bleed back down the lift
      if(curReplayData.dataInfo.dataType == 1) {
        // On a lift that is not two-way, a location is dropped when the next one on the same lift
        // has a lower percentage, for example 95% followed by 80%.
        if (nextReplayData.objGuid.equalsIgnoreCase(curReplayData.objGuid) &&
            curReplayData.objPercentage > nextReplayData.objPercentage){
          //two way lifts may legitimately go down
          SLLiftInfo liftInfo = (SLLiftInfo)curReplayData.dataInfo;
          if(!liftInfo.twoWay){
            //don't add it (bleeding off of top of lift)
            addIt = false;
          }
        }
      }

      //remove an isolated lift location above 90%
      if(curReplayData.dataInfo.dataType == 1){
        // A lift location above 90% with a different object on both sides is dropped; the first
        // location is exempt because it has no predecessor.
        if(curReplayData.objPercentage > 90 && lastReplayData != null){
          if(!lastReplayData.objGuid.equalsIgnoreCase(curReplayData.objGuid) &&
              !nextReplayData.objGuid.equalsIgnoreCase(curReplayData.objGuid)){
            //don't add it
            addIt = false;
          }
        }
      }

      //if entering building only add if the previous location is the same building
      if(lastReplayData != null && curReplayData.dataInfo.dataType == 4){
        // The earlier collapse never leaves two consecutive entries for the same building, so this
        // keeps a building location only when it is the first one. A building as the final
        // location is still added after the loop.
        if (!lastReplayData.objGuid.equalsIgnoreCase(curReplayData.objGuid)) {
          //don't add it
          addIt = false;
        }
      }

      if(addIt) {
        if(curReplayData.dataInfo.dataType == 2 ||
            curReplayData.dataInfo.dataType == 7 ||
            curReplayData.dataInfo.dataType == 10){

          // A midpoint is added only when the previous input location is on the same run, crosscut
          // or hike and the two image positions are more than 100 pixels apart; the midpoint goes
          // before the current location.
          if(lastReplayData != null && lastReplayData.objGuid.equalsIgnoreCase(curReplayData.objGuid)) {
            ClVector2d p1 = lastReplayData.imgPos;
            ClVector2d p2 = curReplayData.imgPos;

            //far apart on the same object, insert a midpoint
            if (ClVector2d.v2dMagnitude(ClVector2d.v2dSub(p2, p1)) > 100.0f) {
              // Halfway in percentage, truncated to int: 20% and 25% give 22%, and 20% and 60%
              // give 40%. Latitude, longitude and playback seconds are averaged the same way.
              int interpolatedPercentage = (int) ((curReplayData.objPercentage - lastReplayData.objPercentage) / 2.0 + lastReplayData.objPercentage);
              double interpolatedLat = lastReplayData.latitude + (curReplayData.latitude - lastReplayData.latitude) / 2.0;
              double interpolatedLon = lastReplayData.longitude + (curReplayData.longitude - lastReplayData.longitude) / 2.0;
              double interpolatedPlaybackStartSeconds = (curReplayData.playbackStartSeconds - lastReplayData.playbackStartSeconds) / 2.0 + lastReplayData.playbackStartSeconds;
              ClVector2d interpolatedImgPos;

              //rebuild img pos, copied from above
              if(curReplayData.dataInfo.dataType == 2) {
                // Both locations share a guid, so the previous location's info serves as the same
                // run, crosscut or hike object.
                SLRunInfo runInfo = (SLRunInfo) lastReplayData.dataInfo;
                interpolatedImgPos = runInfo.getImagePosFromGPS(new ClVector2d(interpolatedLat, interpolatedLon));
              }
              else if(curReplayData.dataInfo.dataType == 7) {
                SLCrosscutInfo crosscutInfo = (SLCrosscutInfo)lastReplayData.dataInfo;
                interpolatedImgPos = crosscutInfo.getImagePosFromGPS(new ClVector2d(interpolatedLat, interpolatedLon));
              }
              else if(curReplayData.dataInfo.dataType == 10) {
                SLHikeInfo hikeInfo = (SLHikeInfo)lastReplayData.dataInfo;
                interpolatedImgPos = hikeInfo.getImagePosFromGPS(new ClVector2d(interpolatedLat, interpolatedLon));
              }
              else {
                interpolatedImgPos = new ClVector2d(0.0, 0.0);
              }

              //compute time between data points
              double timeBetweenSeconds = ((curReplayData.created.getTime() - lastReplayData.created.getTime()) / 1000.0) / 2.0;
              Date interpolatedCreated = new Date((long)(lastReplayData.created.getTime() + timeBetweenSeconds * 1000.0));

              SLReplayLocationData interpolatedReplayData = new SLReplayLocationData(interpolatedLat, interpolatedLon, interpolatedCreated, interpolatedPlaybackStartSeconds, curReplayData.objGuid, interpolatedPercentage, interpolatedImgPos, curReplayData.dataInfo);

              //add it
              finalReplayArrayData.add(interpolatedReplayData);
            }

            //add it
            finalReplayArrayData.add(curReplayData);
          }
          else {
            //pass it through
            finalReplayArrayData.add(curReplayData);
          }
        }
        else {
          //pass it through
          finalReplayArrayData.add(curReplayData);
        }
      }

      //keep last data
      lastReplayData = curReplayData;
    }

    //always add the final location
    finalReplayArrayData.add(replayArrayData.get(replayArrayData.size()-1) );

    //performance check 1
    //remove zig zag points when switching between two objects (not for lifts)
    if(finalReplayArrayData.size() > 4) {
      // Check 1 drops zig-zags at a switch between two objects. Reading the input list, it keeps
      // the first two points and the last one, and tests each window twoBack, oneBack, current,
      // oneForward that has no lift in its last three. The zig-zag: twoBack and oneBack share
      // object A, current and oneForward share a different object B, y rises from twoBack to
      // oneBack, and y falls to current with x moving the same way. y then rises again to
      // oneForward. Example: (10,10),(20,20) on A then (30,15),(35,25) on B.
      ArrayList<SLReplayLocationData> xPerformanceArrayData = new ArrayList<>();
      xPerformanceArrayData.add(finalReplayArrayData.get(0));
      xPerformanceArrayData.add(finalReplayArrayData.get(1));

      for (int i = 2; i < finalReplayArrayData.size() - 1; i++) {
        SLReplayLocationData twoBack = finalReplayArrayData.get(i - 2);
        SLReplayLocationData oneBack = finalReplayArrayData.get(i - 1);
        SLReplayLocationData curReplayObj = finalReplayArrayData.get(i);
        SLReplayLocationData oneForward = finalReplayArrayData.get(i + 1);

        if(oneBack.dataInfo.dataType == 1 ||
           curReplayObj.dataInfo.dataType == 1 ||
           oneForward.dataInfo.dataType == 1){
          //not for lifts
          xPerformanceArrayData.add(curReplayObj);
          continue;
        }

        if(twoBack.objGuid.equalsIgnoreCase(oneBack.objGuid) &&
            curReplayObj.objGuid.equalsIgnoreCase(oneForward.objGuid)) {

          // Here all four locations are on the same object, so there is no switch to test.
          if(curReplayObj.objGuid.equalsIgnoreCase(oneBack.objGuid)){
            xPerformanceArrayData.add(curReplayObj);
            continue;
          }

          boolean xPerformanceRemoved = false;
          //trending right and down, then zig zag
          if (twoBack.imgPos.x < oneBack.imgPos.x &&
              twoBack.imgPos.y < oneBack.imgPos.y) {

            //check forward two zig zags
            if (oneBack.imgPos.x < curReplayObj.imgPos.x &&
                oneBack.imgPos.y > curReplayObj.imgPos.y &&
                curReplayObj.imgPos.y < oneForward.imgPos.y) {

              xPerformanceRemoved = true;
            }
          }
          //trending left and down, then zig zag
          if (twoBack.imgPos.x > oneBack.imgPos.x &&
              twoBack.imgPos.y < oneBack.imgPos.y) {

            //check forward two zig zags
            if (oneBack.imgPos.x > curReplayObj.imgPos.x &&
                oneBack.imgPos.y > curReplayObj.imgPos.y &&
                curReplayObj.imgPos.y < oneForward.imgPos.y) {

              xPerformanceRemoved = true;
            }
          }
          // Removes the last kept point, normally oneBack, and skips the current one.
          if(xPerformanceRemoved){
            //drop the previous point and this one
            xPerformanceArrayData.remove(xPerformanceArrayData.size()-1);
            continue;
          }
        }
        //add it
        xPerformanceArrayData.add(curReplayObj);
      }
      xPerformanceArrayData.add(finalReplayArrayData.get(finalReplayArrayData.size()-1));

      //reset
      finalReplayArrayData = xPerformanceArrayData;
    }

    //performance check 2
    //remove short run excursions between crosscut locations
    if(finalReplayArrayData.size() > 4) {
      // Check 2 removes short run excursions off a crosscut. One run point between two points of
      // the same crosscut (C, R, C) is dropped, and so is a pair of points on one run between the
      // same crosscut (C, R, R, C). The first point and the last two are copied as they are.
      ArrayList<SLReplayLocationData> xPerformanceArrayData = new ArrayList<>();
      xPerformanceArrayData.add(finalReplayArrayData.get(0));

      for (int i = 1; i < finalReplayArrayData.size() - 2; i++) {
        SLReplayLocationData oneBack = finalReplayArrayData.get(i - 1);
        SLReplayLocationData curReplayObj = finalReplayArrayData.get(i);
        SLReplayLocationData oneForward = finalReplayArrayData.get(i + 1);
        SLReplayLocationData twoForward = finalReplayArrayData.get(i + 2);

        boolean addIt = true;

        //single run point between two points of the same crosscut
        if (!curReplayObj.objGuid.equalsIgnoreCase(oneForward.objGuid)) {
          if (!curReplayObj.objGuid.equalsIgnoreCase(oneBack.objGuid)) {
            if (oneBack.objGuid.equalsIgnoreCase(oneForward.objGuid)) {

              if (oneBack.dataInfo.dataType == 7 &&
                  curReplayObj.dataInfo.dataType == 2) {

                addIt = false;
              }
            }
          }
        }
        //two run points between two points of the same crosscut
        if (!curReplayObj.objGuid.equalsIgnoreCase(twoForward.objGuid)) {
          if (curReplayObj.objGuid.equalsIgnoreCase(oneForward.objGuid)) {
            if (!curReplayObj.objGuid.equalsIgnoreCase(oneBack.objGuid)) {
              if (oneBack.objGuid.equalsIgnoreCase(twoForward.objGuid)) {
                if (oneBack.dataInfo.dataType == 7 &&
                    curReplayObj.dataInfo.dataType == 2) {

                  //remove this and one forward
                  addIt = false;
                  // Skips the second run point so it is neither tested nor added; if it is the
                  // second to last point, it is still appended after the loop.
                  i++;
                }
              }
            }
          }
        }
        if(addIt){
          //add it
          xPerformanceArrayData.add(curReplayObj);
        }
      }
      xPerformanceArrayData.add(finalReplayArrayData.get(finalReplayArrayData.size()-2));
      xPerformanceArrayData.add(finalReplayArrayData.get(finalReplayArrayData.size()-1));

      //reset
      finalReplayArrayData = xPerformanceArrayData;
    }

    //performance check 3
    //remove run/crosscut/hike points that share no object with either neighbour
    if(finalReplayArrayData.size() > 3) {
      // Check 3 drops a run, crosscut or hike point whose object matches neither neighbour in the
      // input list, such as the middle of run A, run B, run C; the first and last points are kept.
      ArrayList<SLReplayLocationData> xPerformanceArrayData = new ArrayList<>();
      xPerformanceArrayData.add(finalReplayArrayData.get(0));

      for (int i = 1; i < finalReplayArrayData.size()-1; i++) {
        SLReplayLocationData oneBack = finalReplayArrayData.get(i - 1);
        SLReplayLocationData curReplayObj = finalReplayArrayData.get(i);
        SLReplayLocationData oneForward = finalReplayArrayData.get(i + 1);

        boolean addIt = true;
        if (curReplayObj.dataInfo.dataType == 2 ||
          curReplayObj.dataInfo.dataType == 7 ||
          curReplayObj.dataInfo.dataType == 10) {

          if (oneBack.objGuid.equalsIgnoreCase(curReplayObj.objGuid) ||
            oneForward.objGuid.equalsIgnoreCase(curReplayObj.objGuid)) {
            //shares an object with a neighbour, keep it
          }
          else {
            addIt = false;
          }
        }
        if(addIt){
          //add it
          xPerformanceArrayData.add(curReplayObj);
        }
      }
      xPerformanceArrayData.add(finalReplayArrayData.get(finalReplayArrayData.size()-1));

      //reset
      finalReplayArrayData = xPerformanceArrayData;
    }

    //performance check 4
    //don't take back to back runs unless they are not the same run data
    if(finalReplayArrayData.size() > 2){
      // Check 4 compares each point with the last kept one, so the final point can be dropped too.
      // A run or crosscut point on the same object as the last kept point with an equal or lower
      // percentage is dropped: after run R at 50%, R at 50% or 45% is dropped and R at 55% is
      // kept. Hikes are not affected.
      ArrayList<SLReplayLocationData> xPerformanceArrayData = new ArrayList<>();
      xPerformanceArrayData.add(finalReplayArrayData.get(0));

      for(int i=1; i<finalReplayArrayData.size(); i++){
        SLReplayLocationData lastDataPoint = xPerformanceArrayData.get(xPerformanceArrayData.size()-1);
        SLReplayLocationData curDataPoint = finalReplayArrayData.get(i);

        if((curDataPoint.dataInfo.dataType == 2 ||
            curDataPoint.dataInfo.dataType == 7) &&
            lastDataPoint.objGuid.equalsIgnoreCase(curDataPoint.objGuid) &&
            lastDataPoint.objPercentage >= curDataPoint.objPercentage){

          //don't add it since it doesn't demonstrate any movement and just takes time
          continue;
        }

        xPerformanceArrayData.add(curDataPoint);
      }
      //reset
      finalReplayArrayData = xPerformanceArrayData;
    }

    //performance check 5
    //remove points without movement and isolated lift/run/crosscut/hike points
    if(finalReplayArrayData.size() > 3){
      // Check 5 compares each middle point with the last kept point and the next input point. It
      // drops a point with the same object and percentage as the last kept one. It also drops a
      // lift, run, crosscut or hike point whose object matches neither of those two. The first and
      // last points are always kept.
      ArrayList<SLReplayLocationData> xPerformanceArrayData = new ArrayList<>();
      xPerformanceArrayData.add(finalReplayArrayData.get(0));

      for(int i=1; i<finalReplayArrayData.size()-1; i++){
        SLReplayLocationData lastDataPoint = xPerformanceArrayData.get(xPerformanceArrayData.size()-1);
        SLReplayLocationData curDataPoint = finalReplayArrayData.get(i);
        SLReplayLocationData nextDataPoint = finalReplayArrayData.get(i+1);

        boolean addIt = true;
        if(!lastDataPoint.objGuid.equalsIgnoreCase(curDataPoint.objGuid)  ||
            lastDataPoint.objPercentage != curDataPoint.objPercentage){
          //don't remove it
        }
        else{
          //no movement in last point, remove it
          addIt = false;
        }

        if(curDataPoint.dataInfo.dataType == 1 ||
            curDataPoint.dataInfo.dataType == 2 ||
            curDataPoint.dataInfo.dataType == 7 ||
            curDataPoint.dataInfo.dataType == 10){

          if(lastDataPoint.objGuid.equalsIgnoreCase(curDataPoint.objGuid) ||
              nextDataPoint.objGuid.equalsIgnoreCase(curDataPoint.objGuid)){
            //shares an object with a neighbour, leave it
          }
          else{
            //isolated point, don't add it
            addIt = false;
          }
        }
        if(addIt){
          //add it
          xPerformanceArrayData.add(curDataPoint);
        }
      }
      xPerformanceArrayData.add(finalReplayArrayData.get(finalReplayArrayData.size()-1));

      //reset
      finalReplayArrayData = xPerformanceArrayData;
    }

    //set broken line seg. markers, calculate start times for locations
    finalReplayArrayData.get(0).markBreakPath();
    // Every filter keeps the first location, so index 0 exists; it opens the first path segment at
    // time 0, and all earlier playback times are overwritten from here on.
    finalReplayArrayData.get(0).setPlaybackStartSeconds(0.0);

    double seconds = 0.0;
    // Playback advances 1 second per 200 image pixels between consecutive points. A step to a
    // different object more than 500 pixels away, or between two different lifts, starts a new
    // path segment and adds no time, so that point shares the previous start time. Example: a 300
    // pixel step on one run adds 1.5 s, and a 600 pixel jump from a run to a lift adds nothing.
    for(int i=1; i<finalReplayArrayData.size(); i++){
      SLReplayLocationData beforeDataPoint = finalReplayArrayData.get(i-1);
      SLReplayLocationData afterDataPoint = finalReplayArrayData.get(i);

      //far jumps between different objects are not used in the time calc
      float distancePx = ClVector2d.v2dMagnitude(ClVector2d.v2dSub(afterDataPoint.imgPos, beforeDataPoint.imgPos));
      if(!afterDataPoint.objGuid.equalsIgnoreCase(beforeDataPoint.objGuid) &&
          distancePx > 500.0){

        //mark it so it's a broken segment connection
        afterDataPoint.markBreakPath();
      }
      else if (beforeDataPoint.dataInfo.dataType == 1 &&
          afterDataPoint.dataInfo.dataType == 1 &&
          !afterDataPoint.objGuid.equalsIgnoreCase(beforeDataPoint.objGuid)) {

        //two different lifts back to back, mark it so it's a broken segment connection
        afterDataPoint.markBreakPath();
      }
      else {
        float timeSeconds = distancePx / 200.0f;
        seconds += timeSeconds;
      }
      afterDataPoint.setPlaybackStartSeconds(seconds);
    }

    //return replay data, if more than one segment
    if(finalReplayArrayData.size() > 2) {
      return new SLReplayData(resortGuid, groupGuid, resortTimeZone, groupsCreatedDate, seconds, finalReplayArrayData);
    }
    else {
      //not enough replay data left to show
      SLLog.error("Not enough processed replay locations for group");
      return null;
    }
  }

  /**
   * Result of buildReplayData. The constructor assigns the caller's list, so the field's initial
   * empty list is replaced and the result holds the list that buildReplayData assembled.
   */
  static public class SLReplayData {
    //data
    public String resortGuid;
    public String groupGuid;
    public String timeZone;
    public Date created;
    /**
     * Equals the playback start of the last location, since both come from the same running total.
     */
    public double lengthOfPlaybackInSeconds;

    public ArrayList<SLReplayLocationData> replayLocationData =  new ArrayList<>();

    SLReplayData(String resortGuid, String groupGuid, String resortTimeZone, Date groupCreated, double lengthOfPlaybackInSeconds, ArrayList<SLReplayLocationData> locationArray){
      this.resortGuid = resortGuid;
      this.groupGuid = groupGuid;
      this.timeZone = resortTimeZone;
      this.created = groupCreated;
      this.lengthOfPlaybackInSeconds = lengthOfPlaybackInSeconds;

      this.replayLocationData = locationArray;
    }
  }

  /**
   * One point of the playback path: where it was recorded, its object and percentage, its position
   * on the resort image, and when playback reaches it.
   */
  static public class SLReplayLocationData {
    public double latitude;
    public double longitude;
    public Date created;
    /**
     * Relative to the first kept raw location while building, then replaced by the distance-based
     * time from the final pass.
     */
    public double playbackStartSeconds;
    public String objGuid;
    public int objPercentage;
    /**
     * Image position from getImagePosForData, or, for midpoints, the averaged GPS position mapped
     * by the object.
     */
    public ClVector2d imgPos;
    public SLDataInfo dataInfo;
    /**
     * Marks a broken connection from the previous point; set on the first point, on far jumps
     * between objects, and between two different lifts.
     */
    public boolean breakPath;

    SLReplayLocationData(double latitude, double longitude, Date creationTime, double playbackTimeSeconds, String objGuid, int objPecentage, ClVector2d imgPos, SLDataInfo dataObj){
      this.latitude = latitude;
      this.longitude = longitude;
      this.created = creationTime;
      this.playbackStartSeconds = playbackTimeSeconds;
      this.objGuid = objGuid;
      this.objPercentage = objPecentage;
      this.imgPos = imgPos;
      this.dataInfo = dataObj;
      this.breakPath = false;
    }

    void setPlaybackStartSeconds(double seconds){
      playbackStartSeconds = seconds;
    }

    /**
     * Once set, there is no method here that clears it again.
     */
    void markBreakPath(){
      breakPath = true;
    }
  }

}
