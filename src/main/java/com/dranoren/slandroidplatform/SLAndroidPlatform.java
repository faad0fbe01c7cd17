/*
 * Keeps one process-wide platform object that records the Application, whether a user is logged
 * in, and the font. It also relays user registration between the app and the server layer.
 * Registration goes through addUser, which points the shared SLUserAdd request at a delegate that
 * sets the login flag and then notifies platformHandler and the caller's handler. logoutUser
 * clears the stored guid and notifies platformHandler. Call initialize first so getApplication has
 * a value; screen and event tracking only write debug log lines.
 */
package com.dranoren.slandroidplatform;

import android.app.Application;
import android.graphics.Typeface;

import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.servercomm.SLUserAdd;

import java.util.Dictionary;
import java.util.Locale;

import org.json.JSONObject;

//*****************************************************************
//
// Platform singleton: holds the application, the user's login state and the handlers that the
// app module registers.
//
//*****************************************************************

public class SLAndroidPlatform
{
    /**
     * Static and set only by initialize; null until then.
     */
    private static Application application = null;
    private static SLAndroidPlatform instance = null;

    // Called when the user logs out or registers
    public interface SLPlatformHandler
    {
        void userLogout();
        void userRegistered(JSONObject json);
    }

    // Called when the server says the user is not registered
    public interface SLErrorHandler
    {
        void userNotRegistered();
    }

    // Result of a user registration
    public interface UserHandler
    {
        void success(String guid);
        void connectionFailure(String error);
        void failure(String error);
    }

    // Result of a user registration, as a single flag
    public interface UserRegisteredHandler
    {
        void registered(boolean success);
    }

    /**
     * Set by the app; platformHandler is checked for null before each use in this class.
     */
    public SLPlatformHandler platformHandler = null;
    public SLErrorHandler errorHandler = null;

    private boolean userLoggedIn = false;
    private Typeface font = Typeface.DEFAULT;

    private SLAndroidPlatform()
    {
    }

    public static void initialize(Application ioApplication)
    {
        application = ioApplication;
        getInstance();
    }

    public static Application getApplication()
    {
        return application;
    }

    public static SLAndroidPlatform getInstance()
    {
        if (instance == null)
            instance = new SLAndroidPlatform();
        return instance;
    }

    public boolean isRunWithoutServer()
    {
        return false;
    }

    public boolean isFrench()
    {
        // Compares only the language code of the default locale, so French in any region, such as
        // fr_CA, returns true.
        return Locale.getDefault().getLanguage().equalsIgnoreCase("fr");
    }

    public boolean isUserLoggedIn()
    {
        return userLoggedIn;
    }

    public int getDefaultGroupLengthInMinutes()
    {
        // Eight hours, which is 480 minutes.
        return 8 * 60;
    }

    public Typeface getFont()
    {
        return font;
    }

    public void setFont(Typeface ioFont)
    {
        font = ioFont;
    }

    public void screenView(String ioScreen)
    {
        SLLog.debug("Screen view: " + ioScreen);
    }

    public void screenView(String ioScreen, Dictionary ioParams)
    {
        SLLog.debug("Screen view: " + ioScreen + " " + ioParams);
    }

    public void trackEvent(String ioEvent)
    {
        SLLog.debug("Event: " + ioEvent);
    }

    public void trackEvent(String ioEvent, Dictionary ioParams)
    {
        SLLog.debug("Event: " + ioEvent + " " + ioParams);
    }

    //*****************************************************************
    //
    // A user already registered from this app: take the saved guid and refresh the user from the server
    //
    //*****************************************************************

    public void identifyUser(String ioGuid, String ioFirstName, String ioLastName, String ioEmail)
    {
        // The guid and the login flag are set before the server round trip, so the user counts as
        // logged in even if the refresh fails. No handler is passed, so the result reaches only
        // platformHandler.
        SLDataMgr.getInstance().userLocal.guid.guid = ioGuid;
        userLoggedIn = true;
        addUser(ioFirstName, ioLastName, ioEmail, null, ioGuid, null);
    }

    public void registerUserWithExternalId(String ioExternalId, String ioFirstName, String ioLastName, String ioEmail, UserHandler ioHandler)
    {
        addUser(ioFirstName, ioLastName, ioEmail, ioExternalId, null, ioHandler);
    }

    /**
     * Sends the same request as the overload above, but takes the external id as the fourth
     * argument and folds the three outcomes into one flag. ioHandler must be non-null, because
     * each outcome calls it directly.
     */
    public void registerUserWithExternalId(String ioFirstName, String ioLastName, String ioEmail, String ioExternalId, final UserRegisteredHandler ioHandler)
    {
        addUser(ioFirstName, ioLastName, ioEmail, ioExternalId, null, new UserHandler()
        {
            @Override
            public void success(String guid)
            {
                ioHandler.registered(true);
            }

            @Override
            public void connectionFailure(String error)
            {
                ioHandler.registered(false);
            }

            @Override
            public void failure(String error)
            {
                ioHandler.registered(false);
            }
        });
    }

    private void addUser(String ioFirstName, String ioLastName, String ioEmail, String ioExternalId, String ioGuid, final UserHandler ioHandler)
    {
        SLUserAdd userAdd = SLServerComm.getInstance().userAdd;
        // Each call replaces the delegate on the shared SLUserAdd before sending, so a reply goes
        // to the handler of the most recent request.
        userAdd.delegate = new SLUserAdd.SLUserAddDelegate()
        {
            @Override
            public void userSuccess(String returnedUserGuid, JSONObject returnedUserJSON)
            {
                // The login flag is set before the handlers run, so they already see
                // isUserLoggedIn as true; platformHandler is told before the caller's handler.
                userLoggedIn = true;
                if (platformHandler != null)
                    platformHandler.userRegistered(returnedUserJSON);
                if (ioHandler != null)
                    ioHandler.success(returnedUserGuid);
            }

            @Override
            public void userFailure()
            {
                if (ioHandler != null)
                    ioHandler.failure("User registration failed");
            }

            @Override
            public void connectionFailure()
            {
                if (ioHandler != null)
                    ioHandler.connectionFailure("Could not reach the server");
            }
        };
        // A known guid takes precedence; otherwise the external id is sent, because the
        // registration overloads pass a null guid.
        if (ioGuid != null)
            userAdd.addUserWithGuid(ioFirstName, ioLastName, ioEmail, ioGuid);
        else
            userAdd.addUserWithExternalId(ioFirstName, ioLastName, ioEmail, ioExternalId);
    }

    public void logoutUser()
    {
        // The flag and the guid are cleared before platformHandler runs, so its userLogout sees
        // the logged-out state.
        userLoggedIn = false;
        SLDataMgr.getInstance().userLocal.guid.guid = "";
        if (platformHandler != null)
            platformHandler.userLogout();
    }
}
