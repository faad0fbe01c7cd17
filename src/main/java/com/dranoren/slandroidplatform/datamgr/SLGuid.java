package com.dranoren.slandroidplatform.datamgr;

//Simple ID locator...
public class SLGuid
{
	//it's assumed that the guid is unique for two Guid().elements.
	public String guid = "";
	
	//below are the special guid strings for in resort, out of resort and users without a server
	public static String getInResortGuid()
	{
		// Fixed sentinel values, compared like any other guid by isEqual and isEqualGuid.
		return "11111111-1111-1111-1111-111111111111";
	}

	public static String getOutofResortGuid()
	{
		return "00000000-0000-0000-0000-000000000000";
	}

	public static String getWithoutServerUserGuid()
	{
		return "99999999-9999-9999-9999-999999999999";
	}

	public boolean exists()
	{
		if (guid == null || guid.length() == 0) {
			return false;
		}
		else {
			return true;
		}
	}
	
	public boolean isEqual(String idCheck)
	{
		// Case-insensitive; a null idCheck gives false rather than throwing.
		if (guid.equalsIgnoreCase(idCheck))
			return true;
		
		return false;
	}
	
	
	public boolean isEqualGuid(SLGuid idCheck)
	{
		// idCheck itself must be non-null; only its guid string may be null.
		if (guid.equalsIgnoreCase(idCheck.guid))
			return true;
		
		return false;
	}

}
