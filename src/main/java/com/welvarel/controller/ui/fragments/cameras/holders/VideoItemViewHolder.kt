/*
 * Shows one camera as a list card: its name and location, a still snapshot loaded through Fresco,
 * and a display state in controllerState that the VideoItemState objects drive. bindCamera picks
 * the local or public endpoint, builds snapshot URLs and passes them to startSnapshotLoad, which
 * builds an RxJava stream. The stream is subscribed only while the holder is attached, either at
 * once or later in onAttached. onAttached picks a setup or error state from the camera's state, or
 * else subscribes and moves through Loading to Loaded or back to Initial; onDetached resets to
 * Initial and cancels the load.
 */
package com.welvarel.controller.ui.fragments.cameras.holders

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.common.DraweeViewHelper
import app.common.images.fresco.RetainingImageSupplier
import app.common.ui.cameras.list.CameraListListeners.FavouriteListener
import app.common.ui.cameras.list.CameraListListeners.ItemListener
import butterknife.bindView
import butterknife.findView
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.welvarel.controller.foscam.R
import com.welvarel.controller.ui.fragments.cameras.holders.VideoItemState.Configuring
import com.welvarel.controller.ui.fragments.cameras.holders.VideoItemState.ErrorConfiguration
import com.welvarel.controller.ui.fragments.cameras.holders.VideoItemState.ErrorPortCheck
import com.welvarel.controller.ui.fragments.cameras.holders.VideoItemState.Initial
import com.welvarel.controller.ui.fragments.cameras.holders.VideoItemState.PortChecking
import com.welvarel.data.DiscoveredCamera
import com.welvarel.data.HostPortSecure
import com.welvarel.data.State
import com.welvarel.data.getHostPortSecure
import com.welvarel.data.isOnLocalNetwork
import com.welvarel.io.cameras.CameraUrlBuilder
import com.welvarel.video.view.IjkVideoView
import rx.Emitter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import java.io.IOException
import java.util.concurrent.TimeUnit

