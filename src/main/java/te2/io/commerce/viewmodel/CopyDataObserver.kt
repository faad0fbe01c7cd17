/*
 * Observes a product's LiveData and, on the first value, loads that product into the view model:
 * its count, options, special request and custom items, each kept both as an original and as a
 * mutable working list, before detaching itself.
 */
package te2.io.commerce.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.copy

internal class CopyDataObserver(private val findCreateOrderProductDataLiveData: LiveData<CreateOrderProductData>, private val viewModel : FoodAndBeverageViewModel) : Observer<CreateOrderProductData> {


    /**
     * Copies the selected product's data into the view model once, then stops observing.
     */
    override fun onChanged(createOrderProductData: CreateOrderProductData) {
        viewModel.originalProductCount = createOrderProductData.currentCount

        viewModel.originalOptionsData = createOrderProductData.requiredModifiers.copy()
        // The working list is cleared before refilling, so entries left by a previously selected
        // product never carry over.
        viewModel.modifiedOptionsData.clear()
        viewModel.modifiedOptionsData.addAll(createOrderProductData.requiredModifiers)

        viewModel._specialRequestLiveData.value = createOrderProductData.specialRequest
        viewModel.createOrderProductSelectedMutableLiveData.value = createOrderProductData

        viewModel.originalCustomItemsInOrder = createOrderProductData.customizeItems
        viewModel.modifiedCustomItemsInOrder.clear()
        // A null custom-item list leaves the working list empty.
        viewModel.modifiedCustomItemsInOrder.addAll(viewModel.originalCustomItemsInOrder ?: ArrayList())


        findCreateOrderProductDataLiveData.removeObserver(this)
    }
}
