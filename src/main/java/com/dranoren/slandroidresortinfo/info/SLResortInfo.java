/*
 * Describes, through Moshi field annotations, the shape of a resort information JSON payload and
 * gives lookup helpers over it. The outer object holds one "info" object whose fields each map a
 * JSON key to a list of per-feature records, plus a few single objects such as app variables and
 * the leaderboard wrapper. Once parsed, callers query the forecast, status and weather lists by
 * resort guid. Each helper scans its list from the front and returns the first match, or null. The
 * nested classes at the end model records whose shape is declared only here.
 */
package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Top-level wrapper: all of the payload's data sits under its single "info" key, so readers always
 * go through the info field.
 */
public class SLResortInfo {

    @Json(name = "info")
    public final Info info;

    public SLResortInfo(Info info) {
        this.info = info;
    }

    /**
     * Each field is a public slot filled from the JSON key named in its annotation. A key missing
     * from the payload leaves its field null, which is why every lookup helper checks its list
     * before iterating.
     */
    public static class Info {
        //place to store the implemented endpoint info objects
        @Json(name = "resort_webcams")
        public List<SLWebcamObj> webcamList;

        @Json(name = "lift_info")
        public List<SLLiftStatusObj> liftInfoList;

        @Json(name = "trail_info")
        public List<SLTrailStatusObj> trailInfoList;

        @Json(name = "forecasts")
        public List<SLResortForecastObj> forecastList;

        @Json(name = "parkings")
        public List<SLResortParkingObj> parkingList;

        @Json(name = "businesses")
        public List<SLBusinessObj> businessList;

        @Json(name = "resort_events")
        public List<SLEventObj> eventList;

        @Json(name = "statuses")
        public List<SLResortStatusObj> statusList;

        @Json(name = "weathers")
        public List<SLResortWeatherObj> weatherList;

        @Json(name = "mountain_guides")
        public List<MountainGuideInfoObj> mountainGuides;

        @Json(name = "achievements")
        public List<AchievementInfoObj> achievementsList;

        /**
         * Unlike most keys, "leaderboards" maps to an object that carries both board data and
         * season info, rather than directly to a list.
         */
        @Json(name = "leaderboards")
        public LeaderboardsWrapper leaderboardsWrapper;

        @Json(name = "resort_activities")
        public List<SLActivityObj> activityList;

        @Json(name = "resort_campaigns")
        public List<SLResortCampaignObj> campaignList;

        @Json(name = "resort_campaign_datas")
        public List<SLResortCampaignDataObj> campaignDataList;

        @Json (name = "notifications")
        public List<SLNotificationObj> notificationList;

        @Json(name = "app_vars")
        public SLAppVarObj appVar;

        @Json(name = "app")
        public SLResortApp app;

        /**
         * Kept as the raw string from the payload; nothing in this class parses it.
         */
        @Json(name = "modified")
        public String modified;

        /**
         * @param guid the resort guid for which we want forecast info
         * @return the forecast info for a resort and display order, null otherwise
         */
        public SLResortForecastObj getForecastByResortGuid(String guid, int i) {
            // When no "forecasts" key was parsed the list is null, so the method returns null
            // rather than throwing.
            if (forecastList == null) return null;

            for (int j = 0; j < forecastList.size(); j++) {
                SLResortForecastObj tmpForecastImpl = forecastList.get(j);

                // Both the resort guid (ignoring case) and the display order must match, so one
                // resort can hold several forecasts, one per slot. For example, guid "abc" with i
                // = 2 skips the abc forecast whose display_order is 1 and returns the one whose
                // display_order is 2.
                if (tmpForecastImpl.resort_guid.equalsIgnoreCase(guid)) {
                    if (tmpForecastImpl.display_order == i) {
                        return tmpForecastImpl;
                    }
                }
            }

            return null;
        }

        /**
         * @param guid the resort guid for which we want status info
         * @return the status info for a resort, null otherwise
         */
        public SLResortStatusObj getStatusByResortGuid(String guid) {
            // Unlike the forecast and weather lookups, a null guid is rejected up front. Status
            // records have no display order, so the first record whose guid matches, ignoring
            // case, is returned.
            if (statusList == null || guid == null) {
                return null;
            }

            for (SLResortStatusObj status : statusList) {
                if (status.resortGUID.equalsIgnoreCase(guid)) {
                    return status;
                }
            }

            return null;
        }

