import android.content.Context
import android.net.ConnectivityManager
import com.welvarel.OwlrApplication
import com.welvarel.app.services.OwlrFirebaseInstanceIDService
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** One test: the service's companion keeps the managers of the first application that it meets. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    @Test
    fun aRefreshedTokenIsRegisteredOnlyWithANetworkConnection() {
        val log = LogTree()
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        val service = Robolectric.buildService(OwlrFirebaseInstanceIDService::class.java).create().startCommand(0, 1)
        assertTrue(waitUntil { log.count("Failed to register push token") == 1 })
        val preferences = OwlrApplication.instance.owlrPreferenceManager
        assertFalse(preferences.isRegistered())

        connectivity.setActiveNetworkInfo(network)
        service.startCommand(0, 2)
        assertTrue(waitUntil { preferences.isRegistered() })
        assertEquals(1, log.count("Analytics: push token " + preferences.pushToken))
    }
}
