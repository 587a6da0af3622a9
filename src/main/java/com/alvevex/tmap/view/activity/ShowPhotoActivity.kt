/*
 * Pages through an array of ImageFolderBean items from the intent, starting at the given position,
 * and shows a page counter only when there is more than one item. The adapter reports page clicks
 * back through PageClickListener. A click, the back arrow or the back key each finish with result
 * code 2 and a "position" extra, which tells the caller which item was shown or clicked. Moving to
 * a page resets the adapter item just before it. Video playback through GSYVideoManager is paused
 * in onPause and released in onDestroy.
 */
package com.alvevex.tmap.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ImageFolderBean
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.ShowPhotoAdapter
import kotlinx.android.synthetic.main.activity_show_photo.*

/**
 * 图片浏览页
 */
class ShowPhotoActivity : BaseActivity(), ShowPhotoAdapter.PageClickListener {

    private val tag = ShowPhotoActivity::class.java.name
    // The start page from the intent; it is read only during setup and is not updated by paging.
    private var currentPosition = 0
    // The intent must carry this under "picList" as an Array, or the cast in onCreate throws.
    private lateinit var picList: Array<ImageFolderBean>
    private lateinit var showPhotoAdapter: ShowPhotoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_show_photo)
        super.onCreate(savedInstanceState)

        currentPosition = intent.getIntExtra("position", 0)
        picList = intent.getSerializableExtra("picList") as Array<ImageFolderBean>
        LogManager.errorTagged(tag, "pic==========" + picList.size)

        // With 3 items opened at position 0, the counter reads 1 and 3; with a single item it is
        // hidden.
        if (picList.size > 1) {
            ll_count_tip.visibility = View.VISIBLE
            tv_current_page.text = (currentPosition + 1).toString()
            tv_total_page.text = "" + picList.size
        } else {
            ll_count_tip.visibility = View.GONE
        }
        // The adapter gets a mutable copy of the array and this activity as its click listener.
        showPhotoAdapter = ShowPhotoAdapter(this, picList.toMutableList(), this)

        setupPager()
        initData()
        setupListeners()
    }

    private fun setupPager() {
        vp_show_photo.adapter = showPhotoAdapter
        // This is set after the adapter, so the start index is checked against the adapter's item
        // count.
        vp_show_photo.currentItem = currentPosition
    }

    private fun setupListeners() {
        topBar_back_iv.setOnClickListener {
            val backIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("position", vp_show_photo.currentItem)
            backIntent.putExtras(bundle)
            setResult(2, backIntent)
            finish()
        }
        vp_show_photo.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Moving to page 2 resets item 1. Page 0 gives -1, so nothing is reset. Only the
                // page before the new one is reset, never the one after it.
                val item = position - 1
                // The counter text is updated even while the counter row is hidden.
                tv_current_page.text = "${position + 1}"
                if (item > -1) {
                    //重置
                    showPhotoAdapter.resetItem(item)
                }
            }

        })
    }

    override fun onPageClicked(position: Int, imageFolderBean: ImageFolderBean) {
        val backIntent = Intent()
        val bundle = Bundle()
        // This returns the clicked page's position, while the back paths return
        // vp_show_photo.currentItem.
        bundle.putInt("position", position)
        backIntent.putExtras(bundle)
        setResult(2, backIntent)
        finish()
    }

    override fun onBackPressed() {
        val backIntent = Intent()
        val bundle = Bundle()
        // currentPosition is never changed by paging, so back returns the pager's visible page.
        bundle.putInt("position", vp_show_photo.currentItem)
        backIntent.putExtras(bundle)
        setResult(2, backIntent)
        super.onBackPressed()
    }

    private fun initData() {

    }

    override fun onPause() {
        super.onPause()
        // Pauses any video the pager's pages are playing whenever the activity leaves the
        // foreground.
        GSYVideoManager.onPause()
    }

    override fun onPlayClicked(position: Int, imageFolderBean: ImageFolderBean) {
    }

    override fun recordingContent(content: String?) {

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }
}
