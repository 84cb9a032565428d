import android.view.View
import com.welvarel.controller.foscam.R
import com.welvarel.controller.ui.activities.CameraListActivity
import com.welvarel.ui.activities.onboarding.OnBoardingActivity
import com.welvarel.ui.drawable.BackgroundDrawable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {

    @Test
    fun tracksOnceShowsTheFrameStartsTheCameraListAndUnbindsOnDestroy() {
        val log = LogTree()
        val controller = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().recreate()
        assertEquals(1, log.count("onboarding started"))

        val activity = controller.get()
        assertTrue(activity.requireViewById<View>(R.id.onboarding_front_frame).background is BackgroundDrawable)
        val button = activity.requireViewById<View>(R.id.onboarding_start_button)
        button.performClick()
        assertEquals(CameraListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        controller.destroy()
        assertFalse(button.hasOnClickListeners())
    }
}
