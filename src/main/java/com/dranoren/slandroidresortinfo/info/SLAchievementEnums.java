package com.dranoren.slandroidresortinfo.info;

/**
 * Enums for SLAchievements, Medals, Kudos, and Steps
 */
public class SLAchievementEnums {

    /**
     * SLACHIEVEMENT_ACTIVE_ENUM
     */
    public static class eAchievementActiveEnum {
        /* Achievements/medals use 0 for no and 2 for yes */
        public static final int eAchievementActiveNo = 0;
        /**
         * Dev sits at 1, between No at 0 and Yes at 2, which the comment above leaves out. These
         * are plain int constants, so nothing limits a field to 0-2. A test like value ==
         * eAchievementActiveYes treats 1 as not active, while value > eAchievementActiveNo counts
         * it. Keep the numbers fixed, since they describe achievement and medal data.
         */
        public static final int eAchievementActiveDev = 1;
        public static final int eAchievementActiveYes = 2;
    }

    /**
     * SLACHIEVEMENT_TYPE_ENUM
     * Also used with SLKudo.
     * 1 Medal, 2 Achievement, 3 Kudo
     */
    public static class eAchievementTypeEnum {
        /**
         * Unknown is 0, the value an unset int field holds, so a type never assigned reads as
         * Unknown rather than Medal. The numbering 1 Medal, 2 Achievement, 3 Kudo is shared with
         * SLKudo. Several classes in this file reuse small numbers with different meanings.
         * Completed is 1 in eAchievementStepStatusEnum but 2 in eAchievementStepResponseEnum, so a
         * status value must never be compared against a response constant. In
         * eAchievementMedalType, Bronze, Silver and Gold take 1, 2 and 3 in rank order, with None
         * at 0.
         */
        public static final int eAchievementTypeUnknown = 0;
        /** SLAchievement value returned from parsing station */
        public static final int eAchievementTypeMedal = 1;
        /** SLAchievement, returned from station */
        public static final int eAchievementTypeAchievement = 2;
        /** SLKudo */
        public static final int eAchievementTypeKudo = 3;
    }

    /**
     * SLACHIEVEMENTTIMEPERIOD_ENUM
     */
    public static class eAchievementTimePeriodEnum {
        /** SLAchievement Period: Unknown */
        public static final int eAchievementTimePeriodUnknown = 0;
        /** SLAchievement Period: Day */
        public static final int eAchievementTimePeriodDay = 1;
        /** SLAchievement Period: Week */
        public static final int eAchievementTimePeriodWeek = 2;
        /** SLAchievement Period: Month */
        public static final int eAchievementTimePeriodMonth = 3;
        /** SLAchievement Period: Season */
        public static final int eAchievementTimePeriodSeason = 4;
    }

    /**
     * SLACHIEVEMENTCOMPLETETYPE_ENUM
     */
    public static class eAchievementCompleteTypeEnum {
        /** SLAchievement Complete Type: Sequential */
        public static final int eAchievementCompleteTypeSequential = 0;
        /** SLAchievement Complete Type: Parallel */
        public static final int eAchievementCompleteTypeParallel = 1;
        /** SLAchievement Complete Type: Daily Sequential */
        public static final int eAchievementCompleteTypeDailySequential = 2;
        /** SLAchievement Complete Type: Daily Parallel */
        public static final int eAchievementCompleteTypeDailyParallel = 3;
        /** SLAchievement Complete Type: Once a Day Sequential */
        public static final int eAchievementCompleteTypeOnceADaySequential = 4;
        /** SLAchievement Complete Type: Once a Day Parallel */
        public static final int eAchievementCompleteTypeOnceADayParallel = 5;
    }

    /**
     * SLACHIEVEMENTSTEPSTATUS_ENUM
     */
    public static class eAchievementStepStatusEnum {
        /** SLAchievementStep Status: Not Started */
        public static final int eAchievementStepStatusNotStarted = 0;
        /** SLAchievementStep Status: Completed */
        public static final int eAchievementStepStatusCompleted = 1;
    }

    /**
     * SLACHIEVEMENTSTEPRESPONSE_ENUM
     */
    public static class eAchievementStepResponseEnum {
        /** SLAchievementStep Response: N/A */
        public static final int eAchievementStepResponseNA = 0;
        /** SLAchievementStep Response: Active */
        public static final int eAchievementStepResponseActive = 1;
        /** SLAchievementStep Response: Completed */
        public static final int eAchievementStepResponseCompleted = 2;
        /** SLAchievementStep Response: Reset */
        public static final int eAchievementStepResponseReset = 3;
    }

