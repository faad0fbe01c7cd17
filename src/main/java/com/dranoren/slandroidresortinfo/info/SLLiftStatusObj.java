/*
 * Holds one lift's status record as read from JSON by Moshi, plus static helpers that turn raw
 * integer codes into enum values, drawable ids, string ids and bitmaps. The nested enums' Get
 * methods map codes such as those in type, status and waitTime to constants, and the static icon
 * and string lookups take those constants. The colored and white icon ids sit in mutable static
 * fields shared by every instance, and overrideLiftImageResId rewrites them. getWhiteLiftImage and
 * getWaitTimeImage decode each bitmap once into static cache slots, which loadImages fills ahead
 * of use. An icon id override therefore only reaches the white bitmap if it happens before that
 * bitmap is first cached.
 */
package com.dranoren.slandroidresortinfo.info;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.content.res.ResourcesCompat;

import com.squareup.moshi.Json;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidresortinfo.R;

@SuppressWarnings("ALL")
public class SLLiftStatusObj {
    // DEFINE OUR LIFT TYPES
    public enum LiftType {
        /**
         * The ids are the integer codes used in the type field. They are not contiguous, so
         * ordinal() cannot stand in for getValue(). Codes 3–8, 14–19 and 22–29 have no constant.
         */
        UNKNOWN(0),
        TRAM(1),
        GONDOLA(2),
        CHAIR1(9),
        CHAIR2(10),
        CHAIR3(11),
        CHAIR4(12),
        CHAIR6(13),
        CARPET(20),
        PULLEY(21),
        SHUTTLE(30);
        private final int id;
        LiftType(int id) { this.id = id; }

        public boolean Compare(int val) {
            return (id == val);
        }

        public int getValue() {
            return id;
        }

        /**
         * Scans every constant in order and returns the first whose id equals val; a code with no
         * constant yields UNKNOWN. For example, Get(12) returns CHAIR4, while Get(5) returns
         * UNKNOWN.
         */
        public static LiftType Get(int val) {
            LiftType[] activityTypes = LiftType.values();
            for (int i = 0; i < activityTypes.length; i++) {
                if (activityTypes[i].Compare(val)) return activityTypes[i];
            }
            return LiftType.UNKNOWN;
        }
    }

    public enum LiftWaitTime {
        CLOSED(0),
        NOWAIT(1),
        SHORTWAIT(2),
        LONGWAIT(3),
        SCHEDULED(4),
        ONHOLD(5);
        private final int id;

        LiftWaitTime(int id) { this.id = id; }

        public boolean Compare(int val) {
            return (id == val);
        }

        public int getValue() {
            return id;
        }

        /**
         * An unmatched code, such as 7 or -1, maps to CLOSED instead of throwing, so a bad
         * wait_time value is treated like a closed lift.
         */
        public static LiftWaitTime Get(int val) {
            LiftWaitTime[] activityTypes = LiftWaitTime.values();
            for (int i = 0; i < activityTypes.length; i++) {
                if (activityTypes[i].Compare(val)) return activityTypes[i];
            }
            return LiftWaitTime.CLOSED;
        }
    }

    public enum LiftStatus {
        CLOSED(0),
        OPEN(1),
        SCHEDULED(2),
        ON_HOLD(3),
        /**
         * OPEN_TO_MID gets the same label as OPEN in getLiftStatusStringResId.
         */
        OPEN_TO_MID(4);
        private final int id;

        LiftStatus(int id) { this.id = id; }

        public boolean Compare(int val) {
            return (id == val);
        }

        public int getValue() {
            return id;
        }

        /**
         * Unmatched codes fall back to CLOSED, as in LiftWaitTime.Get.
         */
        public static LiftStatus Get(int val) {
            LiftStatus[] activityTypes = LiftStatus.values();
            for (int i = 0; i < activityTypes.length; i++) {
                if (activityTypes[i].Compare(val)) return activityTypes[i];
            }
            return LiftStatus.CLOSED;
        }

    }

    // BASE DATA MEMBERS

    @Json(name = "obj_guid")
    public String objGUID;
    @Json(name = "resort_guid")
    public String resortGUID;
    /**
     * Raw lift type code; convert it with LiftType.Get before passing it to the icon helpers.
     */
    @Json(name = "type")
    public int type;
    @Json(name = "skip_draw_point")
    public int skipDrawPoint;
    @Json(name = "mid_unload_draw_point")
    public int midUnloadDrawPoint;
    @Json(name = "hide_line_drawing")
    public int hideLineDrawing;

    /**
     * Raw status code for LiftStatus.Get; unknown values become CLOSED there.
     */
    @Json(name = "status")
    public int         status;
    /**
     * Raw wait code for LiftWaitTime.Get.
     */
    @Json(name = "wait_time")
    public int         waitTime;
    /**
     * Package-private, so code outside this package reads it only through getWaitTimeString, which
     * may substitute the French text.
     */
    @Json(name = "wait_time_string")
    String             waitTimeString;

