/*
 * Sends user-account and dash-recorder requests through UserApi and CarcorderRequests, and turns
 * each JSON reply into view callbacks, toasts, cached data or MQTT subscription changes. Every
 * request wraps a ResultCallback in a LoginGuardSubscriber. Each onSuccess parses the body into
 * MyResult and compares its code with AppConfig.successCode before it reads the data. The avatar
 * change is a chain: upLoadPhoto gets the bucket and object names, getOssToken gets credentials
 * and uploads the picture on a new thread, changeAvatarSuccessTip tells the server, and
 * getUserInfoForBody reloads and caches the user. Sex and area updates also end in
 * getUserInfoForBody when they succeed.
 */
package com.alvevex.tmap.presenter

import android.content.Context
import android.util.Log

import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.CarcorderRequests
import com.alvevex.tmap.api2.UserApi
import com.alvevex.tmap.bean.AreaRequestBean
import com.alvevex.tmap.bean.HFiveBean
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.RecorderInfoBean
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.netutils.oss.LogUploader
import com.alvevex.tmap.service.MQTT.AliMqttMsgService
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils

/**
 * Most LoginGuardSubscriber instances and VoiceUtils.showLoading receive context. iUserView is
 * told only about user-info and car H5 results.
 */
class UserPresenter(val context: Context, val iUserView: IUserView) : IUserPresenter {

    /**
     * The log tag is the runtime class name, so a subclass logs under its own name.
     */
    private val tag: String = this.javaClass.name

    override fun getBindInvitedId() {
    }

    override fun getChangePhoneNumberCaptchaForBody(phoneNumber: String) {
    }

    override fun changePhoneNumber(phoneNumber: String, verifyCode: String) {
    }

