/*
 * Supplies a fixed list of fragments to a FragmentPagerAdapter, with page titles taken from a
 * separate list of tab names.
 */
package com.raldator.aiche_fenxiao.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class FragmentAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>, private val tab: ArrayList<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles wrap by modulo: with 4 fragments and 2 titles, page 3 gets tab[1]. An empty tab
        // list makes the modulo throw ArithmeticException.
        return tab[position % tab.size]
    }


}
