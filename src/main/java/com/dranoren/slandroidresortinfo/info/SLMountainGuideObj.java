/*
 * Holds one mountain guide's fields and gives its title and description in the user's language,
 * choosing the French text when the platform reports French and that text is non-empty. A
 * description may embed one link marker such as [[link:Trail map~url:...]]. hasURLLink,
 * processParameters and processParametersAsString each repeat the same parse: find the first [[
 * and the first ]], split the inside on '~', split each piece at its first ':', strip straight and
 * curly quotes from both ends of key and value, and require both a link key and a url key.
 * processParametersAsString replaces the marker with the link text. processParameters does the
 * same and makes that text a blue, underlined, tappable span that opens the URL. When parsing
 * fails, the text is returned unchanged with the marker still in it.
 */
package com.dranoren.slandroidresortinfo.info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;

public class SLMountainGuideObj {

    /**
     * Computed by setDescriptionText from the English description only, so a link present only in
     * descriptionFR leaves it false.
     */
    private boolean mHasDescriptionLink = false;

    /**
     * Values of the active field as sent in the downloaded list; SLMountainGuideMgr keeps guides
     * marked Yes, and Dev ones only in dev mode.
     */
    public static class eMountainGuideActiveEnum {
        public static final int eMountainGuideActiveNo = 0;
        public static final int eMountainGuideActiveDev = 1;
        public static final int eMountainGuideActiveYes = 2;
    }

    public int active = 0;
    public String guid = "";
    public String resortGuid = "";
    private String title = "";
    private String titleFR = "";
    private String description = "";
    private String descriptionFR = "";
    /**
     * SLMountainGuideMgr uses only the text after the last '/' as the local file name for this
     * mask.
     */
    public String maskImageURL = "";
    public int resortMapKey = 0;
    public int focusMapX = 0;
    public int focusMapY = 0;
    public int primaryDifficulty = 0;
    public int secondaryDifficulty = 0;

