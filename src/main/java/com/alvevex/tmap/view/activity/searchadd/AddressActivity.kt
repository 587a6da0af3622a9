/*
 * Shows the address screen, whose top row starts a voice search-and-navigate call with an empty
 * query, and logs every lifecycle transition at error level under the class-name tag.
 */
package com.alvevex.tmap.view.activity.searchadd

import android.os.Bundle
import android.widget.RelativeLayout
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.VoiceUtils

class AddressActivity : BaseActivity(){
    /**
     * Fully qualified class name, used as the log tag for all lifecycle messages below.
     */
    private val TAG = AddressActivity::class.java.name
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_address)
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    override fun recordingContent(content: String?) {

    }

    fun initView() {
    }

    fun initListener() {
        // The click passes an empty string as the query, so what gets searched is decided entirely
        // inside VoiceUtils.searchAndNavigate.
        findViewById<RelativeLayout>(R.id.rv_address_top).setOnClickListener {
            VoiceUtils.searchAndNavigate("")
        }
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle callback calls super first and then logs one line naming the callback
        // under TAG.
        LogManager.errorTagged(TAG, "LifeCycle:" + "AddressActivity" + "========onstart======" )
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG, "LifeCycle:" + "AddressActivity" + "========onRestart======" )
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(TAG, "LifeCycle:" + "AddressActivity" + "========onResume======" )
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(TAG, "LifeCycle:" + "AddressActivity" + "========onPause======" )
    }

    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(TAG, "LifeCycle:" + "AddressActivity" + "========onStop======" )
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(TAG, "LifeCycle:" + "AddressActivity" + "========onDestroy======" )
    }
}
