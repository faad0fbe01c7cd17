package com.dranoren.slandroidui;

import android.graphics.Typeface;

import com.dranoren.slandroidplatform.SLAndroidPlatform;

/**
 * Wraps up the UI configuration and app-scope level interactions.
 * The public color fields may be changed to customize the UI.
 * You should call `definedParentActivityInManifest` if you define an activity as the parent for a given activity.
 */
public class SLAndroidUI {
    /* Static */
    private static SLAndroidUI instance;
    private Typeface font = null;
    private Typeface boldFont = null;
    public boolean displaySelf = true;
    private boolean parentActivityDefined = false;

    public int ctaButtonColor = 0xFFFFB62B;
    public int ctaButtonTextColor = 0xFFFFFFFF;
    public int ctaBackgroundColor = 0xFFFFFFFF;

    public int generalButtonColor = 0xFF5BBEFF;
    public int generalButtonTextColor = 0xFFFFFFFF;

    /**
     * These ARGB ints keep alpha in the top byte; here it is zero, so this default is fully
     * transparent.
     */
    public int spinnerViewBackgroundColor = 0x0000437B;
    public int spinnerViewTextColor = 0xFFFFFFFF;

    public int titleTextColor = 0xFFFFB62B;

    public int messageIconColor = 0xFFFFFFFF;
    public int messageIconBadgeColor = 0xFFCC0000;

    /**
     * Singleton instance accessor.
     */
    public static SLAndroidUI getInstance() {
        // Created on the first call; every later call returns that same object.
        if(instance == null) {
            instance = new SLAndroidUI();
        }
        return instance;
    }

    /**
     * Private because singleton.
     */
    private SLAndroidUI() {
        // Only the regular font gets a default, so getFont returns non-null unless setFont is
        // given null.
        font = Typeface.DEFAULT;
    }

    /**
     * Set the font to use on text labels in the UI; it is passed on to the platform library as well.
     * @param font
     */
    public void setFont(Typeface font) {
        this.font = font;
        // The platform singleton is given the same font; setBoldFont does no such forwarding.
        SLAndroidPlatform.getInstance().setFont(font);
    }

    /**
     * Set the bold font to use on text labels in the UI - if set.
     */
    public void setBoldFont(Typeface font) {
        this.boldFont = font;
    }

    /**
     * Accessor
     * @return The bold font if one was set, otherwise the regular font.
     */
    public Typeface getBoldFont(){
        // With no bold font set, callers get the regular font instead.
        if (boldFont !=null){
            return this.boldFont;
        }
        return font;
    }

    /**
     * Accessor
     * @return The font used on text labels in the UI.
     */
    public Typeface getFont(){
        return this.font;
    }

    /**
     * This flag advises SLAndroidUI that the parent activity of the activities defined in this lib has been defined in their manifest
     */
    public void definedParentActivityInManifest() {
        // Nothing here resets this flag; once called it stays true for this instance.
        parentActivityDefined = true;
    }

    /**
     * Accessor
     * @return true if the parent activity is defined in the manifest
     */
    public boolean isDefinedParentActivityInManifest() {
        return parentActivityDefined;
    }

    /**
     * @return The version number of this library.
     */
    public static int getUIVersion() {
        return 178;
    }
}