    /**
     * On a success code the user is saved through UserInfoDao before the view is notified, so the
     * stored copy is already current when getUserInfoSuccess runs. Any other code goes to both a
     * toast and getUserInfoFail.
     */
    override fun getUserInfoForBody() {
        UserApi.fetchCurrentUser(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    LogManager.errorTagged(tag, "@@@@获取用户信息 请求成功!!!${result}")
                    // After the first parse, data is an untyped object. It is written back to JSON
                    // and parsed again to get a typed UserInfo. The other handlers in this class
                    // read their beans the same way.
                    val userInfoBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserInfo::class.java)
                    UserInfoDao.saveUserInfo(userInfoBean)
                    iUserView.getUserInfoSuccess(userInfoBean)


                } else {
                    // The reply code is kept as text. It is converted to an int here so it can
                    // serve as the key for the message lookup and be passed to the view.
                    val errorCode = Integer.valueOf(myResult.code)
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode))
                    iUserView.getUserInfoFail(errorCode)


                }
            }
            // A transport fault only shows a toast and logs. Unlike onError, it sends no fail
            // callback to the view.
            override fun onFault(errorMsg: String) {
                ToastUtil.showToast("请求失败：$errorMsg")
                LogManager.errorTagged(tag, "@@@@请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
                iUserView.getUserInfoFail(errorCode)
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        }, context))
    }

    override fun getMQTTConnectInfo(deviceSystem: String) {
    }

    /**
     * First step of the avatar change. Each failure branch here closes the loading dialog. On
     * success the dialog stays open, and getOssToken's callback closes it.
     */
    override fun upLoadPhoto(fileExtension: String) {
        VoiceUtils.showLoading(context, "正在上传...")
        UserApi.getAvatarPreChange(fileExtension, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                   val  userResponseBean : UserResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean::class.java)
                    LogManager.errorTagged(tag, "@@@@bucketName====${userResponseBean.bucketName}" +
                            " objectName===${userResponseBean.objectName}")

                    // The server-chosen names are passed on. The upload writes to exactly this
                    // bucket and object, and updateAvatar later receives the same objectName.
                    getOssToken(userResponseBean.bucketName, userResponseBean.objectName)
                } else {
                    VoiceUtils.dismissLoading()
                    val errorCode = Integer.valueOf(myResult.code)
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode))
                }
            }

            override fun onFault(errorMsg: String) {
                VoiceUtils.dismissLoading()
                ToastUtil.showToast("请求失败：$errorMsg")
                LogManager.errorTagged(tag, "@@@@请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
                VoiceUtils.dismissLoading()
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        }, context))
    }

    /**
     * 获取阿里云OSS 凭证
     * @param bucketName
     */
    override  fun getOssToken(bucketName:String, objectName: String) {
        // The token request itself carries no names. bucketName and objectName are captured by the
        // callback and used only for the upload.
        UserApi.getOssToken(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                // Runs first on every success reply, whatever its code, so the dialog is gone
                // before the code is checked.
                VoiceUtils.dismissLoading()
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    LogManager.errorTagged(tag, "@@@@获取阿里云OSS Token请求成功!!!")
                    val userResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean::class.java)
                    // The three credential values are passed as a set to LogUploader.initClient
                    // below, so all three must come from this one reply.
                    val token=userResponseBean.token
                   val accessKeyId= userResponseBean.accessKeyId
                    val accessKeySecret =  userResponseBean.accessKeySecret
                    val expireIn= userResponseBean.expireIn
                    LogManager.errorTagged(tag, "@@@@expireIn===${expireIn}")
                    LogManager.errorTagged(tag, "@@@@accessKeyId====${accessKeyId}")
                    // The upload runs off the calling thread. changeAvatarSuccessTip is called on
                    // that same thread after uploadFile returns, so the server is told about the
                    // new avatar only once the upload has succeeded. The loading dialog was
                    // already hidden in onSuccess before this thread starts.
                    Thread {
                        //设置STS模式凭证
                        LogUploader.initClient(accessKeyId,accessKeySecret, token)
                        // 调用上传方法
                        Log.e(tag, "selectPicturePath === ${VoiceUtils.getSelectPicturePath()}")

                        // The file comes from the path that VoiceUtils holds when the thread runs,
                        // not from a parameter. If uploadObject2OSS returns false, nothing further
                        // happens.
                        if (LogUploader.uploadObject2OSS(VoiceUtils.getSelectPicturePath(),bucketName, objectName)) {
                            changeAvatarSuccessTip(objectName)
                        }

                    }.start()

                } else {
                    val errorCode = Integer.valueOf(myResult.code)
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode))
                }
            }

            override fun onFault(errorMsg: String) {
                VoiceUtils.dismissLoading()
                ToastUtil.showToast("请求失败：$errorMsg")
                LogManager.errorTagged(tag, "@@@@请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
                VoiceUtils.dismissLoading()
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        }, context))
    }

    /**
     * 更换头像
     */
    override fun  changeAvatarSuccessTip(objectName: String) {
        // Tells the server which object is the new avatar. On success it reloads the user, which
        // refreshes the cache and calls getUserInfoSuccess on the view. When reached from
        // getOssToken, this request is started from the upload thread.
        UserApi.updateAvatar(objectName, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    LogManager.errorTagged(tag, "@@@@通知云变更头像请求成功!!!")
                    getUserInfoForBody()
                } else {
                    val errorCode = Integer.valueOf(myResult.code)
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode))
                }
            }

            override fun onFault(errorMsg: String) {
                ToastUtil.showToast("请求失败：$errorMsg")
                LogManager.errorTagged(tag, "@@@@请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        }, context))
    }


    override fun bindInvitedId(inviteCode: String) {
    }

    override fun changeNickname(nickname: String) {
    }

    override fun bindDeviceTokenRequest(deviceSystem: String, deviceToken: String) {
    }

    //http上报位置信息
    override  fun bindPosition(lat:Double, lng:Double){
        // Reports the position with no view callback or toast on any path. The result only reaches
        // the log.
        UserApi.reportPosition(lat,lng,LoginGuardSubscriber(object :ResultCallback{
            override fun onSuccess(result: String) {
                LogManager.errorTagged(tag, "@@@@bindPosition 请求成功!!!$result")

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code != AppConfig.successCode) {
                    Integer.valueOf(myResult.code)
                }
            }
            override fun onFault(errorMsg: String) {
                LogManager.errorTagged(tag, "@@@@请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
            }
        },context))
    }

    /**
     * On a success code it reloads the user, so the view receives the updated profile through
     * getUserInfoSuccess. A failure code, a fault or an error produce no toast and no view
     * callback.
     */
    override fun changeUserSex(sex: String) {
        UserApi.updateSex(sex, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogManager.errorTagged(tag, "@@@@changeUserSex 请求成功!!!$result")

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    getUserInfoForBody()
                } else {
                    Integer.valueOf(myResult.code)
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorTagged(tag, "@@@@请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
            }
        }, context))
    }

    // 所在地
    override fun setAreaUser(areaRequestBean: AreaRequestBean) {
        // The subscriber comes before the area bean in this call, unlike the other UserApi calls,
        // and this LoginGuardSubscriber is built without context.
        UserApi.updateUserArea(
            LoginGuardSubscriber(object : ResultCallback{
                override fun onSuccess(result: String?) {
                    LogManager.errorTagged(tag, "@@@@setAreaUser 请求成功!!!$result")


                    val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                    if (myResult.code == AppConfig.successCode) {
                        getUserInfoForBody()
                    }
                }
                override fun onFault(errorMsg: String?) {
                    LogManager.errorTagged(tag, "@@@@setAreaUser onFault!!!$errorMsg")
                }

                override fun onError(errorCode: Int) {
                    LogManager.errorTagged(tag, "@@@@setAreaUser onError!!!$errorCode")

                }
            }),areaRequestBean
        )
    }

    // 获取车机H5
    override fun getCarH5() {
        // Every path ends in exactly one getCarH5Success call. The value is true only when the
        // code is a success and HFiveBean.isHasUrl is true. A failure code, a fault or an error
        // all give false.
        UserApi.getCarH5(LoginGuardSubscriber(object : ResultCallback{
            override fun onSuccess(result: String?) {
                LogManager.errorTagged(tag, "@@@@setAreaUser 请求成功!!!$result")

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)

                if (myResult.code == AppConfig.successCode) {
                    // data is read as HFiveBean, even though the local name suggests a user
                    // response.
                    val userResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), HFiveBean::class.java)

                    if (userResponseBean.isHasUrl) {
                        iUserView.getCarH5Success(true)

                    } else {
                        iUserView.getCarH5Success(false)
                    }
                }else{
                    iUserView.getCarH5Success(false)
                }
            }

            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "@@@@setAreaUser onFault!!!$errorMsg")
                iUserView.getCarH5Success(false)

            }

            override fun onError(errorCode: Int) {
                iUserView.getCarH5Success(false)
            }
        }))
    }
    //获取行车记录仪列表
    override fun getRecorderList(){
        // Loads the recorder list and keeps the stored IMEI and the recorder MQTT subscription
        // matched to it.
        CarcorderRequests.getCarcorderAppInfo(
            LoginGuardSubscriber(object :ResultCallback{
                override fun onSuccess(result: String) {
                    // The flag is cleared on any reply that reaches onSuccess, before parsing. A
                    // failure code or unparseable body therefore still counts as refreshed.
                    GlobalState.needRefreshRecorderList=false
                    LogManager.errorTagged(tag, "getRecorderList=result===$result")
                    // Any exception while parsing is caught and dropped. The stored IMEI and
                    // subscription then stay as they were.
                    try {
                        val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                        if (myResult.code == AppConfig.successCode) {
                            val bean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), RecorderInfoBean::class.java)
                            // A null bean or null content also leaves the IMEI and subscription
                            // unchanged. Only a present list changes them.
                            if (bean != null && bean.content != null) {
                                // Only the first recorder counts. With two entries,
                                // content[0].imei is stored and subscribeRecorder(0) is called. An
                                // empty list stores an empty IMEI and unsubscribes.
                                if (bean.content.size>0){
                                    UserPrefs.setImei(bean.content[0].imei)
                                    //订阅 IoT 平台 行车记录仪Topic
                                    AliMqttMsgService.subscribeRecorder(0)
                                }else{
                                    UserPrefs.setImei("")
                                    AliMqttMsgService.unsubscribeRecorder()
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                }

                // A fault or error in this request is logged only. The refresh flag stays set, so
                // a later check can request the list again.
                override fun onFault(errorMsg: String) {
                    LogManager.errorTagged(tag, "getRecorderList==onFault=$errorMsg")
                }

                override fun onError(errorCode: Int) {
                    LogManager.errorTagged(tag, "getRecorderList==onError=$errorCode")
                }
            })
        )
    }

}
