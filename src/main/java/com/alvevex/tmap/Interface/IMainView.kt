/*
 * Pop-up ad result callbacks: an AdvResponseBean on success, an Int code on failure.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.AdvResponseBean

interface IMainView {
    fun getPopAdvSuccess(advResponseBean: AdvResponseBean)
    fun getPopAdvFail(code: Int)
}
