/*
 * Hosts the order-history RecyclerView and feeds it from an activity-scoped view model while the
 * view is attached to a window. On attach it gets the view model, builds the adapter with its
 * clicks forwarded to the view model, shows the loading view and starts observing the capped order
 * list; on detach it stops observing. The first non-empty list hides the loading view and shows
 * the rows.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import te2.io.commerce.R

class OrderHistoryPluginView : ConstraintLayout {

    private lateinit var orderHistoryPluginViewModel: OrderHistoryPluginViewModel
    private lateinit var adapter: OrderHistoryPluginAdapter

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context?.let { context ->
            orderHistoryPluginViewModel = ViewModelProvider(context as FragmentActivity).get(OrderHistoryPluginViewModel::class.java)
            initView()
            // observeForever has no lifecycle owner, so the observer is removed first to avoid
            // registering it twice when the view is attached again.
            orderHistoryPluginViewModel.topTwoOrderHistoryLiveData.removeObserver(topTwoOrderHistoryObserver)
            orderHistoryPluginViewModel.topTwoOrderHistoryLiveData.observeForever(topTwoOrderHistoryObserver)
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        orderHistoryPluginViewModel.topTwoOrderHistoryLiveData.removeObserver(topTwoOrderHistoryObserver)
    }

    private val topTwoOrderHistoryObserver: Observer<List<OrderHistory>?> = Observer {
        // Null or empty lists are ignored, so the loading view stays up until a non-empty list
        // arrives, and a list that later becomes empty leaves the previous rows in place.
        if (!it.isNullOrEmpty()) {
            findViewById<FrameLayout>(R.id.loading_view).isGone = true
            findViewById<RecyclerView>(R.id.order_history_recycler_view).isGone = false
            adapter.setData(it, orderHistoryPluginViewModel.isThemePark)
        }
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = OrderHistoryPluginAdapter(context, { orderHistoryPluginViewModel.orderHistoryClicked(it) }, { orderHistoryPluginViewModel.seeAllOrderHistoryClicked() })
        val rv = rootView.findViewById<RecyclerView>(R.id.order_history_recycler_view)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        rv.isGone = true
        findViewById<FrameLayout>(R.id.loading_view).isGone = false
    }

}
