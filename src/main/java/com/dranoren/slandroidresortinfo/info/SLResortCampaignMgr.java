package com.dranoren.slandroidresortinfo.info;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerURL;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SLResortCampaignMgr {

    private static SLResortCampaignMgr smpInstance;

    private final String mDocPath = "Campaigns";

    private List<SLResortCampaignObj> mLstCampaigns = new ArrayList<>();
    private SLResortCampaignObj mSelectedCampaign = null;
    private String mForceActiveGuid = null;

    public static SLResortCampaignMgr getInstance() {
        if (smpInstance == null)
            smpInstance = new SLResortCampaignMgr();
        return smpInstance;
    }

    private SLResortCampaignMgr() {
    }


    /**
     * @param campaignGuid guid of the campaign whose download failed
     */
    private void handleAPIFailure(String campaignGuid) {
        SLLog.error("Failure getting campaign data: " + campaignGuid);
    }

    /**
     * Handle the campaign file download response from the server
     *
     * @param response the response data
     * @param filePath the directory for the campaign data
     */
    private void handleCampaignInfo(byte[] response, String filePath) {
        // The archive is unpacked into <filePath>/Campaigns. Content is recognised afterwards only
        // where an entry lands at <guid>/index.html.
        boolean dataLoaded = loadCampaignZipContents(response, filePath + File.separator + mDocPath);

        if (dataLoaded) {
            // Content flags are recomputed for every campaign, not just this one, before the
            // active campaign is chosen again. This lets a newly arrived campaign become active.
            updateHaveCampaignData(filePath);
            setCurrentActiveCampaign();
        }
    }

    /**
     * Load the contents for the campaign zip data
     *
     * @param zipData the binary zip data
     * @param path    the extract data directory
     * @return whether the data was extracted
     */
    private static boolean loadCampaignZipContents(byte[] zipData, String path) {
        // create the path, if we need to
        File pathParent = new File(path);
        if (!pathParent.exists()) {
            pathParent.mkdirs();
        }

        // extract the zip file
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipData));

        try {
            long totalFileCount = 0;
            ZipEntry ze;

            while ((ze = zis.getNextEntry()) != null) {
                // Entries with "__MACOSX" anywhere in their name are dropped before any file is
                // created.
                if (ze.getName().contains("__MACOSX")) {
                    continue;
                }
                String filename = path + File.separator + ze.getName();

                // skip entries that would land outside the extract directory
                File target = new File(filename);
                // An entry is skipped unless its canonical path lies strictly below the extract
                // directory. The trailing separator stops a sibling such as "Campaigns2" from
                // matching "Campaigns", and stops the directory itself from matching.
                if (!target.getCanonicalPath().startsWith(pathParent.getCanonicalPath() + File.separator)) {
                    continue;
                }

                // if it's a directory, create it and continue
                if (ze.isDirectory()) {
                    File fmd = new File(filename);
                    if (!fmd.exists()) {
                        fmd.mkdirs();
                    }
                    // Directory entries count toward the total too, so an archive holding only
                    // folders still reports success. An archive with no kept entries reports
                    // failure.
                    totalFileCount++;
                    continue;
                }

                // write out the content
                File newFile = new File(filename);
                newFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(newFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                try {
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    zis.closeEntry();

                    totalFileCount++;
                } finally {
                    bos.close();
                    fos.close();
                }
            }

            // valid download if we have file
            return totalFileCount > 0;
        } catch (IOException e) {
            // A read or write failure stops extraction at that entry and makes the method return
            // false, even though earlier entries are already on disk.
            e.printStackTrace();
        } finally {
            try {
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Download the zip file associated with this campaign
     *
     * @param campaignGuid the guid for the downloaded campaign
     * @param filePath     the directory for the campaign data
     */
    public void downloadCampaignZipFile(final String campaignGuid, final String filePath) {
        String url = SLResortServerURL.getInstance().campaignZIPURL(campaignGuid);

        final SLResortCampaignMgr that = this;
        InputStreamVolleyRequest campaign = new InputStreamVolleyRequest(Request.Method.GET, url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        that.handleCampaignInfo(response, filePath);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged and not retried. The campaign's content flag is
                        // not set by this download.
                        handleAPIFailure(campaignGuid);
                    }
                }, null);

        SLServerComm.getInstance().registerVolleyRequest(campaign);
    }

    public static class InputStreamVolleyRequest extends Request<byte[]> {
        private final Response.Listener<byte[]> mListener;
        private final Map<String, String> mParams;  // POST parameters

        private InputStreamVolleyRequest(int method, String mUrl, Response.Listener<byte[]> listener,
                                         Response.ErrorListener errorListener, HashMap<String, String> params) {
            // Responses are passed through as raw bytes. Caching is off, so each download fetches
            // the archive again.
            super(method, mUrl, errorListener);

            // disable caching of responses
            setShouldCache(false);

            mListener = listener;
            mParams = params;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Returns null when built by downloadCampaignZipFile, which passes no parameters.
            return mParams;
        }

        @Override
        public void deliverResponse(byte[] response) {
            mListener.onResponse(response);
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            responseHeaders = response.headers;
            return Response.success(response.data,
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        private Map<String, String> responseHeaders;
    }

    /**
     * @return the active campaign object
     */
    public SLResortCampaignObj getActive() {
        return mSelectedCampaign;
    }

    /**
     * @return the list of campaigns
     */
    public List<SLResortCampaignObj> getAllResortCampaigns() {
        return mLstCampaigns;
    }

    /**
     * @return a list of all campaigns that have content
     */
    public List<SLResortCampaignObj> getAllValidResortCampaigns() {

        List<SLResortCampaignObj> validCampaigns = new ArrayList<>();

        for (int i = 0; i < mLstCampaigns.size(); i++) {
            SLResortCampaignObj campaign = mLstCampaigns.get(i);
            if (campaign.hasContent()) {
                validCampaigns.add(campaign);
            }
        }

        return validCampaigns;
    }

    /**
     * @param filePath the basic path for the apps documents
     * @return the path to the badge for the active campaign
     */
    public String getBadge(String filePath) {
        if (mSelectedCampaign != null) {
            return filePath + File.separator + mDocPath + File.separator
                    + mSelectedCampaign.guid + File.separator + "badge_android.png";
        } else {
            // With no active campaign the result is the documents directory with a trailing
            // separator, not a file. getBanner and getIndexPage fall back the same way.
            return filePath + File.separator;
        }
    }

    /**
     * @param filePath the basic path for the apps documents
     * @return the path to the banner for the active campaign
     */
    public String getBanner(String filePath) {
        if (mSelectedCampaign != null) {
            return filePath + File.separator + mDocPath + File.separator
                    + mSelectedCampaign.guid + File.separator + "banner.png";
        } else {
            return filePath + File.separator;
        }
    }

    /**
     * @param i the campaign index of the campaign
     * @return a valid campaign at a given index
     */
    public SLResortCampaignObj getCampaignByValidIndex(int i) {

        int curValidIdx = 0;
        SLResortCampaignObj retCampaign = null;

        // The index counts only campaigns with content. For [A without content, B, C], index 1
        // gives C. A negative or too large index gives null.
        for (int idx = 0; idx < mLstCampaigns.size(); idx++) {
            SLResortCampaignObj campaign = mLstCampaigns.get(idx);
            if (campaign.hasContent()) {
                if (curValidIdx == i) {
                    retCampaign = campaign;
                    break;
                }
                curValidIdx++;
            }
        }

        return retCampaign;
    }


    /**
     * @return the force active guid, if it exists
     */
    public String getForceActiveGuid() {
        return mForceActiveGuid;
    }

    /**
     * @param filePath the basic path for the apps documents
     * @return the path to the index page of the active campaign
     */
    public String getIndexPage(String filePath) {
        if (mSelectedCampaign != null) {
            return filePath + File.separator + mDocPath + File.separator
                    + mSelectedCampaign.guid + File.separator + "index.html";
        } else {
            return filePath + File.separator;
        }
    }

    /**
     * @param guid guid of the campaign
     * @return the campaign with the given guid, null otherwise
     */
    public SLResortCampaignObj getResortCampaignByGuid(String guid) {
        for (SLResortCampaignObj campaign : mLstCampaigns) {
            if (campaign.guid.equalsIgnoreCase(guid)) {
                return campaign;
            }
        }
        return null;
    }

    /**
     * @param guid     guid of the campaign
     * @param filePath the basic path for the apps documents
     * @return identifies if a given campaign has the content
     */
    public boolean haveCampaignData(String guid, String filePath) {
        // A campaign counts as having content only when its index.html exists; no other file is
        // checked.
        String pathName = filePath + File.separator + mDocPath + File.separator + guid + File.separator + "index.html";
        File checkFile = new File(pathName);

        return checkFile.exists();
    }

    /**
     * @return the number of valid campaigns (those that have content)
     */
    public int numValidCampaigns() {
        int cnt = 0;

        for (int i = 0; i < mLstCampaigns.size(); i++)
            if (mLstCampaigns.get(i).hasContent())
                cnt++;

        return cnt;
    }

    /**
     * Set the active campaign for the system
     *
     * @param guid the guid of the campaign to set active
     */
    public void setActive(String guid) {
        // The selection is cleared first. A null guid, or one with no matching campaign that has
        // content, leaves no active campaign.
        mSelectedCampaign = null;

        if (guid == null || mLstCampaigns == null) {
            return;
        }

        for (int i = 0; i < mLstCampaigns.size(); i++) {
            // Matching is case-sensitive here, unlike getResortCampaignByGuid. A campaign without
            // content is never selected, and if several match, the last one wins.
            if (mLstCampaigns.get(i).guid.equals(guid) && mLstCampaigns.get(i).hasContent()) {
                mSelectedCampaign = mLstCampaigns.get(i);
            }
        }
    }

    /**
     * Store the campaign data into the files
     *
     * @param lstCampaignData list of resort campaign data
     */
    public void setCampaignDataList(List<SLResortCampaignDataObj> lstCampaignData) {
        // directory to store the campaign data
        String filePath = SLAndroidPlatform.getApplication().getBaseContext().getFilesDir().getAbsolutePath();
        File campaignsDir = new File(filePath + File.separator + mDocPath);

        for (int i = 0; i < lstCampaignData.size(); i++) {
            SLResortCampaignDataObj campaignData = lstCampaignData.get(i);
            String guid = campaignData.guid;
            String fileName = campaignData.filename;
            String data = campaignData.htmltext;
            String path = filePath + File.separator + mDocPath + File.separator + guid;
            File newPath = new File(path);
            File jsonFile = new File(newPath, fileName);

            // skip entries that would land outside the campaigns directory
            if (!isInsideDirectory(campaignsDir, newPath) || !isInsideDirectory(newPath, jsonFile)) {
                SLLog.error("Unable to write campaign data file: " + fileName);
                continue;
            }

            // make the directory, if it does not exist
            if (!newPath.exists()) {
                newPath.mkdirs();
            }

            // write the data
            try {
                FileOutputStream outputStream = new FileOutputStream(new File(jsonFile.getAbsolutePath().toString()));
                try {
                    // The text is encoded with the platform default charset.
                    outputStream.write(data.getBytes());
                } finally {
                    outputStream.close();
                }
                SLLog.info("Wrote campaign data file: " + fileName);
            } catch (Exception e) {
                e.printStackTrace();
                SLLog.error("Unable to write campaign data file: " + fileName);
            }
        }
    }

    /**
     * @param dir  the containing directory
     * @param file the file to check
     * @return whether the file lies below the given directory
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // The separator is appended so that dir itself, and siblings that share its name as a
            // prefix, are rejected. If a canonical path can't be resolved, the file is treated as
            // outside.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Store the campaign info list
     *
     * @param lstCampaigns list of resort campaigns
     */
    public void setCampaignList(List<SLResortCampaignObj> lstCampaigns) {
        mLstCampaigns = new ArrayList<SLResortCampaignObj>();

        for (int i = 0; i < lstCampaigns.size(); i++) {
            // Campaigns with a version above 2 are left out of the list entirely.
            if (lstCampaigns.get(i).version > 2)
                continue;

            // always add the "None" campaign
            if (lstCampaigns.get(i).guid.equalsIgnoreCase("None")) {
                mLstCampaigns.add(lstCampaigns.get(i));
                continue;
            }

            // download the campaign content if needed
            if (SLServerURL.getInstance().isDev() || SLServerURL.getInstance().isLocal()) {
                downloadCampaignZipFile(lstCampaigns.get(i).guid, SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath());
                InfoLogUtil.logInfo(new StringBuilder("Downloading DEV campaign: "), lstCampaigns.get(i).guid);

            } else if (!SLResortCampaignMgr.getInstance().haveCampaignData(lstCampaigns.get(i).guid, SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath())) {
                downloadCampaignZipFile(lstCampaigns.get(i).guid, SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath());
                InfoLogUtil.logInfo(new StringBuilder("Downloading campaign: "), lstCampaigns.get(i).guid);
            } else {
                SLLog.debug("Have campaign: " + lstCampaigns.get(i).guid);
                lstCampaigns.get(i).setHasContent(true);
            }

            mLstCampaigns.add(lstCampaigns.get(i));
        }

        // At this point only campaigns whose files already existed can be chosen.
        setCurrentActiveCampaign();
    }

    public void setCurrentActiveCampaign() {
        // A forced guid overrides the server's active flags. If it names a campaign without
        // content, nothing is active.
        if (SLResortCampaignMgr.getInstance().getForceActiveGuid() != null) {
            setActive(SLResortCampaignMgr.getInstance().getForceActiveGuid());
        } else {
            // can only have one Active campaign!
            if (getActive() != null) {
                setActive(null);
            }

            for (int i = 0; i < getAllResortCampaigns().size(); i++) {
                SLResortCampaignObj resortCampaignObj = getAllResortCampaigns().get(i);

                // Each match replaces the previous selection, so when several active campaigns
                // have content the last one in the list wins.
                if (resortCampaignObj.active.equals("1") && resortCampaignObj.hasContent()) {
                    setActive(resortCampaignObj.guid);
                }
            }
        }
    }

    /**
     * @param guid setup a guid to use for the active campaign
     */
    public void setForceActiveGuid(String guid) {
        mForceActiveGuid = guid;
    }

    /**
     * Update the collection of campaigns for which we have data
     *
     * @param filePath the basic path for the apps documents
     */
    public void updateHaveCampaignData(String filePath) {
        for (SLResortCampaignObj campaign : mLstCampaigns) {
            campaign.setHasContent(haveCampaignData(campaign.guid, filePath));
        }
    }
}
