package com.renvodex.te2.core.model

/** What happened to a message, as reported to the tracker. */
enum class MessageActionState {
    PUSH_WHILE_OPEN,
    PUSH_WHILE_NOT_OPEN,
    RECEIVED,
    READ
}
