package io.te2.refapp.remoteConfig

import org.json.JSONObject

class RemoteConfigUtil{

    fun getRemoteConfigJson(remoteConfigJson: JSONObject, localConfigJson: JSONObject?): JSONObject {
        //if a local config json exists then overwrite its values with the remote ones.
        localConfigJson?.let {
            it.overwriteValuesWith(remoteConfigJson)
        }
        // Remote values win for shared keys and keys only in the local config survive; the local
        // object is changed in place and returned.
        return localConfigJson ?: remoteConfigJson
    }
}
