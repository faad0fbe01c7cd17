package com.renvodex.android.te2.user.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.renvodex.android.te2.user.UserModule

class HomeparkDropdownAdapter<T>(context: Context, resource: Int, objects: Array<T>) :
        ArrayAdapter<T>(context, resource, objects) {

    // Entries whose second value is "state" are headers and can't be selected
    override fun isEnabled(position: Int): Boolean {
        // The position indexes homeparkList directly, so that list must line up with objects entry
        // for entry.
        return UserModule.getInstance().homeparkList[position].second != "state"
    }
}
