package com.welvarel.io.managers

import android.content.Context

class OwlrPreferenceManager(context: Context) {

    private val preferences = context.getSharedPreferences("owlr", Context.MODE_PRIVATE)

    val pushToken: String?
        get() = preferences.getString("push_token", null)

    fun savePushToken(token: String) {
        preferences.edit().putString("push_token", token).apply()
    }

    fun setRegistered(registered: Boolean) {
        preferences.edit().putBoolean("push_registered", registered).apply()
    }

    fun isRegistered() = preferences.getBoolean("push_registered", false)
}
