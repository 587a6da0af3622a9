/*
 * Shows the media in the camera's save directory in a three-column staggered grid, with filtering
 * by type, preview of one item, and selecting and deleting several. ImageUtils2.queryGalleryMedia
 * is given mainHandler and a message code, and the list it returns arrives as a Message whose obj
 * is a collection of ImageFolderBean. mainHandler stores that list in the ImageFolderManager
 * singleton and copies it into the adapter's own list. The activity observes the manager, so its
 * notifications redraw the grid. Selection state lives both on each bean (showCheckBox, checked)
 * and in selectedPhotos, which the delete dialog consumes on a worker thread.
 */
package com.alvevex.tmap.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cjt2325.cameralibrary.util.MediaUtils2
import com.nostra13.universalimageloader.core.ImageLoader
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ImageFolderBean
import com.alvevex.tmap.utils.ImageUtils2
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.dialog.ActionDialog
import com.alvevex.tmap.view.adapter.PhotoAlbumAdapter
import com.alvevex.tmap.view.image.ImageFolderManager
import java.io.Serializable
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 *  智能终端相册界面
 *
 */
class PhotoAlbumActivity : BaseActivity(),PhotoAlbumAdapter.OnPhotoClickListener, Observer {
  /**
   *  适配器对象
   */
  private lateinit var photoAlbumAdapter: PhotoAlbumAdapter


  /**
   * Kept as a field so onActivityResult can scroll the grid to the position returned from the
   * preview screen.
   */
  private lateinit var layoutManager:StaggeredGridLayoutManager


  /**
   * Built once in initDialog; its listener receives 1 to confirm deletion and 2 to cancel.
   */
  private lateinit var myDialog: ActionDialog


  /**
   * 1 is browsing mode, where the title button reads 选择, and 2 is selection mode, where it reads
   * 取消; toggled by the title button and rendered by switchDeleteButtonText.
   */
  private var deleteButtonStatus = 1


  /**
   * Request code for ShowPhotoActivity; only a result equal to RESULT_PHOTO_CHANGED that carries
   * data triggers a scroll.
   */
  private val REQUEST_SHOW_PHOTO = 1
  private val RESULT_PHOTO_CHANGED = 2

  /**
   *  是否第一次加载数据
   */
  private var firstLoad = true

// ==========================定义Handler的消息==============================
private var selectedPhotos: MutableList<ImageFolderBean> = ArrayList<ImageFolderBean>()

  /**
   * Initial-load message: replaces the manager's folders, refreshes the adapter list and hides the
   * loading indicator.
   */
  private val MSG_PHOTO_LIST = 11
  /**
   * Refresh message: only the manager's folders are replaced, and the adapter's separate copy is
   * left as it is.
   */
  private val MSG_REFRESH_PHOTOS = 12