        /**
         * @param guid the resort guid for which we want weather info
         * @return the weather info for a resort, null otherwise
         */
        public SLResortWeatherObj getWeatherByResortGuid(String guid, int displayOrder) {
            // Mirrors the forecast lookup: a null list gives null, and otherwise the first entry
            // matching both the guid (ignoring case) and displayOrder wins.
            if (weatherList == null) return null;

            for (int i = 0; i < weatherList.size(); i++) {
                SLResortWeatherObj tmpWeatherImpl = weatherList.get(i);

                if (tmpWeatherImpl.resort_guid.equalsIgnoreCase(guid)) {
                    if (tmpWeatherImpl.display_order == displayOrder) {
                        return tmpWeatherImpl;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Mountain guide record. Difficulty, map key and focus coordinates are kept as raw integers,
     * and English and French texts sit in separate fields.
     */
    @SuppressWarnings("unused")
    public static class MountainGuideInfoObj {

        @Json(name = "secondary_difficulty")
        public int secondaryDifficulty;

        @Json(name = "primary_difficulty")
        public int primaryDifficulty;

        @Json(name = "resort_map_key")
        public int resortMapKey;

        @Json(name = "focus_map_y")
        public int focusMapY;

        @Json(name = "focus_map_x")
        public int focusMapX;

        @Json(name = "resort_guid")
        public String resortGuid;

        @Json(name = "description_fr")
        public String descriptionFR;

        @Json(name = "description")
        public String description;

        @Json(name = "title_fr")
        public String titleFR;

        @Json(name = "title")
        public String title;

        @Json(name = "mask_image_url")
        public String maskImageURL;

        @Json(name = "guid")
        public String guid;

        @Json(name = "active")
        public int active;
    }

    /**
     * Achievement record. Its string fields start as empty strings, so keys absent from the JSON
     * leave "" rather than null, provided the parser creates instances through the implicit
     * no-argument constructor. Int fields default to 0.
     */
    @SuppressWarnings("unused")
    public static class AchievementInfoObj {

        @Json(name = "title_fr")
        public String titleFR = "";

        @Json(name = "complete_type")
        public int completeType;

        @Json(name = "display_priority")
        public int displayPriority;

        @Json(name = "time_period")
        public int timePeriod;

        @Json(name = "completed_text_fr")
        public String completedTextFR = "";

        @Json(name = "completed_text")
        public String completedText = "";

        @Json(name = "display_order")
        public int displayOrder;

        @Json(name = "image_url")
        public String imageUrl = "";

        @Json(name = "display_image_url")
        public String displayImageUrl = "";

        @Json(name = "category")
        public int category;

        @Json(name = "type")
        public int type;

        @Json(name = "title")
        public String title = "";

        @Json(name = "steps")
        public String steps = "";

        @Json(name = "resort_guid")
        public String resortGuid= "";

        @Json(name = "guid")
        public String guid= "";

        @Json(name = "active")
        public int active;

        @Json(name = "description")
        public String description= "";

        @Json(name = "description_fr")
        public String descriptionFR = "";

        @Json(name = "notification_text_fr")
        public String notificationTextFR = "";

        @Json(name = "notification_text")
        public String notificationText = "";

        @Json(name = "real_world_award_code")
        public String realWorldAwardCode = "";

        @Json(name = "real_world_award_text_fr")
        public String realWorldAwardTextFR = "";

        @Json(name = "real_world_award_text")
        public String realWorldAwardText = "";
    }

    /**
     * Leaderboard metadata, kept as the raw strings that arrive in the payload.
     */
    @SuppressWarnings("unused")
    public static class LeaderboardsInfo {

        @Json(name = "modified")
        public String modified;

        @Json(name = "season")
        public String season;

        @Json(name = "start")
        public String start;
    }

    /**
     * Pairs the board list with its LeaderboardsInfo, matching the object found under the
     * "leaderboards" key.
     */
    @SuppressWarnings("unused")
    public static class LeaderboardsWrapper {

        @Json(name = "boards")
        public List<SLLeaderboardsData.FullBoard> boardData;

        @Json(name = "info")
        public LeaderboardsInfo info;
    }
}
