/*
 * User account requests covering the profile, avatar upload and OSS token, nickname and sex
 * changes, captcha-verified phone changes, invite-code binding, MQTT connection info, location and
 * device-token binding, and area settings; all return Unit.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.AreaRequestBean

interface IUserPresenter {

    fun getUserInfoForBody()
    fun upLoadPhoto(fileExtension: String)
    fun changeAvatarSuccessTip(objectName: String)
    fun getOssToken(bucketName: String, objectName: String)
    fun changeNickname(nickname: String)
    fun changeUserSex(sex: String)
    fun getChangePhoneNumberCaptchaForBody(phoneNumber: String)
    fun changePhoneNumber(phoneNumber: String, verifyCode: String)
    fun bindInvitedId(inviteCode: String)
    fun getBindInvitedId()

    fun getRecorderList()
    fun getMQTTConnectInfo(deviceSystem: String)
    fun bindPosition(lat: Double, lng: Double)
    fun getCarH5()
    fun bindDeviceTokenRequest(deviceSystem: String, deviceToken: String)
    fun setAreaUser(areaRequestBean: AreaRequestBean)
}
