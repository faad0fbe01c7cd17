/*
 * Gson TypeToken subclass that carries the List<String> type for deserialization.
 */
package io.te2.refapp.remoteConfig

import com.google.gson.reflect.TypeToken

class RemoteListItemType : TypeToken<List<String>>() {}
