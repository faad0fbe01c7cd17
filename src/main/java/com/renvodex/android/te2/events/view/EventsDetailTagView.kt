package com.renvodex.android.te2.events.view

import android.content.Context
import com.renvodex.te2.core.CustomTagView2

/** Makes the event detail's tags: an attribute tag and the location tag. */
object EventsDetailTagView {
    fun createTagView(context: Context): CustomTagView2 = CustomTagView2(context)

    fun createLocationTagView(context: Context): CustomTagView2 = CustomTagView2(context)
}
