/*
 * Unlike fgP, fg has no @SerializedName, so Gson maps it from a JSON key named exactly fg.
 */
package com.alvevex.tmap.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StateX(
    val fg: FgMapUPoiSearchMoreTargetX,
    @SerializedName("fg::musicPlayer_smartHome::default::default")
    val fgP: FgMusicPlayerSmartHomeDefaultDefault
):Serializable
