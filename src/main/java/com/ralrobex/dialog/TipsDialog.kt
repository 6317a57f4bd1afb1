/*
 * Shows a fixed layout inside BaseDialog and lets callers set its message from a string resource
 * id.
 */
package com.ralrobex.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cleanmaster.cleanupspeedup.R

class TipsDialog(activity: Activity) : BaseDialog(activity) {

    private val mCustomView: View = LayoutInflater.from(context).inflate(R.layout.tips_dialog_view, null)

    init {
        setCustomView(mCustomView)
    }

    /**
     * The content argument is a resource id: TextView.setText(int) looks up that string, so
     * passing a plain number fails to resolve.
     */
    fun setContentText(content: Int) {
        mCustomView.findViewById<TextView>(R.id.txt_content).setText(content)
    }
}
