/*
 * Keeps the mountain guides for one resort map key and caches their mask images as files under the
 * app's files directory, in a MountainGuides folder. setResortMapKey must be called with a nonzero
 * key first; until then processJson drops its input and the resort queries report nothing.
 * processJson filters the downloaded list into the in-memory array and starts a background Glide
 * download for each non-empty mask URL whose file is missing. The resort queries count a guide
 * only once its mask file exists, so guides appear as their masks arrive and
 * SLMountainGuideObj.getMaskImage can decode them.
 */
package com.dranoren.slandroidresortinfo.info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SLMountainGuideMgr {
    /**
     * Created on the first getInstance call and shared with every SLMountainGuideObj, which
     * reaches its mask through it.
     */
    private static SLMountainGuideMgr spSingleton = null;

    /**
     * Zero means unset: processJson, anyMountainGuidesActive and getMountainGuidesByResort all
     * return early while it is zero.
     */
    private int mResortMapKey;
    /**
     * Folder under getFilesDir that holds the saved masks; getMaskImage, haveMaskImageFile and
     * preloadMaskImageFile each build the same path from it and must stay in agreement.
     */
    private final String mDocPath = "MountainGuides";
    /**
     * Replaced as a whole by processJson, never appended to; holds only active guides whose key
     * equals mResortMapKey.
     */
    private ArrayList<SLMountainGuideObj> mpMountainGuideArray = new ArrayList<>();

    private SLMountainGuideMgr() {
    }

    public static SLMountainGuideMgr getInstance() {
        if (spSingleton == null) {
            spSingleton = new SLMountainGuideMgr();
        }

        return spSingleton;
    }

    /**
     * True as soon as one guide for the resort (GUID compared ignoring case) has its mask file on
     * disk; a guide whose mask is still downloading does not count.
     */
    public boolean anyMountainGuidesActive(String resortGuid) {
        ArrayList<SLMountainGuideObj> maskArray = new ArrayList<>();
        if (mResortMapKey == 0)
            return false;

        for (SLMountainGuideObj mObj : mpMountainGuideArray) {
            if (mObj.resortGuid.equalsIgnoreCase(resortGuid)) {
                if (haveMaskImageFile(mObj.maskImageURL)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null if the file is absent or decoding fails. Example: a URL ending in
     * "guides/run7.png" is read from <files>/MountainGuides/run7.png.
     */
    public Bitmap getMaskImage(String maskImageURL) {
        if (!haveMaskImageFile(maskImageURL))
            return null;

        int maskPathIdx = maskImageURL.lastIndexOf("/");
        if (maskPathIdx < 0) {
            SLLog.error("Unable to find filename in Mountain Guide mask: " + maskImageURL);
            return null;
        }
        String maskFilename = maskImageURL.substring(maskPathIdx + 1);

        String dataPath = SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath() + File.separator + mDocPath;
        String maskPath = dataPath + File.separator + maskFilename;

        Bitmap bitmap = BitmapFactory.decodeFile(maskPath);
        // decodeFile returns null rather than throwing when the file cannot be decoded.
        if (bitmap == null) {
            SLLog.error("Unable to decode mountain guide mask: " + maskImageURL);
            return null;
        }

        return bitmap;

    }

    /**
     * Same filter as anyMountainGuidesActive but collects the matches in array order; guides whose
     * masks are missing are logged and left out, so a later call can return more.
     */
    public ArrayList<SLMountainGuideObj> getMountainGuidesByResort(String resortGuid) {
        ArrayList<SLMountainGuideObj> maskArray = new ArrayList<>();
        if (mResortMapKey == 0)
            return maskArray;

        for (SLMountainGuideObj mObj : mpMountainGuideArray) {
            if (mObj.resortGuid.equalsIgnoreCase(resortGuid)) {
                if (haveMaskImageFile(mObj.maskImageURL)) {
                    maskArray.add(mObj);
                }
                else {
                    SLLog.debug("Mountain Guide mask not loaded yet: " + mObj.maskImageURL);
                }
            }
        }
        return maskArray;
    }

    /**
     * Only the text after the last '/' names the file, so two URLs with the same final segment
     * share one file and the second counts as already present. Unlike the resort queries, this
     * does not check mResortMapKey.
     */
    public boolean haveMaskImageFile(String maskImageURL) {
        int maskPathIdx = maskImageURL.lastIndexOf("/");
        if (maskPathIdx < 0) {
            SLLog.error("Unable to find filename in Mountain Guide mask: " + maskImageURL);
            return false;
        }
        String maskFilename = maskImageURL.substring(maskPathIdx + 1);

        String dataPath = SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath() + File.separator + mDocPath;
        String maskPath = dataPath + File.separator + maskFilename;

        File maskFile = new File(maskPath);
        if (maskFile.exists()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns at once if the file exists; otherwise Glide fetches the URL as a bitmap in the
     * background and the callback writes it, so the file does not exist yet when this method
     * returns.
     */
    public void preloadMaskImageFile(String maskImageURL) {
        if (haveMaskImageFile(maskImageURL))
            return;

        int maskPathIdx = maskImageURL.lastIndexOf("/");
        if (maskPathIdx < 0) {
            SLLog.error("Unable to find filename in Mountain Guide mask: " + maskImageURL);
            return;
        }
        String maskFilename = maskImageURL.substring(maskPathIdx + 1);

        // Captured by the callback below together with maskFilename, which is why both are locals
        // computed before the load starts.
        String dataPath = SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath() + File.separator + mDocPath;

        Glide.with(SLAndroidPlatform.getApplication())
                .asBitmap()
                .load(maskImageURL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Creates the folder on the first save; mkdirs also creates any missing
                        // parents.
                        File fDir = new File(dataPath);
                        if (!fDir.exists()) {
                            boolean didMake = fDir.mkdirs();
                        }

                        File file = new File(dataPath, maskFilename);
                        try {
                            FileOutputStream out = new FileOutputStream(new File(file.getAbsolutePath()));
                            // The mask is stored as PNG whatever the source format was; PNG is
                            // lossless, so the quality value has no effect. A failed write is
                            // printed and its partial file removed; it is not retried here.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            SLLog.debug("Mountain Guide: saved mask: " + maskFilename);
                        } catch (Exception e) {
                            e.printStackTrace();
                            file.delete();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) { /* If Glide had an image, clean it up here */ }
                });
    }

    /**
     * Entries with a key below mResortMapKey are skipped entirely. Active ones with an equal key
     * are kept. Every remaining entry with a non-empty mask URL has its mask preloaded, inactive
     * and higher-key ones included. Example: with key 5, entries keyed 4, 5 and 6 give: 4 skipped,
     * 5 kept if active, 6 only has its mask fetched.
     */
    public void processJson(List<SLResortInfo.MountainGuideInfoObj> jsonArray) {
        if (mResortMapKey == 0)
            return;

        ArrayList<SLMountainGuideObj> guideArray = new ArrayList<>();

        for (int idx = 0; idx < jsonArray.size(); idx++) {
            SLResortInfo.MountainGuideInfoObj jsonObj = jsonArray.get(idx);

            int resortMapKey = jsonObj.resortMapKey;
            if (resortMapKey < mResortMapKey) {
                continue;
            }

            int isActive = jsonObj.active;
            // Active means eMountainGuideActiveYes, or eMountainGuideActiveDev when the app runs
            // in dev mode.
            boolean activeOK = (isActive == SLMountainGuideObj.eMountainGuideActiveEnum.eMountainGuideActiveYes);
            if (SLAndroidResortInfo.getInstance().devMode && isActive == SLMountainGuideObj.eMountainGuideActiveEnum.eMountainGuideActiveDev)
                activeOK = true;

            String maskImageURL = jsonObj.maskImageURL;
            if (activeOK) {
                SLMountainGuideObj mObj = new SLMountainGuideObj();

                String guid = jsonObj.guid;
                String resortGuid = jsonObj.resortGuid;
                String title = jsonObj.title;
                String titleFR = jsonObj.titleFR;
                String description = jsonObj.description;
                String descriptionFR = jsonObj.descriptionFR;
                int focusMapX = jsonObj.focusMapX;
                int focusMapY = jsonObj.focusMapY;
                int primaryDifficulty = jsonObj.primaryDifficulty;
                int secondaryDifficulty = jsonObj.secondaryDifficulty;

                mObj.guid = guid;
                mObj.resortMapKey = resortMapKey;
                mObj.active = isActive;
                mObj.resortGuid = resortGuid;
                mObj.setTitleText(title, titleFR);
                mObj.setDescriptionText(description, descriptionFR);
                mObj.maskImageURL = maskImageURL;
                mObj.focusMapX = focusMapX;
                mObj.focusMapY = focusMapY;
                mObj.primaryDifficulty = primaryDifficulty;
                mObj.secondaryDifficulty = secondaryDifficulty;

                if (resortMapKey == mResortMapKey) {
                    guideArray.add(mObj);
                }
            }

            // Runs whether or not the entry was kept, so masks for inactive guides are downloaded
            // too.
            if (!maskImageURL.isEmpty()) {
                preloadMaskImageFile(maskImageURL);
            }

        }

        // Assigned only after the loop, so the query methods see either the old array or the
        // complete new one.
        mpMountainGuideArray = guideArray;
    }

    /**
     * Changing the key does not refilter the current array; the new key only takes effect on the
     * next processJson call.
     */
    public void setResortMapKey(int resortMapKey) {
        mResortMapKey = resortMapKey;

        SLLog.info("Mountain guides active: Resort Map Key: " + mResortMapKey);
    }
}
