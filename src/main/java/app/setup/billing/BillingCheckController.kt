/*
 * Builds RxJava callbacks that show a no-billing alert through the outer context, handing an
 * optional cancel callback to the alert's cancel button.
 */
package app.setup.billing

import android.content.Context
import app.BillingHelper
import app.ui.showAlert
import com.welvarel.controller.foscam.R
import rx.functions.Action1

class BillingCheckController(private val context: Context) {

    inner class BillingCheckCallbacks(val cancelCallback: (() -> Unit)?) {

        inner class NoBillingAlertCallback : Action1<BillingHelper.BillingState> {

            /**
             * The billing state is ignored, so every call shows the same alert.
             */
            override fun call(result: BillingHelper.BillingState) {
                showAlert(context, R.string.alert_no_billing_title, R.string.alert_no_billing_message,
                        cancelButton = R.string.alert_no_billing_cancel, cancelCallback = cancelCallback)
            }

        }

    }

}
