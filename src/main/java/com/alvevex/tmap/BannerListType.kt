/*
 * Supplies Gson with the generic type List<Banner> for parsing banner arrays.
 */
package com.alvevex.tmap

import com.google.gson.reflect.TypeToken
import com.alvevex.tmap.bean.Banner

class BannerListType : TypeToken<List<Banner>>()
