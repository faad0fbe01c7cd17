/*
 * Lazily created singleton that builds the dynamic link query address from the platform's base
 * server URL and the app GUID.
 */
package com.dranoren.slandroidalterrawl.alterrawlservercomm;

import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;

import java.util.Locale;

public class SLAlterraWLServerURL {
    private static SLAlterraWLServerURL instance = null;

    private SLAlterraWLServerURL() {}

    public static SLAlterraWLServerURL getInstance() {
        if(instance == null) {
            instance = new SLAlterraWLServerURL();
        }
        return instance;
    }

    public String dynamicLinkQueryURL() {
        // The result is base + /api/groups/dynamiclink/ + GUID + .json, with no slash handling
        // between the base and the fixed path.
        return String.format(Locale.US,"%s%s%s.json", SLServerURL.getInstance().baseServerURLString(), "/api/groups/dynamiclink/", SLAppInfo.getInstance().skilynxAppGuid);
    }

}
