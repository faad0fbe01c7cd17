/*
 * Builds every server endpoint URL the app calls by appending a fixed path, often followed by a
 * guid or code and .json, to a base host picked from the current environment. The singleton starts
 * in PRODUCTION, and only forceUseDevURL and forceUseProdURL change it, so the code here never
 * selects LOCAL. Host strings are static and replaceable through the override methods. Each URL
 * method calls baseServerURLString when invoked, so an environment switch or a host override
 * affects only URLs built afterwards.
 */
package com.dranoren.slandroidplatform.servercomm;

import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLGuid;

import java.util.Locale;

public class SLServerURL {

    private static SLServerURL sharedInstance = null;
    public static SLServerURL getInstance() {
        if (sharedInstance == null) {
            sharedInstance =  new SLServerURL();
        }
        return sharedInstance;
    }

    private enum Environment {
        LOCAL,
        DEVELOPMENT,
        PRODUCTION
    }

    private Environment environment;

    static private String productionURL = "https://api.app.service.example";

    static private String developmentURL = "https://devapi.app.service.example";

    static private String localURL = "http://192.168.1.219:8888";

    // These are in the static data so the app can override
    static public void overrideProductionAPIURL(String urlToUse) {

        // The new host is used by URLs built after this call, while URLs already handed out keep
        // the old one. The value is not checked; because every path starts with '/', it should be
        // a scheme-and-host prefix without a trailing slash.
        productionURL = urlToUse;
    }

    static public void overrideDevAPIURL(String urlToUse) {

        developmentURL = urlToUse;
    }

    static public void overrideLocalAPIURL(String urlToUse) {

        localURL = urlToUse;
        SLLog.debug("Override LOCAL server: " + localURL);
    }


    private SLServerURL() {

        // Default environment: with no force call, isProd() is true and every base comes from
        // productionURL.
        environment = Environment.PRODUCTION;
    }

    public String baseServerURLString() {

        String baseURL = "";
        // DEVELOPMENT picks developmentURL and the other two cases pick productionURL. The empty
        // initial value would survive only a null environment, and the constructor and force
        // methods never assign null.
        switch (environment) {

            case LOCAL:

                baseURL = productionURL;
                break;

            case PRODUCTION:

                baseURL = productionURL;
                break;

            case DEVELOPMENT:

                baseURL = developmentURL;
                break;
        }

        return baseURL;
    }

    /**
     * Redirect hosts are literals rather than the static fields, so the override methods do not
     * change them; only DEVELOPMENT gets a different host.
     */
    public String redirectServerURLString() {

        String baseURL = "";
        switch (environment) {

            case LOCAL:

                baseURL = "https://redirect.app.service.example";
                break;

            case PRODUCTION:

                baseURL = "https://redirect.app.service.example";
                break;

            case DEVELOPMENT:

                baseURL = "https://devredirect.app.service.example";
                break;
        }

        return baseURL;
    }

    /**
     * Chooses its base exactly as baseServerURLString does, so overrides of the production or
     * development host apply here too.
     */
    public String joinGroupURLString() {

        String baseURL = "";
        switch (environment) {

            case LOCAL:

                baseURL = productionURL;
                break;

            case PRODUCTION:

                baseURL = productionURL;
                break;

            case DEVELOPMENT:

                baseURL = developmentURL;
                break;
        }

        return baseURL;
    }

    public void forceUseLocalURL() {
    }

    public void forceUseDevURL() {
        // The guard keeps repeat calls silent: only an actual switch logs the new base URL.
        if (environment != Environment.DEVELOPMENT) {
            environment = Environment.DEVELOPMENT;
            SLLog.info("Use DEV server: " + baseServerURLString());
        }
    }

    public void forceUseProdURL() {
        if (environment != Environment.PRODUCTION) {
            environment = Environment.PRODUCTION;
            SLLog.info("Use PROD server: " + baseServerURLString());
        }
    }

    public boolean isProd() {

        return environment == Environment.PRODUCTION;
    }

    public boolean isLocal() {

        return false;
    }

    public boolean isDev() {

        return environment == Environment.DEVELOPMENT;
    }

    // **** Server urls used by app. Can be vaious enviroments ***

