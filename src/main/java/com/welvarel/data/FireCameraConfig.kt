/*
 * Holds camera credentials, streaming and snapshot settings and feature flags, each with a
 * default.
 */
package com.welvarel.data

data class FireCameraConfig(
        val defaultUserPass: String = "",
        val primaryStreaming: String = "",
        val secondaryStreaming: String = "",
        val snapshotUrl: String = "",
        val features: FireCameraFeatures = FireCameraFeatures()
) {
    val defUsername: String
        get() {
            // Text before the first colon, so "admin:1234" gives "admin".
            return defaultUserPass.split(':').first()
        }

    val defPassword: String
        get() {
            // Text after the last colon. With no colon, both getters return the whole string.
            return defaultUserPass.split(':').last()
        }
}
