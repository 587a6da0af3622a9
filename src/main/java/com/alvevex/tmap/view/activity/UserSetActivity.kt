/*
 * Shows the profile screen: name, avatar, review count, membership card with an animated progress
 * bar, tags, first car and an unread-message dot. Each onResume first redraws from the locally
 * stored user record, then asks the presenters and CarApi for fresh data; their callbacks
 * (getUserInfoSuccess, getReviewNumberSuccess, requestUserCars) overwrite those views. Most
 * entries check UserPrefs.isLogin on tap and send a signed-out user to login instead. Bus
 * receivers are live only between onResume and onStop, and a main-thread handler moves the
 * progress bar toward maxProgress until onDestroy clears it.
 */
package com.alvevex.tmap.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.hyphenate.chat.EMMessage
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao
import com.alvevex.tmap.Interface.ITeamReviewPresenter
import com.alvevex.tmap.Interface.ITeamReviewView
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.R
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.CarApi
import com.alvevex.tmap.api2.LoginHelper
import com.alvevex.tmap.api2.UserApi
import com.alvevex.tmap.bean.CarsListBean
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.RVDetailResponseBean
import com.alvevex.tmap.bean.RVListResponseBean
import com.alvevex.tmap.bean.RVNumResponseBean
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.presenter.TeamReviewPresenter
import com.alvevex.tmap.presenter.UserPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.LocGroup.TeamReviewActivity
import com.alvevex.tmap.view.activity.more.selcustomers.SelectCustomersActivity
import com.alvevex.tmap.view.activity.setting.BleAdvActivity
import com.alvevex.tmap.view.activity.setting.MsgCenterActivity
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity
import com.alvevex.tmap.view.activity.setting.SettingActivity
import com.alvevex.tmap.view.activity.shop.ShopListActivity
import com.alvevex.tmap.view.activity.userInfo.UserCodeActivity
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity
import com.alvevex.tmap.view.adapter.UserTagAdapter
import com.alvevex.tmap.view.custom.HorizontalProgressBarWithNumber
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import kotlinx.android.synthetic.main.activity_user_set_new.*
import java.io.File
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Implements both presenter view interfaces and two listener interfaces; only the user-info,
 * review-count and car-h5 callbacks are called from this screen's own flow.
 */
