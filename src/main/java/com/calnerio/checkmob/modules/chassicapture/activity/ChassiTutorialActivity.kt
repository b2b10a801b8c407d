/*
 * Runs a five-page tutorial in a ViewPager, with a row of dot indicators holding one dot per
 * fragment. Swipes, the next button and back presses all end in the pager's onPageSelected, which
 * keeps currentPage and the highlighted dot in sync. On the last page, index 4, the next button
 * gives way to a start button and the don't-show checkbox is enabled. Ticking the checkbox asks
 * for confirmation before AppPreferences.setShowChassisTutorial is stored. The start button
 * returns RESULT_OK and closes the screen.
 */
package com.calnerio.checkmob.modules.chassicapture.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calnerio.checkmob.R
import com.calnerio.checkmob.utils.AppUtils
import app.databinding.ChassiTutorialBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tutorial.TutorialPageListener
import app.tutorial.fragments.LinksTutorialFragment
import app.tutorial.fragments.TutorialFragment
import app.tutorial.fragments.TutorialImageFragment
import app.tutorial.fragments.TutorialLayoutFragment
import app.tutorial.fragments.TutorialSummaryFragment
import app.util.AppPreferences
import app.util.ImageUtils

class ChassiTutorialActivity : AppCompatActivity(), TutorialPageListener {

    /**
     * Mirrors the pager's position. onPageSelected, nextPage and previousPage all write it.
     */
    private var currentPage = 0

    private lateinit var binding: ChassiTutorialBinding

    /**
     * Index i belongs to fragments[i]. highlightPageIndicator needs both lists to have the same
     * size.
     */
    private val indicatorViews = mutableListOf<ImageView>()

    /**
     * Built once with the activity and handed out by the adapter. The position == 4 check in
     * onPageSelected matches this list's last index.
     */
    private val fragments = listOf(
        TutorialFragment(),
        TutorialImageFragment(),
        TutorialSummaryFragment(),
        TutorialLayoutFragment(),
        LinksTutorialFragment()
    )

    /**
     * Appends one 30dp dot per fragment to dotsLayout in order, each starting with the default
     * drawable.
     */
    private fun addIndicatorViews() {
        fragments.forEach { _ ->
            val imageView = ImageView(this)
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.page_indicator_default
                )
            )
            val params = LinearLayout.LayoutParams(
                ImageUtils.dpToPx(30, this),
                ImageUtils.dpToPx(30, this)
            )
            binding.dotsLayout.addView(imageView, params)
            indicatorViews.add(imageView)
        }
    }

    /**
     * Reached only through the start button, which is visible only on the last page. The caller
     * gets RESULT_OK with no data.
     */
    private fun finishActivity() {
        GlobalScope.launch {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun nextPage() {
        // After the item is set, the pager calls onPageSelected, which re-syncs currentPage and
        // the dots.
        if (currentPage < (fragments.size)) {
            currentPage++
            binding.viewPager.currentItem = currentPage
        }
    }

    /**
     * Back moves one page back instead of closing. On page 0 it does nothing, so back never leaves
     * the tutorial.
     */
    override fun onBackPressed() {
        previousPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ChassiTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        addIndicatorViews()

        // Page 0 is highlighted by hand because the listener below only fires when the page
        // changes.
        highlightPageIndicator(0)

        binding.viewPager.adapter = TutorialPagerAdapter(fragments, supportFragmentManager)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                highlightPageIndicator(currentPage)

                // Example: stepping from page 3 to 4 shows start, hides next and enables the
                // checkbox. Going back to 3 reverses this.
                if (position == 4) {
                    binding.startButton.visibility = View.VISIBLE
                    binding.nextButton.visibility = View.INVISIBLE
                    binding.dontShowCheckBox.isEnabled = true
                } else {
                    binding.startButton.visibility = View.GONE
                    binding.dotsLayout.visibility = View.VISIBLE
                    binding.nextButton.visibility = View.VISIBLE
                    binding.dontShowCheckBox.isEnabled = false
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        binding.dontShowCheckBox.setOnCheckedChangeListener { compoundButton, b ->
            onDontShowAgainChanged(
                compoundButton,
                b
            )
        }
        binding.startButton.setOnClickListener { onFinishClick(it) }
        binding.nextButton.setOnClickListener { onNextClick(it) }

    }

    /**
     * Checking opens a confirm dialog. Confirming stores false, and the checkbox is already
     * checked, so no new event fires. Cancelling unchecks the box, which calls this again with
     * false, and the else branch stores true once more.
     */
    private fun onDontShowAgainChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            AppUtils().showTitledConfirmDialog(
                this,
                getString(R.string.warning_dont_show_again_title),
                getString(R.string.warning_dont_show_again_message),
                getString(R.string.txt_confirm),
                getString(R.string.action_cancel),
                object : AppUtils.ConfirmListener {
                    override fun onPositive() {
                        binding.dontShowCheckBox.isChecked = true
                        AppPreferences.setShowChassisTutorial(false)
                    }

                    override fun onNegative() {
                        binding.dontShowCheckBox.isChecked = false
                        AppPreferences.setShowChassisTutorial(true)
                    }
                }
            )
        } else {
            // Unchecking stores true directly, with no dialog.
            binding.dontShowCheckBox.isChecked = false
            AppPreferences.setShowChassisTutorial(true)
        }
    }

    private fun onFinishClick(view: View) {
        finishActivity()
    }

    private fun onNextClick(view: View) {
        nextPage()
    }

    private fun previousPage() {
        if (currentPage > 0) {
            currentPage--
            binding.viewPager.currentItem = currentPage
        }
    }

    /**
     * Example: position 2 gives dot 2 the selected drawable and dots 0, 1, 3 and 4 the default
     * one.
     */
    private fun highlightPageIndicator(position: Int) {
        for (i in 0 until fragments.size) {
            indicatorViews[i].setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    if (i == position) R.drawable.page_indicator_selected else R.drawable.page_indicator_default
                )
            )
        }
    }

    /**
     * The count and items come straight from the prebuilt list, so each position always returns
     * the same fragment instance.
     */
    private inner class TutorialPagerAdapter(
        private val fragmentList: List<Fragment>,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }
    }

}
