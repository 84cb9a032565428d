package app.analytics

import timber.log.Timber

/** Stand-in for the analytics service: each event is logged through Timber. */
class AnalyticsManager {

    fun trackOnBoardingStarted() {
        Timber.i("Analytics: onboarding started")
    }

    fun trackCameraConnected(manufacturer: String, model: String, version: String, hasRtsp: Boolean, manual: Boolean) {
        Timber.i("Analytics: camera connected %s %s %s rtsp=%b manual=%b", manufacturer, model, version, hasRtsp, manual)
    }

    fun registerPushToken(token: String) {
        Timber.i("Analytics: push token %s", token)
    }
}
