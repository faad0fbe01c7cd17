package com.dranoren.slandroidplatform.datamgr;

import com.dranoren.slandroidplatform.R;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLMessageEvents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One session group: its members, its chat messages, and an active/cancelled/expired state derived
 * from duration and the creation stamp.
 */
public class SLGroup
{			
	public enum BubbleType {
		BubbleTypeMine,
		BubbleTypeSomeoneElse
	}	

	public static class SLGroupMsg {
		public BubbleType type;
		public String msg;
		public String aux;
		public String userGuid;
		public Date timestamp;
		
		public SLGroupMsg()
		{
			msg = "";
			aux = "";
			userGuid = "";
		}
		
		//This is a hashtag parser - replace "#"s matching any location at this point with data from current loc data.
		public void parseForHashtag()
		{
			// Runs in two passes. First, tags matching the current location type become the
			// location name. Then every leftover lift, run, hike or building tag becomes its plain
			// word. With no known location name it returns first, leaving all tags untouched.
			if (SLDataMgr.getInstance().userLocal == null || SLDataMgr.getInstance().userLocal.userLocation == null)
				return;

			SLLocation sLoc = SLDataMgr.getInstance().userLocal.userLocation;

			String objName = sLoc.dataTypeNameString;

			if (objName == null || objName.length() <= 0)
				return;

			// First do actual text location.
			// hike / hiking / runs / lifts
			if (sLoc.dataType == 1)	// lift
			{
				msg = msg.replace("#lift", objName);
				aux = aux.replace("#lift", objName);
			}
			else if (sLoc.dataType == 2 || sLoc.dataType	// run, crosscut, bowl, base area, ski area
					== 7 || sLoc.dataType
					== 8 || sLoc.dataType
					== 9 || sLoc.dataType
						== 3)
			{
				msg = msg.replace("#run", objName);
				aux = aux.replace("#run", objName);
			}
			else if (sLoc.dataType == 10)	// hike
			{
				msg = msg.replace("#hike", objName);
				aux = aux.replace("#hike", objName);
			}
			else if (sLoc.dataType == 4)	// building
			{
				msg = msg.replace("#building", objName);
				aux = aux.replace("#building", objName);
			}

			if (sLoc.dataType == 6)	// out of resort
			{
				// Types 6 and 5 put the plain word in for #here and #ici instead of the location
				// name.
				msg = msg.replace("#here", "here");
				aux = aux.replace("#here", "here");
				msg = msg.replace("#ici", "ici");
				aux = aux.replace("#ici", "ici");

			}
			else if (sLoc.dataType == 5)	// in resort
			{
				msg = msg.replace("#here", "here");
				aux = aux.replace("#here", "here");
				msg = msg.replace("#ici", "ici");
				aux = aux.replace("#ici", "ici");
			}
			else
			{
				// here the data type name is used as the "here" location
				msg = msg.replace("#here", objName);
				aux = aux.replace("#here", objName);
				msg = msg.replace("#ici", objName);
				aux = aux.replace("#ici", objName);
			}

			// translate runs
			msg = msg.replace("#run", "run");
			aux = aux.replace("#run", "run");

			// translate lifts
			msg = msg.replace("#lift", "lift");
			aux = aux.replace("#lift", "lift");

			// translate buildings
			msg = msg.replace("#building", "building");
			aux = aux.replace("#building", "building");

			// translate hikes
			msg = msg.replace("#hike", "hike");
			aux = aux.replace("#hike", "hike");
		}
	}

	/**
	 * Shared by all groups. Each new group takes the next value starting from 1, and ids are never
	 * reused within the process.
	 */
	static private int nextLocalGroupId = 1;

	public boolean firstQuery = true;

	private boolean active = true;
	private boolean cancelled = false;
	private boolean expired = false;

	public int duration = -1;

	//--------------
	//Meta data tags
	//--------------

	//tell the server what the exact guid is.
	public SLGuid guid = new SLGuid();

