package com.welvarel.controller.ui.fragments.cameras.holders

import android.view.View
import com.welvarel.data.DiscoveredCamera

abstract class CameraItemViewHolder(val itemView: View) {

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = onAttached()

            override fun onViewDetachedFromWindow(view: View) = onDetached()
        })
    }

    abstract fun onAttached()

    abstract fun onDetached()

    abstract fun bindCamera(camera: DiscoveredCamera?)
}
