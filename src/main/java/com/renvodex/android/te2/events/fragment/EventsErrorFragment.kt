package com.renvodex.android.te2.events.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvodex.android.te2.events.R

/** Shown in place of the events list when the events can't be loaded. */
class EventsErrorFragment : Fragment() {

    companion object {
        fun newInstance() = EventsErrorFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.events_error_fragment, container, false)
}
