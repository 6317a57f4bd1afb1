package com.ralrobex.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View

import cleanmaster.cleanupspeedup.R

/**
 * A dialog in the app's dialog theme that shows one custom view and closes on an outside tap.
 */
open class BaseDialog(activity: Activity) : Dialog(activity, R.style.base_dialog_theme) {

    init {
        setCanceledOnTouchOutside(true)
    }

    fun setCustomView(view: View) {
        setContentView(view)
    }
}