class VideoItemViewHolder(itemView: View) : CameraItemViewHolder(itemView),
    VideoItemState.VideoItemStateListener, View.OnClickListener {

    internal val nameTextView: TextView by bindView(R.id.video_item_name_text)
    internal val subtitleTextView: TextView by bindView(R.id.video_item_subtitle_text)
    internal val connectingText: View by findView(R.id.video_item_connecting_text)
    internal val videoView: IjkVideoView by bindView(R.id.video_item_video_view)
    internal val snapshotImageView: SimpleDraweeView by bindView(R.id.video_item_snapshot_drawee_view)
    internal val placeholderImageView: View by bindView(R.id.video_item_placeholder_image)
    internal val progressBar: View by findView(R.id.video_item_name_loading_progress_bar)
    internal val favouriteButton: ImageButton by bindView(R.id.video_item_favourite_button)
    internal val settingsButton: View by bindView(R.id.video_item_settings_button)
    internal val noConnectionImageView: View by findView(R.id.video_item_no_connection_image)
    internal val noConnectionTextView: View by findView(R.id.video_item_no_connection_text)
    internal val retryTextView: View by findView(R.id.video_item_no_retry_text)
    internal val rebooting2TextView: View by findView(R.id.video_item_rebooting2_text)
    internal val rebootingFailedTextView: View by findView(R.id.video_item_reboot_failed_text)
    internal val testing2TextView: View by findView(R.id.video_item_testing2_text)
    internal val testingRetryTextView: View by findView(R.id.video_item_testing_failed_more_info_text)
    internal val testingFailedTextView: View by findView(R.id.video_item_testing_failed_text)
    internal val cardView: CardView by bindView(R.id.video_card_view)

    /**
     * onClick lets the current state decide first whether it consumes a tap on the card.
     */
    override var controllerState: VideoItemState = Initial
    private var itemListener: ItemListener? = null
    private var favouriteListener: FavouriteListener? = null

    var camera: DiscoveredCamera? = null
        private set
    /**
     * Together with camera, this decides whether a rebind restarts the snapshot load.
     */
    private var hostPortSecure: HostPortSecure? = null
    /**
     * True between onAttached and onDetached; it decides whether a new load subscribes at once and
     * whether the timeout path keeps or abandons a load.
     */
    private var attached: Boolean = false
    /**
     * Built by startSnapshotLoad and set back to null when the timeout path abandons a load while
     * detached; onAttached subscribes to it.
     */
    private var snapshotObservable: Observable<Unit>? = null
    private var snapshotSubscription: Subscription? = null
    /**
     * Set to the current wall-clock time each time startSnapshotLoad begins a load.
     */
    var snapshotTime: Long = 0

    init {
        itemView.setOnClickListener(this)
        settingsButton.setOnClickListener(this)

        // A zero fade makes each new snapshot replace the old one without a cross-fade.
        snapshotImageView.hierarchy.setFadeDuration(0)
    }

    /**
     * After the load is dropped, the next onAttached finds the subscription unsubscribed and
     * subscribes the same snapshotObservable again.
     */
    override fun onDetached() {
        attached = false
        Initial.transition(this)
        snapshotSubscription?.unsubscribe()
    }

    override fun onClick(v: View) {
        // The settings button reports to the favourite listener; any other click, on the whole
        // item view, goes to the current state first.
        if (v == settingsButton) {
            favouriteListener?.onFavouriteClicked(camera)
        } else {
            // If controller doesn't handle it, pass it on
            if (!controllerState.handleClick(this)) {
                // The camera passed on is null if no camera has been bound yet.
                itemListener?.onItemClicked(camera)
            }
        }
    }

    override fun bindCamera(camera: DiscoveredCamera?) {
        if (camera != null) {
            // useLocal picks the private endpoint for the primary snapshot URL; the public
            // endpoint is always built as well, for the fallback.
            val useLocal = camera.isOnLocalNetwork()

            val hps = camera.getHostPortSecure(useLocal)
            // Both comparisons use equals, so rebinding the same data returns early and does not
            // restart the snapshot load.
            if (camera == this.camera && hps == this.hostPortSecure) {
                return
            }

            this.camera = camera
            this.hostPortSecure = hps

            // Passing null for the model keeps the subtitle to the location alone.
            bindNameAndSummary(camera.name, camera.location, null)
            // Passing editable as true shows the settings button and hides the favourite button.
            updateFavouriteButton(true, false)

            val snapshotPrivateUrl = CameraUrlBuilder.create(camera.username, camera.password, hps.host, hps.port, hps.secure)
                    .snapshotUrl(camera.snapshotUri)

            val publicHps = camera.getHostPortSecure(false)
            val snapshotPublicUrl = CameraUrlBuilder.create(camera.username, camera.password, publicHps.host, publicHps.port, publicHps.secure)
                    .snapshotUrl(camera.snapshotUri)

            // When useLocal is false, both URLs come from the public endpoint and the fallback is
            // never tried.
            startSnapshotLoad(snapshotPrivateUrl, snapshotPublicUrl, useLocal)
        }
    }

    override fun onAttached() {
        attached = true

        // A camera in a setup or error state shows that state and skips the snapshot; a null
        // camera or any other state goes to the snapshot branch.
        when(camera?.state) {
            State.MOTION_ALERTS, State.CONFIGURING -> Configuring.transition(this)
            State.PORT_CHECKING -> PortChecking.transition(this)
            State.ERROR_MOTION_ALERTS, State.ERROR_CONFIGURATION -> ErrorConfiguration.transition(this)
            State.ERROR_PORT_CHECK -> ErrorPortCheck.transition(this)
            else -> {
                // snapshotObservable is null before the first bind, and again after the timeout
                // path abandons a load while the holder is detached.
                if (snapshotObservable != null) {
                    // Subscribe only when there is no live subscription, so reattaching does not
                    // start a second load. A failed load goes back to Initial.
                    if (snapshotSubscription == null || snapshotSubscription!!.isUnsubscribed) {
                        Loading.transition(this)

                        // Each emitted image result moves to Loaded; an error, after any
                        // public-URL retry, moves back to Initial.
                        snapshotSubscription = snapshotObservable?.subscribe({
                            Loaded.transition(this)
                        }, { Initial.transition(this) })
                    }
                }
            }
        }
    }

    /**
     * Switches the item from video to the snapshot view and replaces the load stream; if the
     * holder is detached, the subscription waits for onAttached.
     */
    private fun startSnapshotLoad(localUrl: String, publicUrl: String, local: Boolean) {
        videoView.visibility = View.GONE
        snapshotImageView.visibility = View.VISIBLE
        snapshotTime = System.currentTimeMillis()

        // Unsubscribing first stops the old load's callbacks from changing the state, and leaves
        // isUnsubscribed true so onAttached subscribes the new stream.
        snapshotSubscription?.unsubscribe()
        // If the first URL fails, a local camera gets one more try at the public URL and a
        // non-local camera passes the error on; results are then delivered on the Android main
        // thread, where the state transitions touch views.
        snapshotObservable = buildSnapshotObservable(localUrl)
            .onErrorResumeNext { error: Throwable ->
                if (local) buildSnapshotObservable(publicUrl) else Observable.error<Unit>(error)
            }
            .observeOn(AndroidSchedulers.mainThread())

        if (attached) {
            onAttached()
        }
    }

    private fun buildSnapshotObservable(localUrl: String): Observable<Unit> {
        // One supplier per subscription, created on first use. Both the image request and the
        // timeout path get this same instance through supplierCreator.
        var supplierRef: RetainingImageSupplier<CloseableReference<CloseableImage>>? = null

        // Returns the current supplier, and creates it with a full-fetch pipeline data source for
        // the URL only when none exists, so later calls leave the request unchanged.
        val supplierCreator = {
            supplierRef ?: RetainingImageSupplier<CloseableReference<CloseableImage>>().also { supplierRef = it }
                    .also { it.replaceSupplier(Fresco.getImagePipeline().getDataSourceSupplier(ImageRequest.fromUri(localUrl), null, ImageRequest.RequestLevel.FULL_FETCH)) }
        }
        // Abandons the load by clearing the stream, so onAttached will not subscribe again, and by
        // ending the subscription.
        val failer = {
            snapshotObservable = null
            snapshotSubscription?.unsubscribe()
        }
        // Runs from the timer and from layout changes: while attached it only makes sure a
        // supplier exists, and while detached it abandons the load.
        val snapshotLoadTimeout: () -> Unit = {
            if (attached) {
                supplierCreator()
            } else {
                failer()
            }
        }

        // The image branch emits into this subject when it is subscribed, and the timer branch
        // reacts to each emission one second later.
        val timer = PublishSubject.create<Unit>()

        // The image branch is subscribed on the main thread and buffers its results; the timer
        // branch emits nothing itself because of ignoreElements; unsubscribing clears supplierRef,
        // so the next subscription builds a new supplier.
        return Observable.merge(Observable.create<Unit>({
            // Either created here or reused if the timeout path created it first.
            val imageSource = supplierCreator()
            val controller = Fresco.newDraweeControllerBuilder()
                .setDataSourceSupplier(imageSource)
                .build()

            // The view shows the image from the same supplier whose data source is watched below.
            snapshotImageView.setController(controller)

            // A download failure becomes an IOException that names the URL. A new result emits
            // Unit, unless dataSource.hasFailed() is true, in which case its failure cause is sent as an
            // error.
            imageSource.get().subscribe(object: BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                // CallerThreadExecutor runs these callbacks on whichever thread delivers the data
                // source's result.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    it.onError(IOException("Failed to download image: $localUrl", dataSource.failureCause))
                }

                override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    when (dataSource.hasFailed()) {
                        true -> {
                            it.onError(dataSource.failureCause)
                        }
                        else -> {
                            // Unit carries no image, because the view already shows it through its
                            // controller; subscribers only learn that a result arrived.
                            it.onNext(Unit)
                        }
                    }
                }
            }, CallerThreadExecutor.getInstance())

            // Every layout change of the snapshot view also runs the timeout check.
            DraweeViewHelper.setOnLayoutListener(snapshotImageView, object : DraweeViewHelper.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int) {
                    snapshotLoadTimeout()
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { timer.onNext(Unit) },
            timer.delay(1, TimeUnit.SECONDS)
                    .doOnNext { snapshotLoadTimeout() }
                    .ignoreElements())
                .doOnUnsubscribe { supplierRef = null }
    }

    /**
     * Only one of the two buttons is visible at a time, and favourite picks the icon only when
     * editable is false; bindCamera always passes true, so the settings button is the one shown
     * here.
     */
    private fun updateFavouriteButton(editable: Boolean, favourite: Boolean) {
        if (editable) {
            settingsButton.visibility = View.VISIBLE
            favouriteButton.visibility = View.GONE
        } else {
            settingsButton.visibility = View.GONE
            favouriteButton.visibility = View.VISIBLE
            favouriteButton.setImageResource(when(favourite) {
                true -> {
                    R.drawable.ic_favourites_selected
                }
                else -> {
                    R.drawable.ic_favourites_default
                }
            })
        }
    }

    /**
     * The subtitle joins the non-blank parts with ", ": "Kitchen" and "C1" give "Kitchen, C1", a
     * blank address with "C1" gives "C1", and two blank parts give an empty subtitle.
     */
    private fun bindNameAndSummary(name: String?, addressSummary: String?, modelSummary: String?) {
        nameTextView.text = name

        // The builder is shared by every holder through the companion, so it is emptied before
        // each use.
        summaryBuilder.setLength(0)
        summaryBuilder.ensureCapacity(summaryCapacity)
        if (!addressSummary.isNullOrBlank()) {
            summaryBuilder.append(addressSummary)
        }
        if (!modelSummary.isNullOrBlank()) {
            if (summaryBuilder.isNotEmpty()) {
                summaryBuilder.append(", ")
            }
            summaryBuilder.append(modelSummary)
        }

        subtitleTextView.text = summaryBuilder.toString()
    }

    fun setItemListener(listener: ItemListener?) {
        itemListener = listener
    }

    fun setFavouriteListener(listener: FavouriteListener?) {
        favouriteListener = listener
    }

    companion object {
        /**
         * The starting capacity of the shared subtitle builder, also ensured again on each use.
         */
        private val summaryCapacity: Int = 50
        private val summaryBuilder = StringBuilder(summaryCapacity)
    }
}
