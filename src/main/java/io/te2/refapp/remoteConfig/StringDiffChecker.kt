/*
 * Records the hash of a startup string and reports a later string as changed when its hash
 * differs.
 */
package io.te2.refapp.remoteConfig

class StringDiffChecker(stringAtStartup: String) {
    private val originalStringHash = stringAtStartup.hashCode()

    fun hasStringChanged(newString: String): Boolean {
        return newString.hashCode() != originalStringHash
    }
}
