/*
 * Runs the camera setup screen after setup succeeds. It sets the toolbar title and shows progress,
 * then loads the camera's stream URI on an IO thread and plays it in the video view on the main
 * thread. getStreamUri maps the inherited getDiscoveredCameraInfo result into a URI that carries
 * credentials, host and port. A ready player hides the progress and placeholder, while lookup or
 * player errors show one alert. onDetach cancels the pending lookup and stops playback.
 */
package app.setup.camera

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.analytics.AnalyticsManager
import app.ui.showAlert
import app.ui.toolbar.ToolbarController
import butterknife.findView
import com.welvarel.controller.foscam.R
import com.welvarel.controller.ui.activities.setup.CameraIdCallbacks
import com.welvarel.data.Type
import com.welvarel.data.getHostAndStreamingPort
import com.welvarel.io.cameras.CameraUriBuilder
import com.welvarel.io.managers.CameraDataManager
import com.welvarel.ui.views.ProgressView
import com.welvarel.video.view.IjkVideoView
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers
import timber.log.Timber
import tv.danmaku.ijk.media.player.IMediaPlayer

class CameraSetupPresenter(cameraDataManager : CameraDataManager, cameraIdCallbacks: CameraIdCallbacks, private val toolbarController: ToolbarController,
                           private val analyticsManager: AnalyticsManager, private val connectedDelegate: CameraConnectedListener)
        : CameraSetupPresenterBase(cameraDataManager, cameraIdCallbacks), CameraConnectedListener {

    internal val videoView by findView<IjkVideoView>(R.id.setup_camera_video_view)
    internal val placeholderImageView by findView<ImageView>(R.id.setup_camera_video_placeholder)
    internal val progressView by findView<ProgressView>(R.id.setup_camera_progress)
    internal val button by findView<Button>(R.id.setup_camera_access_button)

    /**
     * Kept so onDetach can unsubscribe; each loadStreamUri call overwrites it without cancelling
     * the earlier one.
     */
    private var cameraUriSubscription: Subscription? = null

    override fun onSetupSuccess() {
        toolbarController.setTitle(R.string.setup_camera_success_title)
        progressView.show()
        videoView.setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared(player: IMediaPlayer) {
                // The prepared callback can arrive after the view has left its window; a null
                // window token skips the UI changes.
                if (rootView?.windowToken != null) {
                    progressView.hide()
                    placeholderImageView.visibility = View.GONE
                }
            }
        })
        videoView.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
                showErrorAlert()
                return true
            }
        })
        loadStreamUri()
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onAccessClicked()
            }

        })
    }

    override fun onDetach() {
        // Unsubscribing keeps a pending lookup from calling setVideoUri or start on a detached
        // view.
        cameraUriSubscription?.unsubscribe()
        if (videoView.isPlaying)
            videoView.stopPlayback()
    }

    /**
     * Each emitted camera and info pair is reported to analytics with an empty version when none
     * is known, whether an RTSP port is set, and whether the camera was added manually.
     */
    fun getStreamUri(): Observable<String> {
        // Reports the camera to analytics, then builds the URI of its video stream
        return getDiscoveredCameraInfo().map { (discoveredCamera, info) ->
            analyticsManager.trackCameraConnected(discoveredCamera.cameraManufacturer, discoveredCamera.cameraModel, discoveredCamera.cameraVersion ?: "",
                    discoveredCamera.portRtsp != null, discoveredCamera.type == Type.MANUAL)
            val streamUri = info.streamUri
            // Host and port are worked out from both the camera record and the stream URI.
            val (host, port) = getHostAndStreamingPort(discoveredCamera, streamUri)
            // The builder takes the credentials, host and port, and buildUri applies them to the
            // stream URI.
            CameraUriBuilder.create(discoveredCamera.username, discoveredCamera.password,
                    host, port).buildUri(streamUri)
        }
    }

    fun loadStreamUri() {
        // The lookup is bound to the presenter lifecycle, runs on the IO scheduler and delivers on
        // the main thread so the views can be touched.
        cameraUriSubscription = lifecycleBinder().bind(getStreamUri())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<String> {
                    Timber.d("Camera Uri is: $it")
                    videoView.setVideoUri(Uri.parse(it), false)
                }, Action1<Throwable> {
                    it.printStackTrace()
                    showErrorAlert()
                }, Action0 {
                    // This runs on completion, after onNext has set the URI. An error skips it and
                    // shows the alert instead.
                    videoView.start()
                })
    }

    private fun showErrorAlert() {
        // Requires rootView to be set when called, because the non-null assertion throws
        // otherwise.
        showAlert(rootView!!.context, R.string.setup_camera_success_error_title, R.string.setup_camera_success_error_message, android.R.string.ok)
    }

    override fun onAccessClicked() {
        // Access clicks are passed to the injected delegate.
        connectedDelegate.onAccessClicked()
    }

}