    /**
     * Runs the marker parse without building any text. Example: "See [[link:Trail map~url:U]] now"
     * yields link "Trail map" and url "U", so true. "See [[link:Trail map]]" has no '~' and
     * returns false after logging.
     */
    private boolean hasURLLink(String kvItems) {
        if (kvItems == null || kvItems.isEmpty())
            return false;

        int metaIdxBegin = kvItems.indexOf("[[");
        int metaIdxEnd = kvItems.indexOf("]]");
        // Only the first [[ and the first ]] count, so a second marker stays in the text as typed.
        // If ]] comes before [[, the text is treated as having no marker.
        if (metaIdxBegin < 0 || metaIdxEnd < 0 || metaIdxEnd < metaIdxBegin) {
            return false;
        }

        String kVal = kvItems.substring(metaIdxBegin + 2, metaIdxEnd);

        // A '~' inside the link text or URL splits there too, and the extra piece is then parsed
        // as its own key/value.
        String[] vals = kVal.split("~");
        if (vals.length < 2) {
            SLLog.error("Unable to find mountain guide meta '~' to separate values: " + getTitleText());
            return false;
        }
        String linkStr = null;
        String urlStr = null;
        // Keys match ignoring case. Unknown keys are ignored, a repeated key keeps its last value,
        // and a piece with no ':' is logged and skipped.
        for (String item : vals) {
            int colon = item.indexOf(":");
            if (colon < 0) {
                SLLog.error("Unable to find mountain guide meta ':' to separate key/value: " + getTitleText());
                continue;
            }
            String key = item.substring(0, colon).trim();
            // One leading and one trailing quote of each kind (straight, left curly, right curly)
            // is removed, so a key typed as “link” still matches.
            if (key.indexOf("\"") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("\"") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            if (key.indexOf("“") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("“") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            if (key.indexOf("”") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("”") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            // The value is everything after the first colon, so a URL keeps the colon of its own
            // scheme.
            String val = item.substring(colon+1).trim();
            if (val.indexOf("\"") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("\"") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (val.indexOf("“") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("“") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (val.indexOf("”") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("”") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (key.equalsIgnoreCase("link")) {
                linkStr = val;
            }
            else if (key.equalsIgnoreCase("url")) {
                urlStr = val;
            }
        }
        // Both keys are required; if either is missing, the description counts as having no link.
        if (linkStr == null || urlStr == null) {
            SLLog.error("Unable to find mountain guide meta key/value: " + getTitleText());
            return false;
        }

        return true;
    }

    /**
     * Example: "Go [[link:Map~url:U]] now" becomes "Go Map now", with both spans covering indices
     * 3 to 6. On any parse failure, the result wraps the original text unchanged.
     */
    private SpannableString processParameters(String kvItems, Activity activity) {
        SpannableString spanString = new SpannableString(kvItems);

        int metaIdxBegin = kvItems.indexOf("[[");
        int metaIdxEnd = kvItems.indexOf("]]");
        if (metaIdxBegin < 0 || metaIdxEnd < 0 || metaIdxEnd < metaIdxBegin)
            return spanString;

        String before = kvItems.substring(0, metaIdxBegin);
        String after = kvItems.substring(metaIdxEnd+2);

        String kVal = kvItems.substring(metaIdxBegin + 2, metaIdxEnd);

        String[] vals = kVal.split("~");
        if (vals.length < 2) {
            SLLog.error("Unable to find mountain guide meta '~' to separate values: " + getTitleText());
            return spanString;
        }
        String linkStr = null;
        String urlStr = null;
        for (String item : vals) {
            int colon = item.indexOf(":");
            if (colon < 0) {
                SLLog.error("Unable to find mountain guide meta ':' to separate key/value: " + getTitleText());
                continue;
            }
            String key = item.substring(0, colon).trim();
            if (key.indexOf("\"") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("\"") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            if (key.indexOf("“") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("“") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            if (key.indexOf("”") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("”") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            String val = item.substring(colon+1).trim();
            if (val.indexOf("\"") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("\"") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (val.indexOf("“") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("“") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (val.indexOf("”") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("”") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (key.equalsIgnoreCase("link")) {
                linkStr = val;
            }
            else if (key.equalsIgnoreCase("url")) {
                urlStr = val;
            }
        }
        if (linkStr == null || urlStr == null) {
            SLLog.error("Unable to find mountain guide meta key/value: " + getTitleText());
            return spanString;
        }

        // Copied into a local for the click handler to capture, because urlStr is reassigned in
        // the loop and so cannot be captured itself.
        String finalURL = urlStr;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // If no installed app can open the URL, the tap does nothing.
                try {
                    Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURL));
                    activity.startActivity(openLink);
                }
                catch (ActivityNotFoundException ignored) {
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling and then forces the underline on.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // The spannable is rebuilt on the new text, because the first one still holds the marker
        // and its offsets would not match.
        kvItems = before + linkStr + after;
        spanString = new SpannableString(kvItems);
        // Both spans start right after the text before the marker and end after linkStr, so they
        // cover exactly the link text.
        spanString.setSpan(clickableSpan, before.length(), before.length() + linkStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        spanString.setSpan(foregroundColorSpan, before.length(), before.length() + linkStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spanString;
    }

    /**
     * String counterpart of processParameters: the same parse and replacement, with no spans and
     * no activity needed.
     */
    private String processParametersAsString(String kvItems) {
        int metaIdxBegin = kvItems.indexOf("[[");
        int metaIdxEnd = kvItems.indexOf("]]");
        if (metaIdxBegin < 0 || metaIdxEnd < 0 || metaIdxEnd < metaIdxBegin)
            return kvItems;

        String before = kvItems.substring(0, metaIdxBegin);
        String after = kvItems.substring(metaIdxEnd+2);

        String kVal = kvItems.substring(metaIdxBegin + 2, metaIdxEnd);

        String[] vals = kVal.split("~");
        if (vals.length < 2) {
            SLLog.error("Unable to find mountain guide meta '~' to separate values: " + getTitleText());
            return kvItems;
        }
        String linkStr = null;
        String urlStr = null;
        for (String item : vals) {
            int colon = item.indexOf(":");
            if (colon < 0) {
                SLLog.error("Unable to find mountain guide meta ':' to separate key/value: " + getTitleText());
                continue;
            }
            String key = item.substring(0, colon).trim();
            if (key.indexOf("\"") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("\"") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            if (key.indexOf("“") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("“") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            if (key.indexOf("”") == 0) {
                key = key.substring(1);
            }
            if (key.lastIndexOf("”") == key.length()-1) {
                key = StringTrimmer.trimChars(key, 1, 0);
            }
            String val = item.substring(colon+1).trim();
            if (val.indexOf("\"") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("\"") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (val.indexOf("“") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("“") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (val.indexOf("”") == 0) {
                val = val.substring(1);
            }
            if (val.lastIndexOf("”") == val.length()-1) {
                val = StringTrimmer.trimChars(val, 1, 0);
            }
            if (key.equalsIgnoreCase("link")) {
                linkStr = val;
            }
            else if (key.equalsIgnoreCase("url")) {
                urlStr = val;
            }
        }
        if (linkStr == null || urlStr == null) {
            SLLog.error("Unable to find mountain guide meta key/value: " + getTitleText());
            return kvItems;
        }

        kvItems = before + linkStr + after;

        return kvItems;
    }

    /**
     * Falls back to the English description when the French one is null or empty; either way, a
     * valid link marker is reduced to its link text.
     */
    public String getDescriptionText() {
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (descriptionFR != null && !descriptionFR.isEmpty()) {
                return processParametersAsString(descriptionFR);
            }
            else {
                return processParametersAsString(description);
            }
        }
        else {
            return processParametersAsString(description);
        }
    }

    /**
     * Needs an Activity because a tap on the link starts the view intent from it.
     */
    public SpannableString getDescriptionTextWithLinks(Activity activity) {
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (descriptionFR != null && !descriptionFR.isEmpty()) {
                return processParameters(descriptionFR, activity);
            }
            else {
                return processParameters(description, activity);
            }
        }
        else {
            return processParameters(description, activity);
        }
    }

    /**
     * Decodes the file from disk on each call via the manager; returns null until the manager's
     * background download has saved it.
     */
    public Bitmap getMaskImage() {
        return SLMountainGuideMgr.getInstance().getMaskImage(maskImageURL);
    }

    /**
     * Same language fallback as the description. The parse methods also use it to name the guide
     * in their error logs.
     */
    public String getTitleText() {
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (titleFR != null && !titleFR.isEmpty()) {
                return titleFR;
            }
            else {
                return title;
            }
        }
        else {
            return title;
        }
    }

    /**
     * Reflects the English description given to the last setDescriptionText call.
     */
    public boolean hasDescriptionLink() {
        return mHasDescriptionLink;
    }

    /**
     * The only writer of both description fields; it recomputes mHasDescriptionLink from the
     * English text each time.
     */
    public void setDescriptionText(String description, String descriptionFR) {
        this.description = description;
        this.descriptionFR = descriptionFR;
        mHasDescriptionLink = hasURLLink(description);
    }

    /**
     * Titles are stored as given; no link-marker processing is applied to them.
     */
    public void setTitleText(String title, String titleFR) {
        this.title = title;
        this.titleFR = titleFR;
    }

}
