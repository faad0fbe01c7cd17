package com.renvodex.te2.core.model

/** A message action the user tapped, with its message. */
data class MessageTriggeredAction(val message: Message, val messageAction: MessageAction)
