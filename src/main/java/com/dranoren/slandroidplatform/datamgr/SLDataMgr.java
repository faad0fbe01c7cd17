package com.dranoren.slandroidplatform.datamgr;

import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * Single entry point to the data in the system in relation to the user data. All access to data
 * goes through here.
 *
 *
 * Usage:
 *
 * Access:
 * 		Use SLDataMgr.getInstance() to access the data manager and gain access to the data.
 *
 */

public class SLDataMgr 
{
	/**
	 * Created lazily by getInstance(); after that the same instance is returned for the rest of
	 * the process.
	 */
	private static SLDataMgr instance = null;

	/**
	 * Only one group is held at a time. addGroup replaces it without running removeCurGroup's
	 * teardown.
	 */
	private SLGroup curGroup = null;
	
	public SLUser userLocal = null;

	//Creates the local user with its initial status.
	private SLDataMgr() 
	{	
		userLocal = new SLUser();
		userLocal.status = 10;
	}
	

	//access function - return the SLDataMgr object.
	public static SLDataMgr getInstance()
	{	        
		if (instance== null)
		{
			instance = new SLDataMgr();
		}
		
		return(instance);
	}
	
	
	/**
	 * The group, its guid and its resortGuid must be non-null, because all three are dereferenced
	 * below.
	 */
	public void addGroup(SLGroup group)
	{
		// Assigned first, so every call below that asks getCurGroup() already sees the new group.
		curGroup = group;
		
		SLSkiSeasonMgr.getInstance().newGroupStarted();
		
		//force the data to get freshly populated.
		userLocal.newGroupStarted();
				
		SLAppPrefs.getInstance().setTheOpenGroup(group.guid.guid, group.resortGuid.guid, group.created, group.duration);
		
		//keep location on full time when user in a group.
		SLLocationMgr.getInstance().turnLocationAlwaysOn();
		
		SLServerComm.getInstance().groupQuery.doGroupQuery();
		
		SLReplayMgr.getInstance().groupStarted(curGroup);
		
		// Posted last, after every manager has switched over to the new group.
		SLMessageEvents.SL_EVENT_GROUP_CREATED event = new SLMessageEvents.SL_EVENT_GROUP_CREATED();
		EventBus.getDefault().post(event);
	}

	public void clearDrawInterpolation()
	{
		// With no open group this returns before the local user is reset as well.
		SLGroup lgroup = getCurGroup();
		
		if (null == lgroup)
			return;
		
		//Clear the User values
		SLDataMgr.getInstance().userLocal.userLocation.resetDrawInterpolation();
		
		//Now fill the users from the user list
		for (int idx=0;idx<lgroup.numUsers();idx++)
		{
			SLUser user = lgroup.getUser(idx);
			user.userLocation.resetDrawInterpolation();
		}					
	}
	
	public SLGroup getCurGroup()
	{
		return curGroup;//Only one group supported right now
	}
	
	public SLGroup getGroupByGuid(String guid)
	{
		// Case-insensitive match against the single current group. Gives null when no group is
		// open.
		if (curGroup != null && curGroup.guid.isEqual(guid))
			return curGroup;
		else
			return null;
	}
	
	public SLGroup getGroupByLocalId(int id)
	{
		if (curGroup != null && curGroup.getLocalGroupId() == id)
			return curGroup;
		else
			return null;
	}
	
	public SLGroup getGroupBySLGuid(SLGuid guid)
	{
		if (curGroup != null && curGroup.guid.isEqualGuid(guid))
			return curGroup;
		else
			return null;		
	}
	
	/**
	 * Prefs, resort, bots and the local user are cleared even when no group is open. The location
	 * change and both events happen only if one was open.
	 */
	public void removeCurGroup()
	{		
		//group is clearing out - clear out the preferences
		SLAppPrefs.getInstance().clearTheOpenGroup();		
		
		SLResortList.getInstance().clearCurResort();
		
		SLSkiSeasonMgr.getInstance().newGroupStarted();
		
		//Stop the bots
		SLBotMgr.getInstance().removeBots();
		
		userLocal.newGroupStarted();

		if (curGroup != null)
		{
			//clear out turn location on full time when no groups open
			SLLocationMgr.getInstance().turnLocationForegroundOnlyOn();
			
			// Posted while curGroup is still set, so listeners can still read it. The DESTROYED
			// event follows after it is cleared.
			SLMessageEvents.SL_EVENT_GROUP_ABOUT_TO_BE_DESTROYED event1 = new SLMessageEvents.SL_EVENT_GROUP_ABOUT_TO_BE_DESTROYED();
			EventBus.getDefault().post(event1);

			SLReplayMgr.getInstance().groupEnded(curGroup.guid.guid);
		
			curGroup = null;
			
			SLMessageEvents.SL_EVENT_GROUP_DESTROYED event2 = new SLMessageEvents.SL_EVENT_GROUP_DESTROYED();
			EventBus.getDefault().post(event2);		
		}
		
		//try syncing again
		SLSkiSeasonMgr.getInstance().syncUnsavedGroupsToServer();
	}
	
	public void setUserLocation(double latitude, double longitude, double altitude, double speed, double accuracy)
	{
		userLocal.setLocalUserLocation(latitude, longitude, altitude, speed, accuracy);
	}

}
