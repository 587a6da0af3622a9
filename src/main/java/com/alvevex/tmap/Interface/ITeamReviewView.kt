/*
 * Review result callbacks: the count and detail arrive as single beans, the list as a mutable
 * list, and every failure carries only an Int code.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.RVDetailResponseBean
import com.alvevex.tmap.bean.RVListResponseBean
import com.alvevex.tmap.bean.RVNumResponseBean

interface ITeamReviewView {

    fun getReviewNumberSuccess(rvNumResponseBean: RVNumResponseBean)

    fun getReviewNumberFail(code: Int)

    fun getRVListSuccess(rvListResponseBeans: MutableList<RVListResponseBean>)
    fun getRVListFail(code: Int)

    fun getRVDetailSuccess(rvDetailResponseBean: RVDetailResponseBean)
    fun getRVDetailFail(code: Int)
}
