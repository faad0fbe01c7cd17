/*
 * Shows account plugin sections in a vertical list. onAttach takes a view model scoped to the host
 * activity, onCreateView inflates the layout and gives the list a linear layout manager, and each
 * onResume observes the view model's live data. Every emitted list builds a new adapter and
 * installs it. The view model must be set in onAttach before onResume runs, since onResume
 * dereferences it with !!.
 */
package io.te2.defaults.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.user.adapter.AccountOverviewPluginAdapter
import io.te2.defaults.R

class DisabledUserModuleFragment : Fragment() {
    private var pluginRecyclerView: RecyclerView? = null
    private var mDisabledUserModuleFragmentViewModel: DisabledUserModuleFragmentViewModel? = null
    private var accountOverviewPluginAdapter: AccountOverviewPluginAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_disabled_user_module, container, false)
        // The recycler id comes from the user module's R class, not this module's.
        pluginRecyclerView = v.findViewById(com.renvodex.android.te2.user.R.id.plugin_recycler_view)
        pluginRecyclerView!!.layoutManager = LinearLayoutManager(context)
        return v
    }

    override fun onResume() {
        super.onResume()
        // The fragment itself, not its view, is the lifecycle owner of this observer.
        mDisabledUserModuleFragmentViewModel!!.fetchAccountPluginSectionsLiveData().observe(this, Observer {
            // A fresh adapter is created for every emission instead of updating the existing one.
            accountOverviewPluginAdapter = AccountOverviewPluginAdapter(null, it!!)
            pluginRecyclerView!!.adapter = accountOverviewPluginAdapter
            accountOverviewPluginAdapter!!.notifyDataSetChanged()
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity scope shares one view model instance with the activity and its other
        // fragments; the cast requires the host to be a FragmentActivity.
        mDisabledUserModuleFragmentViewModel = ViewModelProviders.of(context as FragmentActivity).get(DisabledUserModuleFragmentViewModel::class.java)
    }
}
