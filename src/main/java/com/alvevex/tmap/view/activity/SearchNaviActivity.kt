/*
 * Sets the activity_search_navi layout and runs the data, view and listener setup in that order.
 * It also logs every lifecycle callback from onStart through onDestroy under one tag, so the order
 * in which the screen moves through its lifecycle can be traced in the log.
 */
package com.alvevex.tmap.view.activity

import android.os.Bundle
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.utils.LogManager

/**
 * FileName: SearchNaviActivity
 */
class SearchNaviActivity : BaseActivity() {

    /**
     * The fully qualified class name, shared by every lifecycle log line below.
     */
    private val tag = SearchNaviActivity::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        // As in the other activities here, the layout is set before super.onCreate.
        setLayout(R.layout.activity_search_navi)
        super.onCreate(savedInstanceState)

        initData()
        initView()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(tag, "LifeCycle:SearchNaviActivity========onStart======")

    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(tag, "LifeCycle:SearchNaviActivity========onResume======")

    }

    /**
     * This is logged only when a stopped activity comes back, and it appears just before the
     * onStart line.
     */
    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(tag, "LifeCycle:SearchNaviActivity========onRestart======")

    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(tag, "LifeCycle:SearchNaviActivity========onPause======")

    }

    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(tag, "LifeCycle:SearchNaviActivity========onStop======")

    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(tag, "LifeCycle:SearchNaviActivity========onDestroy======")

    }

    private fun initData() {

    }

    private fun initView() {

    }

    private fun initListener() {

    }

    override fun recordingContent(content: String?) {

    }

}