	//resort of the group
	public SLGuid resortGuid = new SLGuid();

	//server time stamp of the group creation.
	public String created = null;

	public String cancelledUserGuid = null;
	public int messageId = -1;

	private int numUnreadMessages = 0;

	public int selectedUserId = 0;

	/**
	 * Holds SLUser objects only, since every getter casts its elements.
	 */
	private List users = new ArrayList<SLUser>(); //Users have their own data....

	private List groupMessages = new ArrayList<SLGroupMsg>();

	private final int localGroupId = nextLocalGroupId++; //Program specific group identifier.
	
	public SLGroup()
	{
		// Needs SLDataMgr's local user to exist. Until the first member is added, the local user
		// is the selection.
		selectedUserId = SLDataMgr.getInstance().userLocal.getLocalId();
	}

	void removeUser(int userId)
	{
		for (int idx=0;idx<users.size();idx++)
		{
			SLUser user = (SLUser)users.get(idx);
			if (user.getLocalId() == userId)
			{
				// A removed selected user hands the selection back to the local user. Only the
				// first matching entry is removed.
				if (user.getLocalId() == this.selectedUserId)
				{
					this.selectedUserId = SLDataMgr.getInstance().userLocal.getLocalId();
				}
				
				users.remove(idx);
				break;
			}
		}
	}
	
	//Add a new mesage to the group
	public void addGroupMessage(SLGroupMsg msg)
	{
		//do a quick clip of any messages back in time here. save some memory
		if (groupMessages.size() > 100)
		{
			// Once above 100 entries, only those from index 50 on are kept: 101 messages drop to
			// 51, and the new one makes 52.
			List groupSmallList = new ArrayList<SLGroupMsg>(groupMessages.subList(50, groupMessages.size()));
			groupMessages = groupSmallList;
		}

		groupMessages.add(msg);
		
		//If your friend said something, increase the unread messaged count
		if (msg.type == BubbleType.BubbleTypeSomeoneElse)
		{
			numUnreadMessages++;
		}
	}

	public void addUser(SLUser user)
	{
		// No duplicate check is made; the same user can be added twice.
		users.add(user);
		
		//First user added gets set as the main user.
		if (users.size() == 1)
			selectedUserId = user.getLocalId();			
	}

	public void clearNumUnreadMessages()
	{
		numUnreadMessages = 0;
	}

	/**
	 * Once active is false this returns at once, so the teardown below runs only on the call that
	 * deactivates the group. Only setActive(true) restarts the checks.
	 */
	public void computeActiveState() {

		if (!active)
			return; // only do this routine if the group is considered active. If it isn't active don't bother.

		//clear the session no matter what if the cancelled userguid is present.
		if (cancelledUserGuid != null) {
			active = false;
			cancelled = false;
			expired = true;
		} else if (duration < 0)	//negative duration means an unlimited session
				{
			active = true;
			cancelled = false;
			expired = false;
		} else {
			String createStamp = created;
			// A missing creation stamp deactivates the group, so later calls return early as
			// above.
			if (createStamp == null)
			{
				//unknown
				active = false;
				cancelled = false;
				expired = false;
			}
			else {
				Date date = SLTimeUtil.serverStringToDate(createStamp);

				// Elapsed minutes since creation. For example, 5400000 ms gives 90.0, which ends a
				// 60-minute group.
				float fraction = (new Date().getTime() - date.getTime()) / 1000.0f / 60.0f;

				if (fraction > (float) duration) {
					active = false;
					cancelled = true;
					expired = false;
				}
			}
		}
		
		if (!active)
		{
			//clear out turn location on full time when no groups open.
			SLLocationMgr.getInstance().turnLocationForegroundOnlyOn();

			SLAppPrefs.getInstance().clearTheOpenGroup();
			
			//see if this group should be saved with the rest of the data.
			SLSkiSeasonMgr.getInstance().syncUnsavedGroupsToServer();
			
			SLMessageEvents.SL_EVENT_GROUP_STATUS_UPDATE event = new SLMessageEvents.SL_EVENT_GROUP_STATUS_UPDATE();
			EventBus.getDefault().post(event);
		}
	}