    @Json(name = "wait_time_string_fr")
    String             waitTimeStringFR;

    @Json(name = "scheduled")
    public String      scheduled;
    @Json(name = "lift_times")
    public String      liftTimes;
    @Json(name = "message")
    public String      message;
    @Json(name = "modified")
    public String      modified;

    /**
     * Moshi's reflective adapter builds objects through a no-argument constructor when one exists,
     * so keys missing from the JSON keep these zero values.
     */
    public SLLiftStatusObj() {
        midUnloadDrawPoint = 0;
        hideLineDrawing = 0;
    }

    /**
     * Returns the French text only when the platform reports French and that text is non-null and
     * non-empty. Otherwise it returns waitTimeString, which may itself be null.
     */
    public String getWaitTimeString() {
        if( SLAndroidPlatform.getInstance().isFrench()) {
            if (waitTimeStringFR != null && !waitTimeStringFR.isEmpty()) return waitTimeStringFR;
        }
        return waitTimeString;
    }

    //***************************
    // Lift Icons
    //***************************
    private static int mTramResId = R.drawable.lift_tram;
    /**
     * These static ids are shared by every caller. overrideLiftImageResId replaces them for the
     * whole process, and the lookups below read them on each call.
     */
    private static int mGondolaResId = R.drawable.lift_gondola;
    private static int m1ChairResId = R.drawable.lift_1chair;
    private static int m2ChairResId = R.drawable.lift_2chair;
    private static int m3ChairResId = R.drawable.lift_3chair;
    private static int m4ChairResId = R.drawable.lift_4chair;
    private static int m6ChairResId = R.drawable.lift_6chair;
    private static int mCarpetResId = R.drawable.lift_carpet;
    private static int mPulleyResId = R.drawable.lift_pulley;
    private static int mShuttleResId = R.drawable.lift_shuttle;

    /**
     * White variants, read by getLiftIconWhiteResId and, through it, by the bitmap cache in
     * getWhiteLiftImage.
     */
    private static int mTramWhiteResId = R.drawable.lift_tram_white;
    private static int mGondolaWhiteResId = R.drawable.lift_gondola_white;
    private static int m1ChairWhiteResId = R.drawable.lift_1chair_white;
    private static int m2ChairWhiteResId = R.drawable.lift_2chair_white;
    private static int m3ChairWhiteResId = R.drawable.lift_3chair_white;
    private static int m4ChairWhiteResId = R.drawable.lift_4chair_white;
    private static int m6ChairWhiteResId = R.drawable.lift_6chair_white;
    private static int mCarpetWhiteResId = R.drawable.lift_carpet_white;
    private static int mPulleyWhiteResId = R.drawable.lift_pulley_white;


    // Get icon for lift type
    public static int getLiftIconResId(LiftType type) {
        // Switching on a null type throws NullPointerException. A type with no case here, which is
        // only UNKNOWN, leaves the switch and gets the four-seat chair icon.
        switch (type) {
            case TRAM:
                return mTramResId;
            case GONDOLA:
                return mGondolaResId;
            case CHAIR1:
                return m1ChairResId;
            case CHAIR2:
                return m2ChairResId;
            case CHAIR3:
                return m3ChairResId;
            case CHAIR4:
                return m4ChairResId;
            case CHAIR6:
                return m6ChairResId;
            case CARPET:
                return mCarpetResId;
            case PULLEY:
                return mPulleyResId;
            case SHUTTLE:
                return mShuttleResId;
        }
        return m4ChairResId;
    }

    // Get icon for wait time
    public static int getLiftIconWaitTimeResId(LiftWaitTime type) {
        // SCHEDULED and ONHOLD share one icon. Every constant has a case, so the trailing return
        // exists only because Java requires a return after the switch.
        switch (type) {
            case NOWAIT:
                return R.drawable.icn_lift_wait_no;
            case SHORTWAIT:
                return R.drawable.icn_lift_wait_short;
            case LONGWAIT:
                return R.drawable.icn_lift_wait_long;
            case SCHEDULED:
            case ONHOLD:
                return R.drawable.icn_lift_wait_sched;
            case CLOSED:
                return R.drawable.icn_lift_wait_closed;
        }
        return R.drawable.icn_lift_wait_closed;
    }

    // White lift icons
    public static int getLiftIconWhiteResId(LiftType type) {
        // Types with no case here fall back to the four-seat chair's white icon.
        switch (type) {
            case TRAM:
                return mTramWhiteResId;
            case GONDOLA:
                return mGondolaWhiteResId;
            case CHAIR1:
                return m1ChairWhiteResId;
            case CHAIR2:
                return m2ChairWhiteResId;
            case CHAIR3:
                return m3ChairWhiteResId;
            case CHAIR4:
                return m4ChairWhiteResId;
            case CHAIR6:
                return m6ChairWhiteResId;
            case CARPET:
                return mCarpetWhiteResId;
            case PULLEY:
                return mPulleyWhiteResId;
        }
        return m4ChairWhiteResId;
    }

