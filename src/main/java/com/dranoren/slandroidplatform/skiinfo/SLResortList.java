/*
 * Holds the app-wide resort catalogue and the icon bitmaps used to draw it, reached through one
 * lazily created instance. setResortListEntries stores the entries, and lookups then scan them in
 * list order by guid, by distance from a point or by containment; the location lookups and active
 * counts skip entries whose inResortSelection flag is false. setCurResortByGuid and clearCurResort
 * manage one current resort, whose map is loaded while it is current and unloaded when it is
 * replaced or cleared. The remaining methods map numeric type, difficulty and activity codes to a
 * bitmap, a drawable resource id or an ARGB color, and fall back to a default for unknown codes.
 */
package com.dranoren.slandroidplatform.skiinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.dranoren.slandroidplatform.R;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.math.SLCollision;

import java.util.ArrayList;
import java.util.List;

public class SLResortList {
    /**
     * Not final, unlike the other icons, so overrideLiftIcon can replace it after construction;
     * every later lift lookup returns the replacement.
     */
    public Bitmap liftIcon;
    public final Bitmap runEasyIcon;
    public final Bitmap runEasyBikeIcon;
    public final Bitmap runIntermediateIcon;
    public final Bitmap runIntermediateBikeIcon;
    public final Bitmap runAdvancedIcon;
    public final Bitmap runAdvancedBikeIcon;
    public final Bitmap runExpertIcon;
    public final Bitmap runExpertBikeIcon;
    public final Bitmap runTerrainIcon;
    public final Bitmap runTerrainBikeIcon;
    public final Bitmap runListEasyIcon;
    public final Bitmap runListIntermediateIcon;
    public final Bitmap runListAdvancedIcon;
    public final Bitmap runListExpertIcon;
    public final Bitmap runListTerrainIcon;
    public final Bitmap buildingIcon;
    public final Bitmap hikeIcon;
    public final Bitmap bikeIcon;
    public final Bitmap outofResortIcon;
    public final Bitmap inResortIcon;
    public final Bitmap leftGroupIcon;

    /**
     * Created on the first getInstance call and then shared by all callers for the life of the
     * process.
     */
    private static SLResortList instance = null;
    /**
     * Raw list, so every read casts its elements to SLResortListEntry. setResortListEntries
     * replaces it wholesale, and the null guards in the getters below cover a null being passed
     * there.
     */
    private ArrayList resortEntries = new ArrayList();

    /**
     * Set only through setCurResortByGuid and cleared through clearCurResort, which keeps its map
     * loaded exactly while it is current.
     */
    public SLResortData curResort = null;


