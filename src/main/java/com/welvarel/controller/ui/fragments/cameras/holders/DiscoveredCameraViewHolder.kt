/*
 * Shows one discovered camera as a list row: bindCamera stores the camera and fills a name label
 * and an ip:port label, and onClick hands the stored camera to the remove or setup listener
 * according to the button's id. Listeners may be set before or after binding, since a click reads
 * them only when it happens.
 */
package com.welvarel.controller.ui.fragments.cameras.holders

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.common.ui.cameras.list.CameraListListeners.RemoveListener
import app.common.ui.cameras.list.CameraListListeners.SetupListener
import butterknife.bindView
import com.welvarel.controller.foscam.R
import com.welvarel.data.DiscoveredCamera

class DiscoveredCameraViewHolder(itemView: View) : CameraItemViewHolder(itemView), View.OnClickListener {

    internal val nameModelTextView: TextView by bindView(R.id.discovered_camera_name_model_text)
    internal val addressTextView: TextView by bindView(R.id.discovered_camera_address_text)
    internal val removeImageButton: ImageButton by bindView(R.id.discovered_camera_remove_image_button)
    internal val setupButton: Button by bindView(R.id.discovered_camera_setup_button)

    /**
     * Stays null until bindCamera receives a non-null camera, so a click before that passes null
     * to the listener.
     */
    private var camera: DiscoveredCamera? = null
    private var setupListener: SetupListener? = null
    private var removeListener: RemoveListener? = null

    init {
        removeImageButton.setOnClickListener(this)
        setupButton.setOnClickListener(this)
    }

    override fun onDetached() {
    }

    override fun onAttached() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.discovered_camera_remove_image_button -> {
                removeListener?.onRemove(camera)
            }
            R.id.discovered_camera_setup_button -> {
                setupListener?.onSetup(camera)
            }
        }
    }

    fun getCamera(): DiscoveredCamera? = camera

    override fun bindCamera(camera: DiscoveredCamera?) {
        // A null camera leaves the previous camera and both labels as they were.
        if (camera == null) {
            return
        }

        this.camera = camera

        // Reading name once into the lambda parameter lets the blank check and the result see the
        // same value; a blank name with model "Acme C1" and manufacturer "Acme" gives "C1".
        val nameModel = camera.name.let { name -> // Is a mutable property
            when {
                name == null || name.isBlank() -> camera.cameraModel
                else -> name
            }
        }.replace(camera.cameraManufacturer, "").trim()

        nameModelTextView.text = nameModel

        // The companion builder is shared by every holder, so it is emptied first; an ipAddress of
        // A and a port of 80 give "A:80".
        addressBuilder.setLength(0)
        addressBuilder.append(camera.ipAddress)
        addressBuilder.append(':')
        addressBuilder.append(camera.port)

        addressTextView.text = addressBuilder.toString()
    }

    fun setSetupListener(setupListener: SetupListener?) {
        this.setupListener = setupListener
    }

    fun setRemoveListener(removeListener: RemoveListener?) {
        this.removeListener = removeListener
    }

    companion object {
        private val addressBuilder = StringBuilder(23)

    }
}
