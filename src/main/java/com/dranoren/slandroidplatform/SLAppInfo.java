package com.dranoren.slandroidplatform;

//*****************************************************************
//
// App-wide values that the app module sets when it starts (see SLAndroidAlterraWL.initializeApp)
//
//*****************************************************************

public class SLAppInfo
{
    private static SLAppInfo instance = null;

    public String appName = "";
    public String skilynxAppGuid = "";
    public String URLScheme = "";
    public String joinURLString = "";
    public String joinDomain = "";
    public String appTimezone = "";

    /**
     * A setting that a test or a start run gives as a system property, such as ski.server.url (the
     * ski API host) and ski.cdn.url (the host of resort info, campaign and photo files), to point
     * the ski servers at a stand-in; without it the app's own value is used.
     */
    public static String setting(String ioName, String ioDefault)
    {
        return System.getProperty(ioName, ioDefault);
    }

    public static SLAppInfo getInstance()
    {
        if (instance == null)
            instance = new SLAppInfo();
        return instance;
    }
}
