/*
 * Hosts two management fragments in fl_manage, switched by the rg_manage_title radio group and
 * starting with ManageColFragment. Every fragment change goes through showFragment. The back icon
 * and the back key both close the whole activity.
 */
package com.alvevex.tmap.view.activity

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.fragment.manage.ManageColFragment
import com.alvevex.tmap.view.fragment.manage.ManageKindFragment

class ManageColActivity : BaseActivity() {
    override fun recordingContent(content: String?){

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_manage_col)
        super.onCreate(savedInstanceState)
        initDefaults()
        initListeners()
        showFragment(ManageColFragment.newInstance())
    }

    private fun initListeners() {
        findViewById<RadioGroup>(R.id.rg_manage_title).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rb_manage_add->showFragment(ManageColFragment.newInstance())
                R.id.rb_manage_kind->showFragment(ManageKindFragment.create())
            }
        }

        findViewById<ImageView>(R.id.img_manage_back_start).setOnClickListener {finish()}
    }

    /**
     * Hides the keyboard only when a focused view is attached to a window, since
     * hideSoftInputFromWindow needs that view's window token.
     */
    override fun hideSoftKeyboard() {
        LogManager.errorTagged("DEV", "================dialogTagNew========1==========")
        val manager = (getSystemService(Context.INPUT_METHOD_SERVICE)) as (InputMethodManager)
        LogManager.errorTagged("DEV", "================dialogTagNew================2==")
        val  v = currentFocus
        if (v != null) {
            if (v != null && v.getWindowToken() != null) {
                LogManager.errorTagged("DEV", "================dialogTagNew=============3=====")
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0)
            }
        }
    }


    /**
     * Each switch builds a new fragment, replaces whatever fills fl_manage, and pushes an unnamed
     * back-stack entry.
     */
    private fun showFragment(fragment:Fragment) {
        var transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_manage,fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }
    /**
     * Back finishes the activity outright, so the back key never pops the entries pushed by
     * showFragment.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    private fun initDefaults() {


    }

}
