package com.welvarel.io.managers

import com.welvarel.data.CameraInfo
import com.welvarel.data.DiscoveredCamera
import rx.Observable

class CameraDataManager {

    private val cameras = LinkedHashMap<String, Pair<DiscoveredCamera, CameraInfo>>()

    fun add(camera: DiscoveredCamera, info: CameraInfo) {
        cameras[camera.id] = camera to info
    }

    fun remove(camera: DiscoveredCamera) {
        cameras.remove(camera.id)
    }

    fun cameras(): List<DiscoveredCamera> = cameras.values.map { it.first }

    fun cameraWithInfo(id: String): Observable<Pair<DiscoveredCamera, CameraInfo>> =
            Observable.fromCallable { cameras[id] ?: throw NoSuchElementException("No camera $id") }
}
