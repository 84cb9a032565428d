package app.common

import android.view.View

object DraweeViewHelper {

    interface OnLayoutChangeListener {
        fun onLayoutChange(v: View?, left: Int, top: Int)
    }

    fun setOnLayoutListener(view: View, listener: OnLayoutChangeListener) {
        view.removeOnLayoutChangeListener(view.tag as View.OnLayoutChangeListener?)
        val layoutListener = View.OnLayoutChangeListener { v, left, top, _, _, _, _, _, _ -> listener.onLayoutChange(v, left, top) }
        view.tag = layoutListener
        view.addOnLayoutChangeListener(layoutListener)
    }
}
