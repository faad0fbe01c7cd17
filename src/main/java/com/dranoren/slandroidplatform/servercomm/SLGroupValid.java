package com.dranoren.slandroidplatform.servercomm;

/**
 * Held by SLServerComm; no code of the app sends this request.
 */
public class SLGroupValid {
}
