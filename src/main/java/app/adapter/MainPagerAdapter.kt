/*
 * Supplies the four pages of the main pager by building a new fragment for each position: 0 home
 * tab, 1 my designs, 2 create poster and 3 settings. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the page on screen reaches the resumed state.
 */
package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.fragment.CreatePosterFragment
import app.fragment.HomeTabFragment
import app.fragment.MyDesignFragment
import app.fragment.SettingsFragment

class MainPagerAdapter(fm: FragmentManager, context: Context) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return 4
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    /**
     * Because getCount returns 4, the pager only asks for positions 0 to 3.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HomeTabFragment()
            1 -> MyDesignFragment()
            2 -> CreatePosterFragment()
            3 -> SettingsFragment()
            else -> null
        } as Fragment
    }
}
