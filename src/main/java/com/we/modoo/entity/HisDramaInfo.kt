package com.we.modoo.entity

/** The watch history is the newest rows of binge_drama_info. */
typealias HisDramaInfo = BingeDramaInfo
