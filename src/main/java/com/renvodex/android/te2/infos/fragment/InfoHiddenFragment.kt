/*
 * Fills a screen built from the layout given to the Fragment constructor. For each info of the
 * link stored in the arguments, it inflates one title-and-body row into the content container. A
 * button registers the device through the info module's data provider. The link travels only
 * through the arguments bundle set by newInstance, so a fragment made without it shows no rows.
 * The registration result arrives in a callback that writes to the status text and does nothing
 * once the fragment is detached.
 */
package com.renvodex.android.te2.infos.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renvodex.android.te2.infos.InfoModule
import com.renvodex.android.te2.infos.R
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.InfoLink
import com.renvodex.te2.core.model.TestDevice

/**
 * The hidden settings, reached by tapping the About page: the app's ids, and registering this
 * device as a test device for the current venue.
 */
class InfoHiddenFragment : Fragment(R.layout.fragment_info_hidden) {
    // Kept in the arguments, which a fragment recreated through its default constructor gets back.
    private val infoLink: InfoLink? get() = arguments?.getParcelable(ARG_INFO_LINK)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = view.findViewById<LinearLayout>(R.id.info_hidden_content)
        // A null link or a null list of infos leaves the container empty; otherwise rows are added
        // in list order.
        infoLink?.infos?.forEach { info ->
            val item = LayoutInflater.from(view.context).inflate(R.layout.info_item_layout, content, false)
            item.findViewById<TextView>(R.id.info_item_title_text_view).text = info.title
            item.findViewById<TextView>(R.id.info_item_body_text_view).apply {
                text = info.body
                // The body is selectable so that shown values can be copied.
                setTextIsSelectable(true)
            }
            content.addView(item)
        }
        val status = view.findViewById<TextView>(R.id.info_test_device_status)
        view.findViewById<Button>(R.id.info_register_test_device).setOnClickListener {
            val infoDataProvider = InfoModule.instance.infoDataProvider
            infoDataProvider.registerTestDevice(object : DataCallback<TestDevice?> {
                override fun onData(data: TestDevice?) {
                    // isAdded guards getString, which needs an attached context, because the
                    // callback may arrive after the user has left the screen.
                    if (isAdded) status.text = getString(R.string.info_test_device_registered, infoDataProvider.venueId)
                }

                override fun onError(throwable: Throwable) {
                    if (isAdded) status.text = getString(R.string.info_test_device_failed)
                }
            })
        }
    }

    companion object {
        private const val ARG_INFO_LINK = "info_link"

        fun newInstance(infoLink: InfoLink) = InfoHiddenFragment().apply { arguments = bundleOf(ARG_INFO_LINK to infoLink) }
    }
}
