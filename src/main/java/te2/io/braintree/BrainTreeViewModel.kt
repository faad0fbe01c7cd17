/*
 * ViewModel that exposes the repository's selected card as display text and opens the Drop-in UI
 * through the repository. Coroutines in its scope run on the main thread under a Job that is
 * cancelled when the ViewModel is cleared.
 */
package te2.io.braintree

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class BrainTreeViewModel(app: Application) : AndroidViewModel(app), CoroutineScope {
    val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine launched in this scope once the ViewModel is gone.
        job.cancel()
    }

    private val cardPaymentCardLiveData: LiveData<CardPaymentInfo> by lazy {
        BrainTreeRepository.selectedCardPaymentCardInfoLiveData
    }

    val cardStringLiveData: LiveData<String> by lazy {
        MediatorLiveData<String>().also { mediatorLiveData ->
            mediatorLiveData.addSource(cardPaymentCardLiveData) {
                // A null selection, as set by a cancel or by clear, is passed on as null, so
                // observers can blank the card text.
                it?.let {
                    mediatorLiveData.postValue(it.displayString)
                } ?: mediatorLiveData.postValue(null)
            }
        }
    }

    fun showBrainTreeDropInUi(activity: AppCompatActivity, chargeAmount : Long) {
        BrainTreeRepository.startBrainTreeForResult(activity, chargeAmount)
    }
}
