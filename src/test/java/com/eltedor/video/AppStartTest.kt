/*
 * Boots MainActivity under Robolectric with native graphics and waits for the home lists to fill.
 * It then checks which bottom tab is selected and draws the whole window into a PNG file.
 */
package com.eltedor.video

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: MainActivity shows MainFragment's tabs with the drama home open, saved as target/app-start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Test
    fun startShowsTabsWithDramaHomeOpen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home lists fill asynchronously, so the looper runs until the container has a child.
        // Before that, the image would show an empty home page.
        waitFor { (activity.findViewById<LinearLayout>(R.id.home_lists)?.childCount ?: 0) > 0 }

        assertTrue(activity.findViewById<View>(R.id.shortVideoFragment)!!.isSelected)
        assertFalse(activity.findViewById<View>(R.id.dramaFragment)!!.isSelected)

        val root = activity.window.decorView
        // The window is laid out at 360dp by 640dp at xhdpi, which is 720 by 1280 pixels, so the
        // bitmap is non-empty.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect. The path is relative to the
        // working directory of the test run.
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
