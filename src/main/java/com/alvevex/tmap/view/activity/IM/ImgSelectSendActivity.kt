/*
 * Lets the user browse local pictures by album folder, select some, and send them as chat images
 * to the user id passed in the intent. onCreate builds the folder popup, shows a loading dialog
 * and starts ImageUtils2.queryLocalPictures, which answers through mHandler with MSG_PHOTO.
 * Choosing a folder in the popup posts that same message, so one handler path stores the folders
 * in the shared ImageFolderManager singleton and switches between the grid and the empty views.
 * The adapter's selection count drives the confirm button, and sending reads the manager's recent
 * folders. onDestroy clears the singleton and unregisters this observer.
 */
package com.alvevex.tmap.view.activity.IM

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hyphenate.EMCallBack
import com.nostra13.universalimageloader.core.ImageLoader
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ImageFolderBean
import com.alvevex.tmap.utils.ImageUtils2
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.localPicture.LocalMedia
import com.alvevex.tmap.view.activity.localPicture.PictureAlbumDirectoryAdapter
import com.alvevex.tmap.view.adapter.ImageGridApter
import com.alvevex.tmap.view.custom.AlbumFolderPopupWindow
import com.alvevex.tmap.view.image.ImageFolderManager
import com.alvevex.tmap.view.image.ItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_img_select.*
import java.util.Observable
import java.util.Observer

class ImgSelectSendActivity : BaseActivity(), ItemClickListener, PictureAlbumDirectoryAdapter.AlbumSelectListener, Observer {

    var folderWindow: AlbumFolderPopupWindow? = null
    /**
     * Message code used both by the initial query and by folder conversion; mHandler ignores every
     * other code.
     */
    private val MSG_PHOTO = 11
    private val REQUEST_PREVIEW_PHOTO = 10
    private val REQUEST_CODE_LOCAL = 3
    var mAdapter: ImageGridApter? = null
    
    private var UserId:String = ""
    /**
     * Limits handed to the grid adapter: up to 9 images and 1 video.
     */
    val maxCount = 9
    val maxVideoCount = 1

    /**
     * Called by the album popup: hides it, shows the chosen folder name and converts that folder's
     * media, which comes back through mHandler as MSG_PHOTO to refresh the grid.
     */
    override fun onItemClick(folderName: String?, images: MutableList<LocalMedia>?) {
        folderWindow!!.dismiss()
        album_summary_tv.text = folderName
        ImageUtils2.convertLocalMedia(images, mHandler, MSG_PHOTO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_img_select)

        super.onCreate(savedInstanceState)

        // getStringExtra returns null when the extra is missing, and toString on that null gives
        // the text "null", so UserId is never Kotlin null.
        UserId = intent.getStringExtra("userId").toString()
        // Changes to the manager arrive in update; the registration is removed in onDestroy.
        ImageFolderManager.getInstance().addObserver(this)
        // Must run before initData, which hands folderWindow to the picture query; otherwise the
        // query would receive null.
        initPopWindows()
        // Covers the photo query that initData starts; MSG_PHOTO (or the loader's no-data
        // answer) closes it.
        VoiceUtils.showLoading(this, "正在加载...")
        initData()
        initView()
        initListener()
    }
    
    open fun initView() {
        ImageFolderManager.getInstance().setRecentFolders(null)
        // Three-column vertical staggered grid.
        lv_photo_folder!!.setLayoutManager(StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL))
        lv_photo_folder!!.setItemAnimator(DefaultItemAnimator())
        lv_photo_folder!!.setHasFixedSize(false)
        // The adapter is built over the manager's current folder collection, and MSG_PHOTO later
        // only calls notifyDataSetChanged on it.
        mAdapter = ImageGridApter(this, ImageFolderManager.getInstance().getFolders(), false, maxCount, maxVideoCount)
        mAdapter!!.setOnClickListener(this)
        lv_photo_folder!!.setAdapter(mAdapter)

