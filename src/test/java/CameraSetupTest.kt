import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import com.welvarel.OwlrApplication
import com.welvarel.controller.foscam.R
import com.welvarel.controller.ui.activities.setup.CameraSetupActivity
import com.welvarel.data.*
import com.welvarel.data.getHostAndStreamingPort
import com.welvarel.io.cameras.CameraUriBuilder
import com.welvarel.video.view.IjkVideoView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class CameraSetupTest {

    private val stream = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("rtsp://user:pass@127.0.0.1:554/videoMain"))
    private var player: ShadowMediaPlayer? = null

    private fun startSetup(id: String): CameraSetupActivity {
        OwlrApplication.instance.cameraDataManager.add(camera(), CameraInfo("rtsp://camera/videoMain"))
        ShadowMediaPlayer.addMediaInfo(stream, MediaInfo(1000, 100))
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraSetupActivity::class.java).putExtra(CameraSetupActivity.EXTRA_CAMERA_ID, id)
        return Robolectric.buildActivity(CameraSetupActivity::class.java, intent).setup().get()
    }

    @Test
    fun playsTheCameraStreamShowsPlayerErrorsAndAccessSetsItUp() {
        val log = LogTree()
        val activity = startSetup("c1")
        assertTrue(waitUntil { activity.requireViewById<View>(R.id.setup_camera_progress).visibility == View.GONE })
        assertEquals(stream, player!!.dataSource)
        assertTrue(activity.requireViewById<IjkVideoView>(R.id.setup_camera_video_view).isPlaying)
        assertEquals(1, log.count("camera connected Acme Acme X1  rtsp=true manual=false"))
        assertEquals("Camera connected", activity.actionBar!!.title)

        player!!.invokeErrorListener(1, 0)
        assertEquals("No video", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).isShown)

        activity.requireViewById<View>(R.id.setup_camera_access_button).performClick()
        assertEquals(State.READY, OwlrApplication.instance.cameraDataManager.cameras().single().state)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnknownCameraPlaysNothingAndShowsTheAlert() {
        val activity = startSetup("unknown")
        waitUntil(500) { false }
        assertNull(player)
        assertEquals("No video", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.setup_camera_progress).visibility)
    }

    @Test
    fun theStreamTakesTheRtspPortForAnRtspStreamAndEscapedCredentials() {
        assertEquals("127.0.0.1" to 554, getHostAndStreamingPort(camera(port = 88), "rtsp://camera/videoMain"))
        assertEquals("127.0.0.1" to 88, getHostAndStreamingPort(camera(port = 88), "http://camera/video.cgi"))
        assertEquals("127.0.0.1" to 88, getHostAndStreamingPort(camera(port = 88, portRtsp = null), "rtsp://camera/videoMain"))
        assertEquals("rtsp://ad%40min:p%40ss@host:554/live?ch=1", CameraUriBuilder.create("ad@min", "p@ss", "host", 554).buildUri("rtsp://camera/live?ch=1"))
    }
}
