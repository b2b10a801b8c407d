/*
 * Shows two tabs: the linked checklists and the answered ones. onCreate sets up the toolbar and
 * then builds a pager adapter with both fragments. It then attaches the tab layout, which takes
 * its labels from the adapter's page titles. ChecklistPagerAdapter keeps the fragments and titles
 * in two parallel lists, filled only through addFragment.
 */
package com.calnerio.checkmob.modules.checklist.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import com.calnerio.checkmob.R
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.LabelCache
import app.databinding.ActivityTabListChecklistVinculadoBinding
import app.ui.QuestionariosRespondidosVinculadosFragment
import app.ui.QuestionariosVinculadosFragment

class TabListChecklistVinculadoActivity : BaseActivity() {
    private lateinit var binding: ActivityTabListChecklistVinculadoBinding

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ChecklistPagerAdapter(supportFragmentManager)
        val checklists = QuestionariosVinculadosFragment()
        val respondidos = QuestionariosRespondidosVinculadosFragment()
        val labelCache = LabelCache()
        // The order of the calls sets the tab order: position 0 is the linked checklists and
        // position 1 is the answered ones.
        adapter.addFragment(checklists, getString(R.string.linked_checklists, labelCache.getChecklistsLabel(this)))
        adapter.addFragment(respondidos, getString(R.string.txt_respondidos))
        viewPager.adapter = adapter
    }

    /**
     * Back finishes the activity without calling the superclass.
     */
    override fun onBackPressed() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTabListChecklistVinculadoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppUtils.updateTaskDescription(this)
        val labelCache = LabelCache()
        binding.toolbar.title = getString(R.string.linked_checklists, labelCache.getChecklistsLabel(this))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        setupViewPager(binding.viewpager)
        // This runs after the adapter is set, so the tabs are created from its two page titles.
        binding.tabs.setupWithViewPager(binding.viewpager)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            finish()
            super.onOptionsItemSelected(item)
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment of the visible page reaches
     * the resumed state.
     */
    class ChecklistPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragments: MutableList<Fragment> = mutableListOf()
        private val titles: MutableList<String> = mutableListOf()

        /**
         * Both lists grow together, so the same position in getItem and getPageTitle always refers
         * to the same page.
         */
        fun addFragment(checklistFragment: Fragment, title: String) {
            fragments.add(checklistFragment)
            titles.add(title)
        }

        override fun getCount() = fragments.size

        override fun getItem(position: Int) = fragments[position]

        override fun getPageTitle(position: Int) = titles[position]
    }
}
