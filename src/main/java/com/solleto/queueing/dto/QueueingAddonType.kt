package com.solleto.queueing.dto

/** Kind of a queueing add-on, guessed from its name by QueueingParserHelper.parseAddonType. */
enum class QueueingAddonType { FASTTRACK, ULTIMATE, ONESHOT, VIRTUALQUEUE, UNKNOWN }
