/*
 * Mutable record of six call fields, all strings that start empty rather than null.
 */
package com.alvevex.tmap.bean

class CallHis {
    var callName: String = ""
    var callNumber: String = ""
    var callType: String = ""
    var callDate: String = ""
    var callDuration: String = ""
    var callLocation: String = ""

    /**
     * Written by hand because a plain class gets no generated toString.
     */
    override fun toString(): String {
        return "CallHis(callName='$callName', callNumber='$callNumber', callType='$callType', callDate='$callDate', callDuration='$callDuration', callLocation='$callLocation')"
    }


}
