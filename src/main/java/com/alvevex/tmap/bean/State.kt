/*
 * Lets Gson map three JSON keys containing double colons, which are not legal Kotlin names, onto
 * the properties fg, fgT and fgP.
 */
package com.alvevex.tmap.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class State(
    @SerializedName("fg::mapU::poiSearch::moreTarget")
    val fg: FgMapUPoiSearchMoreTarget,
    @SerializedName("fg::telephone::default::default")
    val fgT: FgTelephoneDefaultDefault,
    @SerializedName("fg::musicX::default::default")
    val fgP: FgMusicXDefaultDefault
):Serializable
