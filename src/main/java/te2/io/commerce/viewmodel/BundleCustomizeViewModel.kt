/*
 * Holds the state of a bundle customization screen. It starts in a loading state and becomes
 * active when an item is tapped. After that, user actions are applied to one shared
 * BundleCustomizeScreenData object. Selections change that object in place and re-emit it inside a
 * new active state. Saving checks the required choices: it either emits an error state that keeps
 * the same data or posts the wrapper as a one-shot save event. Nutrition links are passed straight
 * through as events.
 */
package te2.io.commerce.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.livedata.Event
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.model.BundleCustomizeModifierSelected
import te2.io.commerce.foodandbeverage.model.BundleCustomizeRequiredSelected
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenActions
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenActiveState
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenData
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenErrorRequiredModifiersState
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenLoadingState
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenState
import te2.io.commerce.foodandbeverage.model.BundleCustomizeSpecialRequestAdded
import te2.io.commerce.foodandbeverage.model.BundleCustomizeWrapper
import te2.io.commerce.foodandbeverage.model.BundleSaveCustomizationsButtonPressed
import te2.io.commerce.foodandbeverage.model.allRequiredAreSelected
import te2.io.commerce.foodandbeverage.model.OpenNutritionLinkCustomize

class BundleCustomizeViewModel : ViewModel() {

    /**
     * Screen state for rendering; the states handled here are loading, active and the
     * required-modifiers error.
     */
    private val bundleDetailScreenStateMutableLiveData = MutableLiveData<BundleCustomizeScreenState>()
    val bundleDetailScreenStateLiveData: LiveData<BundleCustomizeScreenState>
        get() = bundleDetailScreenStateMutableLiveData

    /**
     * Emits the finished wrapper once per save; the Event wrapper marks a one-shot value.
     */
    private val saveCustomizeBundleMutableLiveData = MutableLiveData<Event<BundleCustomizeWrapper>>()
    val saveCustomizeBundleLivaData: LiveData<Event<BundleCustomizeWrapper>>
        get() = saveCustomizeBundleMutableLiveData

    private val openNutritionLinkMutableLiveData = MutableLiveData<Event<String>>()
    val openNutritionLinkLiveData: LiveData<Event<String>>
        get() = openNutritionLinkMutableLiveData

    /**
     * Observers see the loading state until customizeBundleItemTapped supplies data.
     */
    init {
        bundleDetailScreenStateMutableLiveData.value = BundleCustomizeScreenLoadingState
    }

    /**
     * Stores the result of hardCopy(), not the passed wrapper, together with the current value of
     * the repository's nutrition facts LiveData, which may be null.
     */
    fun customizeBundleItemTapped(customizeWrapper: BundleCustomizeWrapper) {
        bundleDetailScreenStateMutableLiveData.value = BundleCustomizeScreenActiveState(
            BundleCustomizeScreenData(
                customizeWrapper.hardCopy(),
                false,
                CommerceRepository.nutritionFactsLiveData.value
            )
        )
    }

    fun resolveAction(customizeScreenActions: BundleCustomizeScreenActions) {
        // check get detail modify item that need change
        val currentScreenData = getCurrentScreenData()
        when (customizeScreenActions) {
            is BundleCustomizeRequiredSelected -> {
                // selectCustomizer changes currentScreenData in place, and assigning the new state
                // notifies observers of the changed data.
                currentScreenData?.selectCustomizer(customizeScreenActions.customizeSelectedData)
                // With no screen data, for example while loading, the state becomes null, and
                // getCurrentScreenData then returns null as well.
                bundleDetailScreenStateMutableLiveData.value = currentScreenData?.let {
                    BundleCustomizeScreenActiveState(
                        it
                    )
                }
            }

            is BundleCustomizeModifierSelected -> {
                currentScreenData?.selectModifier(customizeScreenActions.modifierSelectedData)
                bundleDetailScreenStateMutableLiveData.value = currentScreenData?.let {
                    BundleCustomizeScreenActiveState(
                        it
                    )
                }
            }
            BundleSaveCustomizationsButtonPressed -> {
                // The comparison with false holds only when a product exists and some required
                // choice is missing. With no wrapper or product, the else branch runs.
                if (currentScreenData?.customizeWrapper?.product?.allRequiredAreSelected() == false) {
                    bundleDetailScreenStateMutableLiveData.value =
                        currentScreenData.let {
                            // The error state carries the same data object, so later selections
                            // still work and switch the screen back to an active state.
                            BundleCustomizeScreenErrorRequiredModifiersState(
                                it
                            )
                        }
                } else {
                    // Copies the typed special request onto the product just before saving, using
                    // an empty string if none was entered.
                    currentScreenData?.customizeWrapper?.product?.specialRequest = currentScreenData?.specialRequest ?: ""
                    currentScreenData?.let {
                        // postValue delivers on the main thread later, unlike the direct value
                        // assignments used for the screen state.
                        saveCustomizeBundleMutableLiveData.postValue(Event(it.customizeWrapper))
                    }
                }
            }

            is OpenNutritionLinkCustomize -> {
                // Does not depend on the screen data, so it works even while loading.
                openNutritionLinkMutableLiveData.postValue(Event(customizeScreenActions.link))
            }

            is BundleCustomizeSpecialRequestAdded -> {
                // Only stored on the screen data and no state is emitted. The text reaches the
                // product when save is pressed.
                currentScreenData?.specialRequest = customizeScreenActions.specialRequest
            }
        }
    }

    // get bundle detail need reload screen
    private fun getCurrentScreenData(): BundleCustomizeScreenData? {
        // Reads the data from either the active or the error state. Loading or an unset value
        // gives null, which makes the selection branches set the state to null and makes save do
        // nothing.
        return when (bundleDetailScreenStateLiveData.value) {
            is BundleCustomizeScreenActiveState -> (bundleDetailScreenStateMutableLiveData.value as BundleCustomizeScreenActiveState).bundleCustomizeScreenData
            is BundleCustomizeScreenErrorRequiredModifiersState -> (bundleDetailScreenStateMutableLiveData.value as BundleCustomizeScreenErrorRequiredModifiersState).bundleCustomizeScreenData
            BundleCustomizeScreenLoadingState -> null
            null -> null
        }
    }

}
