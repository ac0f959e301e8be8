package com.bytedance.sdk.dp

import com.google.gson.Gson

/**
 * Stand-in for the drama content SDK and its server: serves the dramas of the data file
 * dramas.json beside it, a page at a time.
 */
object DramaCatalogue {
    private val dramas: List<DPDrama> by lazy {
        javaClass.getResourceAsStream("dramas.json")!!.reader().use {
            Gson().fromJson(it, Array<DPDrama>::class.java).toList()
        }
    }

    /** Page 1 is the first; a page past the end is empty. */
    fun requestDramas(page: Int, count: Int): List<DPDrama> =
        dramas.drop((page - 1) * count).take(count)
}
