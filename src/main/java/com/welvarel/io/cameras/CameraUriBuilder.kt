package com.welvarel.io.cameras

import java.net.URI

private fun build(scheme: String?, user: String, pass: String, host: String, port: Int, uri: String): String =
        URI(uri).let { URI(scheme ?: it.scheme, "$user:$pass", host, port, it.path, it.query, null).toString() }

class CameraUriBuilder private constructor(private val user: String, private val pass: String, private val host: String, private val port: Int) {

    fun buildUri(streamUri: String) = build(null, user, pass, host, port, streamUri)

    companion object {
        fun create(user: String, pass: String, host: String, port: Int) = CameraUriBuilder(user, pass, host, port)
    }
}

class CameraUrlBuilder private constructor(private val user: String, private val pass: String, private val host: String, private val port: Int,
                                           private val secure: Boolean) {

    fun snapshotUrl(snapshotUri: String) = build(if (secure) "https" else "http", user, pass, host, port, snapshotUri)

    companion object {
        fun create(user: String, pass: String, host: String, port: Int, secure: Boolean) = CameraUrlBuilder(user, pass, host, port, secure)
    }
}
