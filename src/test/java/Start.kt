/*
 * Resolves the launcher activity class through the package manager and builds that activity with
 * its launch intent through setup. It then walks the content view tree depth-first, printing one
 * line per shown view that has an id.
 */
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

/** The app's start (mvn -B test -Dtest=Start): opens the launcher activity and prints each view that its screen shows. */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launcher.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launcher).setup().get()
        show(activity.requireViewById(android.R.id.content))
    }

    private fun show(view: View) {
        // isShown is false when this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown) return
        // Views without an id print nothing, but their children are still visited.
        if (view.id != View.NO_ID) println(view.resources.getResourceEntryName(view.id) + ((view as? TextView)?.let { ": ${it.text}" } ?: ""))
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
