package com.renvodex.android.te2.infos.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.renvodex.android.te2.infos.logger.models.FilterModel

/**
 * The debug logger's filter choices, shown by their text.
 */
class FilterAdapter(context: Context, filters: List<FilterModel>) :
    ArrayAdapter<FilterModel>(context, android.R.layout.simple_spinner_dropdown_item, filters)
