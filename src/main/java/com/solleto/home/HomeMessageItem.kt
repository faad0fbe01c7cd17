package com.solleto.home

import com.renvodex.te2.core.model.Message

/**
 * A venue message shown as a home card.
 */
data class HomeMessageItem(val message: Message)
