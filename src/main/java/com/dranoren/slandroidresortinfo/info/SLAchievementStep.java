/*
 * Holds one achievement step's identity, description text, completion state and optional
 * site-finder link, and moves it between not completed (status 0, epoch timestamp) and completed
 * (status 1, a real timestamp). complete and reset announce the change on the default EventBus
 * with the step guid, while load and completeByPatch change the state without posting anything.
 * The doStep* handlers in this class only log an error and return 0.
 */
package com.dranoren.slandroidresortinfo.info;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SLAchievementStep  {
	public String guid;
	private String stepDescription;	// default text
	private String stepDescriptionFR;	// localized in French
	public int stepType;
	public int stepProcess;
	public int stepStatus;	// 0 = not completed, 1 = completed
	public Date completedTimestamp;
	public String siteFinderObjectGuid;
	public String siteFinderResortGuid;

	public SLAchievementStep()
	{
		guid = "";
		stepDescription = "";
		stepType = 0;
		stepProcess = 0;
		stepStatus = 0;
		// The epoch date marks a step that was never completed; reset puts the same value back.
		completedTimestamp = new Date(0);
	}

	public String getStepDescriptionText() {
		SLAndroidPlatform skiPlatform = SLAndroidPlatform.getInstance();
		// stepDescriptionFR stays null until setStepDescriptionText runs, so the French text is
		// used only when it is set and non-empty, and the default text is returned otherwise.
		if (skiPlatform.isFrench()) {
			if (stepDescriptionFR != null && !stepDescriptionFR.isEmpty()) {
				return stepDescriptionFR;
			}
		}
		return stepDescription;
	}

	public void load(int statusInt, int processInt, Date completedDate) {
		stepStatus = statusInt;
		// A null date keeps the earlier timestamp rather than clearing it.
		if (completedDate != null) {
			completedTimestamp = completedDate;
		}
	}

	public void complete() {
		stepStatus = 1;
		completedTimestamp = new Date();
		// Posted on every call, even when the step was already completed.
		EventBus.getDefault().post(new SLAndroidResortInfoMessageEvents.SL_EVENT_ACHIEVEMENT_STEP_TRIGGER(guid));
	}

	public void reset() {
		boolean wasCompleted = false;
		if (stepStatus != 0) {
			wasCompleted = true;
		}
		stepStatus = 0;
		completedTimestamp = new Date(0);

		// Notify listeners only when the status actually changed
		if (wasCompleted) {
			EventBus.getDefault().post(new SLAndroidResortInfoMessageEvents.SL_EVENT_ACHIEVEMENT_STEP_TRIGGER(guid));
		}
	}

	public void completeByPatch(Date completedDate) {
		stepStatus = 1;
		// Unlike complete, this posts no event, and a null date is stored as given.
		completedTimestamp = completedDate;
	}

	public int saveStepValue() {
		return 0;
	}

	public int doStepLocationChanged(SLDataInfo skiDataInfo, String newLocationGuid) {
		SLLog.error("SLAchievementStep::doStepLocationChanged not implemented!");
		return 0;
	}

	public int doStepCompletedObj(SLDataInfo skiDataInfo, String objGuid) {
		SLLog.error("SLAchievementStep::doStepCompletedObj not implemented!");
		return 0;
	}

	public int doStepChangedObj(SLDataInfo skiDataInfo, String objGuid) {
		SLLog.error("SLAchievementStep::doStepChangedObj not implemented!");
		return 0;
	}

	public int doStepCode(String objCode) {
		SLLog.error("SLAchievementStep::doStepCode not implemented!");
		return 0;
	}

	public boolean hasSiteFinderInfo() {
		// Both guids must be non-null and non-empty; if either is missing the step has no
		// site-finder link.
		if (siteFinderObjectGuid != null && !siteFinderObjectGuid.isEmpty() && siteFinderResortGuid != null && ! siteFinderResortGuid.isEmpty()) {
			return true;
		}
		return false;
	}

	public void setStepDescriptionText(String defaultText, String frenchText) {
		stepDescription = defaultText;
		stepDescriptionFR = frenchText;
	}

}
