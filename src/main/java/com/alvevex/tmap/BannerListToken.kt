/*
 * Lets Gson deserialize JSON into a MutableList<Banner> by capturing the full generic type.
 */
package com.alvevex.tmap

import com.google.gson.reflect.TypeToken
import com.alvevex.tmap.bean.Banner

class BannerListToken internal constructor() : TypeToken<MutableList<Banner>>()
