/*
 * Hosts MainFragment in R.id.main_container.
 */
package com.eltedor.video

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.eltedor.video.ui.MainFragment

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // MainFragment, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, MainFragment())
                .commitNow()
        }
    }
}
