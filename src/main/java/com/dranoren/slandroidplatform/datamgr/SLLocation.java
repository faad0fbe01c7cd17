package com.dranoren.slandroidplatform.datamgr;

import com.dranoren.slandroidplatform.R;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.skiinfo.SLBaseAreaInfo;
import com.dranoren.slandroidplatform.skiinfo.SLBowlAreaInfo;
import com.dranoren.slandroidplatform.skiinfo.SLBuildingInfo;
import com.dranoren.slandroidplatform.skiinfo.SLCrosscutInfo;
import com.dranoren.slandroidplatform.skiinfo.SLHikeInfo;
import com.dranoren.slandroidplatform.skiinfo.SLLiftInfo;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLRunInfo;
import com.dranoren.slandroidplatform.skiinfo.SLSkiAreaInfo;

import java.util.Date;
import java.util.Locale;

/**
 * A position on the resort map: the object under the user, its image position, and a draw position
 * that glides toward it.
 */
public class SLLocation
{
	public double latitude;
	public double longitude;
	public double altitude;
	public double confidence;
	public double previousConfidence;
	
	public boolean valid = false;
	public boolean needToSendToServer = true;
	
	public String locationString = "";
	public String dataTypeNameString = ""; // this will store the data type name such as "Little Dipper" or "in the lodge"

	public int percentage = 0;
	public int dataType = 0; 	//type of the location object
	
	public int objectDifficulty=0;

	public ClVector2d imagePos = new ClVector2d();
	public ClVector2d drawImagePos = new ClVector2d();

	private boolean accuratePosition = false;
	private ClVector2d drawImagePosStart = new ClVector2d();
	private float interpolationTimer;
	private ClVector2d normalizedImagePos = new ClVector2d();
	/**
	 * Sentinel far off the map, so the first area update always counts as a move.
	 */
	private ClVector2d lastImagePos = new ClVector2d(-1000.0f, -1000.0f);

	public double gpsAcc = -1.0f;			//-1.0f used as a not-inited value
	public Date modifiedDate = new Date();	//date for this location info.
	public String objectGuid = SLGuid.getOutofResortGuid();

