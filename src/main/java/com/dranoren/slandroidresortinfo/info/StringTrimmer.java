/*
 * Cuts characters off both ends, with the end count first: trimChars("abcde", 1, 2) gives "cd".
 */
package com.dranoren.slandroidresortinfo.info;

public abstract class StringTrimmer {
    public static String trimChars(String sToTrim, int iCharsFromEnd, int iCharsFromBeginning) {
        return (sToTrim.substring(iCharsFromBeginning, sToTrim.length() - iCharsFromEnd));
    }
}
