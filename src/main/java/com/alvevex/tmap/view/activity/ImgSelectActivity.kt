/*
 * Lets the user pick local images from a three-column grid and returns the picks to the caller.
 * ImageUtils2 does the loading and posts folder data back to the handler under msgPhoto. The
 * handler stores that data in the ImageFolderManager singleton, then either refreshes the grid or
 * shows the empty-state views. Choosing an album in AlbumFolderPopupWindow sends that album's
 * media down the same handler path. The activity also observes the singleton, and the send button
 * returns the singleton's recentFolders as the "list" extra with RESULT_OK.
 */
package com.alvevex.tmap.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.nostra13.universalimageloader.core.ImageLoader
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ImageFolderBean
import com.alvevex.tmap.utils.ImageUtils2
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.custom.AlbumFolderPopupWindow
import com.alvevex.tmap.view.image.ImageFolderManager
import com.alvevex.tmap.view.image.ItemClickListener
import com.alvevex.tmap.view.activity.localPicture.LocalMedia
import com.alvevex.tmap.view.activity.localPicture.PictureAlbumDirectoryAdapter
import com.alvevex.tmap.view.adapter.ImageGridApter
import kotlinx.android.synthetic.main.activity_img_select.*
import java.util.Observable
import java.util.Observer

class ImgSelectActivity : BaseActivity(), ItemClickListener, PictureAlbumDirectoryAdapter.AlbumSelectListener, Observer {

    var mAdapter: ImageGridApter? = null

    var folderWindow: AlbumFolderPopupWindow? = null

    private val msgPhoto = 11

    private val defaultMaxCount = 10

    private val spanCount = 3
    /**
     * The handler is built on the main thread, so its messages run only after onCreate returns,
     * when mAdapter already exists. The empty branch hides the grid and the confirm text and shows
     * the no-picture image and text.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //如果是图片处理好后发送过来的
            if (msg.what == msgPhoto) {
                ImageFolderManager.getInstance().setFolders(msg.obj as Collection<ImageFolderBean>)
                LogManager.errorTagged("ImgSelectActivity", "=========MSG_PHOTO===222====" + ImageFolderManager.getInstance().folders.size)
                if (ImageFolderManager.getInstance().folders.isEmpty()) {
                    lv_photo_folder.visibility = View.GONE
                    tv_photo_ok.visibility = View.GONE
                    img_pic_no.visibility = View.VISIBLE
                    tv_pic_no.visibility = View.VISIBLE
                } else {
                    img_pic_no.visibility = View.GONE
                    tv_pic_no.visibility = View.GONE
                    lv_photo_folder.visibility = View.VISIBLE
                    tv_photo_ok.visibility = View.VISIBLE
                    mAdapter!!.notifyDataSetChanged()
                }
                Log.e("devdev", "ImgSelectActivity    111111111111111119")
            }
        }
    }
    val maxCount = 9
    val maxVideoCount = 1

    override fun recordingContent(content: String?){

    }
    /**
     * Album chosen in the popup: the window closes, the title shows the album name, and its media
     * are converted and posted back as msgPhoto for the handler to load.
     */
    override fun onItemClick(folderName: String?, images: List<LocalMedia>?) {
        folderWindow!!.dismiss()
        album_summary_tv.text = folderName
        ImageUtils2.convertLocalMedia(images, handler, msgPhoto)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_img_select)
        super.onCreate(savedInstanceState)

        // Registered early so that update calls reach this activity; onDestroy removes the
        // registration again.
        ImageFolderManager.getInstance().addObserver(this)

        VoiceUtils.showLoading(this,"正在加载...")

        // The popup must exist before initData, which passes folderWindow to the picture query.
        initPopWindows()

        initData()

        initView()

        initListener()

    }

    fun initView() {
        // Resets the singleton's recent selection to null before the adapter is built.
        ImageFolderManager.getInstance().setRecentFolders(null)
        lv_photo_folder.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        lv_photo_folder.itemAnimator = DefaultItemAnimator()
        lv_photo_folder.setHasFixedSize(false)


        mAdapter = ImageGridApter(this, ImageFolderManager.getInstance().folders, false, maxCount, maxVideoCount)
        mAdapter!!.setOnClickListener(this)
        lv_photo_folder.adapter = mAdapter

        // Sending stays disabled until onItemClick reports at least one selected item.
        album_send_tv.isEnabled = false
        album_send_tv.text = "确定"
    }

    fun initPopWindows() {
        folderWindow = AlbumFolderPopupWindow(this)
        folderWindow!!.setArrowView(album_summary_iv)
        folderWindow!!.setOnAlbumSelectListener(this)
    }

    fun initData() {
        ImageUtils2.queryLocalPictures(this, folderWindow, handler, msgPhoto)
    }

    fun initListener() {

        //后退
        album_back_iv.setOnClickListener {
            finish()
        }

        //显示弹出框
        val summaryClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                albumSummaryClick()
            }
        }
        album_summary_rel.setOnClickListener(summaryClickListener)
        album_summary_tv.setOnClickListener(summaryClickListener)
        album_summary_iv.setOnClickListener(summaryClickListener)

        //--发送的时候会执行
        album_send_tv.setOnClickListener {
            val intent = Intent()
            // ArrayList is Serializable, so this copy goes into the Intent through putExtra's
            // Serializable overload.
            val list = ArrayList<ImageFolderBean>()
            list.addAll(ImageFolderManager.getInstance().recentFolders)
            for (imageFolderBean in ImageFolderManager.getInstance().recentFolders) {
                LogManager.errorTagged("ImgSelectActivity", imageFolderBean.path + "   " + imageFolderBean._id + "    " + imageFolderBean.fileName)
            }
            intent.putExtra("list", list)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun albumSummaryClick() {
        // A click while the popup is open closes it; otherwise the popup drops down below
        // album_summary_rel.
        if (folderWindow!!.isShowing) {
            folderWindow!!.dismiss()
        } else {
            folderWindow!!.showAsDropDown(album_summary_rel)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("devdev", "ImgSelectActivity    111111111111111115")
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears cached images and the singleton's folders so the next open starts empty.
        // deleteObserver stops the long-lived singleton from holding this activity.
        ImageLoader.getInstance().clearMemoryCache()
        ImageFolderManager.getInstance().clearFolders()//清除单例原来保留的图片文件夹
        ImageFolderManager.getInstance().deleteObserver(this)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            // Any successful result from a launched screen triggers a grid refresh.
            mAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Observer callback from ImageFolderManager: it hides the no-picture image, shows the grid and
     * the send button, and refreshes the adapter.
     */
    override fun update(o: Observable?, arg: Any?) {
        LogManager.errorTagged("ImgSelectActivity", "=========update=======")
        img_pic_no.visibility = View.GONE
        lv_photo_folder.visibility = View.VISIBLE
        album_send_tv.visibility = View.VISIBLE
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onItemClick(view: View, position: Int, maxCountShow: Int) {
        // Example: with two items selected and maxCountShow 9, the button is enabled and
        // R.string.photo_ok is formatted with 2 and 9. With none selected, it goes back to
        // disabled.
        if (mAdapter!!.selectedImages.size > 0) {
            album_send_tv.isEnabled = true
            album_send_tv.text = resources.getString(R.string.photo_ok, mAdapter!!.selectedImages.size, maxCountShow)
        } else {
            album_send_tv.isEnabled = false
            album_send_tv.text = "确定"
        }
    }

    override fun onItemLongClick(view: View, position: Int) {

    }

}
