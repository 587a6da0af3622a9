package com.alvevex.tmap.presenter

import com.google.gson.reflect.TypeToken
import com.alvevex.tmap.bean.RVListResponseBean

/**
 * Gson解析复杂Json
 */
class ReviewListTypeToken : TypeToken<List<RVListResponseBean>>()
