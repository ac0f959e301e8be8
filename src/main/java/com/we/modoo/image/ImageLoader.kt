package com.we.modoo.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Loads the app's images through Glide. */
object ImageLoader {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
