package com.welvarel.io.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import rx.Observable
import java.io.IOException

class OwlrServiceManager(private val context: Context) {

    class ServiceEvent(val network: NetworkInfo)

    /** One event for the current network connection; an error with none. */
    fun serviceEvents(): Observable<ServiceEvent> = Observable.fromCallable {
        val network = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (network == null || !network.isConnected) {
            throw IOException("No network connection")
        }
        ServiceEvent(network)
    }
}
