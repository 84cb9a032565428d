// Stand-in for Firebase's FirebaseInstanceId and FirebaseInstanceIdService (the push service is not served). The
// instance makes its token itself, a random id kept in SharedPreferences, once the service has started; the push
// library starts the service when the instance has a new token, and it calls onTokenRefresh.
package com.google.firebase.iid

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import java.util.UUID

class FirebaseInstanceId private constructor() {

    internal var context: Context? = null

    val token: String?
        get() {
            val preferences = context?.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE) ?: return null
            return preferences.getString("token", null)
                    ?: UUID.randomUUID().toString().also { preferences.edit().putString("token", it).apply() }
        }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class FirebaseInstanceIdService : Service() {

    override fun onCreate() {
        super.onCreate()
        FirebaseInstanceId.getInstance().context = applicationContext
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onTokenRefresh()
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onTokenRefresh() {
    }
}
