/*
 * Dialog click handler that dismisses the confirm dialog it was built with, whichever button fired
 * and whichever dialog is passed in.
 */
package com.tencent.wegame.publish.moment

import android.content.DialogInterface
import com.tencent.wegame.core.ui.AlertDialogBuilder

internal class DismissClickListener(private val dialog: AlertDialogBuilder.ConfirmDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        this.dialog.dismiss()
    }
}
