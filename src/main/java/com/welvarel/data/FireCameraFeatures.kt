/*
 * Camera feature flags. All default to off except flip and mirror, plus an IR setting with its own
 * defaults.
 */
package com.welvarel.data

data class FireCameraFeatures(
        val smtp: Boolean = false,
        val motionDetection: Boolean = false,
        val panTilt: Boolean = false,
        val zoom: Boolean = false,
        val ptt: Boolean = false,
        val flip: Boolean = true,
        val mirror: Boolean = true,
        val iR: FireCameraIR = FireCameraIR()
)
