import android.app.*
import android.os.Looper
import app.BillingHelper.BillingState
import app.setup.billing.BillingCheckController
import com.welvarel.data.FireCameraConfig
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BillingCheckControllerTest {

    private fun cancelAlert() {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Billing unavailable", shadowOf(dialog).title)
        assertEquals("Purchases are not available on this device.", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anyBillingStateShowsTheAlertWhoseCancelRunsTheCallback() {
        val controller = BillingCheckController(Robolectric.buildActivity(Activity::class.java).setup().get())
        var cancelled = 0
        controller.BillingCheckCallbacks { cancelled++ }.NoBillingAlertCallback().call(BillingState.UNAVAILABLE)
        cancelAlert()
        assertEquals(1, cancelled)
        controller.BillingCheckCallbacks(null).NoBillingAlertCallback().call(BillingState.UNAVAILABLE)
        cancelAlert()
    }

    @Test
    fun defaultUserPassSplitsIntoUsernameAndPassword() {
        val config = FireCameraConfig(defaultUserPass = "admin:secret")
        assertEquals(listOf("admin", "secret"), listOf(config.defUsername, config.defPassword))
    }
}
