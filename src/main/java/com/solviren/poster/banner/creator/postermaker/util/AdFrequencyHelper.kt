/*
 * One shared instance, reached through getInstance, decides whether ads may be requested. The
 * answer comes only from whether ConnectivityManager reports the active network as connected.
 */
package com.solviren.poster.banner.creator.postermaker.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Decides whether ads may be asked for now: only with a network connection.
 */
class AdFrequencyHelper private constructor() {
    companion object AdFrequencyPolicy {
        private val instance = AdFrequencyHelper()

        @JvmStatic
        fun getInstance(): AdFrequencyHelper = instance
    }

    fun shouldShowAd(context: Context): Boolean = isNetworkAvailable(context)

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network, activeNetworkInfo is null and the safe call makes the
        // comparison false instead of throwing.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
