/*
 * User callbacks: profile and OSS-token successes, each with an Int-coded failure, plus
 * getCarH5Success, which takes only a Boolean.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean

interface IUserView {
    fun getUserInfoSuccess(userInfo: UserInfo)

    fun getUserInfoFail(code: Int)

    fun getOssTokenSuccess(userResponseBean: UserResponseBean)

    fun getOssTokenFail(code: Int)

    fun getCarH5Success(hasWeb: Boolean)
}