    /**
     * Decodes every icon once from app resources through the application context, so
     * SLAndroidPlatform must already hold the application before the first getInstance call. Each
     * drawable is cast to BitmapDrawable, so each of these resources must decode to a plain bitmap
     * drawable.
     */
    private SLResortList(){
        Context context = SLAndroidPlatform.getApplication();
        liftIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.maplift, context.getTheme())).getBitmap();
        runEasyIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapeasy, context.getTheme())).getBitmap();
        runEasyBikeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapeasybike, context.getTheme())).getBitmap();
        runIntermediateIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapintermediate, context.getTheme())).getBitmap();
        runIntermediateBikeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapintermediatebike, context.getTheme())).getBitmap();
        runAdvancedIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapadvanced, context.getTheme())).getBitmap();
        runAdvancedBikeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapadvancedbike, context.getTheme())).getBitmap();
        // The expert fields load the same drawables as the advanced fields, so expert and advanced
        // runs share one map image here and in getTrailIconResId.
        runExpertIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapadvanced, context.getTheme())).getBitmap();
        runExpertBikeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapadvancedbike, context.getTheme())).getBitmap();
        runTerrainIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapterrainpark, context.getTheme())).getBitmap();
        runTerrainBikeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapterrainparkbike, context.getTheme())).getBitmap();
        runListEasyIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.listeasy, context.getTheme())).getBitmap();
        runListIntermediateIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.listintermediate, context.getTheme())).getBitmap();
        runListAdvancedIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.listadvanced, context.getTheme())).getBitmap();
        runListExpertIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.listexpert, context.getTheme())).getBitmap();
        runListTerrainIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.listterrainpark, context.getTheme())).getBitmap();
        buildingIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapbuilding, context.getTheme())).getBitmap();
        hikeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.maphike, context.getTheme())).getBitmap();
        bikeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapbike, context.getTheme())).getBitmap();
        outofResortIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapoutofresort, context.getTheme())).getBitmap();
        inResortIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapinresort, context.getTheme())).getBitmap();
        leftGroupIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.mapleftgroup, context.getTheme())).getBitmap();
    }

    /**
     * Lazily builds the single instance on first use, which is also when all icons are decoded.
     */
    public static SLResortList getInstance(){
        if(instance == null){
            instance = new SLResortList();
        }

        return instance;
    }

    /**
     * Unloads the current map before dropping the reference, so the resort's map is not left
     * loaded after it stops being current.
     */
    public void clearCurResort(){
        if(curResort != null){
            curResort.unloadMap();
        }
        curResort = null;
    }

    public int getBikeIconResId(){
        return R.drawable.mapbike;
    }

    /**
     * Returns the active entry nearest the point by the miles distance from SLCollision, or null
     * when no entry is active.
     */
    public SLResortListEntry getClosestResort(double lat, double lon){
        // Starting bound only; the closestResort null test below means the first active entry is
        // taken whatever its distance.
        double minDistance = 99999999999.0;
        SLResortListEntry closestResort = null;

        for(int i = 0; i < resortEntries.size(); i++){
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if(true == entry.inResortSelection) {
                double dist = SLCollision.getDistanceFromLatLonInMiles(lat, lon, entry.latitude, entry.longitude);
                // Strict less-than keeps the earlier entry on ties: with active distances 5, 3 and
                // 3 the second entry wins.
                if (dist < minDistance || closestResort == null) {
                    minDistance = dist;
                    closestResort = entry;
                }
            }
        }
        return closestResort;
    }

    public int getColorForType(int type, int difficulty){
        return getColorForTypeByActivity(type,difficulty, 0); // default to ski
    }

    /**
     * Types 0, 5 and 6 return black, as does any unknown type. The shared branch for types 2, 3,
     * 7, 8 and 9 depends on activity and difficulty; any other activity value is handled like ski
     * here, since only hike is tested.
     */
    public int getColorForTypeByActivity(int type, int difficulty, int activity){
        if(type == 0){
            return Color.BLACK;
        }
        else if(type == 5){
            return Color.BLACK;
        }
        else if(type == 6){
            return Color.BLACK;
        }
        else if(type == 1){
            return 0xFFFFE620;
        }
        else if(type == 3 || type == 8 || type == 9 || type == 2 || type == 7) {
            if(activity == 1){ // hike
                return 0xFF5AC8FA;
            }
            else {
                if (difficulty == 1) {
                    return 0xFF04DE71;
                } else if (difficulty == 2) {
                    return 0xFF2094FA;
                } else if (difficulty == 3) {
                    return 0xFF555555;
                } else if (difficulty == 4) {
                    return 0xFF555555;
                } else if (difficulty == 5) {
                    return 0xFFFF9500;
                } else {
                    return 0xFF04DE71;
                }
            }
        }
        else if(type == 4){
            return 0xFF787AFF;
        }
        else if(type == 10){
            return 0xFF5AC8FA;
        }
        else{
            return Color.BLACK;
        }
    }

    public Bitmap getIconForType(int type, int difficulty){
        return getIconForTypeByActivity(type,difficulty, 0); // default to ski
    }

    /**
     * Mirrors getColorForTypeByActivity's type branches but returns map bitmaps; unknown types
     * fall back to inResortIcon rather than black.
     */
    public Bitmap getIconForTypeByActivity(int type, int difficulty, int activity){
        if(type == 0){
            return inResortIcon;
        }
        else if(type == 5){
            return inResortIcon;
        }
        else if(type == 6){
            return outofResortIcon;
        }
        else if(type == 1){
            return liftIcon;
        }
        else if(type == 3 || type == 8 || type == 9 || type == 2 || type == 7) {
            if(activity == 1){ // hike
                return hikeIcon;
            }
            else if (activity == 2 || activity == 3) {  // bike
                if (difficulty == 1) {
                    return runEasyBikeIcon;
                } else if (difficulty == 2) {
                    return runIntermediateBikeIcon;
                } else if (difficulty == 3) {
                    return runAdvancedBikeIcon;
                } else if (difficulty == 4) {
                    return runExpertBikeIcon;
                } else if (difficulty == 5) {
                    return runTerrainBikeIcon;
                } else {
                    return runEasyBikeIcon;
                }
            }
            else{ // ski
                if (difficulty == 1) {
                    return runEasyIcon;
                } else if (difficulty == 2) {
                    return runIntermediateIcon;
                } else if (difficulty == 3) {
                    return runAdvancedIcon;
                } else if (difficulty == 4) {
                    return runExpertIcon;
                } else if (difficulty == 5) {
                    return runTerrainIcon;
                } else {
                    return runEasyIcon;
                }
            }
        }
        else if(type == 4){
            return buildingIcon;
        }
        else if(type == 10){
            return hikeIcon;
        }
        else{
            return inResortIcon;
        }
    }

    /**
     * Returns the first active entry, in list order, whose loaded resort data contains the point,
     * or null. Entries without resortData are skipped, so overlapping resorts resolve to whichever
     * comes first.
     */
    public SLResortListEntry getInResort(double lat, double lon){
        for(int i = 0; i < resortEntries.size(); i++){
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if(true == entry.inResortSelection) {
                if(entry.resortData != null && entry.resortData.inResort(lat, lon)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Compares the search entry's guid object with each entry's raw guid string.
     */
    public int getIndexForEntry(SLResortListEntry searchEntry){
        for(int i = 0; i < resortEntries.size(); i++){
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if(searchEntry.guid.isEqual(entry.guid.guid)){
                return i;
            }
        }
        // A missing entry yields 0, which cannot be told apart from a match on the first entry.
        return 0; // should never get called
    }

    /**
     * Case-insensitive, unlike the isEqual lookups elsewhere, and also returns 0 when nothing
     * matches.
     */
    public int getIndexForGuid(String guid){
        for(int i = 0; i < resortEntries.size(); i++) {
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if( guid.equalsIgnoreCase(entry.guid.guid)){
                return i;
            }
        }
        return 0;
    }

    public Bitmap getListIconForType(int type, int difficulty){
        return getListIconForTypeByActivity(type,difficulty, 0); // default to ski
    }

    /**
     * Has no bike branch, so every activity except hike (1) gets the same list icons as ski for
     * the shared run types.
     */
    public Bitmap getListIconForTypeByActivity(int type, int difficulty, int activity){
        if(type == 0){
            return inResortIcon;
        }
        else if(type == 5){
            return inResortIcon;
        }
        else if(type == 6){
            return outofResortIcon;
        }
        else if(type == 1){
            return liftIcon;
        }
        else if(type == 3 || type == 8 || type == 9 || type == 2 || type == 7) {
            if(activity == 1){ // hike
                return hikeIcon;
            }
            else if (difficulty == 1) {
                return runListEasyIcon;
            } else if (difficulty == 2) {
                return runListIntermediateIcon;
            } else if (difficulty == 3) {
                return runListAdvancedIcon;
            } else if (difficulty == 4) {
                return runListExpertIcon;
            } else if (difficulty == 5) {
                return runListTerrainIcon;
            } else {
                return runListEasyIcon;
            }
        }
        else if(type == 4){
            return buildingIcon;
        }
        else if(type == 10){
            return hikeIcon;
        }
        else{
            return inResortIcon;
        }
    }

    public int getHikeIconResId(){
        return R.drawable.maphike;
    }

    public List<SLResortListEntry> getListOfActiveResorts(){
        // setResortListEntries can store null; these guards log and return an empty result instead
        // of scanning.
        if(resortEntries == null){
            SLLog.error("Resort list not initialied");
            return new ArrayList<>();
        }
        ArrayList<SLResortListEntry> entires = new ArrayList<>();
        for(int i = 0; i < resortEntries.size(); i++){
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if(entry.inResortSelection) {
                entires.add(entry);
            }
        }
        return entires;
    }

    public List<SLResortListEntry> getListOfResorts(){
        if(resortEntries == null){
            SLLog.error("Resort list not initialied");
            return new ArrayList<>();
        }
        // Returns the stored list itself, not a copy, so a caller that modifies it changes this
        // object's entries.
        return resortEntries;
    }

    public int getNumberOfActiveResorts(){
        if(resortEntries == null){
            SLLog.error("Resort list not initialied");
            return 0;
        }
        int numOfActiveResorts = 0;
        for(int i = 0; i < resortEntries.size(); i++) {
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if(true == entry.inResortSelection){
                numOfActiveResorts++;
            }
        }
        return numOfActiveResorts;
    }

    public int getNumberOfResorts(){
        if(resortEntries == null){
            SLLog.error("Resort list not initialied");
            return 0;
        }
        return resortEntries.size();
    }

    /**
     * Linear scan in list order using the guid's own isEqual test; returns the first match or
     * null.
     */
    public SLResortListEntry getResortByGuid(String guid){
        for(int i = 0; i < resortEntries.size(); i++) {
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if(entry.guid.isEqual(guid)){
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns null only when no entry matches the guid; an entry whose map is already loaded
     * returns that bitmap directly.
     */
    public Bitmap getResortMapByGuid(String guid){
        SLResortListEntry entry = getResortByGuid(guid);
        if(entry == null){
            return null;
        }

        Bitmap bm = entry.resortData.map;
        // When no map is loaded, loads it just long enough to take the bitmap reference and
        // unloads it again, so the resort's loaded state is the same after the call as before.
        if(bm == null){
            entry.resortData.loadMap();
            bm = entry.resortData.map;
            entry.resortData.unloadMap();
        }
        return bm;
    }

    /**
     * Looks up the entry's timezone; with no match it logs and falls back to the app-wide timezone
     * from SLAppInfo.
     */
    public String getTimezoneByResortGuid(String resortGuid){
        for(int i = 0; i < resortEntries.size(); i++) {
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if(entry.guid.isEqual(resortGuid)){
                return entry.timezone;
            }
        }

        SLLog.error("Unable to find resort for timezone: " + resortGuid);

        // Return the default
        String appTimezone = SLAppInfo.getInstance().appTimezone;
        // A null or empty app timezone falls back again to the fixed zone id below, so the method
        // never returns null or empty from this path.
        if(appTimezone == null || appTimezone.isEmpty()){
            SLLog.error("SLAppInfo::timezone is empty");
            appTimezone = "America/Denver";
        }
        return appTimezone;
    }

    /**
     * Map-style bitmap by difficulty alone, matching the ski branch of getIconForTypeByActivity;
     * codes outside 1 to 5 fall back to the easy icon.
     */
    public Bitmap getTrailIcon(int difficulty){
        if (difficulty == 1) {
            return runEasyIcon;
        } else if (difficulty == 2) {
            return runIntermediateIcon;
        } else if (difficulty == 3) {
            return runAdvancedIcon;
        } else if (difficulty == 4) {
            return runExpertIcon;
        } else if (difficulty == 5) {
            return runTerrainIcon;
        } else {
            return runEasyIcon;
        }
    }

    /**
     * Resource-id twin of getTrailIcon; it loads the same drawable for difficulties 3 and 4, as
     * the constructor does, so the two stay in step.
     */
    public int getTrailIconResId(int difficulty){
        if (difficulty == 1) {
            return R.drawable.mapeasy;
        } else if (difficulty == 2) {
            return R.drawable.mapintermediate;
        } else if (difficulty == 3) {
            return R.drawable.mapadvanced;
        } else if (difficulty == 4) {
            return R.drawable.mapadvanced;
        } else if (difficulty == 5) {
            return R.drawable.mapterrainpark;
        } else {
            return R.drawable.mapeasy;
        }
    }

    /**
     * List-style bitmap by difficulty alone; unlike the map icons, codes 3 and 4 map to different
     * images.
     */
    public Bitmap getTrailListIcon(int difficulty){
        if (difficulty == 1) {
            return runListEasyIcon;
        } else if (difficulty == 2) {
            return runListIntermediateIcon;
        } else if (difficulty == 3) {
            return runListAdvancedIcon;
        } else if (difficulty == 4) {
            return runListExpertIcon;
        } else if (difficulty == 5) {
            return runListTerrainIcon;
        } else {
            return runListEasyIcon;
        }
    }

    /**
     * Resource-id twin of getTrailListIcon, using the same drawables the constructor loads into
     * the list icon fields.
     */
    public int getTrailListIconResId(int difficulty){
        if (difficulty == 1) {
            return R.drawable.listeasy;
        } else if (difficulty == 2) {
            return R.drawable.listintermediate;
        } else if (difficulty == 3) {
            return R.drawable.listadvanced;
        } else if (difficulty == 4) {
            return R.drawable.listexpert;
        } else if (difficulty == 5) {
            return R.drawable.listterrainpark;
        } else {
            return R.drawable.listeasy;
        }
    }

    /**
     * Replaces the shared lift bitmap for every later lookup through this instance.
     */
    public void overrideLiftIcon(Bitmap fileBitmap){
        liftIcon = fileBitmap;
    }

    /**
     * Whatever the guid, the previous resort is cleared first, so an unknown guid leaves no
     * current resort rather than keeping the old one.
     */
    public void setCurResortByGuid(String guid){
        clearCurResort();
        for(int i = 0; i < resortEntries.size(); i++){
            SLResortListEntry entry = (SLResortListEntry) resortEntries.get(i);
            if(entry.guid.isEqual(guid)){
                // First entry whose guid matches becomes current and gets its map loaded; the
                // return stops the scan so at most one map is loaded.
                curResort = entry.resortData;
                curResort.loadMap();
                return;
            }
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, replacing all earlier entries; curResort
     * is not changed by this call.
     */
    public void setResortListEntries(ArrayList<SLResortListEntry> entries){
        resortEntries = entries;
    }
}
