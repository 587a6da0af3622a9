/*
 * Gson type token for deserializing a JSON array into List<Banner>.
 */
package com.alvevex.tmap.view.activity

import com.google.gson.reflect.TypeToken
import com.alvevex.tmap.bean.Banner

class BannerListToken : TypeToken<List<Banner>>()
