package app.ui

import android.app.AlertDialog
import android.content.Context

/** A button whose text is 0 is left out. */
fun showAlert(context: Context, title: Int, message: Int, okButton: Int = 0, cancelButton: Int = 0,
              cancelCallback: (() -> Unit)? = null): AlertDialog {
    val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message)
    if (okButton != 0) {
        builder.setPositiveButton(okButton, null)
    }
    if (cancelButton != 0) {
        builder.setNegativeButton(cancelButton) { _, _ -> cancelCallback?.invoke() }
    }
    return builder.show()
}
