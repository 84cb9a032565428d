package app.ui.toolbar

import android.app.Activity

class ToolbarController(private val activity: Activity) {

    fun setTitle(title: Int) {
        activity.actionBar?.setTitle(title)
    }
}
