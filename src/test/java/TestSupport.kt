import android.os.Looper
import com.welvarel.data.*
import org.robolectric.Shadows.shadowOf
import timber.log.Timber
import java.net.ServerSocket
import java.time.Duration
import java.util.Collections

/** A port of this machine that refuses connections at once. */
val closedPort = ServerSocket(0).use { it.localPort }

/** A camera as a new user's would be: on this machine, at closedPort unless told otherwise. */
fun camera(id: String = "c1", state: State? = State.READY, name: String? = "Garage", port: Int = closedPort, portRtsp: Int? = 554,
           publicPort: Int = closedPort) = DiscoveredCamera(id, name, "Home", "Acme", "Acme X1", null, Type.DISCOVERED, state,
        "user", "pass", "127.0.0.1", port, portRtsp, "/snapshot.png", HostPortSecure("127.0.0.1", publicPort, false))

/** Runs the main looper, letting other threads work, until done() or the time is up. */
fun waitUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    return done()
}

/** What is logged from its creation on: the analytics stand-in logs each event. */
class LogTree : Timber.Tree() {
    private val messages = Collections.synchronizedList(mutableListOf<String>())

    init {
        Timber.plant(this)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        messages += message
    }

    fun count(text: String) = messages.count { text in it }
}