    // Override icons
    public static void overrideLiftImageResId(LiftType type, int colResId, int whiteResId) {
        // Sets both the colored and the white id for the given type. CHAIR4 shares its branch with
        // default, so passing UNKNOWN overrides the four-seat chair ids. Later id lookups see the
        // change, but a white bitmap already cached by getWhiteLiftImage or loadImages keeps its
        // old image.
        switch (type) {
            case TRAM:
                mTramResId = colResId;
                mTramWhiteResId = whiteResId;
                break;
            case GONDOLA:
                mGondolaResId = colResId;
                mGondolaWhiteResId = whiteResId;
                break;
            case CHAIR1:
                m1ChairResId = colResId;
                m1ChairWhiteResId = whiteResId;
                break;
            case CHAIR2:
                m2ChairResId = colResId;
                m2ChairWhiteResId = whiteResId;
                break;
            case CHAIR3:
                m3ChairResId = colResId;
                m3ChairWhiteResId = whiteResId;
                break;
            case CHAIR4:
            default:
                m4ChairResId = colResId;
                m4ChairWhiteResId = whiteResId;
                break;
            case CHAIR6:
                m6ChairResId = colResId;
                m6ChairWhiteResId = whiteResId;
                break;
            case CARPET:
                mCarpetResId = colResId;
                mCarpetWhiteResId = whiteResId;
                break;
            case PULLEY:
                mPulleyResId = colResId;
                mPulleyWhiteResId = whiteResId;
                break;
            case SHUTTLE:
                mShuttleResId = colResId;
                break;
        }
    }

    // image cache
    private static Bitmap msTramWhite       = null;
    /**
     * Lazily filled bitmap cache with one slot per white lift icon and per wait-time icon. A null
     * slot means the bitmap has not been decoded yet.
     */
    private static Bitmap msGondolaWhite    = null;
    private static Bitmap ms1ChairWhite     = null;
    private static Bitmap ms2ChairWhite     = null;
    private static Bitmap ms3ChairWhite     = null;
    private static Bitmap ms4ChairWhite     = null;
    private static Bitmap ms6ChairWhite     = null;
    private static Bitmap msPulleyWhite     = null;
    private static Bitmap msCarpetWhite     = null;
    private static Bitmap msWaitNo          = null;
    private static Bitmap msWaitShort       = null;
    private static Bitmap msWaitLong        = null;
    private static Bitmap msWaitSched       = null;
    private static Bitmap msWaitClosed      = null;

