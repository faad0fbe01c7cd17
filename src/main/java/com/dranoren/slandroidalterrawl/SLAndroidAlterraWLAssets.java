package com.dranoren.slandroidalterrawl;

//*****************************************************************
//
// Colors and images of the current app's resort, set by SLAndroidAlterraWL.initializeApp and setCurrentResort.
//
//*****************************************************************

public class SLAndroidAlterraWLAssets
{
    private static SLAndroidAlterraWLAssets instance = null;

    public int resortPrimaryColor = 0xFF0080BB;
    public int ctaButtonColor = 0xFF0080BB;
    public int linkButtonColor = 0xFF0080BB;
    public int headerColor = 0xFF888888;
    public int pageBackgroundColor = 0xFFF1F0EC;
    public int resortLogoId = 0;                // R.drawable id of the logo in the title bar
    public int resortParkingMapId = 0;          // R.drawable id of the parking map, 0 for none
    public boolean whiteHeader = false;         // White header instead of the resort color

    public static SLAndroidAlterraWLAssets getInstance()
    {
        if (instance == null)
            instance = new SLAndroidAlterraWLAssets();
        return instance;
    }
}
