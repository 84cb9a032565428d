package com.welvarel.data

import java.net.InetAddress

enum class Type { DISCOVERED, MANUAL }

enum class State { DISCOVERED, READY, CONFIGURING, MOTION_ALERTS, PORT_CHECKING, ERROR_CONFIGURATION, ERROR_MOTION_ALERTS, ERROR_PORT_CHECK }

data class CameraInfo(val streamUri: String)

data class HostPortSecure(val host: String, val port: Int, val secure: Boolean)

data class DiscoveredCamera(
        val id: String,
        var name: String?,
        val location: String?,
        val cameraManufacturer: String,
        val cameraModel: String,
        val cameraVersion: String?,
        val type: Type,
        var state: State?,
        val username: String,
        val password: String,
        val ipAddress: String,
        val port: Int,
        val portRtsp: Int?,
        val snapshotUri: String,
        val publicAddress: HostPortSecure
)

fun DiscoveredCamera.getHostPortSecure(useLocal: Boolean): HostPortSecure =
        if (useLocal) HostPortSecure(ipAddress, port, false) else publicAddress

fun DiscoveredCamera.isOnLocalNetwork(): Boolean =
        InetAddress.getByName(ipAddress).let { it.isSiteLocalAddress || it.isLoopbackAddress }

fun getHostAndStreamingPort(camera: DiscoveredCamera, streamUri: String): Pair<String, Int> =
        camera.ipAddress to (camera.portRtsp?.takeIf { streamUri.startsWith("rtsp:") } ?: camera.port)
