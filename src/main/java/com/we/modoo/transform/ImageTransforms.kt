/*
 * Holds one shared Glide transformation for cover images. It center-crops first and then rounds
 * the corners with a radius of 12 pixels.
 */
package com.we.modoo.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageTransforms {
    /** Covers are cropped to fill their view and get rounded corners. */
    @JvmField
    val DEFAULT: Transformation<Bitmap> = MultiTransformation(CenterCrop(), RoundedCorners(12))
}