class UserSetActivity : AppCompatActivity(), ITeamReviewView, IUserView,
    PhotoSourceDialog.PhotoSourceListener, UserTagAdapter.OnTagItemClickListener {
    /**
     * Created lazily in loadUserData; onResume calls getCarH5 on it with !! right after
     * loadUserData, so loadUserData must keep running first.
     */
    private var userPresenter: IUserPresenter? = null
    /**
     * Built once in onCreate; loadUserData uses it only when the user is logged in.
     */
    private lateinit var teamReviewPresenter: ITeamReviewPresenter
    /**
     * Last user record received from the server, set only in getUserInfoSuccess when logged in;
     * the rest of the screen reads UserInfoDao instead.
     */
    private var userInfo: UserInfo? = null
    /**
     * Holds the open PhotoSourceDialog so that showLoadingDialog can dismiss an earlier one before
     * creating another.
     */
    private var loadingDialog: PhotoSourceDialog? = null
    private lateinit var userTagAdapter: UserTagAdapter
    /**
     * Looked up in refreshUserInfoView on each resume; the handler reads it, so progress messages
     * must arrive only after that lookup has run.
     */
    private lateinit var progressBarWithNumber: HorizontalProgressBarWithNumber
    /**
     * Target percentage for the progress animation, computed in getUserInfoSuccess from integral
     * divided by nextLevelIntegral.
     */
    private var maxProgress = 0
    /**
     * Level from the last integral info; 0 until the first user-info reply, and sent as the
     * "level" extra to MyGradeRightsActivity.
     */
    private var vipLevel = 0
    /**
     * Fetched once, on the first refreshUserInfoView; the keyboard helpers do nothing while it is
     * still null.
     */
    private var inputMethodManager: InputMethodManager? = null
    private val logTag: String = UserSetActivity::class.java.name.toString()
    private val CAMERA_REQUEST_CODE = 101
    private val ALBUM_REQUEST_CODE = 103
    /**
     * Name last confirmed in the nickname dialog; updateNickname's success callback writes this
     * field, not its argument, into tv_username.
     */
    var textNickName = ""
    /**
     * Space-separated tag string last loaded into the tag adapter. getUserInfoSuccess skips
     * rebuilding the list when a new tag equals it ignoring case, and every logged-out path resets
     * it to empty so the next login rebuilds.
     */
    private var lastTag:String = ""
    companion object{
        /**
         * The what value that starts and continues the progress handler's message chain.
         */
        const val MSG_PROGRESS_UPDATE = 1
    }

    /**
     * Sets up only what lasts for the whole activity: the horizontal tag list, the team review
     * presenter and all click listeners. User data is loaded in onResume so it is refreshed on
     * every return to this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_set_new)
        LogManager.errorTagged(logTag,"LifeCycle:UserSetActivity========onCreate======")
        userTagAdapter = UserTagAdapter(this, ArrayList(), this)
        teamReviewPresenter = TeamReviewPresenter(this, this)
        val manager = LinearLayoutManager(this)
        manager.orientation =LinearLayoutManager.HORIZONTAL
        rcv_user_tags.layoutManager = manager
        rcv_user_tags.adapter = userTagAdapter
        bindClickListeners()
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_个人中心")
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(logTag,"LifeCycle:UserSetActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(logTag,"LifeCycle:UserSetActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(logTag,"LifeCycle:UserSetActivity========onResume======")
        // Paired with unregister in onStop, so the bus methods below only run while the activity
        // is started.
        BusUtils.register(this)
        // Local data is drawn first so the screen has content before any network reply arrives.
        refreshUserInfoView()
        loadUserData()
        // userPresenter is non-null here only because loadUserData has just created it.
        userPresenter!!.getCarH5()
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(logTag,"LifeCycle:UserSetActivity========onPause======")
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
        LogManager.errorTagged(logTag,"LifeCycle:UserSetActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(logTag,"LifeCycle:UserSetActivity========onDestroy======")
        // Drops pending progress steps so the handler stops touching the progress bar once the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

       override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * 刷新用户信息展示
     */
    private fun refreshUserInfoView() {
        progressBarWithNumber = findViewById<View>(R.id.id_progressbar01) as HorizontalProgressBarWithNumber
        // Only the first refresh fetches the service; later resumes reuse it.
        if(inputMethodManager == null) inputMethodManager =  getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (UserPrefs.isLogin()) {
            rv_user_msg.visibility = View.VISIBLE
            // A missing record and a null or empty nickname both show the grey prompt and the edit
            // pencil; otherwise the name is black and the pencil hidden.
            if (getCurrentUserInfo()?.nickname.isNullOrEmpty()) {
                tv_username.text = "设置昵称"
                tv_username.setTextColor(resources.getColor(R.color.color_a9afb8))
                iv_change_nickName.visibility = View.VISIBLE
            } else {
                tv_username.text = getCurrentUserInfo()?.nickname
                tv_username.setTextColor(resources.getColor(R.color.black))
                iv_change_nickName.visibility = View.GONE
            }
            img_user_camera.visibility = View.GONE
            //头像
            Glide.with(this)
                .load(getCurrentUserInfo()?.avatar)
                .apply(RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(12))
                    .placeholder(R.mipmap.map_default))
                .listener(object : RequestListener<Drawable?> {
                    // Returning false lets Glide put the drawable into img_user_head itself; this
                    // callback only logs.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.e(logTag, "model:" + model + " isFirstResource: " + isFirstResource)
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the launcher icon is set directly, and returning false leaves
                        // the rest of the failure handling to Glide.
                        Log.d(logTag,
                            "onException: " + e + " model:" + model + " isFirstResource: " + isFirstResource
                        )
                        img_user_head.setImageResource(R.mipmap.ic_launcher)
                        return false
                    }
                })
                .into(img_user_head)

            //车标
            val cars = UserInfoDao.getUserInfoDao(AppConfig.getUserId()).cars
            // Car data here comes from the local record too; every branch below ends with both the
            // car and camera images hidden.
            if (cars.isNullOrEmpty()) {
                img_user_camera.visibility = View.GONE
                img_user_car.visibility = View.GONE
            } else {
                // The car image is cached at <sdcard>/AlveVex/AndroidImage/<UserPrefs id>.png;
                // getUserInfoSuccess passes the same UserPrefs id to VoiceUtils.saveCarLogo.
                val bmBg: File = File(VoiceUtils.getSdcardPath().toString() + "/AlveVex/AndroidImage/" + UserPrefs.getId()+ ".png")
                if (bmBg.exists()) {
                    val bmp = BitmapFactory.decodeFile(
                        VoiceUtils.getSdcardPath().toString() + "/AlveVex/AndroidImage/" + UserPrefs.getId()+ ".png"
                    )
                    img_user_car.setImageBitmap(bmp)
                    img_user_camera.visibility = View.GONE
                    img_user_car.visibility = View.GONE
                } else {
                    img_user_camera.visibility = View.GONE
                    img_user_car.visibility = View.GONE
                }
            }
            img_user_set_code.visibility = View.VISIBLE
        } else {
            img_user_camera.visibility = View.GONE
            rv_user_msg.visibility = View.GONE
            //头像
            img_user_head.setImageResource(R.drawable.ic_user_head_default)
            //昵称
            tv_username.text = getString(R.string.tv_user_login)
            //车标
            img_user_car.visibility = View.GONE
            img_user_set_code.visibility = View.GONE
            rcv_user_tags.visibility = View.GONE
            lastTag = ""
        }
        // The dot shows when at least one unread notice exists; refreshMsgTip repeats the same
        // check for bus events.
        if (XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount()<1) {
            view_msg_tip.visibility = View.GONE
        }else{
            view_msg_tip.visibility = View.VISIBLE
        }
    }

    /**
     * 请求网络，加载用户数据
     */
    private fun loadUserData() {
        // Created on the first resume and reused after that.
        if(userPresenter == null) userPresenter = UserPresenter(this, this)
        if (UserPrefs.isLogin()) {
            // Replies arrive in getUserInfoSuccess and in getReviewNumberSuccess or
            // getReviewNumberFail.
            userPresenter!!.getUserInfoForBody()
            teamReviewPresenter.teamReviewNumber()
        } else {
            // Logged out: no review request is sent and the counter is hidden.
            tv_user_review_number.visibility = View.GONE
        }
        // The car list has its own request; its result drives the car card through updateCarInfo.
        if(UserPrefs.isLogin()) {
            requestUserCars()
        }
    }

    /**
     * Most entries open their screen only when logged in and call VoiceUtils.startLogin otherwise.
     * ll_set_skill, ll_set_fk, rl_set, tv_set_vip_more, tv_set_add_car, ll_set_market,
     * iv_change_nickName and tv_set_managecar have no such check.
     */
    private fun bindClickListeners() {

        ll_set_skill.setOnClickListener {
            EventReporter.reportEvent("HP_WoDe_JiNengZhongXin")
            val enterJnzxIntent = Intent()
            enterJnzxIntent.setClass(this, SkillCenterActivity::class.java)
            startActivity(enterJnzxIntent)
        }

        ll_set_fk.setOnClickListener { view: View? ->
            EventReporter.reportEvent("HP_WoDe_AlveVexFangKong")
            // Logged in opens SearchRemoteActivity and logged out opens BleAdvActivity, so this
            // entry never forces a login.
            if (UserPrefs.isLogin()){
                startActivity(Intent(this, SearchRemoteActivity::class.java))
            }else
                startActivity(Intent(this, BleAdvActivity::class.java))
        }
        rl_set.setOnClickListener { view: View? -> //设置
            startActivity(Intent(this, SettingActivity::class.java))
        }
        tv_team_review.setOnClickListener {
            if(!UserPrefs.isLogin())
                VoiceUtils.startLogin(this)
            else
                startActivity(Intent(this, TeamReviewActivity::class.java))

        }
        img_user_arrow.setOnClickListener { view: View? -> //用户详情
            if(!UserPrefs.isLogin())
                VoiceUtils.startLogin(this)
            else
                startActivity(Intent(this, UserInfoActivity::class.java))
        }
        img_user_set_code.setOnClickListener { view: View? -> //分享
             if(!UserPrefs.isLogin())
                 VoiceUtils.startLogin(this)
            else startActivity(Intent(this, UserCodeActivity::class.java))
        }
        img_user_head.setOnClickListener { view: View? ->
            if(!UserPrefs.isLogin())
                VoiceUtils.startLogin(this)
            else
                startActivity(Intent(this, UserInfoActivity::class.java))

        }
        img_user_camera.setOnClickListener { }
        tv_username.setOnClickListener {
            if(!UserPrefs.isLogin())
                VoiceUtils.startLogin(this)
            else
                startActivity(Intent(this, UserInfoActivity::class.java))
        }

        ll_set_oof.setOnClickListener {
            if(!UserPrefs.isLogin()){
                VoiceUtils.startLogin(this)
            }else {
                EventReporter.reportEvent("HP_WoDe_JiNengZhongXin")
                startActivity(Intent(this, SelectCustomersActivity::class.java))
            }
        }

        ll_set_xmly.setOnClickListener {
            if(!UserPrefs.isLogin()){
                VoiceUtils.startLogin(this)
            }else {
                EventReporter.reportEvent("HP_SuiXinTing")
                startActivity(Intent(this, MusicActivity::class.java))
            }
        }


        //消息
        rv_user_msg.setOnClickListener {
            if(!UserPrefs.isLogin())
                VoiceUtils.startLogin(this)
            else
                startActivity(Intent(this, MsgCenterActivity::class.java))
        }

        tv_set_vip_more.setOnClickListener {
            // setIntent replaces this activity's own intent, so the following intent calls act on
            // the new one. The level extra is vipLevel from the last user info, or 0 before any
            // has arrived.
            setIntent(Intent(this, MyGradeRightsActivity::class.java))
            intent.putExtra("level", vipLevel)
            startActivity(intent)
        }

        //添加车辆
        tv_set_add_car.setOnClickListener {
            // Replaces the activity's intent and starts it, as the membership entry does;
            // tv_set_managecar opens the same MyCarActivity.
            setIntent(Intent(this, MyCarActivity::class.java))
            startActivity(intent)

        }

        //商城
        ll_set_market.setOnClickListener {
            startActivity(Intent(this, ShopListActivity::class.java))
        }

        // 修改昵称按钮
        iv_change_nickName.setOnClickListener{
            showNicknameDialog()
        }

        tv_set_managecar.setOnClickListener {
            setIntent(Intent(this, MyCarActivity::class.java))
            startActivity(intent)

        }


    }

    //展示用车信息
    private val carList: MutableList<CarsListBean.DataDTO.CarsDTO> = ArrayList()
    private fun requestUserCars() {
        // Request result comes back through the ResultCallback wrapped by LoginGuardSubscriber
        // with this activity: onSuccess with the body, onFault with a message or onError with a
        // code.
        CarApi.getCarModels(LoginGuardSubscriber(object :ResultCallback{
            override fun onSuccess(responseXml: String) {
                // Parsed once only to read code; the same body is parsed again as CarsListBean
                // after code matches AppConfig.successCode.
                val result =
                    JsonUtils.fromJson(responseXml, MyResult::class.java) as MyResult<ArrayList<Any>>
                //请求成功
                if (result.code == AppConfig.successCode) {
                    Log.e("@@@@", "获取用户信息 请求成功!!!")
                    val carListBean = Gson().fromJson(responseXml, CarsListBean::class.java)
                    // If Gson yields null, carList keeps its previous cars and updateCarInfo still
                    // redraws from them.
                    carListBean?.let { bean ->
                        // 处理车列表数据
                        val cars = bean.data.cars
                        carList.clear()
                        carList.addAll(cars)
                    }
                    updateCarInfo(carList)
                } else {
                    // result.code is converted to an int to look up the error text.
                    ToastUtil.showToast(Constant.getErrorMessage(result.code.toInt()))
                }
            }

            override fun onFault(errorMsg: String) {
                ToastUtil.showToast("请求失败：$errorMsg")
                Log.e("@@@@", "请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        },this@UserSetActivity))
    }
    /**
     * Only the first car is shown. With no cars, or a null list, the add-car button replaces the
     * manage button and the car card.
     */
    private fun updateCarInfo(carList: MutableList<CarsListBean.DataDTO.CarsDTO>?){
        if (carList != null && carList.size > 0){
            tv_set_managecar.setVisibility(View.VISIBLE)
            tv_set_add_car.setVisibility(View.GONE)
            ll_car_info.setVisibility(View.VISIBLE)
            if (carList.size >0){
                val defaultCar = carList[0].defaultCar
                Glide.with(this)
                    .load(carList[0].brandLogo)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(12))
                            .placeholder(R.mipmap.map_default)
                    )
                    .into(iv_set_band_car)
                tv_set_car_num.text = carList[0].province + carList[0].licensePlateNumber
                tv_set_car_model.text = carList[0].seriesName
                tv_check_day.text = carList[0].checkDay.toString()
                tv_bx.text = carList[0].baoXianDay.toString()
                // baoXianDay must be a numeric string here: "30" or "90" shows the renewal marker,
                // "120" hides it, and null or empty hides it without parsing.
                if (!carList[0].baoXianDay.isNullOrEmpty() && carList[0].baoXianDay.toInt() <=90){
                    // 保险快到期
                    iv_xubao.visibility = View.VISIBLE
                } else iv_xubao.visibility = View.GONE
            }

        }else{
            tv_set_managecar.setVisibility(View.GONE)
            tv_set_add_car.setVisibility(View.VISIBLE)
            ll_car_info.setVisibility(View.GONE)
        }
    }

    /**
     * Looks up the locally stored record for AppConfig's user id; the result may be null, so
     * callers read it with ?.
     */
    private fun getCurrentUserInfo(): UserInfo? {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId())
    }

    /**
     * 显示Dialog
     */
    private fun showLoadingDialog() {
        // Dismisses and forgets any earlier dialog first, so at most one is open.
        dismissLoadingDialog()
        loadingDialog = PhotoSourceDialog(this, R.style.dialog_style_map, this)
        // Shown without the take-picture option.
        loadingDialog!!.setTakePictureShown(false)
        loadingDialog!!.show()

    }

    /**
     * 隐藏Dialog
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Handles the choice reported by PhotoSourceDialog: 0 opens the camera (after runtime
     * permissions on API 23 and above), 1 does nothing, 2 opens the gallery picker.
     */
    override fun onClickState(state: Int) {
        when (state) {
            0 -> {
                //拍照
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(logTag, "拍照逻辑 1")
                    val rxPermissions = RxPermissions(this)
                    // RxPermissions emits true only when both storage and camera are granted;
                    // otherwise a toast asks for storage permission.
                    rxPermissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                        .subscribe({
                            if (it) {
                                VoiceUtils.openCamera(parent)
                            }else{
                                ToastUtil.showLongToast(this,"请授权存储权限后再试")
                            }
                        })
                } else {
                    Log.e(logTag, "拍照逻辑 2")
                    VoiceUtils.openCamera(parent)
                }
            }
            1 -> {}
            2 -> {
                LogManager.errorTagged(logTag,"LifeCycle:UserSetActivity========onClickState  2 ======")
                val photoIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                photoIntent.type = "image/*"
                // Started through parent, the activity this one is embedded in, so the result is
                // delivered to parent rather than to this activity's onActivityResult.
                parent.startActivityForResult(photoIntent, ALBUM_REQUEST_CODE)
            }
        }
    }

    /**
     * Takes a camera or gallery result: the avatar shows the bitmap VoiceUtils extracts from it,
     * and only a RESULT_OK result starts the png upload through userPresenter.
     */
    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val newsBitmap = VoiceUtils.getBitmapFromResult(
            this@UserSetActivity, requestCode,
            resultCode, data
        )
        img_user_head.setImageBitmap(newsBitmap)
        if (resultCode == Activity.RESULT_OK) {
            userPresenter!!.upLoadPhoto("png")
        }
    }

    /**
     * Redraws from the server's user record: name, avatar, first car, membership card and tags. If
     * the user is no longer logged in when the reply arrives, the views are reset instead.
     */
    override fun getUserInfoSuccess(userInfo: UserInfo) {
        //设置状态
        var vipName = ""
        if (UserPrefs.isLogin()) {
            rv_user_msg.visibility = View.VISIBLE
            if (userInfo.nickname.isNullOrEmpty()) tv_username.text = "设置昵称"
            else tv_username.text = userInfo.nickname
            GlideUtils.loadImage(this, userInfo.avatar, img_user_head)
            // The record is kept only when the reply arrives while logged in.
            this.userInfo = userInfo

            // Only the first car is used: its logo is saved under the UserPrefs id and loaded into
            // img_user_car, but both car images stay hidden.
            if (!userInfo.cars.isNullOrEmpty()) {
                LogManager.errorTagged(
                    logTag,
                    "getUserInfoSuccess==car====" + userInfo.cars[0].province + "===" + userInfo.cars[0].licensePlateNumber
                )
                val car = userInfo.cars[0]
                car.licensePlateNumber?.length
                VoiceUtils.saveCarLogo(car.brandLogo, UserPrefs.getId())
                GlideUtils.loadImage(this, car.brandLogo, img_user_car)
                img_user_camera.visibility = View.GONE
                img_user_car.visibility = View.GONE
            }
            //vip状态
            val integralInfoVo = userInfo.integralInfoVo
            // Without integralInfoVo the membership card, the arrow and maxProgress keep their
            // previous values, and no animation starts.
            if (integralInfoVo != null) {
                // Shows the integral as an int over the next-level integral, e.g. 1234 and 2000
                // give "1234/2000".
                tv_set_vip_progress.text =
                    integralInfoVo.integral.toInt().toString() + "/" + integralInfoVo.nextLevelIntegral
                tv_set_vip_over.text = "超越全国" + integralInfoVo.overUser + "%的车友"
                // The sign of overUserChange picks the arrow: 3 shows "较昨日：3%" with set_up, -3
                // shows "较昨日：3%" with set_down, and 0 shows 0% with the arrow hidden.
                if (integralInfoVo.overUserChange > 0) {
                    //上升
                    tv_set_upanddown.text = "较昨日：" + integralInfoVo.overUserChange + "%"
                    iv_upanddown.visibility = View.VISIBLE
                    iv_upanddown.setImageResource(R.mipmap.set_up)
                } else if (integralInfoVo.overUserChange < 0) {
                    //下降
                    tv_set_upanddown.text = "较昨日：" + Math.abs(integralInfoVo.overUserChange) + "%"
                    iv_upanddown.visibility = View.VISIBLE
                    iv_upanddown.setImageResource(R.mipmap.set_down)
                } else {
                    //持平
                    tv_set_upanddown.text = "较昨日：" + Math.abs(integralInfoVo.overUserChange) + "%"
                    iv_upanddown.visibility = View.VISIBLE
                    iv_upanddown.visibility = View.GONE
                }
                vipLevel = integralInfoVo.level.toInt()
                // Levels 1 to 7 each set a background, a badge and the vipName used in the hint
                // below; any other level leaves the card as it was and vipName empty.
                if (vipLevel == 1) {
                    ll_set_vip_bg.setBackgroundResource(R.mipmap.set_bg_vip)
                    iv_set_vip_level.setImageResource(R.mipmap.set_text_vip)
                    vipName = "白银"
                } else if (vipLevel == 2) {
                    ll_set_vip_bg.setBackgroundResource(R.mipmap.set_bg_vip_yin)
                    iv_set_vip_level.setImageResource(R.mipmap.set_text_vip_yin)
                    vipName = "黄金"
                } else if (vipLevel == 3) {
                    ll_set_vip_bg.setBackgroundResource(R.mipmap.set_bg_vip_jin)
                    iv_set_vip_level.setImageResource(R.mipmap.set_text_vip_jin)
                    vipName = "铂金"
                } else if (vipLevel == 4) {
                    ll_set_vip_bg.setBackgroundResource(R.mipmap.set_bg_vip_bo)
                    iv_set_vip_level.setImageResource(R.mipmap.set_text_vip_bo)
                    vipName = "钻石"
                } else if (vipLevel == 5) {
                    ll_set_vip_bg.setBackgroundResource(R.mipmap.set_bg_vip_zuan)
                    iv_set_vip_level.setImageResource(R.mipmap.set_text_vip_zuan)
                    vipName = "星耀"
                } else if (vipLevel == 6) {
                    ll_set_vip_bg.setBackgroundResource(R.mipmap.set_bg_vip_xing)
                    iv_set_vip_level.setImageResource(R.mipmap.set_text_vip_xing)
                    vipName = "王牌"
                } else if (vipLevel == 7) {
                    ll_set_vip_bg.setBackgroundResource(R.mipmap.set_bg_vip_wang)
                    iv_set_vip_level.setImageResource(R.mipmap.set_text_vip_wang)
                    vipName = "王牌"
                }

                tv_set_nextlevel.text =
                    "还需" + integralInfoVo.distanceNextLevelIntegral + "分，可升级到" + vipName
                // Progress toward the next level as a percentage. For example, 1234 / 2000 × 100 =
                // 61.7 floors to 61. Values under 1 round up instead, so 0.4 becomes 1 and any
                // nonzero progress shows at least one step.
                val progressFir =
                    integralInfoVo.integral.toInt().toDouble() / integralInfoVo.nextLevelIntegral.toDouble() * 100
                if (progressFir < 1) {
                    maxProgress = ceil(progressFir).toInt()
                } else {
                    maxProgress = floor(progressFir).toInt()
                }
                // The bar is not reset, so the animation climbs from its current value; if that
                // already reaches maxProgress, the first message ends it.
                handler.sendEmptyMessage(MSG_PROGRESS_UPDATE)
                LogManager.errorTagged(logTag, maxProgress.toString() + "")
            }

            // Tags arrive as one space-separated string. The adapter is rebuilt only when the
            // string differs from lastTag ignoring case, so "A B" after "a b" just shows the
            // existing list again.
            if (TextUtils.isEmpty(userInfo.tag)){
                rcv_user_tags.visibility = View.GONE
            }else if (lastTag.equals(userInfo.tag, ignoreCase = true)){
                //同一标签，直接显示
                rcv_user_tags.visibility = View.VISIBLE
                LogManager.errorTagged(logTag, "============3=========")
            }else{
                LogManager.errorTagged(logTag, "============1=========")
                val tag = userInfo.tag
                userTagAdapter.groupTags.clear()
                // A single space counts as no tags. Other strings are split on single spaces, so
                // "a  b" yields an empty tag between "a" and "b".
                if (TextUtils.isEmpty(tag) || " " == tag) {
                    rcv_user_tags.visibility = View.GONE
                } else {
                    LogManager.errorTagged(logTag, "============2=========")
                    val tagArr: List<String> = tag.split(" ")
                    rcv_user_tags.visibility = View.VISIBLE
                    userTagAdapter.groupTags.addAll(tagArr)
                    userTagAdapter.notifyDataSetChanged()
                    // Remembered so that the next identical reply skips the rebuild.
                    lastTag = tag
                }
            }



            img_user_set_code.visibility = View.VISIBLE
        } else {
            // Logged-out reply: hides the code, message and tag views, restores the default avatar
            // and clears lastTag.
            img_user_set_code.visibility = View.GONE
            rv_user_msg.visibility = View.GONE
            //头像
            img_user_head.setImageResource(R.drawable.ic_user_head_default)
            rcv_user_tags.visibility = View.GONE
            lastTag = ""
        }
    }

    /**
     * reviewNumber is read as an int: 0 hides the counter and 5 shows "共5次".
     */
    override fun getReviewNumberSuccess(rvNumResponseBean: RVNumResponseBean) {
        if(rvNumResponseBean.reviewNumber.toInt() == 0) tv_user_review_number.visibility =View.GONE
        else{
            tv_user_review_number.visibility =View.VISIBLE
            tv_user_review_number.text = "共" +rvNumResponseBean.reviewNumber.toInt() +"次"
        }
    }

    override fun getReviewNumberFail(reason: Int) {
        tv_user_review_number.visibility =View.GONE
    }

    override fun getUserInfoFail(errorCode: Int) {
    }

    /**
     * Receiver for the bleStateChange bus tag, delivered only while registered between onResume
     * and onStop.
     */
    @BusUtils.Bus(tag = "bleStateChange")
    fun changeBleState() {
        onBleStateRefresh()
    }

    private fun onBleStateRefresh() {
    }

    /**
     * Both message bus tags only re-read the unread count; the payloads they carry are not used
     * beyond logging.
     */
    @BusUtils.Bus(tag = "message_receive")
    fun reflashMsg(response: List<EMMessage>?) {
        refreshMsgTip()
    }

    /**
     * 收到新消息时刷新未读提示
     *
     * @param response
     */
    @BusUtils.Bus(tag = "refresh chat message")
    fun refreshChatMessageList(response: String) {
        Log.e("tag", " messageList refresh==>$response")
        refreshMsgTip()
    }

    /**
     * Same rule as the end of refreshUserInfoView: at least one unread notice shows the dot, none
     * hides it.
     */
    private fun refreshMsgTip() {

        if (XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount()<1) {
            view_msg_tip.visibility = View.GONE
        }else{
            view_msg_tip.visibility = View.VISIBLE
        }
    }

    /**
     * Both keyboard helpers rely on inputMethodManager being set in refreshUserInfoView, and do
     * nothing before that.
     */
    protected fun hideKeyboard(view: View?) {
        inputMethodManager?.hideSoftInputFromWindow(
            view?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    protected fun showKeyboard(view: View?) {
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 修改昵称
     */
    private fun showNicknameDialog() {
        val dialog: AlertDialog
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialog)
        val view = LayoutInflater.from(baseContext).inflate(
            R.layout.dialog_modify_nickname, null, false
        )
        val dialog_modify_nick_cancel = view.findViewById<TextView>(R.id.tv_dialog_cancel)
        val dialog_modify_nick_confirm = view.findViewById<TextView>(R.id.tv_dialog_confirm)
        val nicknameText = view.findViewById<EditText>(R.id.et_modify_nickname)
        nicknameText.addTextChangedListener(NicknameTextWatcher (nicknameText,dialog_modify_nick_confirm,this@UserSetActivity))
        nicknameText.isFocusable = true
        nicknameText.setFocusableInTouchMode(true)
        nicknameText.requestFocus()
        alertDialog.setView(view)
        dialog = alertDialog.create()

        // Waits until the dialog is shown, plus 200 ms, before asking for the keyboard, so the
        // focused field is in a visible window when showSoftInput runs.
        dialog.setOnShowListener {
            // 延迟200毫秒后显示键盘
            nicknameText.postDelayed({
                showKeyboard(nicknameText)
            }, 200)
        }

        dialog_modify_nick_cancel.setOnClickListener {
            dialog.dismiss() }
        dialog_modify_nick_confirm.setOnClickListener {
            // The watcher runs only after the first edit, so until then the button's state comes
            // from the layout; this check turns away names shorter than two characters either way.
            if (nicknameText.getText().length >=2){
                // Kept in a field because the asynchronous success callback writes this value to
                // tv_username.
                textNickName = nicknameText.getText().toString()
                updateNickname(textNickName)
                dialog.dismiss()
            }
        }

        val window = dialog.window
        // ADJUST_NOTHING stops the window from being resized or moved when the keyboard opens.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        
        dialog.show()
    }

    private fun updateNickname(nick_name: String) {
        // The outcome comes back through the same LoginGuardSubscriber callback pattern as
        // requestUserCars.
        UserApi.updateNickname(nick_name, LoginGuardSubscriber(object :ResultCallback{
            override fun onSuccess(responseXml: String) {
                val result =
                    JsonUtils.fromJson(responseXml, MyResult::class.java)
                //请求成功
                if (result.code == AppConfig.successCode) {
                    // On success the stored profile is fetched again, the header shows the new
                    // name and GlobalState.isNicknameChanged is set.
                    LoginHelper.fetchUserInfo()
                    ToastUtil.showToast("变更昵称成功")
                    tv_username.text = textNickName
                    GlobalState.isNicknameChanged = true
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(result.code.toInt()))
                }
            }

            override fun onFault(errorMsg: String) {
                ToastUtil.showToast("请求失败：$errorMsg")
                Log.e("@@@@", "请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        },this@UserSetActivity))
    }

    override fun getCarH5Success(webUrl: Boolean) {
    }

    /**
     * Same value as MSG_PROGRESS_UPDATE; the handler removes pending messages by this id when the
     * target is reached.
     */
    private val msgProgressUpdate = 1 //进度更新 Msg ID

    /**
     * 进度条逐步增长到目标进度
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_PROGRESS_UPDATE) {
                // Reads the bar's current value, so each new animation continues from where the
                // last one stopped.
                val progress: Int = progressBarWithNumber.progress

                LogManager.info(logTag, progress.toString() + "")

                if (progress >= maxProgress) {
                    removeMessages(msgProgressUpdate)
                } else {
                    //每100ms 增加百分之一
                    progressBarWithNumber.progress = progress + 1
                    sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 100)
                }
            }
        }
    }

    /**
     * The review list, detail and OSS token callbacks have empty bodies; this screen only reacts
     * to user info and the review count.
     */
    override fun getRVListSuccess(rvListResponseBeans: MutableList<RVListResponseBean>) {
    }

    override fun getRVListFail(code: Int) {
    }

    override fun getRVDetailSuccess(rvDetailResponseBean: RVDetailResponseBean) {
    }

    override fun getRVDetailFail(code: Int) {
    }

    override fun getOssTokenSuccess(userResponseBean: UserResponseBean) {
    }

    override fun getOssTokenFail(code: Int) {
    }

    /**
     * Tag clicks from UserTagAdapter are received but do nothing.
     */
    override fun onTagClicked(pos: Int, tag: String?) {
    }

}