	public boolean getActive()
	{
		return active;
	}

	public List<SLGroupMsg> getAllGroupMessages()
	{
		return groupMessages;
	}

	public boolean getCancelled() {
		return cancelled;
	}

	public boolean getExpired() {
		return cancelled; //an expired group is reported the same way as a cancelled one.
	}

	public int getLocalGroupId()
	{
		return localGroupId;
	}

	public int getNumUnreadMessages()
	{
		return numUnreadMessages;
	}

	// for the group window, this shows the time left in the session for every user to be able to see.
	public String getTimeLeft()
	{
		String end = "";

		// Refreshes the flags first, which may run the deactivation teardown and post its event.
		computeActiveState();

		//-1 duration means unlimited
		if (duration < 0) {
			return end;//Will return an empty string.
		}

		String createStamp = created;

		if (createStamp == null)
		{
			return "--:--"; //no creation time yet
		}

		if (expired)
		{
			return SLAndroidPlatform.getApplication().getString(R.string.ended);
		}
		else if (cancelled)
		{
			return SLAndroidPlatform.getApplication().getString(R.string.session_expired);
		}
		else
		{
			Date date = SLTimeUtil.serverStringToDate(createStamp);

			float seconds = (new Date().getTime() - date.getTime()) / 1000.0f;

			if (seconds / 60.0f > (float)duration) {
				return SLAndroidPlatform.getApplication().getString(R.string.session_expired);
			}

			// remaining seconds, rounded up by one minute
			float secondsLeft = (float) duration * 60.0f - seconds + 60.0f;

			end = SLAndroidPlatform.getApplication().getString(R.string.session_time_remaining, (int)(secondsLeft / 3600.0f), (int)(secondsLeft / 60.0f) % 60);
		}

		return end;
	}

	public int getTimeLeftInMinutes()
	{
		// Returns -1 for an unlimited group or a missing stamp, and 0 once time is up.
		int minutes = -1;

		if (duration < 0) {
			return minutes;//Will return -1.
		}

		String createStamp = created;

		if (createStamp == null)
		{
			return minutes; //no creation time yet
		}

		Date date = SLTimeUtil.serverStringToDate(createStamp);

		float seconds = (new Date().getTime() - date.getTime()) / 1000.0f;

		if (seconds / 60.0f > (float) duration) {
			return 0;
		}

		// No extra minute is added here: the same case gives (5400 - 1800) / 60 = 60. The cast
		// truncates toward zero.
		minutes = (int) (((float) (duration) * 60.0f - seconds) / 60.0f);

		return minutes;
	}

	public SLUser getUser(int index)
	{
		// The index must be below numUsers(); an out-of-range index throws.
		return (SLUser)users.get(index);
	}

	public SLUser getUserByGuid(String guid)
	{
		for (int idx=0;idx<users.size();idx++)
		{
			SLUser user = (SLUser)users.get(idx);
			// Case-insensitive match. Returns null when nobody matches.
			if (user.guid.isEqual(guid))
				return user;
		}

		return null;
	}

	public SLUser getUserByLocalId(int localId)
	{
		for (int idx=0;idx<users.size();idx++)
		{
			SLUser user = (SLUser)users.get(idx);
			if (user.getLocalId() == localId)
				return user;
		}

		return null;
	}

	public SLUser getUserBySLGuid(SLGuid guid)
	{
		for (int idx=0;idx<users.size();idx++)
		{
			SLUser user = (SLUser)users.get(idx);
			if (user.guid.isEqualGuid(guid))
				return user;
		}

		return null;
	}

	public int numUsers()
	{
		return users.size();
	}

	public void setActive(boolean flag)
	{
		active = flag;
	}
}