        // Stays disabled until onItemClick sees at least one selected item.
        album_send_tv!!.setEnabled(false)
        album_send_tv!!.setText("确定")
    }
    
    open fun initData() {
        ImageUtils2.queryLocalPictures(this,folderWindow, mHandler, MSG_PHOTO)
    }

    fun initPopWindows() {
        folderWindow = AlbumFolderPopupWindow(this)
        folderWindow!!.setArrowView(album_summary_iv)
        folderWindow!!.setOnAlbumSelectListener(this)
    }

    /**
     * Created with the default constructor while the activity is built, so it runs on the main
     * thread and may touch views directly.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_PHOTO) {
                VoiceUtils.dismissLoading()
                // The cast is unchecked: anything posted with MSG_PHOTO must carry a
                // Collection<ImageFolderBean>.
                ImageFolderManager.getInstance().setFolders(msg.obj as Collection<ImageFolderBean>)
                LogManager.errorTagged("ImgSelectActivity", "=========MSG_PHOTO===222====" + ImageFolderManager.getInstance().getFolders().size)

                // With no folders, the grid and OK text are hidden and the no-picture image and
                // text are shown instead.
                if (ImageFolderManager.getInstance().getFolders().isEmpty()) {

                    lv_photo_folder.setVisibility(View.GONE)
                    tv_photo_ok.setVisibility(View.GONE)
                    img_pic_no.setVisibility(View.VISIBLE)
                    tv_pic_no.setVisibility(View.VISIBLE)
                } else {
                    img_pic_no.setVisibility(View.GONE)
                    tv_pic_no.setVisibility(View.GONE)
                    lv_photo_folder.setVisibility(View.VISIBLE)
                    tv_photo_ok.setVisibility(View.VISIBLE)
                    mAdapter!!.notifyDataSetChanged()
                }

            }
        }
    }

    fun initListener() {
        album_back_iv.setOnClickListener({
            finish()
        })
        album_summary_rel.setOnClickListener({
            albumSummaryClick()
        })
        album_summary_tv.setOnClickListener({
            albumSummaryClick()
        })
        album_summary_iv.setOnClickListener({
            albumSummaryClick()
        })

        album_send_tv.setOnClickListener(View.OnClickListener {

            val intent = Intent()
            // Copies the recent-folder entries into a new list before passing it to the send call.
            val list = ArrayList<ImageFolderBean>()
            list.addAll(ImageFolderManager.getInstance().getRecentFolders())
            for (bean in ImageFolderManager.getInstance().getRecentFolders()) {
                LogManager.errorTagged("ImgSelectActivity", bean.path + "   " + bean._id + "    " + bean.fileName)
            }

            // send type: 2 while sendToGroup is set, otherwise 1
            var type = 1
            if(TalkieLocationManager.sendToGroup){
                type = 2
            }else{
                type = 1
            }

            // The send type is 2 when TalkieLocationManager.sendToGroup is set and 1 otherwise.
            chatUtils.sendAllSelectPicture(TMapApplication.getAppContext(),list,UserId,type,object : EMCallBack {
                override fun onSuccess() {
                    // The emitter lambda runs on the main thread because of subscribeOn, so the
                    // toast is shown on the UI thread whatever thread calls the callback.
                    io.reactivex.Observable.create<Any> {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(),"图片发送成功")
                    }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                    finish()
                }

                override fun onProgress(progress: Int, status: String?) {
                }

                override fun onError(code: Int, error: String?) {
                    io.reactivex.Observable.create<Any> {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(),"图片发送失败")
                    }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                    finish()
                }

            })

            // The activity closes as soon as the send starts, without waiting for the callback;
            // the toasts use the application context, so they can still show after it is gone.
            finish()
        })
    }

    /**
     * Toggles the folder popup, anchored below album_summary_rel.
     */
    fun albumSummaryClick() {
        if (folderWindow!!.isShowing) {
            folderWindow!!.dismiss()
        } else {
            folderWindow!!.showAsDropDown(album_summary_rel)
        }
    }


    override fun onResume() {
        super.onResume()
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
        // Frees the image loader's memory cache and empties the shared folder list, so the next
        // time this screen opens it starts from a fresh query.
        ImageLoader.getInstance().clearMemoryCache()
        ImageFolderManager.getInstance().clearFolders()
        ImageFolderManager.getInstance().deleteObserver(this)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result refreshes the grid, whatever the request code.
        if (resultCode == RESULT_OK) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Observer callback from ImageFolderManager: shows the grid and OK text, hides the no-picture
     * image and redraws the adapter.
     */
    override fun update(o: Observable?, arg: Any?) {
        LogManager.errorTagged("ImgSelectActivity", "=========update=======")
        img_pic_no.setVisibility(View.GONE)
        lv_photo_folder.setVisibility(View.VISIBLE)
        tv_photo_ok.setVisibility(View.VISIBLE)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Refreshes the confirm button after each grid click; for example, with 3 selected and
     * maxCountShow 9 the text becomes R.string.photo_ok formatted with 3 and 9, and with none
     * selected it goes back to "确定" and is disabled.
     */
    override fun onItemClick(view: View, position: Int, maxCountShow: Int) {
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


    override fun recordingContent(content: String?) {
    }
    
}
