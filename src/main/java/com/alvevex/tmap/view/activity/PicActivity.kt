/*
 * Shows a button that opens ImgSelectActivity for a result, then lists the paths it returns in
 * tv_pic_path, one per line. The layout is set before super.onCreate, and then the view and
 * listener setup run in that order.
 */
package com.alvevex.tmap.view.activity

import android.content.Intent
import android.os.Bundle
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ImageFolderBean
import com.alvevex.tmap.utils.LogManager
import kotlinx.android.synthetic.main.activity_pic.*

class PicActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_pic)
        super.onCreate(savedInstanceState)

        initView()
        initListener()
    }

    fun initView() {
        tv_pic_path.text = "456======"
    }

    fun initListener() {
        btn_pic_sure.setOnClickListener {
            // Request code 1 must match the check in onActivityResult, or the returned list is
            // ignored.
            startActivityForResult(Intent(this, ImgSelectActivity::class.java), 1)
        }
    }

    override fun recordingContent(content: String?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for any other request code are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            LogManager.errorTagged(PicActivity::class.java.name, "=======到这了吗======")
            // An OK result must carry an intent whose "list" extra is a List of ImageFolderBean; a
            // null intent throws at the forced unwrap.
            val list = data!!.getSerializableExtra("list") as List<ImageFolderBean>
            var listStr = ""
            list.forEach {
                LogManager.errorTagged(PicActivity::class.java.name, "=======到这了吗 222 ======" + it.path)
                // Each path is followed by a newline, so items with paths a and b give "a\nb\n".
                listStr += it.path + "\n"
                LogManager.errorTagged(PicActivity::class.java.name, "=======到这了吗 333 ======" + listStr)
            }
            LogManager.errorTagged(PicActivity::class.java.name, "=======到这了吗 444 ======" + listStr)
            tv_pic_path.text = listStr
        }
    }
}
