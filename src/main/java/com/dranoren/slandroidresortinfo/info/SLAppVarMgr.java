/*
 * Looks up named configuration values in the ten key/value slots of the SLAppVarObj held in the
 * current SLResortInfoMgr resort info, and returns them either as strings or as parsed ints. A
 * single lazily created instance is reached through getInstance. It keeps no state of its own, so
 * every lookup reads the resort info as it stands at call time. Both lookups return the caller's
 * default when the resort info is not valid, when it has no app-variable object, or when no slot
 * matches.
 */
package com.dranoren.slandroidresortinfo.info;

public class SLAppVarMgr {
    private static SLAppVarMgr smpInstance = null;

    private SLAppVarMgr() {
    }

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static SLAppVarMgr getInstance() {
        if (smpInstance == null) {
            smpInstance = new SLAppVarMgr();
        }

        return smpInstance;
    }

    public int getInt(String key, int defValue) {
        SLResortInfoMgr resortInfoMgr = SLResortInfoMgr.getInstance();
        // The validity check runs before the chain of field reads below, so an invalid resort info
        // yields defValue instead of reading into resortInfo.info.
        if (!resortInfoMgr.isResortInfoValid()) return defValue;
        SLAppVarObj appVar = resortInfoMgr.resortInfo.info.appVar;
        if (appVar == null) return defValue;
        // One try covers all ten slots. If the first matching value fails Integer.parseInt,
        // defValue is returned at once and later slots are not checked. For example, key3
        // "Timeout" with value3 "abc" and key5 "timeout" with value5 "30" gives defValue, not 30.
        // parseInt also rejects surrounding spaces, so " 30" fails too.
        try {
            // Slots are tried from 1 to 10, and keys match ignoring case. A matching key with a
            // null value does not end the search, so a later slot with the same key can still
            // supply the value. A null key argument never matches, since equalsIgnoreCase(null) is
            // false.
            if (appVar.key1 != null &&
                    appVar.key1.equalsIgnoreCase(key)) {
                if (appVar.value1 != null)
                    return Integer.parseInt(appVar.value1);
            }
            if (appVar.key2 != null &&
                    appVar.key2.equalsIgnoreCase(key)) {
                if (appVar.value2 != null)
                    return Integer.parseInt(appVar.value2);
            }
            if (appVar.key3 != null &&
                    appVar.key3.equalsIgnoreCase(key)) {
                if (appVar.value3 != null)
                    return Integer.parseInt(appVar.value3);
            }
            if (appVar.key4 != null &&
                    appVar.key4.equalsIgnoreCase(key)) {
                if (appVar.value4 != null)
                    return Integer.parseInt(appVar.value4);
            }
            if (appVar.key5 != null &&
                    appVar.key5.equalsIgnoreCase(key)) {
                if (appVar.value5 != null)
                    return Integer.parseInt(appVar.value5);
            }
            if (appVar.key6 != null &&
                    appVar.key6.equalsIgnoreCase(key)) {
                if (appVar.value6 != null)
                    return Integer.parseInt(appVar.value6);
            }
            if (appVar.key7 != null &&
                    appVar.key7.equalsIgnoreCase(key)) {
                if (appVar.value7 != null)
                    return Integer.parseInt(appVar.value7);
            }
            if (appVar.key8 != null &&
                    appVar.key8.equalsIgnoreCase(key)) {

                if (appVar.value8 != null)
                    return Integer.parseInt(appVar.value8);
            }
            if (appVar.key9 != null &&
                    appVar.key9.equalsIgnoreCase(key)) {

                if (appVar.value9 != null)
                    return Integer.parseInt(appVar.value9);
            }
            if (appVar.key10 != null &&
                    appVar.key10.equalsIgnoreCase(key)) {
                if (appVar.value10 != null)
                    return Integer.parseInt(appVar.value10);
            }
        } catch (NumberFormatException e) {
            // the parsing was failed
            return defValue;
        }
        // Reached when no slot has a matching key with a non-null value.
        return defValue;
    }

    /**
     * Uses the same slot order and matching rules as getInt, but returns the value unparsed, so
     * whatever text is stored in the first matching slot is accepted.
     */
    public String getString(String key, String defValue) {
        SLResortInfoMgr resortInfoMgr = SLResortInfoMgr.getInstance();
        if (!resortInfoMgr.isResortInfoValid()) return defValue;
        SLAppVarObj appVar = resortInfoMgr.resortInfo.info.appVar;
        if (appVar == null) return defValue;
        if (appVar.key1 != null &&
                 appVar.key1.equalsIgnoreCase(key)) {
            if (appVar.value1 != null)
                return appVar.value1;
        }
        if (appVar.key2 != null &&
                appVar.key2.equalsIgnoreCase(key)) {
            if (appVar.value2 != null)
                return appVar.value2;
        }
        if (appVar.key3 != null &&
                appVar.key3.equalsIgnoreCase(key)) {
            if (appVar.value3 != null)
                return appVar.value3;
        }
        if (appVar.key4 != null &&
                appVar.key4.equalsIgnoreCase(key)) {
            if (appVar.value4 != null)
                return appVar.value4;
        }
        if (appVar.key5 != null &&
                appVar.key5.equalsIgnoreCase(key)) {
            if (appVar.value5 != null)
                return appVar.value5;
        }
        if (appVar.key6 != null &&
                appVar.key6.equalsIgnoreCase(key)) {
            if (appVar.value6 != null)
                return appVar.value6;
        }
        if (appVar.key7 != null &&
                appVar.key7.equalsIgnoreCase(key)) {
            if (appVar.value7 != null)
                return appVar.value7;
        }
        if (appVar.key8 != null &&
                appVar.key8.equalsIgnoreCase(key)) {

            if (appVar.value8 != null)
                return appVar.value8;
        }
        if (appVar.key9 != null &&
                appVar.key9.equalsIgnoreCase(key)) {

            if (appVar.value9 != null)
                return appVar.value9;
        }
        if (appVar.key10 != null &&
                appVar.key10.equalsIgnoreCase(key)) {
            if (appVar.value10 != null)
                return appVar.value10;
        }

        return defValue;
    }
}
