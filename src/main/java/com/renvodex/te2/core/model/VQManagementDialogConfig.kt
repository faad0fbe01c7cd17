package com.renvodex.te2.core.model

import android.os.Parcelable

/** How the virtual-queue management dialog was opened; it travels in the dialog's arguments. */
abstract class VQManagementDialogConfig : Parcelable
