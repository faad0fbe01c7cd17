package com.renvodex.android.te2.events.fragment

/** The category whose events to list. */
class CategoryData(val categoryId: String, val categoryName: String)
