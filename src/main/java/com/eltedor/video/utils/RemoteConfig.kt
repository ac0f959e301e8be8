/*
 * Reads the drama-control entry of the cloud config as a list of DramaControlBean. A failed fetch
 * or an absent entry yields null.
 */
package com.eltedor.video.utils

import com.eltedor.video.model.DramaControlBean
import com.google.gson.Gson
import com.we.modoo.cloud.CloudConfigService

object RemoteConfig {
    const val DRAMA_CONTROL_KEY = "drama_control"

    /** The drama controls of the cloud config, or null when it has none. */
    fun getControls(): List<DramaControlBean>? {
        val configs = CloudConfigService.fetchConfigs()
        if (!configs.success) return null
        val control = configs.data.firstOrNull { it.k == DRAMA_CONTROL_KEY } ?: return null
        // Gson returns null for a JSON null, and the safe call passes that null on.
        return Gson().fromJson(control.v, Array<DramaControlBean>::class.java)?.toList()
    }
}
