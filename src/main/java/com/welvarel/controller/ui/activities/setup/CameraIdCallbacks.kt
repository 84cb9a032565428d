package com.welvarel.controller.ui.activities.setup

interface CameraIdCallbacks {
    fun getCameraId(): String
}