    // Groups
    public String groupCreateURL() {
        return baseServerURLString().concat("/api/groups/create_group.json");
    }
    /**
     * For code "ABC" this yields <base>/api/groups/join_group/ABC.json; the code is inserted as
     * given.
     */
    public String groupJoinURL(String code) {return String.format(Locale.US, "%s%s%s.json",baseServerURLString(), "/api/groups/join_group/", code);}
    public String groupValidURL(String id) { return String.format(Locale.US, "%s%s%s.json",baseServerURLString(), "/api/groups/valid_group/", id);}
    public String groupViewURL(String id) { return String.format(Locale.US, "%s%s%s.json",baseServerURLString(), "/api/groups/view_group/", id);}
    public String groupLeaveURL(String code) {
        return String.format(Locale.US, "%s%s%s.json",baseServerURLString(), "/api/groups/leave_group/", code);
    }

    // Users
    public String userAddWithExternalIdURL() { return baseServerURLString().concat("/api/users/addwithexternalid.json");}
    public String userAddWithGuidURL() { return baseServerURLString().concat("/api/users/addwithguid.json");}
    public String userAddURL() { return baseServerURLString().concat("/api/users/add.json");}
    /**
     * Reads the guid field of the passed SLGuid, so a null argument throws. A guid of "u1" yields
     * <base>/api/users/update/u1.json.
     */
    public String userUpdateURL(SLGuid object) { return String.format(Locale.US, "%s%s%s.json", baseServerURLString(), "/api/users/update/", object.guid); }
    public String tokenUpdateURL(SLGuid object) { return String.format(Locale.US, "%s%s%s.json", baseServerURLString(), "/api/users/token/", object.guid); }
    public String userPhotoURL(SLGuid objectGuid) { return String.format(Locale.US, "%s%s%s.json", baseServerURLString(), "/api/users/updatephoto/", objectGuid.guid); }
    public String userUpdateWithPhotoURL(SLGuid objectGuid) { return String.format(Locale.US, "%s%s%s.json", baseServerURLString(), "/api/users/updatewithphoto/", objectGuid.guid); }
    public String userRestoreActionQueryURL(SLGuid objectGuid) {return String.format(Locale.US, "%s%s%s.json",baseServerURLString(), "/api/users/userestorecode/", objectGuid.guid);}
    public String userRestoreCodeQueryURL(SLGuid objectGuid) {return String.format(Locale.US, "%s%s%s.json",baseServerURLString(), "/api/users/generaterestorecode/", objectGuid.guid);}
    public String externalRefIdURL(SLGuid objectGuid) {return String.format(Locale.US, "%s%s%s.json",baseServerURLString(), "/api/users/updateexternalrefid/", objectGuid.guid);}
    public String statSynchQueryURL(SLGuid objectGuid){ return String.format(Locale.US, "%s%s%s.json", baseServerURLString(), "/api/users/statsynch/", objectGuid.guid);}

    /**
     * Profile photos come from the CDN host (setting ski.cdn.url) whatever the environment. For a guid "abc" the
     * path ends in "/user_profile_photos/abc.jpg".
     */
    public String profilePhotoURL(String guid) {return String.format(Locale.US, "%s/%s.jpg",SLAppInfo.setting("ski.cdn.url", "https://cdn.service.example") + "/user_profile_photos", guid);}

    // Locations
    public String locationAddURL(String momentGuid) {
        // momentGuid is a plain string, unlike the SLGuid arguments of the user URLs, and becomes
        // the last path segment before .json.
        return String.format(Locale.US, "%s%s%s.json", baseServerURLString(), "/api/group_users/add_location/", momentGuid);
    }

    // Messags
    public String messageAddURL() {
        return baseServerURLString().concat("/api/messages/add.json");
    }

    // Ski Group Data
    public String liftDataAddURL() {return baseServerURLString().concat("/api/resortLiftWaitDatas/add.json");}
    /**
     * SLSkiCompletedGroupAdd posts to this URL; it carries no id because that class sends the
     * group guid in the JSON body.
     */
    public String  skiCompletedGroupAddURL() {return baseServerURLString().concat("/api/skiCompletedGroups/add.json");}

    // Stats
    public String statPatchQueryURL(SLGuid objectGuid) {return String.format(Locale.US, "%s%s%s.json", baseServerURLString(), "/api/statPatches/patchquery/", objectGuid.guid);}

    // Replay Data
    public String replayDataAddURL() {return baseServerURLString().concat("/api/replayDatas/add.json");}
    public String replayDataRetrieveURL() {return baseServerURLString().concat("/api/replayDatas/retrievereplay.json");}

}
