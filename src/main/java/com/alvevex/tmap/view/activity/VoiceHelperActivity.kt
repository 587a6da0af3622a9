/*
 * Switches between two voice-helper fragments in one container through two tab titles, with a
 * divider under the active tab. Both fragments are added once, and later changes only hide and
 * show them in transactions. The tags let existing instances be found again when the activity is
 * rebuilt. The intent's "isFragment" flag picks which fragment shows first; it defaults to the
 * first one.
 */
package com.alvevex.tmap.view.activity

import android.app.Fragment
import android.app.FragmentTransaction
import android.os.Bundle
import android.view.View
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import kotlinx.android.synthetic.main.activity_voice_helper.*

/**
 * 语音助手Activity
 */
class VoiceHelperActivity : BaseActivity() {


    // These may be replaced in initFragments by instances the fragment manager already holds under
    // the matching tag.
    private var fragment1 = VoiceHelperFragment1()
    private var fragment2 = VoiceHelperFragment2()

    private var showFragment1 = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_voice_helper)
        super.onCreate(savedInstanceState)
        // When the flag is false, fragment2 and its divider are shown first.
        showFragment1 = intent.getBooleanExtra("isFragment", true)
        initData()
        setListeners()
        initFragments()
    }


    private fun setListeners() {
        tv_voice_helper_title1.setOnClickListener { switchFragment(fragment1) }
        tv_voice_helper_title2.setOnClickListener { switchFragment(fragment2) }
        topBar_back_iv.setOnClickListener { finish() }
    }

    private fun initFragments() {
        val manage = fragmentManager
        (manage.findFragmentByTag("voice_helper_fragment1") as? VoiceHelperFragment1)?.let { fragment1 = it }
        (manage.findFragmentByTag("voice_helper_fragment2") as? VoiceHelperFragment2)?.let { fragment2 = it }
        val beginTrans = manage.beginTransaction()
        if (!fragment1.isAdded) {
            beginTrans.add(R.id.voice_helper_content, fragment1, "voice_helper_fragment1")
            beginTrans.hide(fragment1)
        }
        if (!fragment2.isAdded) {
            beginTrans.add(R.id.voice_helper_content, fragment2, "voice_helper_fragment2")
            beginTrans.hide(fragment2)
        }
        // Hides both fragments, including any just added, so only the chosen one is shown after
        // commit.
        hideAllFragments(beginTrans)
        if (showFragment1) {
            lin_voice_helper_divider1.visibility = View.VISIBLE
            lin_voice_helper_divider2.visibility = View.INVISIBLE
            beginTrans.show(fragment1)
        } else {
            lin_voice_helper_divider1.visibility = View.INVISIBLE
            lin_voice_helper_divider2.visibility = View.VISIBLE
            beginTrans.show(fragment2)
        }

        beginTrans.commit()

    }

    private fun hideAllFragments(beginTrans: FragmentTransaction) {
        beginTrans.hide(fragment1)
        beginTrans.hide(fragment2)
    }

    private fun switchFragment(to: Fragment) {
        if (to is VoiceHelperFragment1) {
            // Tapping the tab that is already showing returns early, with no transaction and no
            // divider change.
            if (!fragment1.isHidden)
                return
        } else if (to is VoiceHelperFragment2) {
            if (!fragment2.isHidden)
                return
        }
        // hideDividers reads isHidden, so it runs before the new transaction changes which
        // fragment is hidden.
        hideDividers()
        val beginTrans = fragmentManager.beginTransaction()
        hideAllFragments(beginTrans)
        beginTrans.show(to)
        beginTrans.commit()
        showDivider(to)
    }

    private fun hideDividers() {
        if (!fragment1.isHidden) {
            lin_voice_helper_divider1.visibility = View.INVISIBLE
        }
        if (!fragment2.isHidden) {
            lin_voice_helper_divider2.visibility = View.INVISIBLE
        }
    }

    // Types not matched here change no divider.
    private fun showDivider(to: Fragment) {
        if (to is VoiceHelperFragment1)
            lin_voice_helper_divider1.visibility = View.VISIBLE
        if (to is VoiceHelperFragment2)
            lin_voice_helper_divider2.visibility = View.VISIBLE
    }

    private fun initData() {

    }

    override fun recordingContent(content: String?) {

    }
}
