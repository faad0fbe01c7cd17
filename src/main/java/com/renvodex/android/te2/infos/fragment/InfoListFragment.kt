package com.renvodex.android.te2.infos.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.renvodex.android.te2.infos.InfoModuleViewModel
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.adapter.InfoListAdapter

/**
 * The Info tab's list: the venue's info links under their category headers. A tap asks the
 * InfoModuleFragment's view model for the link.
 */
class InfoListFragment : Fragment(R.layout.fragment_info_list), InfoListAdapter.InfoListListener {
    private val infoModuleViewModel: InfoModuleViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private var adapter: InfoListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.info_list_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        infoModuleViewModel.infoCategoriesLiveData.observe(viewLifecycleOwner) { categories ->
            if (categories != null) {
                val infoListAdapter = InfoListAdapter(categories, this)
                adapter = infoListAdapter
                recyclerView.adapter = infoListAdapter
                recyclerView.addItemDecoration(StickyHeaderDecoration(infoListAdapter))
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        adapter?.getLinkItem(position)?.let { infoModuleViewModel.onInfoLinkSelected(it) }
    }

    /** The shell gives the list its bars (the logo, the bell, the tabs) as it shows, also after the map or the inbox hid them. */
    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        activity?.onAttachFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    companion object {
        fun newInstance() = InfoListFragment()
    }
}
