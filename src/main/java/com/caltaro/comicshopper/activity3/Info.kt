/*
 * Hosts a two-page swipeable view with tabs: page 0 is AboutFragment and page 1 is
 * ThisReleaseFragment, both created on demand by a FragmentStateAdapter. TabLayoutMediator links
 * the tabs to the pager and labels them. Each resume records a page view and an event.
 */
package com.caltaro.comicshopper.activity3

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.caltaro.comicshopper.util.TrackingUtil
import com.caltaro.comicshopper1.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class Info : FragmentActivity() {
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tablayout)
        viewPager = findViewById(R.id.view_pager)

        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> AboutFragment()
                    1 -> ThisReleaseFragment()
                    else -> AboutFragment()
                }
            }
        }

        tabLayout = findViewById(R.id.tabs)
        // attach() throws if the pager has no adapter, so it must come after the adapter is set.
        // The callback runs when tabs are built or rebuilt, not on each tap, so the recorded event
        // marks a tab being set up.
        TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            when (position) {
                0 -> tab.text = "About"
                1 -> tab.text = "This Release"
            }
            TrackingUtil.recordEvent(tab.text.toString(), null)
        }.attach()
    }

    override fun onResume() {
        super.onResume()
        TrackingUtil.recordPageView()
        TrackingUtil.recordEvent("Info", null)
    }
}