	void updateLocationData(String objectGuid, int dataType, int percentage, double latitude, double longitude)
	{
		// Line objects (lift, run, hike, crosscut) get their image position from percentage. Area
		// objects (ski area, bowl, base area, building) get it from the GPS point.
		this.latitude = latitude;
		this.longitude = longitude;
		
		ClVector2d posGPS = new ClVector2d(latitude, longitude);
		
		// Stays (0,0) when no map is loaded or the object guid is not found.
		this.imagePos = new ClVector2d(0.0f, 0.0f);
		this.normalizedImagePos = new ClVector2d(0.0f, 0.0f);
		this.objectDifficulty = 0;
		
		accuratePosition = false;

		// if we dont have a resort set yet.. let's use a dummy resort size.
		ClVector2d resortSize = new ClVector2d(10.0f, 10.0f);

		boolean newPos = false;

		String objName = "";
		String objNameDataType = "";

		if (SLResortList.getInstance().curResort == null || 
			SLResortList.getInstance().curResort.map == null) 
		{
			objNameDataType = SLAndroidPlatform.getApplication().getString(R.string.unknown);
			objName = SLAndroidPlatform.getApplication().getString(R.string.unknown);
			this.percentage = 100;
			// Zeroed before the change test below, so that test and the snap choice compare
			// against 0.
			this.dataType = 0;	
			
			this.lastImagePos.set(-1000.0f, -1000.0f);	//enforce a move on the next area update
	
		}
		else
		{	
			// Real map size replaces the 10x10 fallback, which only applies without a map.
			resortSize = new ClVector2d(SLResortList.getInstance().curResort.map.getWidth(), SLResortList.getInstance().curResort.map.getHeight());
			
			if (dataType == 6)	// out of resort
			{
				objNameDataType = SLAndroidPlatform.getApplication().getString(R.string.out_of_resort);
				objName = SLAndroidPlatform.getApplication().getString(R.string.out_of_resort);
				this.percentage = 100;
			
				this.lastImagePos.set(-1000.0f, -1000.0f);	//enforce a move on the next area update
			}
			else if (dataType == 5)		// in resort
			{	
				objNameDataType = SLAndroidPlatform.getApplication().getString(R.string.in_resort);
				objName = SLAndroidPlatform.getApplication().getString(R.string.in_resort);
				this.percentage = 100;
				
				this.lastImagePos.set(-1000.0f, -1000.0f);	//enforce a move on the next area update
			}
			else         
			{
				if (dataType == 3)        	// ski area
				{
					SLSkiAreaInfo lifeByName = SLResortList.getInstance().curResort.getSkiAreaByGuid(objectGuid);

					if (lifeByName != null)
					{
						accuratePosition = lifeByName.isAccuratePosition();

						this.imagePos = lifeByName.getImagePosFromGPS(posGPS);
						
						double diff = Math.abs(this.imagePos.x - lastImagePos.x) + Math.abs(this.imagePos.y - lastImagePos.y);

						// Area types count as a move only when the summed x and y change exceeds
						// 25.1 pixels. Moving 20 across and 6 down gives 26, which flags it; 20
						// and 5 does not.
						if (diff > 25.1f)
						{
							lastImagePos = this.imagePos;
							newPos = true;
						}

						this.objectDifficulty = lifeByName.dataDifficulty;

						objName = lifeByName.name;
					    objNameDataType = objName;
					}

					this.percentage = percentage;

				}
				else if (dataType == 7)		// crosscut
				{
					SLCrosscutInfo crossByName = SLResortList.getInstance().curResort.getCrosscutByGuid(objectGuid);

					if (crossByName != null)
					{
						this.imagePos = crossByName.getImagePos(percentage);

						this.objectDifficulty = crossByName.dataDifficulty;

						// Line objects include the percentage in the name, e.g. "<name>: 42%".
						// Each percentage step therefore changes locationString and flags an
						// update. Locale.US keeps the digits ASCII.
						objName = String.format(Locale.US, "%s: %d%%", crossByName.name, percentage);
					    objNameDataType = crossByName.name;
					}

					this.percentage = percentage;
				
					// Line types reset the sentinel, so a following area update always registers
					// as a move.
					this.lastImagePos.set(-1000.0f, -1000.0f);	//enforce a move on the next area update
				}
				else if (dataType == 8)		// bowl
				{
					SLBowlAreaInfo bowlByName = SLResortList.getInstance().curResort.getBowlAreaByGuid(objectGuid);

					if (bowlByName != null)
					{
						accuratePosition = bowlByName.isAccuratePosition();

						this.imagePos = bowlByName.getImagePosFromGPS(posGPS);

						double diff = Math.abs(this.imagePos.x - lastImagePos.x) + Math.abs(this.imagePos.y - lastImagePos.y);

						if (diff > 25.1f)
						{
							lastImagePos = this.imagePos;
							newPos = true;
						}

						this.objectDifficulty = bowlByName.dataDifficulty;

						objName = bowlByName.name;
					    objNameDataType = objName;
					}

					this.percentage = percentage;
				}
				else if (dataType == 9)		// base area
				{
					SLBaseAreaInfo baseByName = SLResortList.getInstance().curResort.getBaseAreaByGuid(objectGuid);

					if (baseByName != null)
					{
						accuratePosition = baseByName.isAccuratePosition();

						this.imagePos = baseByName.getImagePosFromGPS(posGPS);

						double diff = Math.abs(this.imagePos.x - lastImagePos.x) + Math.abs(this.imagePos.y - lastImagePos.y);

						if (diff > 25.1f)
						{
							lastImagePos = this.imagePos;
							newPos = true;
						}

						this.objectDifficulty = baseByName.dataDifficulty;

						objName = baseByName.name;
					    objNameDataType = objName;
					}

					this.percentage = percentage;
				
				}
				else if (dataType == 4)
				{
					//in buildings
					SLBuildingInfo buildingByName = SLResortList.getInstance().curResort.getBuildingByGuid(objectGuid);

					if (buildingByName != null)
					{
						accuratePosition = buildingByName.isAccuratePosition();

						this.imagePos = buildingByName.getImagePosFromGPS(posGPS);

						double diff = Math.abs(this.imagePos.x - lastImagePos.x) + Math.abs(this.imagePos.y - lastImagePos.y);

						if (diff > 25.1f)
						{
							lastImagePos = this.imagePos;
							newPos = true;
						}

						objName = buildingByName.name;
					    objNameDataType = objName;
					}

					this.percentage = percentage;
				}
				
				else if (dataType == 10)		// hike
				{
					SLHikeInfo hikeByName = SLResortList.getInstance().curResort.getHikeByGuid(objectGuid);

					if (hikeByName != null)
					{
						this.imagePos = hikeByName.getImagePos(percentage);

						this.objectDifficulty = hikeByName.dataDifficulty;

						objName = String.format(Locale.US, "%s: %d%%", hikeByName.name, percentage);
						objNameDataType = hikeByName.name;					    
					}

					this.percentage = percentage; 
					
					this.lastImagePos.set(-1000.0f, -1000.0f);	//enforce a move on the next area update
				
				}

				else if (dataType == 2)		// run
				{
					SLRunInfo runByName = SLResortList.getInstance().curResort.getRunByGuid(objectGuid);

					if (runByName != null)
					{
						this.imagePos = runByName.getImagePos(percentage);

						this.objectDifficulty = runByName.dataDifficulty;

						objName = String.format(Locale.US, "%s: %d%%", runByName.name, percentage);
					    objNameDataType = runByName.name;					    
					}

					this.percentage = percentage;

					this.lastImagePos.set(-1000.0f, -1000.0f);	//enforce a move on the next area update
				}

				else if (dataType == 1)		// lift
				{
					SLLiftInfo liftByName = SLResortList.getInstance().curResort.getLiftByGuid(objectGuid);
					
					if (liftByName != null)
					{
						this.imagePos = liftByName.getImagePos(percentage);
					
						this.objectDifficulty = liftByName.dataDifficulty;
					
						objName = String.format(Locale.US, "%s: %d%%", liftByName.name, percentage);
						objNameDataType = liftByName.name;
					}
					
					this.percentage = percentage;
				
					this.lastImagePos.set(-1000.0f, -1000.0f);	//enforce a move on the next area update
				}
				else
				{
					objNameDataType = SLAndroidPlatform.getApplication().getString(R.string.unknown);
					objName = SLAndroidPlatform.getApplication().getString(R.string.unknown);
					this.percentage = 100;
					this.dataType = 0;

					this.lastImagePos.set(-1000.0f, -1000.0f);	//enforce a move on the next area update
				}
			}
		}

		// With no map or no matching object this gives (0,0).
		ClVector2d normalizedLoc = new ClVector2d((this.imagePos.x / resortSize.x), (this.imagePos.y / resortSize.y));
		normalizedImagePos = normalizedLoc;
		
		//only flag an update on a type change, a name change or a move of a certain limiting distance
		if (dataType != this.dataType || objName.compareToIgnoreCase(locationString) != 0 || newPos == true)
		{ 	//Flag an update for the server
			
			// Need to store both the draw location and the drawStart location here.
			
			if (this.dataType != 6 &&     // if not cold start or a type change stuff, we set the draw start close to the old draw location, to smooth it.
				this.dataType != 5        &&
				this.dataType != 0          &&
				dataType != 6    &&
				dataType != 5       &&
				dataType != 0)
			{
				//if moving a great distance, just put at destination.
				
				double distance = ClVector2d.v2dMagnitude(ClVector2d.v2dSub(this.drawImagePos, this.imagePos));
				
				// The marker glides only when both the old and new types are real map objects (not
				// 0, 5 or 6). Even then a jump over 400 pixels snaps; anything shorter glides for
				// 5 seconds from where it is drawn now.
				if (distance > 400.0)	//if over a certain distance in pixels,  just re-position
				{
					this.drawImagePos = this.imagePos;
					this.drawImagePosStart = this.imagePos;
					// A negative timer clamps to 0 on the next updateDrawInterpolation, giving
					// alpha 1, which is the destination.
					this.interpolationTimer = -1.0f;		// if less than 0, draw at destination
				}
				else
				{ 
					this.drawImagePosStart = this.drawImagePos;
					this.interpolationTimer = 5.0f;			// 5 second interpolator
				}
			}
			else
			// on a major change, snap to the draw location
			{
				this.drawImagePos = this.imagePos;
				this.drawImagePosStart = this.imagePos;	
				this.interpolationTimer = -1.0f;
			}
			
			this.dataType = dataType;	//in this place, the "data type" is used to flag if we're out of bounds or really in a marked location.
			this.locationString = objName;

			// Set only when an update is flagged; nothing in this class clears it.
			this.needToSendToServer = true;
		}
		
		// assign the object label data type name, updating it whenever the name changes.

		if (this.dataTypeNameString == null || this.dataTypeNameString.length() == 0) {
			// no name yet. Lets assign the first ever name in.
			this.dataTypeNameString = objNameDataType;
			// assign the name to the current location
		} else {
			// Compared ignoring case, so a change in letter case alone keeps the old name.
			if (objNameDataType.compareToIgnoreCase(this.dataTypeNameString) != 0) {
				// name changes, lets assign new name
				this.dataTypeNameString = objNameDataType;
			}
		}
		
		
		// now set the objectGuid of this location. This may also be the out of resort or in resort guid
		this.objectGuid = objectGuid;
	}
	
	/**
	 * Every update resets accuratePosition first, and only area types can set it. Lines and
	 * unknown locations therefore always allow the offset.
	 */
	public boolean shouldDoDrawBubbleOffset()
	{
		if (!this.accuratePosition)
		{
			return true;		// allow bubble offsets
		}
		
		return false;
	}
	
	void updateDrawInterpolation(float deltaTimeInSecs)
	{
		float fudgeFactor = deltaTimeInSecs;
		
		interpolationTimer = interpolationTimer-fudgeFactor;
		
		if (interpolationTimer < 0.0f) {
			interpolationTimer = 0.0f; // clamp it
		}
		
		// alpha runs from 0 to 1 as the timer drops from 5 to 0. After 2 s the timer is 3, giving
		// alpha 0.4.
		float alpha = (5.0f - interpolationTimer)/5.0f;
		
		this.drawImagePos = ClVector2d.v2dLerp(this.drawImagePosStart, this.imagePos, alpha);
	}
	
	void resetDrawInterpolation()
	{
		// A timer of 0 makes alpha 1, so later updates draw at imagePos with no glide.
		this.interpolationTimer = 0.0f;
		this.drawImagePosStart = this.imagePos;
		this.drawImagePos  = this.drawImagePosStart;
	}

}
