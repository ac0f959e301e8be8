package com.we.modoo.cloud

import com.google.gson.Gson
import com.we.modoo.model.CloudListBean

/** Stand-in for the app's config server: answers the configs of the data file cloud_config.json beside it. */
object CloudConfigService {
    fun fetchConfigs(): CloudListBean =
        javaClass.getResourceAsStream("cloud_config.json")!!.reader().use {
            Gson().fromJson(it, CloudListBean::class.java)
        }
}
