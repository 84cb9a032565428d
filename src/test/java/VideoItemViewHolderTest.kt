/*
 * Tests VideoItemViewHolder under Robolectric, with the bitmap shadow installed. Each test
 * inflates video_item, binds a camera built by camera(), and makes the card the activity's
 * content. The tests check the holder's controller state, which views each camera state shows, and
 * where clicks go.
 */
import android.app.Activity
import android.os.Looper
import android.view.View
import com.sun.net.httpserver.HttpServer
import com.welvarel.controller.foscam.R
import com.welvarel.controller.ui.fragments.cameras.holders.*
import com.welvarel.data.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReusingBitmapFactoryShadow::class])
class VideoItemViewHolderTest {

    /**
     * JUnit makes a new test instance for each test method, so each test builds its own activity.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun card(camera: DiscoveredCamera): VideoItemViewHolder {
        val holder = VideoItemViewHolder(activity.layoutInflater.inflate(R.layout.video_item, null))
        holder.bindCamera(camera)
        // Setting new content replaces any earlier card, which detaches it; the second test relies
        // on this.
        activity.setContentView(holder.itemView)
        return holder
    }

    @Test
    fun loadsTheSnapshotFromThePublicAddressWhenTheLocalOneRefuses() {
        val png = File("src/main/res/drawable/ic_favourites_default.png").readBytes()
        // Port 0 lets the system pick a free port, which becomes the camera's public port. The
        // local port stays at closedPort, so only the public address can serve the snapshot.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/snapshot.png") {
            it.sendResponseHeaders(200, png.size.toLong())
            it.responseBody.use { body -> body.write(png) }
        }
        server.start()
        try {
            val holder = card(camera(publicPort = server.address.port))
            assertEquals(Loading, holder.controllerState)
            assertTrue(waitUntil { holder.controllerState == Loaded })
            assertEquals(View.GONE, holder.placeholderImageView.visibility)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aBusyOrFailedCameraShowsItsStateAndLoadsNothingAndDetachGoesBackToInitial() {
        val shown = mapOf(State.CONFIGURING to R.id.video_item_rebooting2_text, State.PORT_CHECKING to R.id.video_item_testing2_text,
                State.ERROR_CONFIGURATION to R.id.video_item_reboot_failed_text, State.ERROR_PORT_CHECK to R.id.video_item_testing_failed_text)
        for ((state, view) in shown) {
            val holder = card(camera(state = state))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.VISIBLE, holder.itemView.requireViewById<View>(view).visibility)
            assertEquals(View.GONE, holder.placeholderImageView.visibility)
            assertNull(holder.snapshotImageView.controller)
            // The card is detached here, and the next two assertions check the holder after
            // detaching.
            activity.setContentView(View(activity))
            assertEquals(VideoItemState.Initial, holder.controllerState)
            assertEquals(View.VISIBLE, holder.placeholderImageView.visibility)
        }
    }

    @Test
    fun settingsClicksGoToTheFavouriteListenerAndOthersToTheStateFirst() {
        val clicks = mutableListOf<String>()
        val holder = card(camera(state = State.CONFIGURING))
        holder.setItemListener { clicks += "item" }
        holder.setFavouriteListener { clicks += "settings" }
        holder.itemView.performClick()
        holder.settingsButton.performClick()
        // The first item click, made while the camera was CONFIGURING, is not recorded. After
        // Loaded, the same click reaches the item listener.
        Loaded.transition(holder)
        holder.itemView.performClick()
        assertEquals(listOf("settings", "item"), clicks)
    }
}
