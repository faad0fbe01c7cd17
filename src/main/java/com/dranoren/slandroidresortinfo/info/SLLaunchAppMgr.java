/*
 * Turns a slash-separated launch string into a queue of parameters that callers read one at a
 * time. setLaunchString fills the queue, currentLaunchParameter peeks at the front and
 * popCurrentLaunchParameter removes it.
 */
package com.dranoren.slandroidresortinfo.info;

import com.dranoren.slandroidplatform.SLLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SLLaunchAppMgr {
    private static SLLaunchAppMgr smpInstance = null;
    private List<String> mpLaunchArray = new ArrayList<>();

    private SLLaunchAppMgr() {
    }
    public static SLLaunchAppMgr getInstance() {
        if (smpInstance == null)
            smpInstance = new SLLaunchAppMgr();

        return smpInstance;
    }

    public void clearLaunchParameters() {
        mpLaunchArray = new ArrayList<>();
    }

    /**
     * Returns an empty string, not null, when no parameters are left.
     */
    public String currentLaunchParameter() {
        if (mpLaunchArray.size() > 0) {
            return mpLaunchArray.get(0);
        } else {
            return "";
        }
    }

    public void popCurrentLaunchParameter() {
        if (mpLaunchArray.size() > 0)
            mpLaunchArray.remove(0);
    }

    public void setLaunchString(String launchString) {
        if (launchString == null) {
            mpLaunchArray = new ArrayList<>();
            return;
        }

        SLLog.debug("Got launch string: " + launchString);

        if (!launchString.isEmpty()) {
            // Dropping a leading '/' keeps split from producing an empty first item, so
            // "/resort/12" becomes ["resort", "12"].
            if (launchString.charAt(0) == '/')
                launchString = launchString.substring(1);  // remove the first '/' before parse
        }

        // String.split drops trailing empty items, so "a/b/" also yields ["a", "b"].
        mpLaunchArray = new ArrayList<>(Arrays.asList(launchString.split("/")));
    }
}
