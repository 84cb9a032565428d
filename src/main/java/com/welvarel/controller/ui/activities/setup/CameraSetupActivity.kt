package com.welvarel.controller.ui.activities.setup

import android.app.Activity
import android.os.Bundle
import app.setup.camera.CameraConnectedListener
import app.setup.camera.CameraSetupPresenter
import app.ui.toolbar.ToolbarController
import com.welvarel.OwlrApplication
import com.welvarel.controller.foscam.R
import com.welvarel.data.State

class CameraSetupActivity : Activity(), CameraIdCallbacks, CameraConnectedListener {

    companion object {
        const val EXTRA_CAMERA_ID = "camera_id"
    }

    private val app get() = OwlrApplication.instance
    private lateinit var presenter: CameraSetupPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.camera_setup_activity, null)
        setContentView(root)
        presenter = CameraSetupPresenter(app.cameraDataManager, this, ToolbarController(this), app.analyticsManager, this)
        presenter.attach(root)
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun getCameraId(): String = intent.getStringExtra(EXTRA_CAMERA_ID)!!

    override fun onAccessClicked() {
        app.cameraDataManager.cameras().firstOrNull { it.id == getCameraId() }?.state = State.READY
        finish()
    }
}
