/*
 * Requests pop-up ad data and a phone-number save; both return Unit.
 */
package com.alvevex.tmap.Interface

interface IMainPresenter {
    fun getPopAdvDataForQuery()
    fun phoneNumberSave()
}
