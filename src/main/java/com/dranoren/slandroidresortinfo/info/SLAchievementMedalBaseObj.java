/*
 * Holds one achievement medal's data, with English and French versions of its title and messages.
 * The setters store each language pair, and for description, completed message and real-world
 * award message they also work out, from the English text only, whether it holds link markup. Each
 * text getter uses the French text when the platform reports French and that text is non-empty,
 * and the English text otherwise. Marked-up text is then either flattened to a plain string with
 * the link text inlined, or turned into a SpannableString whose link text opens the URL when
 * tapped.
 */
package com.dranoren.slandroidresortinfo.info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;

import java.util.Date;

/**
 * String fields start as "" rather than null, so getters and hasRealWorldAward see an empty string
 * until a setter supplies a value.
 */
public class SLAchievementMedalBaseObj {
    public String guid = "";
    protected String title = "";
    private String titleFR = "";
    public String resortGuid = "";
    public String imageURL = "";
    public int displayOrder;
    public int displayPriority;
    private String description = "";
    private String descriptionFR = "";
    private String completedMsg = "";
    private String completedMsgFR = "";
    private String notificationMsg = "";
    private String notificationMsgFR = "";
    private String realWorldAwardMsg = "";
    private String realWorldAwardMsgFR = "";
    public String realWorldAwardCode = "";
    /**
     * Plain public state with no logic attached here; completed and completedTimestamp are not
     * kept in step by this class.
     */
    public boolean completed = false;
    public String displayImageURL = "";
    public int active = 0;
    /**
     * Defaults to the epoch (new Date(0)) until a caller assigns a real time.
     */
    public Date completedTimestamp = new Date(0);
    /**
     * The three link flags are only written by their matching setters, so they stay false until
     * that setter runs, and they reflect the English text even when the getters return French.
     */
    private boolean mHasDescriptionLink;
    private boolean mHasCompletedMsgLink;
    private boolean mHasRealWorldAwardLink;