  /**
   * Bound to the main looper, so list updates and notify calls run on the UI thread whichever
   * thread sends the message.
   */
  private val mainHandler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      when (msg.what) {
        MSG_PHOTO_LIST -> {

          // msg.obj must be a Collection<ImageFolderBean>; any other type throws
          // ClassCastException on the main thread.
          ImageFolderManager.getInstance().setFolders(msg.obj as Collection<ImageFolderBean>)
          LogManager.errorTagged("ImgSelectActivity", "=========MSG_PHOTO===222====" + ImageFolderManager.getInstance().folders.size)
          // An empty result leaves the adapter with its previous contents, on first load the copy
          // taken in initRecyclerView.
          if (!ImageFolderManager.getInstance().folders.isEmpty()) {
            photoAlbumAdapter.folders.clear()
            photoAlbumAdapter.folders.addAll(ImageFolderManager.getInstance().folders)
            photoAlbumAdapter.notifyDataSetChanged()
          }

          // Runs whether or not any media was found, so the loading indicator is always closed.
          VoiceUtils.dismissLoading()
        }

        MSG_REFRESH_PHOTOS -> {
          LogManager.errorTagged(TAG,"更新监听器里面的数据---")
          ImageFolderManager.getInstance().setFolders(msg.obj as Collection<ImageFolderBean>)
        }
      }
    }
  }


  private fun initRecyclerView() {
    // Registered before the adapter exists, so update relies on no notification arriving before
    // onCreate finishes.
    ImageFolderManager.getInstance().addObserver(this)
    ImageFolderManager.getInstance().recentFolders = null

    layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

    // The adapter receives a mutable copy of the manager's folders, so filtering and deletion
    // change that copy, and the manager has to be updated separately.
    photoAlbumAdapter = PhotoAlbumAdapter(this, ImageFolderManager.getInstance().folders.toMutableList(), this)

    findViewById<RecyclerView>(R.id.rcv_photo_album).layoutManager = layoutManager
    findViewById<RecyclerView>(R.id.rcv_photo_album).itemAnimator = DefaultItemAnimator()
    findViewById<RecyclerView>(R.id.rcv_photo_album).adapter = photoAlbumAdapter
    initDialog()
  }

  private fun initDialog() {
    myDialog = ActionDialog(this).setTitle("确定删除吗？")
        .setListener {
          when(it){
            1-> { //确定
              confirmDelete()
            }
            2-> { //取消
              try {
                myDialog.dismiss()
              }catch (e:Exception){
                LogManager.errorTagged(TAG, "DIalog取消出错-----------$e")
              }
            }
          }
        }
  }


  /**
   * The grid and dialog are created before loadPhotos, so the handler finds the lateinit adapter
   * initialised when the result arrives.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    setLayout(R.layout.activity_photo_album)
    super.onCreate(savedInstanceState)
    initRecyclerView()
    loadPhotos()
    initListeners()
  }

  /**
   * Reapplies the title text for the current mode each time the screen returns to the foreground.
   */
  override fun onResume() {
    switchDeleteButtonText(deleteButtonStatus)
    super.onResume()
  }


  private fun loadPhotos() {
      ImageUtils2.queryGalleryMedia(this, MediaUtils2.getSaveDirectory(), mainHandler, MSG_PHOTO_LIST)
  }

  private fun reloadPhotos() {
    ImageUtils2.queryGalleryMedia(this, MediaUtils2.getSaveDirectory(), mainHandler, MSG_REFRESH_PHOTOS)
  }

  private fun initListeners() {
    //返回
    findViewById<ImageView>(R.id.img_photo_activity_title_back).setOnClickListener { finish() }
    //删除操作
    findViewById<ImageView>(R.id.img_photo_activity_title_delete).setOnClickListener {
      try {
        LogManager.errorTagged(TAG,"删除操作-------")
        selectedPhotos?.apply {
          // Tapping delete with nothing selected does nothing.
          if (selectedPhotos!!.size>0){
            showDeleteDialog()
          }
        }
      }catch (e:Exception){
        LogManager.errorTagged(TAG,"删除操作出错------$e")
        e.printStackTrace()
      }
    }
    //批量选择图片
    findViewById<TextView>(R.id.tv_photo_activity_title_select).setOnClickListener {
      LogManager.errorTagged(TAG,"选择按钮----deleteButtonStatus="+deleteButtonStatus)
      // Entering selection mode shows checkboxes on every listed item. Leaving it clears the
      // checkboxes, the checks and selectedPhotos.
      when (deleteButtonStatus) {
        1 -> {
          deleteButtonStatus = 2
          photoAlbumAdapter.folders.forEach { it.showCheckBox = true }
          photoAlbumAdapter.notifyDataSetChanged()
        }
        2 -> {
          deleteButtonStatus = 1
          exitSelectMode()
        }
      }
      switchDeleteButtonText(deleteButtonStatus!!)
    }
    // Each filter rebuilds the adapter list from the manager's full list: fileType 0 under photos,
    // 1 under videos. Items with another fileType appear only under all. Check flags stay on the
    // bean objects across filter changes.
    findViewById<RadioGroup>(R.id.rg_photo_album).setOnCheckedChangeListener { _, i ->
      when(i){
        R.id.rb_photo_album_all
        ->{ //全部
          photoAlbumAdapter.folders.clear()
          photoAlbumAdapter.folders.addAll(ImageFolderManager.getInstance().folders)
          photoAlbumAdapter.notifyDataSetChanged()
        }
        R.id.rb_photo_album_photo->{ //照片
          photoAlbumAdapter.folders.clear()

          val picLists=ArrayList<ImageFolderBean>()
          ImageFolderManager.getInstance().folders.forEach {
            if (it.fileType==0){
              picLists.add(it)
            }
          }
          photoAlbumAdapter.folders.addAll(picLists)
          photoAlbumAdapter.notifyDataSetChanged()
        }
        R.id.rb_photo_album_video->{ //视频
          photoAlbumAdapter.folders.clear()

          val picLists=ArrayList<ImageFolderBean>()
          ImageFolderManager.getInstance().folders.forEach {
            if (it.fileType==1){
              picLists.add(it)
            }
          }
          photoAlbumAdapter.folders.addAll(picLists)
          photoAlbumAdapter.notifyDataSetChanged()
        }
      }
    }
  }

  /**
   *  显示对话框
   */
  private fun showDeleteDialog(){
    try {
      myDialog.show()
    }catch (e:Exception){
      LogManager.errorTagged(TAG,"deleteDialogShow------e="+e)
      e.printStackTrace()
    }
  }

  /**
   * 隐藏对话框
   */
  private fun dismissDeleteDialog(){
    try {
      myDialog.dismiss()
    }catch (e:Exception){
      LogManager.errorTagged(TAG,"deleteDialogDismiss------e="+e)
      e.printStackTrace()
    }
  }

  /**
   *  删除多个元素
   */
  private fun confirmDelete() {
    // Each selected path is passed to MediaUtils2.deleteFile on a pool thread. Successes are
    // removed from the adapter list and gathered in deletedPhotos, and any failure clears
    // isDeleteSuccess. Example: with 3 selected and 1 failing, 2 leave the grid and the manager,
    // no toast is shown, and selectedPhotos is emptied anyway, so the failed item keeps its
    // checked flag but is no longer selected.
    try {
      LogManager.errorTagged(TAG, "需要删除个数=" + selectedPhotos.size)
      val activity = this
      ThreadPoolManager.getInstance().execute {
        var isDeleteSuccess = true
        val deletedPhotos = ArrayList<ImageFolderBean>()
        for (imageFolderBean in selectedPhotos) {

          val deleted = MediaUtils2.deleteFile(imageFolderBean.path)
          LogManager.errorTagged(TAG, "真实删除结果=$deleted,需要删除的元素==$imageFolderBean")
          if (deleted) {
            // The adapter list is changed on the pool thread here, and the matching notify happens
            // later on the UI thread.
            photoAlbumAdapter.folders.remove(imageFolderBean)
            deletedPhotos.add(imageFolderBean)
          } else {

            isDeleteSuccess = false

          }
        }
        // After this the manager's folders hold its full list minus the removed items (copied into
        // the manager's own list).
        ImageFolderManager.getInstance().setFolders(ImageFolderManager.getInstance().folders.filter { it !in deletedPhotos })
        selectedPhotos.clear()
        LogManager.errorTagged(TAG, "剩余=" + photoAlbumAdapter.folders.size + ",删除结果=" + isDeleteSuccess)
        // View work is posted back to the main thread. The success toast appears only when every
        // deletion succeeded.
        activity.runOnUiThread {
          photoAlbumAdapter.notifyDataSetChanged()
          dismissDeleteDialog()
          if (isDeleteSuccess) {
            ToastUtil.showIconToast(TMapApplication.getAppContext(), "", R.drawable.toast_detete_ic, Toast.LENGTH_SHORT)
          }
        }
      }
    }catch (e:Exception){
      LogManager.errorTagged(TAG,"删除操作出错=="+e)
      e.printStackTrace()
    }
  }

  /**
   * 退出选择模式
   */
  private fun exitSelectMode() {
    // Hides the bottom bar that a long press shows.
    findViewById<LinearLayout>(R.id.photo_bottom_lv).visibility = View.GONE
    photoAlbumAdapter.folders.forEach {
      it.showCheckBox = false
      it.checked = false
    }
    selectedPhotos.clear()
    photoAlbumAdapter.notifyDataSetChanged()
  }





  /**
   * Called when ImageFolderManager notifies its observers; redraws the adapter's current list
   * without recopying it from the manager.
   */
  override fun update(o: Observable?, arg: Any?) {
    LogManager.errorTagged(TAG, "update-------------")
    photoAlbumAdapter.notifyDataSetChanged()
  }

  override fun recordingContent(content: String?) {

  }

  /**
   * 图片/视频 点击监听
   * @param position
   * @param imageFolderBean  单一资源 对象
   */
  override fun onPhotoClicked(position: Int, imageFolderBean: ImageFolderBean) {
    try {
      LogManager.errorTagged(TAG, "onPhotoClicked-------------isShowCheckBox=${imageFolderBean.showCheckBox},isChecked=${imageFolderBean.checked},deleteButtonStatus=$deleteButtonStatus")
      // In selection mode a tap toggles checked and membership in selectedPhotos and redraws only
      // that cell. Otherwise it opens the preview.
      if (imageFolderBean.showCheckBox) {
        //如果是选择模式
        if (imageFolderBean.checked) {
          imageFolderBean.checked = false
          val remove =   selectedPhotos.remove(imageFolderBean)
          LogManager.errorTagged(TAG, "onPhotoClicked--需要删除的集合中的个数=" + selectedPhotos.size+",remove="+remove)
        } else {
          imageFolderBean.checked = true
          selectedPhotos.add(imageFolderBean)
        }
        LogManager.errorTagged(TAG,"onPhotoClicked--需要删除的集合中的个数="+ selectedPhotos.size)
        photoAlbumAdapter.notifyItemChanged(position)
      } else {
        //如果是非选择模式，点击操作为 预览单一选中资源
        val intent = Intent(this@PhotoAlbumActivity, ShowPhotoActivity::class.java)

        intent.putExtra("position", position)
        // The currently filtered list is sent as an array, so position indexes that list and not
        // the manager's full list.
        intent.putExtra("picList", photoAlbumAdapter.folders!!.toTypedArray() as Serializable)
        startActivityForResult(intent, REQUEST_SHOW_PHOTO)

      }
    }catch (e:Exception){
      LogManager.errorTagged(TAG,"onPhotoClicked-------------err="+e)
    }
  }


  /**
   * 图片/视频 长按监听
   * @param adapterPosition  适配器下标
   * @param imageFolderBean  单一资源 对象
   */
  override fun onPhotoLongClicked(adapterPosition: Int, imageFolderBean: ImageFolderBean) {
    LogManager.errorTagged(TAG,"图片长按----------adapterPosition="+adapterPosition+",imageFolderBean="+imageFolderBean)
    // A long press toggles the pressed item, shows the bottom bar and checkboxes on every item,
    // and leaves deleteButtonStatus unchanged.
    if (imageFolderBean.checked) {
      imageFolderBean.checked = false
      selectedPhotos.remove(imageFolderBean)
    } else {
      imageFolderBean.checked = true
      selectedPhotos.add(imageFolderBean)
    }
    findViewById<LinearLayout>(R.id.photo_bottom_lv).visibility = View.VISIBLE
    photoAlbumAdapter.folders.forEach { it.showCheckBox = true }
    photoAlbumAdapter.notifyDataSetChanged()
  }





  override fun onDestroy() {
    super.onDestroy()
    // Releases cached bitmaps, empties the shared folder list and unregisters this activity as an
    // observer.
    ImageLoader.getInstance().clearMemoryCache()
    ImageFolderManager.getInstance().clearFolders()
    ImageFolderManager.getInstance().deleteObserver(this)
  }



  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == REQUEST_SHOW_PHOTO && resultCode == RESULT_PHOTO_CHANGED && data != null) {
      // A missing position extra defaults to 0, which scrolls to the top.
      val intExtra = data.getIntExtra("position", 0)
      layoutManager.scrollToPositionWithOffset(intExtra,0)
    }

  }




  /**
   *  切换删除按钮 文字描述
   */
  private fun switchDeleteButtonText(deleteButtonStatus: Int) {

    LogManager.errorTagged(TAG,"switchDeleteButtonText----i="+deleteButtonStatus)
    // Values other than 1 and 2 leave the button text unchanged.
    when (deleteButtonStatus) {
        1 -> findViewById<TextView>(R.id.tv_photo_activity_title_select).setText("选择")
        2 -> findViewById<TextView>(R.id.tv_photo_activity_title_select).setText("取消")
    }
  }

}
