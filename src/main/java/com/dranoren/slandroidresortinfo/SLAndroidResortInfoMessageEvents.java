/*
 * Groups the event classes posted on the EventBus. The first four carry no data, so subscribers
 * learn only that an update or a failure happened. The three trigger events each carry, in a final
 * field set once by the constructor, the guid of the object that fired them.
 */
package com.dranoren.slandroidresortinfo;

/**
 * Events posted on the EventBus by the resort info module.
 */
public class SLAndroidResortInfoMessageEvents {

    public static class ACTION_UPDATE_RESORT_INFO {
    }

    public static class ACTION_UPDATE_RESORT_INFO_FAILURE {
    }

    public static class DATA_SERVER_LIFTINFO_UPDATE {
    }

    public static class DATA_SERVER_PRIVATE_LEADERBOARD_UPDATE {
    }

    public static class SL_EVENT_ACHIEVEMENT_STEP_TRIGGER {
        public final String objGuid;

        public SL_EVENT_ACHIEVEMENT_STEP_TRIGGER(String guid) {
            objGuid = guid;
        }
    }

    public static class SL_EVENT_ACHIEVEMENT_TRIGGER {
        public final String objGuid;

        public SL_EVENT_ACHIEVEMENT_TRIGGER(String guid) {
            objGuid = guid;
        }
    }

    public static class SL_EVENT_MEDAL_TRIGGER {
        public final String objGuid;

        public SL_EVENT_MEDAL_TRIGGER(String guid) {
            objGuid = guid;
        }
    }
}
