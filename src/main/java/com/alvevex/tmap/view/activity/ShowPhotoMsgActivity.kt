/*
 * Pages through an array of MessageLoc items from the intent, starting at the given position, with
 * a "(current/total)" title. It sets no result: the back arrow and a page click each just finish.
 * Moving to a page resets the adapter item just before it, as in the photo viewer.
 */
package com.alvevex.tmap.view.activity

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.MessageLoc
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.ShowPhotoMsgAdapter
import kotlinx.android.synthetic.main.activity_show_photo.*

class ShowPhotoMsgActivity : BaseActivity(), ShowPhotoMsgAdapter.PageItemClickListener {

    private val tag = ShowPhotoMsgActivity::class.java.name
    private var currentPosition = 0
    private lateinit var picList: Array<MessageLoc>
    private lateinit var showPhotoAdapter: ShowPhotoMsgAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_show_photo)
        super.onCreate(savedInstanceState)

        currentPosition = intent.getIntExtra("position", 0)
        // The intent must carry "picList" as an Array of MessageLoc, or this cast throws.
        picList = intent.getSerializableExtra("picList") as Array<MessageLoc>
        LogManager.errorTagged(tag, "pic==========" + picList.size)

        showPhotoAdapter = ShowPhotoMsgAdapter(this, picList.toMutableList(), this)
        setupPager()
        initData()
        setupListeners()
    }

    private fun setupPager() {
        vp_show_photo.adapter = showPhotoAdapter
        vp_show_photo.currentItem = currentPosition
        // Opening position 2 of 5 items shows "(3/5)".
        topBar_title_tv.text = "(${currentPosition + 1}/${picList.size})"
    }

    private fun setupListeners() {
        topBar_back_iv.setOnClickListener { finish() }
        vp_show_photo.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Moving to page 0 gives -1, so nothing is reset; on later pages only the previous
                // item is reset.
                val item = position - 1
                if (item > -1) {
                    //重置
                    showPhotoAdapter.resetItem(item)
                }
                topBar_title_tv.text = "(${position + 1}/${picList.size})"
            }

        })
    }

    override fun onPageClicked(position: Int, imageFolderBean: MessageLoc) {
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun initData() {

    }

    override fun onPlayClicked(position: Int, imageFolderBean: MessageLoc) {
    }

    override fun recordingContent(content: String?) {

    }

}
