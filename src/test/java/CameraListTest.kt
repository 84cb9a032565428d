import android.view.*
import android.widget.TextView
import com.welvarel.OwlrApplication
import com.welvarel.controller.foscam.R
import com.welvarel.controller.ui.activities.CameraListActivity
import com.welvarel.controller.ui.activities.setup.CameraSetupActivity
import com.welvarel.data.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraListTest {

    @Test
    fun showsACardForEachCameraAndTheDiscoveredCardsButtonsWork() {
        val cameras = OwlrApplication.instance.cameraDataManager
        cameras.add(camera("new", State.DISCOVERED, name = " ", port = 88), CameraInfo("rtsp://camera/videoMain"))
        cameras.add(camera("ready"), CameraInfo("rtsp://camera/videoMain"))
        val activity = Robolectric.buildActivity(CameraListActivity::class.java).setup().get()
        val cards = (activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals("Garage", cards.getChildAt(1).requireViewById<TextView>(R.id.video_item_name_text).text)

        val discovered = cards.getChildAt(0)
        assertEquals("X1", discovered.requireViewById<TextView>(R.id.discovered_camera_name_model_text).text)
        assertEquals("127.0.0.1:88", discovered.requireViewById<TextView>(R.id.discovered_camera_address_text).text)
        discovered.requireViewById<View>(R.id.discovered_camera_setup_button).performClick()
        val setup = shadowOf(activity).nextStartedActivity
        assertEquals(CameraSetupActivity::class.java.name, setup.component!!.className)
        assertEquals("new", setup.getStringExtra(CameraSetupActivity.EXTRA_CAMERA_ID))

        discovered.requireViewById<View>(R.id.discovered_camera_remove_image_button).performClick()
        assertEquals(listOf("ready"), cameras.cameras().map { it.id })
        assertEquals(1, cards.childCount)
    }
}
