package io.te2.refapp;

/**
 * The build's constants, which the Android build tools generate in the original build: the
 * flavour (FlavorManager maps it to a Flavor and a Client) and the version. The flavour is a setting
 * read at start, as the app's other settings: the system property app.flavor, else happyThemePark.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "io.te2.refapp";
    public static final String FLAVOR = System.getProperty("app.flavor", "happyThemePark");
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.250.0";
}
