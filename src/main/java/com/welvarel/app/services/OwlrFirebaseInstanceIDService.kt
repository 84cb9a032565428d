/*
 * Keeps a Firebase push token in preferences and sends it to analytics once per token.
 * onTokenRefresh saves a new token, clears the registered flag and calls registerPushToken.
 * registerPushToken runs shouldSendToken on an io thread; that check asks Firebase for a token if
 * none is saved. Only when a token exists and is not yet registered does registerWithAnalytics
 * run, which sets the flag once its event stream completes. The registered flag in preferences is
 * the shared state that stops repeat uploads.
 */
package com.welvarel.app.services

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.welvarel.OwlrApplication
import com.welvarel.io.managers.OwlrServiceManager
import rx.Single
import rx.schedulers.Schedulers
import timber.log.Timber

class OwlrFirebaseInstanceIDService : FirebaseInstanceIdService() {

    companion object PushTokenManager {
        private val analyticsManager by lazy { OwlrApplication.instance.analyticsManager }
        private val owlrPreferences by lazy { OwlrApplication.instance.owlrPreferenceManager }

        fun registerPushToken() {
            // This is to make sure we don't call util the pushToken is saved or it's already there
            Single.fromCallable({
                // Runs on the io scheduler because it may read preferences and query Firebase.
                shouldSendToken()
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe({ shouldUpload ->

                    Timber.d("Start Push token upload to server and analytics " + shouldUpload)
                    // False when no token could be found or the current token is already
                    // registered.
                    if (shouldUpload) {
                        registerWithAnalytics()
                    }
            }) { error -> Timber.w(error, "Failed to get current token from Firebase") }
        }

        /**
         * Sends the saved push token to analytics for each service event
         * and marks it as registered once the stream completes.
         */
        private fun registerWithAnalytics() {
            // Each emitted event sends the same saved token to analytics again. The flag is set
            // only if the stream completes without an error.
            OwlrApplication.instance.serviceManager.serviceEvents()
                    .subscribeOn(Schedulers.io())
                        .map {event -> getPushToken(event) }
                        .subscribeOn(Schedulers.io())
                        .subscribe({ token ->
                            analyticsManager.registerPushToken(token)
                        }, { error ->
                            Timber.w(error, "Failed to register push token")
                        }, {
                            Timber.d("Register push token to analytics")
                            owlrPreferences.setRegistered(true)
                        })
        }

        /**
         * The event is not used. A blank token throws, which ends the stream through the error
         * handler, so the registered flag stays unset.
         */
        private fun getPushToken(event: OwlrServiceManager.ServiceEvent): String {
            val pushToken = owlrPreferences.pushToken ?: ""
            if (pushToken.isNullOrBlank()) {
                throw IllegalStateException("No push token")
            }
            return pushToken
        }

        private fun shouldSendToken() : Boolean {
            // With no saved token, the flag is cleared and a non-null Firebase token is saved,
            // then checked again. For example, a saved token "abc" with the flag already true
            // returns false.
            val pushToken = owlrPreferences.pushToken ?: ""
            if (pushToken.isNullOrBlank()) {
                Timber.i("No Firebase Push token saved")
                owlrPreferences.setRegistered(false)
                val firebasePushToken = FirebaseInstanceId.getInstance().token
                Timber.i("Got Firebase Token: " + firebasePushToken)
                if (firebasePushToken != null) {
                    owlrPreferences.savePushToken(firebasePushToken)
                }
                val pushToken = owlrPreferences.pushToken ?: ""
                if (pushToken.isNullOrBlank()) {
                    Timber.i("Firebase Push token still null, will wait for it to be populated by InstanceService")
                    owlrPreferences.setRegistered(false)
                    return false
                }
            }
            return !owlrPreferences.isRegistered()
        }
    }

    // Fired whenever a new token is generated
    override fun onTokenRefresh() {
        val refreshedToken = FirebaseInstanceId.getInstance().token
        Timber.i("Firebase Refreshed push token: " + refreshedToken)
        // A null token is ignored, so the saved token and flag keep their old values.
        if (refreshedToken != null) {
            owlrPreferences.setRegistered(false) // New token, so it has to be registered again
            owlrPreferences.savePushToken(refreshedToken)
            registerPushToken()
        }
    }
}
