/*
 * Holds one lazily created instance reached through getInstance; the class carries no state or
 * behaviour beyond that.
 */
package com.dranoren.slandroidalterrawl.alterrawlservercomm;

public class SLAlterraWLServerComm {
    private static SLAlterraWLServerComm instance = null;

    private SLAlterraWLServerComm() {
    }

    public static SLAlterraWLServerComm getInstance() {
        if(instance == null) {
            instance = new SLAlterraWLServerComm();
        }
        return instance;
    }
}
