package com.renvodex.android.te2.messages

import com.renvodex.android.te2.messages.util.SharedPrefsUtils
import com.renvodex.te2.core.model.Message

/** Records on this device that the message's offer was redeemed. */
internal fun sendTrackerCodeRedeemedRequest(message: Message) {
    val offerId = message.couponId ?: return
    SharedPrefsUtils.markOfferAsRedeemed(MessagesModule.instance.application, offerId)
    MessagesModule.instance.hasRedeemedOffer = true
}

/** Tells the view model whether the offer was already redeemed on this device. */
internal fun checkIsOfferRedeemedRequest(offerId: String, viewModel: MessagesViewModel) {
    viewModel.isOfferAlreadyRedeemedMutableLiveData.postValue(
        SharedPrefsUtils.isOfferRedeemed(MessagesModule.instance.application, offerId))
}
