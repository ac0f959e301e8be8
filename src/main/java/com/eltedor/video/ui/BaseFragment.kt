/*
 * An open Fragment subclass shared by the app's screens; it adds no behaviour of its own.
 */
package com.eltedor.video.ui

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
