package com.welvarel.controller.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import app.common.ui.cameras.list.CameraListListeners.RemoveListener
import app.common.ui.cameras.list.CameraListListeners.SetupListener
import com.welvarel.OwlrApplication
import com.welvarel.controller.foscam.R
import com.welvarel.controller.ui.activities.setup.CameraSetupActivity
import com.welvarel.controller.ui.fragments.cameras.holders.DiscoveredCameraViewHolder
import com.welvarel.controller.ui.fragments.cameras.holders.VideoItemViewHolder
import com.welvarel.data.DiscoveredCamera
import com.welvarel.data.State

class CameraListActivity : Activity(), SetupListener, RemoveListener {

    private val cameraDataManager = OwlrApplication.instance.cameraDataManager

    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        setContentView(ScrollView(this).apply { addView(list) })
    }

    override fun onResume() {
        super.onResume()
        showCameras()
    }

    private fun showCameras() {
        list.removeAllViews()
        for (camera in cameraDataManager.cameras()) {
            val holder = if (camera.state == State.DISCOVERED) {
                DiscoveredCameraViewHolder(layoutInflater.inflate(R.layout.discovered_camera_item, list, false)).apply {
                    setSetupListener(this@CameraListActivity)
                    setRemoveListener(this@CameraListActivity)
                }
            } else {
                VideoItemViewHolder(layoutInflater.inflate(R.layout.video_item, list, false))
            }
            holder.bindCamera(camera)
            list.addView(holder.itemView)
        }
    }

    override fun onSetup(camera: DiscoveredCamera?) {
        startActivity(Intent(this, CameraSetupActivity::class.java).putExtra(CameraSetupActivity.EXTRA_CAMERA_ID, camera!!.id))
    }

    override fun onRemove(camera: DiscoveredCamera?) {
        cameraDataManager.remove(camera!!)
        showCameras()
    }
}