    /**
     * SLACHIEVEMENTSTEPPROCESS_ENUM
     */
    public static class eAchievementStepProcessEnum
    {
        /** SLAchievementStep Process: Location Changed */
        public static final int eAchievementStepProcessLocationChanged = 0;
        /** SLAchievementStep Process: Completed Object */
        public static final int eAchievementStepProcessCompletedObj = 1;
        /** SLAchievementStep Process: Completed Object and Changed */
        public static final int eAchievementStepProcessCompletedObjAndChanged = 2;
        /** SLAchievementStep Process: Code */
        public static final int eAchievementStepProcessCode = 3;
    }

    /**
     * SLACHIEVEMENTSTEPTYPE_ENUM
     */
    public static class eAchievementStepTypeEnum
    {
        /**
         * Unknown is 0 here as well, matching an unset int. Step types run 0 to 23 with no gaps. A
         * new type should take 24 rather than reuse a number, since each constant has no identity
         * besides its int. For DayOfWeek steps the 'day' property runs 1-7 and lines up with
         * eAchievementStepDayOfWeek, from Sunday 1 to Saturday 7. That is the same numbering as
         * java.util.Calendar DAY_OF_WEEK, so a Calendar value compares directly; 0 there is
         * Unknown. Time periods use two scales that are not interchangeable.
         * eAchievementTimePeriodEnum puts Unknown at 0 and Day at 1, while
         * eAchievementStepTypeTimePeriod starts Day at 0, so 1 means Day in the first and Week in
         * the second.
         */
        public static final int eAchievementStepTypeUnknown = 0;
        /** SLAchievementStep Type: Complete an Object or set of Objects */
        public static final int eAchievementStepTypeCompleteObj = 1;
        /** SLAchievementStep Type: Complete a Difficulty */
        public static final int eAchievementStepTypeCompleteDifficulty = 2;
        /** SLAchievementStep Type: Track at a Resort */
        public static final int eAchievementStepTypeTrackAtResort = 3;
        /** SLAchievementStep Type: Vert Feet (Step property 'feet')*/
        public static final int eAchievementStepTypeVertFeet = 4;
        /** SLAchievementStep Type: Duration (Step property 'hours')*/
        public static final int eAchievementStepTypeDuration = 5;
        /** SLAchievementStep Type: Distance (Step property 'miles') */
        public static final int eAchievementStepTypeDistance = 6;
        /** SLAchievementStep Type: Day of week (Step property 'day' 1-7) */
        public static final int eAchievementStepTypeDayOfWeek = 7;
        /** SLAchievementStep Type: Complete an Object set/array in the area */
        public static final int eAchievementStepTypeCompleteMountainAreaArray = 8;
        /** SLAchievementStep Type: Complete an Object set/array */
        public static final int eAchievementStepTypeCompleteObjArray = 9;
        /** SLAchievementStep Type: Specific Day */
        public static final int eAchievementStepTypeSpecificDay = 10;
        /** SLAchievementStep Type: Building */
        public static final int eAchievementStepTypeBuilding = 11;
        /** SLAchievementStep Type: Group Size */
        public static final int eAchievementStepTypeGroupNumPeople = 12;
        /** SLAchievementStep Type: Time of Day / Before-After Time */
        public static final int eAchievementStepTypeCompleteBeforeAfterTime = 13;
        /** SLAchievementStep Type: Any Trail Complete */
        public static final int eAchievementStepTypeCompleteAnyTrail = 14;
        /** SLAchievementStep Type: Any Lift Complete */
        public static final int eAchievementStepTypeCompleteAnyLift = 15;
        /** SLAchievementStep Type: Time of Day / Before-After Day */
        public static final int eAchievementStepTypeCompleteBeforeAfterDay = 16;
        /** SLAchievementStep Type: Reset Object */
        public static final int eAchievementStepTypeObjectResetLift = 17;
        /** SLAchievementStep Type: Reset Completed Object */
        public static final int eAchievementStepTypeObjectCompletedResetLift = 18;
        /** SLAchievementStep Type: Any Trail Complete at a Mountain Area */
        public static final int eAchievementStepTypeCompleteMountainAreaArrayAnyTrail = 19;
        /** SLAchievementStep Type: Individual step code */
        public static final int eAchievementStepTypeCompleteCode = 20;
        /** SLAchievementStep Type: Vert Feet step*/
        public static final int eAchievementStepTypeVertFeetTimePeriod = 21;
        /** SLAchievementStep Type: use this for completing a Trail that is groomed*/
        public static final int eAchievementStepTypeCompleteGroomedTrail = 22;
        /** SLAchievementStep Type: use this for completing a Trail that is ungroomed */
        public static final int eAchievementStepTypeCompleteUngroomedTrail = 23;

    }

