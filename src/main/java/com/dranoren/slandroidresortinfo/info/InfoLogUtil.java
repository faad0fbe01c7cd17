package com.dranoren.slandroidresortinfo.info;

import com.dranoren.slandroidplatform.SLLog;

/**
 * class for util methods on how information is printed to the log.
 */

abstract public class InfoLogUtil
{
    /**
     * Appends s to sbLog and then logs the whole buffer, so earlier text is logged again.
     */
    static public void logInfo(StringBuilder sbLog, String s)
    {
        sbLog.append(s);
        SLLog.info(sbLog.toString());
    }
}
