/*
 * Skill center screen. It shows three WebFragment pages in a ViewPager: navigation (type 11),
 * photo (type 9) and other (type 22). A three-button RadioGroup stays in step with the pager in
 * both directions. The fragments and titles lists are filled once in setupViewPager, and the inner
 * adapter reads them by the same index. Lifecycle callbacks only log.
 */
package com.alvevex.tmap.view.activity.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.fragment.WebFragment

class TecActivity : BaseActivity() {
    /**
     * The log tag is the fully qualified class name.
     */
    private val logTag = TecActivity::class.java.name

    // 页面及其标题列表
    private val fragments = ArrayList<Fragment>()
    /**
     * Index-aligned with fragments, because getPageTitle reads the same position. Add a page and
     * its title together.
     */
    private val titles = ArrayList<String>()

    /**
     * Assigned in setupViewPager. Reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: PagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_tec)
        super.onCreate(savedInstanceState)
        // setupViewPager must run first; it fills the lists that the adapter serves.
        setupViewPager()
        initData()
        initListener()
    }

    /**
     * 初始化ViewPager，并关联RadioGroup
     */
    private fun setupViewPager() {
        findViewById<TextView>(R.id.topBar_title_tv).text = "技能中心"
        // Page order is 0 navigation, 1 photo, 2 other. The radio-button mapping and
        // onPageSelected below depend on this order.
        val fragment1 = WebFragment()
        fragment1.type = 11
        fragment1.title = "导航"
        titles.add("导航")
        fragments.add(fragment1)
        val fragment2 = WebFragment()
        fragment2.type = 9
        fragment2.title = "拍照"
        titles.add("拍照")
        fragments.add(fragment2)
        val fragment3 = WebFragment()
        fragment3.type = 22
        fragment3.title = "其他"
        titles.add("其他")
        fragments.add(fragment3)

        // The adapter uses this activity's supportFragmentManager.
        pagerAdapter = MyViewPagerAdapter(supportFragmentManager)

        val viewPager = findViewById<ViewPager>(R.id.vp_tec)

        viewPager.setAdapter(pagerAdapter)


        // Each radio button id maps to one page index. Any other id falls to the empty else and
        // does nothing.
        findViewById<(RadioGroup)>(R.id.rg_tec).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_tec_navi -> findViewById<(ViewPager)>(R.id.vp_tec).setCurrentItem(0)
                R.id.rb_tec_photo -> findViewById<(ViewPager)>(R.id.vp_tec).setCurrentItem(1)
                R.id.rb_tec_other -> findViewById<(ViewPager)>(R.id.vp_tec).setCurrentItem(2)
                else -> {
                }
            }
        }

        // Keeps the radio buttons in step with swipes. Checking a button fires the listener above,
        // which asks for the page already shown. Re-selecting the current page or the checked
        // button does nothing, so the two listeners do not loop.
        findViewById<(ViewPager)>(R.id.vp_tec).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only positions 0 to 2 exist, matching the three pages added above.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> findViewById<(RadioGroup)>(R.id.rg_tec).check(R.id.rb_tec_navi)
                    1 -> findViewById<(RadioGroup)>(R.id.rg_tec).check(R.id.rb_tec_photo)
                    2 -> findViewById<(RadioGroup)>(R.id.rg_tec).check(R.id.rb_tec_other)
                }
            }

        })


    }

    private fun initListener() {
        findViewById<(ImageView)>(R.id.topBar_back_iv).setOnClickListener { finish() }
    }

    /** ********************************** FragmentAdapter适配器 */
    internal inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Returns the fragment built in setupViewPager. FragmentPagerAdapter calls this only when
         * its fragment manager holds no fragment for that position.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            // With the three pages added above, this is 3.
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

    }

    /**
     * This and the next lifecycle overrides call the superclass and then log the event, with no
     * other effect.
     */
    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(logTag, "LifeCycle:TecActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(logTag, "LifeCycle:TecActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(logTag, "LifeCycle:TecActivity========onResume======")
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(logTag, "LifeCycle:TecActivity========onPause======")
    }

    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(logTag, "LifeCycle:TecActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(logTag, "LifeCycle:TecActivity========onDestroy======")
    }

    /**
     * 初始化数据
     */
    private fun initData() {

    }

    /**
     * Left empty, so recorded content is ignored on this screen.
     */
    override fun recordingContent(content: String?) {

    }
}