    /**
     * On a cache miss, gets the drawable id from getLiftIconWhiteResId, loads it with the
     * application's resources and theme, and keeps the BitmapDrawable's bitmap. Later calls return
     * the cached bitmap without reading resources. The resource must be a BitmapDrawable, or the
     * cast throws ClassCastException. Types without a case, such as SHUTTLE and UNKNOWN, take the
     * default branch and share the four-seat chair slot.
     */
    public static Bitmap getWhiteLiftImage(LiftType type) {
        Bitmap retVal = null;
        switch (type) {
            case TRAM:
                if (msTramWhite == null) {
                    msTramWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.TRAM), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msTramWhite;
                break;

            case GONDOLA:
                if (msGondolaWhite == null) {
                    msGondolaWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.GONDOLA), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msGondolaWhite;
                break;

            case CHAIR1:
                if (ms1ChairWhite == null) {
                    ms1ChairWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.CHAIR1), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = ms1ChairWhite;
                break;

            case CHAIR2:
                if (ms2ChairWhite == null) {
                    ms2ChairWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.CHAIR2), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = ms2ChairWhite;
                break;

            case CHAIR3:
                if (ms3ChairWhite == null) {
                    ms3ChairWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.CHAIR3), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = ms3ChairWhite;
                break;

            case CHAIR4:
            default:
                if (ms4ChairWhite == null) {
                    ms4ChairWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.CHAIR4), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = ms4ChairWhite;
                break;

            case CHAIR6:
                if (ms6ChairWhite == null) {
                    ms6ChairWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.CHAIR6), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = ms6ChairWhite;
                break;

            case CARPET:
                if (msCarpetWhite == null) {
                    msCarpetWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.CARPET), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msCarpetWhite;
                break;

            case PULLEY:
                if (msPulleyWhite == null) {
                    msPulleyWhite = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWhiteResId(SLLiftStatusObj.LiftType.PULLEY), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msPulleyWhite;
                break;

        }
        return retVal;
    }

    /**
     * OPEN_TO_MID shows the same label as OPEN, and the default branch shares CLOSED's label.
     */
    public static int getLiftStatusStringResId(LiftStatus type) {
        switch (type) {
            case OPEN:
            case OPEN_TO_MID:
                return R.string.slresortinfo_lift_status_open;

            case SCHEDULED:
                return R.string.slresortinfo_lift_status_scheduled;

            case ON_HOLD:
                return R.string.slresortinfo_lift_status_on_hold;

            case CLOSED:
            default:
                return R.string.slresortinfo_lift_status_closed;
        }
    }

    /**
     * Follows the same decode-once pattern as getWhiteLiftImage. SCHEDULED and ONHOLD share one
     * slot loaded from the SCHEDULED icon, which is consistent because getLiftIconWaitTimeResId
     * gives both the same id.
     */
    public static Bitmap getWaitTimeImage( LiftWaitTime type) {
        Bitmap retVal = null;
        switch (type) {
            case NOWAIT:
                if (msWaitNo == null) {
                    msWaitNo = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWaitTimeResId(SLLiftStatusObj.LiftWaitTime.NOWAIT), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msWaitNo;
                break;

            case SHORTWAIT:
                if (msWaitShort == null) {
                    msWaitShort = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWaitTimeResId(SLLiftStatusObj.LiftWaitTime.SHORTWAIT), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msWaitShort;
                break;

            case LONGWAIT:
                if (msWaitLong == null) {
                    msWaitLong = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWaitTimeResId(SLLiftStatusObj.LiftWaitTime.LONGWAIT), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msWaitLong;
                break;

            case SCHEDULED:
            case ONHOLD:
                if (msWaitSched == null) {
                    msWaitSched = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWaitTimeResId(SLLiftStatusObj.LiftWaitTime.SCHEDULED), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msWaitSched;
                break;

            case CLOSED:
            default:
                if (msWaitClosed == null) {
                    msWaitClosed = ((BitmapDrawable) ResourcesCompat.getDrawable(SLAndroidPlatform.getApplication().getResources(), SLLiftStatusObj.getLiftIconWaitTimeResId(SLLiftStatusObj.LiftWaitTime.CLOSED), SLAndroidPlatform.getApplication().getTheme())).getBitmap();
                }
                retVal = msWaitClosed;
                break;


        }
        return retVal;
    }

    /**
     * Puts a caller-supplied bitmap straight into the cache slot, so getWaitTimeImage returns it
     * without decoding anything. Because loadImages only decodes empty slots, an override made
     * before loadImages survives it. Passing null empties the slot, so the next lookup decodes the
     * resource again. SCHEDULED and ONHOLD share a slot, so overriding either one changes both.
     */
    public static void overrideWaitTimeImage(LiftWaitTime type, Bitmap bmp) {
        switch (type) {
            case NOWAIT:
                msWaitNo = bmp;
                break;

            case SHORTWAIT:
                msWaitShort = bmp;
                break;

            case LONGWAIT:
                msWaitLong = bmp;
                break;

            case SCHEDULED:
            case ONHOLD:
                msWaitSched = bmp;
                break;

            case CLOSED:
            default:
                msWaitClosed = bmp;
                break;
        }
    }

    /**
     * Fills every cache slot up front by calling the lazy getters, which already store into the
     * slots; the assignments here write back the same references. Slots that are already filled,
     * including overrides, are kept. The platform's application must already be available, because
     * each decode reads its resources and theme.
     */
    public static void loadImages() {
        msTramWhite = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.TRAM);
        msGondolaWhite  = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.GONDOLA);
        ms1ChairWhite  = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.CHAIR1);
        ms2ChairWhite = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.CHAIR2);
        ms3ChairWhite = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.CHAIR3);
        ms4ChairWhite = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.CHAIR4);
        ms6ChairWhite = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.CHAIR6);
        msPulleyWhite = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.PULLEY);
        msCarpetWhite = SLLiftStatusObj.getWhiteLiftImage(SLLiftStatusObj.LiftType.CARPET);

        msWaitNo   = SLLiftStatusObj.getWaitTimeImage(SLLiftStatusObj.LiftWaitTime.NOWAIT);
        msWaitShort = SLLiftStatusObj.getWaitTimeImage(SLLiftStatusObj.LiftWaitTime.SHORTWAIT);
        msWaitLong = SLLiftStatusObj.getWaitTimeImage(SLLiftStatusObj.LiftWaitTime.LONGWAIT);
        msWaitSched = SLLiftStatusObj.getWaitTimeImage(SLLiftStatusObj.LiftWaitTime.SCHEDULED);
        msWaitClosed = SLLiftStatusObj.getWaitTimeImage(SLLiftStatusObj.LiftWaitTime.CLOSED);
    }


}