    /**
     * SLACHIEVEMENTSTEPTYPETIMEPERIOD_ENUM
     */
    public static class eAchievementStepTypeTimePeriod {
        /** SLAchievementStep Type Time Period: Day */
        public static final int eAchievementStepTypeTimePeriod_Day = 0;
        /** SLAchievementStep Type Time Period: Week */
        public static final int eAchievementStepTypeTimePeriod_Week = 1;
        /** SLAchievementStep Type Time Period: Month */
        public static final int eAchievementStepTypeTimePeriod_Month = 2;
        /** SLAchievementStep Type Time Period: Season */
        public static final int eAchievementStepTypeTimePeriod_Season = 3;
    }

    /**
     * SLACHIEVEMENTSTEPDAY_ENUM
     */
    public static class eAchievementStepDayOfWeek {
        /** SLACHIEVEMENTSTEPDAYOFWEEK_ENUM -- Unknown */
        public static final int eAchievementStepDayUnknown = 0;
        /** SLACHIEVEMENTSTEPDAYOFWEEK_ENUM -- Sunday */
        public static final int eAchievementStepDaySunday = 1;
        /** SLACHIEVEMENTSTEPDAYOFWEEK_ENUM -- Monday */
        public static final int eAchievementStepDayMonday = 2;
        /** SLACHIEVEMENTSTEPDAYOFWEEK_ENUM -- Tuesday */
        public static final int eAchievementStepDayTuesday = 3;
        /** SLACHIEVEMENTSTEPDAYOFWEEK_ENUM -- Wednesday */
        public static final int eAchievementStepDayWednesday = 4;
        /** SLACHIEVEMENTSTEPDAYOFWEEK_ENUM -- Thursday */
        public static final int eAchievementStepDayThursday = 5;
        /** SLACHIEVEMENTSTEPDAYOFWEEK_ENUM -- Friday */
        public static final int eAchievementStepDayFriday = 6;
        /** SLACHIEVEMENTSTEPDAYOFWEEK_ENUM -- Saturday */
        public static final int eAchievementStepDaySaturday = 7;
    }

    /**
     * SLACHIEVEMENTCATEGORY_ENUM
     */
    public static class eAchievementMedalCategory {
        /** SLACHIEVEMENTCATEGORY_ENUM -- None */
        public static final int eAchievementCategoryNone = 0;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Day */
        public static final int eAchievementCategoryDays = 1;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Vert */
        public static final int eAchievementCategoryVert = 2;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Lift */
        public static final int eAchievementCategoryLifts = 3;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Trails */
        public static final int eAchievementCategoryTrails = 4;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Trail Beginner */
        public static final int eAchievementCategoryTrailBeginners = 5;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Trail Intermediate */
        public static final int eAchievementCategoryTrailIntermediates = 6;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Trail Advanced */
        public static final int eAchievementCategoryTrailAdvanceds = 7;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Resort */
        public static final int eAchievementCategoryResorts = 8;
        /** SLACHIEVEMENTCATEGORY_ENUM -- Distance */
        public static final int eAchievementCategoryDistance = 9;
    }

    /**
     * Stored in station data, in the SLMedal achievementType attribute
     */
    public static class eAchievementMedalType {
        /** SLAchievementMedal Type: None */
        public static final int eAchievementMedalNone = 0;
        /** SLAchievementMedal Type: Bronze */
        public static final int eAchievementMedalBronze = 1;
        /** SLAchievementMedal Type: Silver */
        public static final int eAchievementMedalSilver = 2;
        /** SLAchievementMedal Type: Gold */
        public static final int eAchievementMedalGold = 3;
    }
}