    // A link is written as [[link:"text"~url:"address"]] inside the message
    private boolean hasURLLink(String sourceString) {
        // Starts true, but every path below assigns it again, so the outcome is decided by the
        // parse rather than by this default.
        boolean hasParameter = true;
        if (sourceString != null && !sourceString.isEmpty()) {
            // Only the first "[[" and the first "]]" are examined, so a message can carry at most
            // one link, and a stray "]]" before the opening marker makes the whole message count
            // as having no link.
            int openingParameter = sourceString.indexOf("[[");
            int closingParameter = sourceString.indexOf("]]");
            if (openingParameter >= 0 && closingParameter > openingParameter) {
                String urlParts = sourceString.substring(openingParameter + 2, closingParameter);
                // For link:"Map"~url:"x" the inner text splits into two pairs, link:"Map" and
                // url:"x". A single pair with no "~" is rejected here with a logged error.
                String[] keyValuePairs = urlParts.split("~");
                if (keyValuePairs.length < 2) {
                    hasParameter = false;
                    SLLog.error("Unable to find achievement meta '~' to separate values: " + getTitleText());
                } else {
                    String linkText = null;
                    String url = null;
                    // Unknown keys are ignored and a repeated key keeps its last value. A pair
                    // with no ':' logs an error, but the check after the loop still sets the
                    // result, so the markup counts as valid if a link and a url pair were found
                    // elsewhere.
                    for (String keyValuePair : keyValuePairs) {
                        // indexOf finds the first colon, so a URL value such as one with a scheme
                        // keeps every later colon in its value part.
                        int split = keyValuePair.indexOf(":");
                        if (split < 0) {
                            hasParameter = false;
                            SLLog.error("Unable to find achievement meta ':' to separate key/value: " + getTitleText());
                        } else {
                            String key = keyValuePair.substring(0, split).trim();
                            // A straight quote, then a left curly quote, then a right curly quote
                            // is stripped from the start of the key. The same check runs at the
                            // end, where the trailing quote is passed to StringTrimmer.trimChars.
                            // Each kind is removed at most once per end, in that order.
                            if (key.indexOf("\"") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("\"") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            if (key.indexOf("“") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("“") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            if (key.indexOf("”") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("”") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            // The value gets the same trim and quote stripping as the key, so
                            // link:“Map” and link:"Map" both give Map.
                            String value = keyValuePair.substring(split + 1).trim();
                            if (value.indexOf("\"") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("\"") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            if (value.indexOf("“") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("“") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            if (value.indexOf("”") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("”") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            // Keys match case-insensitively, so LINK and Url are accepted.
                            if (key.equalsIgnoreCase("link")) {
                                linkText = value;
                            } else if (key.equalsIgnoreCase("url")) {
                                url = value;
                            }
                        }
                    }
                    // Both keys must be present. Link text without a URL, or a URL without link
                    // text, is logged as missing metadata.
                    if (linkText != null && url != null) {
                        hasParameter = true;
                    } else {
                        hasParameter = false;
                        SLLog.error("Unable to find achievement meta key/value: " + getTitleText());
                    }
                }
            } else {
                hasParameter = false;
            }
        } else {
            hasParameter = false;
        }
        return hasParameter;
    }

    /**
     * Builds display text with at most one clickable link. If the markup is absent or malformed,
     * the source text comes back unchanged, brackets included, with no spans. Null or empty input
     * gives an empty SpannableString, never null.
     */
    private SpannableString processParameters(String sourceString, final Activity activity) {
        SpannableString returnValue;
        if (sourceString != null && !sourceString.isEmpty()) {
            // Set before parsing so that every failure path below falls through to this unmodified
            // copy of the source.
            returnValue = new SpannableString(sourceString);
            int openingParameter = sourceString.indexOf("[[");
            int closingParameter = sourceString.indexOf("]]");
            if (openingParameter >= 0 && closingParameter > openingParameter) {
                String textBefore = sourceString.substring(0, openingParameter);
                // The text after the closing "]]" is kept so the markup can be cut out and
                // replaced by the link text alone.
                String textAfter = sourceString.substring(closingParameter + 2);
                String urlParts = sourceString.substring(openingParameter + 2, closingParameter);
                String[] keyValuePairs = urlParts.split("~");
                if (keyValuePairs.length < 2) {
                    SLLog.error("Unable to find achievement meta '~' to separate values: " + getTitleText());
                } else {
                    String linkText = null;
                    String url = null;
                    // Parses the pairs with the same rules as hasURLLink, so a message flagged
                    // there as having a link also yields a link here.
                    for (String keyValuePair : keyValuePairs) {
                        int split = keyValuePair.indexOf(":");
                        if (split < 0) {
                            SLLog.error("Unable to find achievement meta ':' to separate key/value: " + getTitleText());
                        } else {
                            String key = keyValuePair.substring(0, split).trim();
                            if (key.indexOf("\"") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("\"") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            if (key.indexOf("“") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("“") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            if (key.indexOf("”") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("”") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            String value = keyValuePair.substring(split + 1).trim();
                            if (value.indexOf("\"") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("\"") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            if (value.indexOf("“") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("“") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            if (value.indexOf("”") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("”") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            if (key.equalsIgnoreCase("link")) {
                                linkText = value;
                            } else if (key.equalsIgnoreCase("url")) {
                                url = value;
                            }
                        }
                    }
                    if (linkText != null && url != null) {
                        final String finalURL = url;
                        // The span keeps references to the URL and the activity. onClick only
                        // fires if the TextView showing this text handles span clicks, for example
                        // through LinkMovementMethod.
                        ClickableSpan span = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // ACTION_VIEW asks the system for an app that can handle the URI.
                                // If none exists, ActivityNotFoundException is caught and the tap
                                // does nothing.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURL));
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException ignored) {
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Keeps the default link styling from the superclass and then
                                // forces an underline on top of it.
                                super.updateDrawState(ds);
                                ds.setUnderlineText(true);
                            }
                        };
                        // For "Tap [[link:Map~url:x]] now", textBefore is "Tap " with length 4 and
                        // linkText is "Map", giving "Tap Map now" with the spans covering 4 to 7.
                        String newString = textBefore + linkText + textAfter;
                        returnValue = new SpannableString(newString);
                        // INCLUSIVE_INCLUSIVE makes the span grow if text is later inserted at
                        // either edge of the link.
                        returnValue.setSpan(
                                span,
                                textBefore.length(),
                                textBefore.length() + linkText.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // The blue color span covers the same range as the clickable span, so the
                        // whole link text is colored.
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                        returnValue.setSpan(
                                fcs,
                                textBefore.length(),
                                textBefore.length() + linkText.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        SLLog.error("Unable to find achievement meta key/value: " + getTitleText());
                    }
                }
            }
        } else {
            returnValue = new SpannableString("");
        }
        return returnValue;
    }

    /**
     * The plain-text twin of processParameters, using the same parsing. The markup is replaced by
     * the link text alone and the URL is dropped. On malformed markup the raw source, brackets
     * included, is returned after an error is logged.
     */
    private String processParametersAsString(String sourceString) {
        String returnValue;
        if (sourceString != null && !sourceString.isEmpty()) {
            returnValue = sourceString;
            int openingParameter = sourceString.indexOf("[[");
            int closingParameter = sourceString.indexOf("]]");
            if (openingParameter >= 0 && closingParameter > openingParameter) {
                String textBefore = sourceString.substring(0, openingParameter);
                String textAfter = sourceString.substring(closingParameter + 2);
                String urlParts = sourceString.substring(openingParameter + 2, closingParameter);
                String[] keyValuePairs = urlParts.split("~");
                if (keyValuePairs.length < 2) {
                    SLLog.error("Unable to find achievement meta '~' to separate values: " + getTitleText());
                } else {
                    String linkText = null;
                    String url = null;
                    for (String keyValuePair : keyValuePairs) {
                        int split = keyValuePair.indexOf(":");
                        if (split < 0) {
                            SLLog.error("Unable to find achievement meta ':' to separate key/value: " + getTitleText());
                        } else {
                            String key = keyValuePair.substring(0, split).trim();
                            if (key.indexOf("\"") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("\"") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            if (key.indexOf("“") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("“") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            if (key.indexOf("”") == 0) {
                                key = key.substring(1);
                            }
                            if (key.lastIndexOf("”") == (key.length() - 1)) {
                                key = StringTrimmer.trimChars(key, 1, 0);
                            }
                            String value = keyValuePair.substring(split + 1).trim();
                            if (value.indexOf("\"") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("\"") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            if (value.indexOf("“") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("“") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            if (value.indexOf("”") == 0) {
                                value = value.substring(1);
                            }
                            if (value.lastIndexOf("”") == (value.length() - 1)) {
                                value = StringTrimmer.trimChars(value, 1, 0);
                            }
                            if (key.equalsIgnoreCase("link")) {
                                linkText = value;
                            } else if (key.equalsIgnoreCase("url")) {
                                url = value;
                            }
                        }
                    }
                    if (linkText != null && url != null) {
                        // "Tap [[link:Map~url:x]] now" becomes "Tap Map now".
                        returnValue = textBefore + linkText + textAfter;
                    } else {
                        SLLog.error("Unable to find achievement meta key/value: " + getTitleText());
                    }
                }
            }
        } else {
            returnValue = "";
        }
        return returnValue;
    }

    public String getCompletedMsgText() {
        // French is chosen only when the platform is French and the French text is non-empty.
        // Otherwise the English text is used, even if it is empty too.
        boolean english = true;
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (completedMsgFR != null && !completedMsgFR.isEmpty()) {
                english = false;
            }
        }
        if (english) {
            return processParametersAsString(completedMsg);
        } else {
            return processParametersAsString(completedMsgFR);
        }
    }

    /**
     * The activity is handed to the span so that a tap can start the viewer. The result is built
     * fresh on each call.
     */
    public SpannableString getCompletedMsgTextWithLinks(Activity activity) {
        SpannableString returnValue;
        boolean english = true;
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (completedMsgFR != null && !completedMsgFR.isEmpty()) {
                english = false;
            }
        }
        if (english) {
            returnValue = processParameters(completedMsg, activity);
        } else {
            returnValue = processParameters(completedMsgFR, activity);
        }
        return returnValue;
    }

    /**
     * Same language rule as getCompletedMsgText, then the link markup is flattened to plain text.
     */
    public String getDescriptionText() {
        boolean english = true;
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (descriptionFR != null && !descriptionFR.isEmpty()) {
                english = false;
            }
        }
        if (english) {
            return processParametersAsString(description);
        } else {
            return processParametersAsString(descriptionFR);
        }
    }

    /**
     * The activity passed here is the one used to start the viewer when the link is tapped.
     */
    public SpannableString getDescriptionTextWithLinks(Activity activity) {
        SpannableString returnValue;
        boolean english = true;
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (descriptionFR != null && !descriptionFR.isEmpty()) {
                english = false;
            }
        }
        if (english) {
            returnValue = processParameters(description, activity);
        } else {
            returnValue = processParameters(descriptionFR, activity);
        }
        return returnValue;
    }

    /**
     * Returns the stored text as is. Notification messages are not run through link processing, so
     * any markup in them stays in the output.
     */
    public String getNotificationMsgText() {
        boolean english = true;
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (notificationMsgFR != null && !notificationMsgFR.isEmpty()) {
                english = false;
            }
        }
        if (english) {
            return notificationMsg;
        } else {
            return notificationMsgFR;
        }
    }

    /**
     * Uses the same French fallback rule, then flattens any link markup to its link text.
     */
    public String getRealWorldAwardMsgText() {
        boolean english = true;
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (realWorldAwardMsgFR != null && !realWorldAwardMsgFR.isEmpty()) {
                english = false;
            }
        }
        if (english) {
            return processParametersAsString(realWorldAwardMsg);
        } else {
            return processParametersAsString(realWorldAwardMsgFR);
        }
    }

    /**
     * Same language choice as getRealWorldAwardMsgText, but keeps the link clickable instead of
     * flattening it.
     */
    public SpannableString getRealWorldAwardMsgTextWithLinks(Activity activity) {
        SpannableString returnValue;
        boolean english = true;
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (realWorldAwardMsgFR != null && !realWorldAwardMsgFR.isEmpty()) {
                english = false;
            }
        }
        if (english) {
            returnValue = processParameters(realWorldAwardMsg, activity);
        } else {
            returnValue = processParameters(realWorldAwardMsgFR, activity);
        }
        return returnValue;
    }

    /**
     * Used in every parse error log message. Because the setters parse for links straight away,
     * calling setTitleText after them means their errors are logged with the previous or empty
     * title.
     */
    public String getTitleText() {
        boolean english = true;
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (titleFR != null && !titleFR.isEmpty()) {
                english = false;
            }
        }
        if (english) {
            return title;
        } else {
            return titleFR;
        }
    }

    public boolean hasCompletedMsgLink() {
        return mHasCompletedMsgLink;
    }
    public boolean hasDescriptionLink() {
        return mHasDescriptionLink;
    }

    /**
     * Both the English award message and the award code must be non-empty. The French message is
     * not considered.
     */
    public boolean hasRealWorldAward() {
        boolean hasAward = true;
        if (realWorldAwardMsg.isEmpty()) hasAward = false;
        if (hasAward && realWorldAwardCode.isEmpty()) hasAward = false;
        return hasAward;
    }

    public boolean hasRealWorldAwardLink() {
        return mHasRealWorldAwardLink;
    }

    /**
     * Stores both languages and checks only the English message for link markup, so markup that
     * appears only in French leaves hasCompletedMsgLink false.
     */
    public void setCompletedMsgText(String completedMsg, String completedMsgFR) {
        this.completedMsg = completedMsg;
        this.completedMsgFR = completedMsgFR;
        mHasCompletedMsgLink = hasURLLink(completedMsg);
    }

    /**
     * The link flag is computed from the English description only, at the moment this setter runs.
     */
    public void setDescriptionText(String description, String descriptionFR) {
        this.description = description;
        this.descriptionFR = descriptionFR;
        mHasDescriptionLink = hasURLLink(description);
    }

    /**
     * Stores both texts without any link check, because notification text is returned without
     * markup processing.
     */
    public void setNotificationMsgText(String notificationMsg, String notificationMsgFR) {
        this.notificationMsg = notificationMsg;
        this.notificationMsgFR = notificationMsgFR;
    }
    /**
     * The link flag comes from the English award message. hasRealWorldAward also reads this
     * English field.
     */
    public void setRealWorldAwardMsgText(String realWorldAwardMsg, String realWorldAwardMsgFR) {
        this.realWorldAwardMsg = realWorldAwardMsg;
        this.realWorldAwardMsgFR = realWorldAwardMsgFR;
        mHasRealWorldAwardLink = hasURLLink(realWorldAwardMsg);
    }
    /**
     * Set the title before the other setters so that any link parse errors they log show the
     * correct title.
     */
    public void setTitleText(String title, String titleFR) {
        this.title = title;
        this.titleFR = titleFR;
    }
}
