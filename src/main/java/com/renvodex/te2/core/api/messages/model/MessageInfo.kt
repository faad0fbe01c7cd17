package com.renvodex.te2.core.api.messages.model

import com.renvodex.te2.core.model.Image
import com.squareup.moshi.JsonClass

/** A user message as the messages API sends it. */
@JsonClass(generateAdapter = true, generator = "committed")
data class MessageInfo(
    val id: String,
    val venueId: String? = null,
    val subject: String? = null,
    val body: String? = null,
    val appUserId: String? = null,
    val templateTag: String? = null,
    val pushBody: String? = null,
    val from: String? = null,
    val experienceId: String? = null,
    val experienceType: String? = null,
    val experienceTitle: String? = null,
    val type: Int = 0,
    val publishTimestamp: String,
    val expireTimestamp: String,
    val links: List<MessageLink> = listOf(),
    val pushLink: PushLink? = null,
    val subType: String? = null,
    val images: List<Image> = listOf(),
    val data: List<String> = listOf(),
    val duration: Int = 0,
    val isTestMessage: Boolean = false,
    val msgId: String? = null,
    val subTitle: String? = null
)
