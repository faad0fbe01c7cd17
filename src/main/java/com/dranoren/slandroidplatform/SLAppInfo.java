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

    public static SLAppInfo getInstance()
    {
        if (instance == null)
            instance = new SLAppInfo();
        return instance;
    }
}
