package com.renvodex.android.te2.messages

/** A screen that shows messages; [MessagesModule] keeps the set of them. */
interface MessagesUiDelegate
