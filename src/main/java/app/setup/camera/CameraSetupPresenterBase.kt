package app.setup.camera

import android.view.View
import com.welvarel.controller.ui.activities.setup.CameraIdCallbacks
import com.welvarel.data.CameraInfo
import com.welvarel.data.DiscoveredCamera
import com.welvarel.io.managers.CameraDataManager
import rx.Observable
import rx.subjects.PublishSubject

abstract class CameraSetupPresenterBase(private val cameraDataManager: CameraDataManager, private val cameraIdCallbacks: CameraIdCallbacks) {

    var rootView: View? = null
        private set
    private val detached = PublishSubject.create<Unit>()

    fun attach(view: View) {
        rootView = view
        onSetupSuccess()
    }

    fun detach() {
        onDetach()
        detached.onNext(Unit)
        rootView = null
    }

    abstract fun onSetupSuccess()

    abstract fun onDetach()

    fun getDiscoveredCameraInfo(): Observable<Pair<DiscoveredCamera, CameraInfo>> =
            cameraDataManager.cameraWithInfo(cameraIdCallbacks.getCameraId())

    fun lifecycleBinder() = LifecycleBinder()

    inner class LifecycleBinder {
        fun <T> bind(observable: Observable<T>): Observable<T> = observable.takeUntil(detached)
    }
}
