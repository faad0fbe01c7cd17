/*
 * Builds achievement steps from JSON step definitions, choosing a step class in
 * SLAchievementStepTypes by a case-insensitive type name. createStep first checks the fields that
 * type requires and returns null after logging an error when one is missing or unrecognized;
 * otherwise it creates the step, copies the shared fields through assignParams and then fills the
 * fields that belong to that type. Missing string keys read as empty strings and missing numbers
 * read as 0. Those defaults are what the validation checks test for. A single instance is created
 * lazily and shared through getInstance.
 */
package com.dranoren.slandroidresortinfo.info;

import com.dranoren.slandroidplatform.SLLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SLAchievementStepFactory {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static SLAchievementStepFactory spSingleton = null;

	public static SLAchievementStepFactory getInstance()
	{
		if (spSingleton==null)
			spSingleton = new SLAchievementStepFactory();
		return spSingleton;
	}

	/**
	 * Copies the fields every step type shares; any absent key yields an empty string, so guid and
	 * the site-finder guids are never null after this call.
	 */
	private void assignParams(JSONObject jsonStep, SLAchievementStep achievementStep) {
		String guid = jsonStep.optString("guid", "");
		String description = jsonStep.optString("description", "");
		String descriptionFR = jsonStep.optString("description_fr", "");
		String siteFinderObjectGuid = jsonStep.optString("step_site_finder_guid", "");
		String siteFinderResortGuid = jsonStep.optString("step_site_finder_resort", "");

		achievementStep.guid = guid;
		achievementStep.setStepDescriptionText(description, descriptionFR);
		achievementStep.siteFinderObjectGuid = siteFinderObjectGuid;
		achievementStep.siteFinderResortGuid = siteFinderResortGuid;
	}

	/**
	 * Returns a step for a known type with valid fields, or null otherwise. type must be non-null
	 * because equalsIgnoreCase is called on it, so "Complete_Obj" and "complete_obj" pick the same
	 * branch.
	 */
	public SLAchievementStep createStep(String type, JSONObject jsonStep) {
		if (type.equalsIgnoreCase("complete_obj")) {
			String objectGuid = jsonStep.optString("obj_guid", "");
			// The guid is checked before the step is built, so an invalid entry creates no object.
			if (objectGuid.isEmpty()) {
				SLLog.error("Achievement step object guid is empty");
				return null;
			}

			SLAchievementStepTypes.SLAchievementStepCompleteObj step = new SLAchievementStepTypes.SLAchievementStepCompleteObj();
			assignParams(jsonStep, step);
			step.objGuid = objectGuid;
			return step;

		} else if (type.equalsIgnoreCase("complete_obj_array")) {
			JSONArray jsonArrayObjGuid = jsonStep.optJSONArray("obj_guid_array");
			// A missing key and an empty array are both rejected here.
			if (jsonArrayObjGuid != null && jsonArrayObjGuid.length() != 0) {
				SLAchievementStepTypes.SLAchievementStepCompleteObjArray step = new SLAchievementStepTypes.SLAchievementStepCompleteObjArray();
				assignParams(jsonStep, step);

				ArrayList<String> guidArray = new ArrayList<>();
				for (int nGuid = 0; nGuid < jsonArrayObjGuid.length(); nGuid++) {
					String guid = jsonArrayObjGuid.optString(nGuid, "");
					// Empty or non-string entries read as "" and are dropped, so an array such as
					// ["", ""] still gives a step, but with an empty guid list.
					if (!guid.isEmpty()) {
						guidArray.add(guid);
					}
				}
				step.objGuidArray = guidArray;
				return step;

			} else {
				SLLog.error("Achievement step object guid array is empty");
				return null;
			}
		} else if (type.equalsIgnoreCase("any_trail")) {
			SLAchievementStepTypes.SLAchievementStepCompleteAnyTrail step = new SLAchievementStepTypes.SLAchievementStepCompleteAnyTrail();
			assignParams(jsonStep, step);
			return step;

		} else if (type.equalsIgnoreCase("any_lift")) {
			SLAchievementStepTypes.SLAchievementStepCompleteAnyLift step = new SLAchievementStepTypes.SLAchievementStepCompleteAnyLift();
			assignParams(jsonStep, step);
			return step;

		} else if (type.equalsIgnoreCase("day_of_week")) {
			String dayOfWeekString = jsonStep.optString("day", "");
			if (dayOfWeekString.isEmpty()) {
				SLLog.error("Achievement step day of week is empty");
				return null;
			}

			String resortGuid = jsonStep.optString("resort_guid", "");

			SLAchievementStepTypes.SLAchievementStepDayOfWeek step = new SLAchievementStepTypes.SLAchievementStepDayOfWeek();
			assignParams(jsonStep, step);
			step.resortGuid = resortGuid;

			// Sunday = 1 ... Saturday = 7
			if (dayOfWeekString.equalsIgnoreCase("sunday")) {
				step.dayOfWeekTarget = 1;
			} else if (dayOfWeekString.equalsIgnoreCase("monday")) {
				step.dayOfWeekTarget = 2;
			} else if (dayOfWeekString.equalsIgnoreCase("tuesday")) {
				step.dayOfWeekTarget = 3;
			} else if (dayOfWeekString.equalsIgnoreCase("wednesday")) {
				step.dayOfWeekTarget = 4;
			} else if (dayOfWeekString.equalsIgnoreCase("thursday")) {
				step.dayOfWeekTarget = 5;
			} else if (dayOfWeekString.equalsIgnoreCase("friday")) {
				step.dayOfWeekTarget = 6;
			} else if (dayOfWeekString.equalsIgnoreCase("saturday")) {
				step.dayOfWeekTarget = 7;
			} else {
				SLLog.error("Unknown day of week step type: " + dayOfWeekString);
				return null;
			}
			return step;

		} else if (type.equalsIgnoreCase("complete_mountain_area_array")) {
			JSONArray jsonArrayMountainAreas = jsonStep.optJSONArray("mountain_area_array");
			// Same rule as the object array: a missing or empty mountain_area_array returns null.
			if (jsonArrayMountainAreas != null && jsonArrayMountainAreas.length() != 0) {
				SLAchievementStepTypes.SLAchievementStepCompleteMountainAreaArray step = new SLAchievementStepTypes.SLAchievementStepCompleteMountainAreaArray();
				assignParams(jsonStep, step);

				ArrayList<String> areaArray = new ArrayList<>();
				for (int nArea = 0; nArea < jsonArrayMountainAreas.length(); nArea++) {
					String guid = jsonArrayMountainAreas.optString(nArea, "");
					// Blank area guids are skipped, so the list can end up shorter than the JSON
					// array.
					if (!guid.isEmpty()) {
						areaArray.add(guid);
					}
				}
				step.mountainAreaArray = areaArray;
				return step;

			} else {
				SLLog.error("Achievement step complete mountain area array is empty");
				return null;
			}

		} else if (type.equalsIgnoreCase("specific_day")) {

			// resort_guid is optional here and stays empty when absent.
			String resortGuid = jsonStep.optString("resort_guid", "");
			SLAchievementStepTypes.SLAchievementStepSpecificDay step = new SLAchievementStepTypes.SLAchievementStepSpecificDay();
			assignParams(jsonStep, step);
			step.resortGuid = resortGuid;

			// This step reads the same "day" key as day_of_week, but here it holds a full day
			// string and not a weekday name.
			String specificDay = jsonStep.optString("day", "");
			if (specificDay.isEmpty()) {
				SLLog.error("Achievement step specific day is empty");
				return null;
			}

			// Expect a date part and a time part separated by a space
			String[] parts = specificDay.split(" ");
			if (parts.length != 2) {
				SLLog.error("Achievement step specific day: Invalid day format: "+specificDay);
				return null;
			}
			// The whole original string is stored, not the split parts.
			step.specificDay = specificDay;
			return step;

		} else if (type.equalsIgnoreCase("resort_obj")) {

			String resortGuid = jsonStep.optString("resort_guid", "");
			// A resort guid is required here, while most other types treat it as optional.
			if (resortGuid.isEmpty()) {
				SLLog.error("Achievement step resort guid is empty");
				return null;
			}

			SLAchievementStepTypes.SLAchievementStepTrackAtResort step = new SLAchievementStepTypes.SLAchievementStepTrackAtResort();
			assignParams(jsonStep, step);
			step.resortGuid = resortGuid;
			return step;

		} else if (type.equalsIgnoreCase("vertical_feet")) {

			// optInt gives 0 for a missing or non-numeric target, so both cases are rejected. A
			// negative target is accepted.
			int target = jsonStep.optInt("target", 0);
			if (target == 0) {
				SLLog.error("Achievement step vertical feet target is 0");
				return null;
			}

			String resortGuid = jsonStep.optString("resort_guid", "");
			// time_period defaults to "day" when the key is absent.
			String timePeriodName = jsonStep.optString("time_period", "day");

			SLAchievementStepTypes.SLAchievementStepVerticalFeet step = new SLAchievementStepTypes.SLAchievementStepVerticalFeet();
			assignParams(jsonStep, step);
			step.vertFeetTarget = target;
			step.resortGuid = resortGuid;

			// Time period: 0 = day, 1 = week, 2 = month, 3 = season
			if (timePeriodName.equalsIgnoreCase("day")) {
				step.timePeriod = 0;
			} else if (timePeriodName.equalsIgnoreCase("week")) {
				step.timePeriod = 1;
			} else if (timePeriodName.equalsIgnoreCase("month")) {
				step.timePeriod = 2;
			} else if (timePeriodName.equalsIgnoreCase("season")) {
				step.timePeriod = 3;
			} else {
				SLLog.error("Achievement vertical step time period unknown: "+timePeriodName);
				step.timePeriod = 0;
			}
			return step;

		} else if (type.equalsIgnoreCase("duration_hours")) {

			double target = jsonStep.optDouble("target", 0);
			// optDouble gives 0 for a missing or non-numeric target, so both are rejected here.
			if (target == 0.0) {
				SLLog.error("Achievement step duration hours target is 0");
				return null;
			}

			String resortGuid = jsonStep.optString("resort_guid", "");
			String timePeriodName = jsonStep.optString("time_period", "day");

			SLAchievementStepTypes.SLAchievementStepDurationHours step = new SLAchievementStepTypes.SLAchievementStepDurationHours();
			assignParams(jsonStep, step);
			// Stored as float, so a fractional target such as 2.5 hours is kept.
			step.durHoursTarget = (float)target;
			step.resortGuid = resortGuid;

			if (timePeriodName.equalsIgnoreCase("day")) {
				step.timePeriod = 0;
			} else if (timePeriodName.equalsIgnoreCase("week")) {
				step.timePeriod = 1;
			} else if (timePeriodName.equalsIgnoreCase("month")) {
				step.timePeriod = 2;
			} else if (timePeriodName.equalsIgnoreCase("season")) {
				step.timePeriod = 3;
			} else {
				// As with vertical feet, an unknown period falls back to day (0) and the step is
				// still returned.
				SLLog.error("Achievement durationHours step time period unknown: "+timePeriodName);
				step.timePeriod = 0;
			}
			return step;

		} else if (type.equalsIgnoreCase("distance_miles")) {

			double target = jsonStep.optDouble("target", 0);
			// The same zero check as duration: an absent or non-numeric target is rejected.
			if (target == 0) {
				SLLog.error("Achievement step distance miles target is 0");
				return null;
			}

			String resortGuid = jsonStep.optString("resort_guid", "");
			String timePeriodName = jsonStep.optString("time_period", "day");

			SLAchievementStepTypes.SLAchievementStepDistanceMiles step = new SLAchievementStepTypes.SLAchievementStepDistanceMiles();
			assignParams(jsonStep, step);
			step.distMilesTarget = (float)target;
			step.resortGuid = resortGuid;

			if (timePeriodName.equalsIgnoreCase("day")) {
				step.timePeriod = 0;
			} else if (timePeriodName.equalsIgnoreCase("week")) {
				step.timePeriod = 1;
			} else if (timePeriodName.equalsIgnoreCase("month")) {
				step.timePeriod = 2;
			} else if (timePeriodName.equalsIgnoreCase("season")) {
				step.timePeriod = 3;
			} else {
				// Falls back to a daily period, like the other measured-total types.
				SLLog.error("Achievement distanceMiles step time period unknown: "+timePeriodName);
				step.timePeriod = 0;
			}
			return step;

		} else if (type.equalsIgnoreCase("difficulty_obj")) {

			// The difficulty is read before the step is created, but it is only validated after
			// assignParams. In this branch the resort guid is optional.
			String difficultyName = jsonStep.optString("difficulty", "");
			String resortGuid = jsonStep.optString("resort_guid", "");

			SLAchievementStepTypes.SLAchievementStepCompleteDifficulty step = new SLAchievementStepTypes.SLAchievementStepCompleteDifficulty();
			assignParams(jsonStep, step);
			step.resortGuid = resortGuid;

			// Difficulty: 1 = beginner ... 5 = terrain
			if (difficultyName.equalsIgnoreCase("beginner")) {
				step.difficulty = 1;
			} else if (difficultyName.equalsIgnoreCase("intermediate")) {
				step.difficulty = 2;
			} else if (difficultyName.equalsIgnoreCase("advanced")) {
				step.difficulty = 3;
			} else if (difficultyName.equalsIgnoreCase("expert")) {
				step.difficulty = 4;
			} else if (difficultyName.equalsIgnoreCase("terrain")) {
				step.difficulty = 5;
			} else {
				SLLog.error("Unknown difficulty type: " + difficultyName);
				return null;
			}
			return step;

		} else if (type.equalsIgnoreCase("building")) {

			// Same validation as complete_obj, but this builds a building step.
			String objectGuid = jsonStep.optString("obj_guid", "");
			if (objectGuid.isEmpty()) {
				SLLog.error("Achievement step building object guid is empty");
				return null;
			}

			SLAchievementStepTypes.SLAchievementStepBuilding step = new SLAchievementStepTypes.SLAchievementStepBuilding();
			assignParams(jsonStep, step);
			step.objGuid = objectGuid;
			return step;

		} else if (type.equalsIgnoreCase("num_in_group")) {

			int target = jsonStep.optInt("target", 0);
			// Missing or non-numeric group size reads as 0 and is rejected.
			if (target == 0) {
				SLLog.error("Achievement step num in group target is 0");
				return null;
			}

			String resortGuid = jsonStep.optString("resort_guid", "");

			SLAchievementStepTypes.SLAchievementStepGroupNumPeople step = new SLAchievementStepTypes.SLAchievementStepGroupNumPeople();
			assignParams(jsonStep, step);
			step.numOfPeopleTarget = target;
			step.resortGuid = resortGuid;
			return step;

		} else if (type.equalsIgnoreCase("before_after_time")) {

			SLAchievementStepTypes.SLAchievementStepCompleteBeforeAfterTime step = new SLAchievementStepTypes.SLAchievementStepCompleteBeforeAfterTime();
			assignParams(jsonStep, step);

			// The time string is kept as given. Only its absence is checked.
			String timeString = jsonStep.optString("time", "");
			if (timeString.isEmpty()) {
				SLLog.error("Achievement step before/after time is empty");
				return null;
			}
			step.timeString = timeString;

			// Any positive "before" value selects before; 0, a negative number or an absent key
			// selects after.
			int before = jsonStep.optInt("before", 0);
			step.doBefore = (before > 0);
			return step;

		} else if (type.equalsIgnoreCase("before_after_day")) {

			SLAchievementStepTypes.SLAchievementStepCompleteBeforeAfterDay step = new SLAchievementStepTypes.SLAchievementStepCompleteBeforeAfterDay();
			assignParams(jsonStep, step);

			String beforeDayString = jsonStep.optString("before_day", "");
			String afterDayString = jsonStep.optString("after_day", "");

			// At least one of the two bounds must be given; either may stay empty.
			if (beforeDayString.isEmpty() && afterDayString.isEmpty()) {
				SLLog.error("Achievement step before/after day is empty");
				return null;
			}

			step.beforeDayString = beforeDayString;
			step.afterDayString = afterDayString;
			return step;

		} else if (type.equalsIgnoreCase("building_reset_lift") || type.equalsIgnoreCase("object_reset_lift")){

			String objectGuid = jsonStep.optString("obj_guid", "");
			JSONArray jsonArrayObjGuid = null;
			// obj_guid takes priority. obj_guid_array is read only when obj_guid is empty, so if
			// both are present the array is ignored.
			if (objectGuid.isEmpty()) {
				jsonArrayObjGuid = jsonStep.optJSONArray("obj_guid_array");
				if (jsonArrayObjGuid == null || jsonArrayObjGuid.length() == 0) {
					SLLog.error("Achievement step object_reset_lift object guid is empty");
					return null;
				}
			}

			SLAchievementStepTypes.SLAchievementStepObjectResetLift step = new SLAchievementStepTypes.SLAchievementStepObjectResetLift();
			assignParams(jsonStep, step);

			ArrayList<String> guidArray = new ArrayList<>();
			if (!objectGuid.isEmpty()) {
				guidArray.add(objectGuid);
			} else {
				// jsonArrayObjGuid is non-null here, because the empty-guid path returned earlier
				// if the array was missing or empty.
				for (int nGuid = 0; nGuid < jsonArrayObjGuid.length(); nGuid++) {
					String objGuid = jsonArrayObjGuid.optString(nGuid, "");
					if (!objGuid.isEmpty()) {
						guidArray.add(objGuid);
					}
				}
			}
			step.objGuidArray = guidArray;
			return step;

		} else if (type.equalsIgnoreCase("object_completed_reset_lift")) {

			// Same single-guid or array rule as the reset-lift branch above, but it builds a
			// different step class.
			String objectGuid = jsonStep.optString("obj_guid", "");
			JSONArray jsonArrayObjGuid = null;
			if (objectGuid.isEmpty()) {
				jsonArrayObjGuid = jsonStep.optJSONArray("obj_guid_array");
				if (jsonArrayObjGuid == null || jsonArrayObjGuid.length() == 0) {
					SLLog.error("Achievement step object_completed_reset_lift object guid is empty");
					return null;
				}
			}

			SLAchievementStepTypes.SLAchievementStepObjectCompletedResetLift step = new SLAchievementStepTypes.SLAchievementStepObjectCompletedResetLift();
			assignParams(jsonStep, step);

			ArrayList<String> guidArray = new ArrayList<>();
			if (!objectGuid.isEmpty()) {
				guidArray.add(objectGuid);
			} else {
				for (int nGuid = 0; nGuid < jsonArrayObjGuid.length(); nGuid++) {
					String objGuid = jsonArrayObjGuid.optString(nGuid, "");
					if (!objGuid.isEmpty()) {
						guidArray.add(objGuid);
					}
				}
			}
			step.objGuidArray = guidArray;
			return step;

		} else if (type.equalsIgnoreCase("complete_mountain_area_array_any_trail")) {
			JSONArray jsonArrayMountainAreas = jsonStep.optJSONArray("mountain_area_array");
			// Same parsing as complete_mountain_area_array, but it builds the any-trail step
			// class.
			if (jsonArrayMountainAreas != null && jsonArrayMountainAreas.length() != 0) {
				SLAchievementStepTypes.SLAchievementStepCompleteMountainAreaArrayAnyTrail step = new SLAchievementStepTypes.SLAchievementStepCompleteMountainAreaArrayAnyTrail();
				assignParams(jsonStep, step);

				ArrayList<String> areaArray = new ArrayList<>();
				for (int nArea = 0; nArea < jsonArrayMountainAreas.length(); nArea++) {
					String guid = jsonArrayMountainAreas.optString(nArea, "");
					if (!guid.isEmpty()) {
						areaArray.add(guid);
					}
				}
				step.mountainAreaArray = areaArray;
				return step;

			} else {
				SLLog.error("Achievement step complete mountain area array any trail is empty");
				return null;
			}
		} else if (type.equalsIgnoreCase("achievement_code")) {

			// A single obj_code takes priority. Otherwise the codes are read from the
			// obj_guid_array key, the same key the guid-based types use.
			String objectCode = jsonStep.optString("obj_code", "");
			JSONArray jsonArrayObjCode = null;
			if (objectCode.isEmpty()) {
				jsonArrayObjCode = jsonStep.optJSONArray("obj_guid_array");
				if (jsonArrayObjCode == null || jsonArrayObjCode.length() == 0) {
					SLLog.error("Achievement step object_completed_code object code is empty");
					return null;
				}
			}

			// The code list is built before the step exists, so an invalid entry allocates no
			// step.
			ArrayList<String> codeArray = new ArrayList<>();
			if (!objectCode.isEmpty()) {
				codeArray.add(objectCode);
			} else {
				for (int nCode = 0; nCode < jsonArrayObjCode.length(); nCode++) {
					String objCode = jsonArrayObjCode.optString(nCode, "");
					if (!objCode.isEmpty()) {
						codeArray.add(objCode);
					}
				}
			}

			SLAchievementStepTypes.SLAchievementStepCompleteCode step = new SLAchievementStepTypes.SLAchievementStepCompleteCode();
			assignParams(jsonStep, step);
			step.objCodeArray = codeArray;
			return step;


		} else if (type.equalsIgnoreCase("vertical_feet_time_period")) {

			// Both the target and time_period_day are checked before the step is built; a zero
			// target or an empty day returns null.
			int target = jsonStep.optInt("target", 0);
			if (target == 0) {
				SLLog.error("Achievement step vertical feet time period target is 0");
				return null;
			}

			String resortGuid = jsonStep.optString("resort_guid", "");
			String timePeriodName = jsonStep.optString("time_period", "day");

			// Time period
			String timePeriodDay = jsonStep.optString("time_period_day", "");
			if (timePeriodDay.isEmpty()) {
				SLLog.error("Achievement step vertical feet time period day is empty");
				return null;
			}

			SLAchievementStepTypes.SLAchievementStepVerticalFeetTimePeriod step = new SLAchievementStepTypes.SLAchievementStepVerticalFeetTimePeriod();
			assignParams(jsonStep, step);
			step.vertFeetTarget = target;
			step.resortGuid = resortGuid;
			step.timePeriodDay = timePeriodDay;

			if (timePeriodName.equalsIgnoreCase("day")) {
				step.timePeriod = 0;
			} else if (timePeriodName.equalsIgnoreCase("week")) {
				step.timePeriod = 1;
			} else if (timePeriodName.equalsIgnoreCase("month")) {
				step.timePeriod = 2;
			} else if (timePeriodName.equalsIgnoreCase("season")) {
				step.timePeriod = 3;
			} else {
				SLLog.error("Achievement vertical step time period unknown: "+timePeriodName);
				return null;
			}
			return step;

		} else if (type.equalsIgnoreCase("groomed_trail")) {
			// Groomed and ungroomed trail steps need only the shared fields from assignParams.
			SLAchievementStepTypes.SLAchievementStepCompleteGroomedTrail step = new SLAchievementStepTypes.SLAchievementStepCompleteGroomedTrail();
			assignParams(jsonStep, step);
			return step;

		} else if (type.equalsIgnoreCase("ungroomed_trail")) {
			SLAchievementStepTypes.SLAchievementStepCompleteUngroomedTrail step = new SLAchievementStepTypes.SLAchievementStepCompleteUngroomedTrail();
			assignParams(jsonStep, step);
			return step;

		} else {
			// Any unrecognized type name, including an empty one, gives null.
			SLLog.error("Unknown achievement step: "+type);
			return null;
		}
	}
}
