/*
 * Click listener that closes the AlertDialog passed to its constructor whenever the view it is set
 * on is clicked.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.app.AlertDialog
import android.view.View

internal class DismissDialogListener(dialog: AlertDialog) :
    View.OnClickListener{

    private val dialog:AlertDialog =dialog
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
