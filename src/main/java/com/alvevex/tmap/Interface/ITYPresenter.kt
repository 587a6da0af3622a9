/*
 * Requests a secret code from a TYRequestBean; returns Unit.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.TYRequestBean

interface ITYPresenter {
    fun getSecretCode(
        requestBean: TYRequestBean
    )
}
