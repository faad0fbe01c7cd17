/*
 * Declares the bus event types as nested classes. Each type is itself the message, so subscribers
 * choose what they hear by class. Sixteen carry no data; scroll-to-user carries a position, and
 * the user object and picture events carry an object guid, all in final fields set once at
 * construction.
 */
package com.dranoren.slandroidplatform;

//*****************************************************************
//
// Events posted on the EventBus by the platform
//
//*****************************************************************

public class SLMessageEvents
{
    /**
     * Empty events are told apart only by their class, so a new kind of event needs its own class
     * rather than a flag on an existing one.
     */
    public static class SL_EVENT_APP_TO_BACKGROUND
    {
    }

    public static class SL_EVENT_APP_TO_FOREGROUND
    {
    }

    public static class SL_EVENT_GROUP_ABOUT_TO_BE_DESTROYED
    {
    }

    public static class SL_EVENT_GROUP_CREATED
    {
    }

    public static class SL_EVENT_GROUP_DESTROYED
    {
    }

    public static class SL_EVENT_GROUP_STATUS_UPDATE
    {
    }

    public static class SL_EVENT_INTERNET_NOT_REACHABLE
    {
    }

    public static class SL_EVENT_INTERNET_REACHABLE
    {
    }

    public static class SL_EVENT_LOCAL_MESSAGE_TRIGGER
    {
    }

    public static class SL_EVENT_LOCATION_ALWAYS_UPDATE
    {
    }

    public static class SL_EVENT_LOCATION_CUSTOM_UPDATE
    {
    }

    public static class SL_EVENT_LOCATION_FOREGROUNDONLY_UPDATE
    {
    }

    public static class SL_EVENT_LOCATION_MODE_UPDATE
    {
    }

    public static class SL_EVENT_LOCATION_UPDATE
    {
    }

    public static class SL_EVENT_SCROLL_TO_USER
    {
        public final float x;
        public final float y;

        public SL_EVENT_SCROLL_TO_USER(float ioX, float ioY)
        {
            x = ioX;
            y = ioY;
        }
    }

    public static class SL_EVENT_SERVER_GROUP_UPDATE
    {
    }

    public static class SL_EVENT_USER_INFO_UPDATE
    {
    }

    public static class SL_EVENT_USER_OBJECT_CHANGE
    {
        /**
         * Guid of the affected object, stored as given to the constructor and not changeable after
         * the event is posted.
         */
        public final String objGuid;

        public SL_EVENT_USER_OBJECT_CHANGE(String ioGuid)
        {
            objGuid = ioGuid;
        }
    }

    public static class SL_EVENT_USER_OBJECT_COMPLETED
    {
        public final String objGuid;

        public SL_EVENT_USER_OBJECT_COMPLETED(String ioGuid)
        {
            objGuid = ioGuid;
        }
    }

    public static class SL_EVENT_USER_PICTURE_CHANGED
    {
        public final String objGuid;

        public SL_EVENT_USER_PICTURE_CHANGED(String ioGuid)
        {
            objGuid = ioGuid;
        }
    }
}
