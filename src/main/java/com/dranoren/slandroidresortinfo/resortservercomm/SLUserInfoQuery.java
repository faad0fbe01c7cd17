package com.dranoren.slandroidresortinfo.resortservercomm;

/**
 * Held by SLResortServerComm; no code of the app sends this request.
 */
public class SLUserInfoQuery
{
}
