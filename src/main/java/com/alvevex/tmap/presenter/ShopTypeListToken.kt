/*
 * Captures the generic type List<ShopTypeInfoBean> so Gson can decode typed lists.
 */
package com.alvevex.tmap.presenter

import com.google.gson.reflect.TypeToken
import com.alvevex.tmap.bean.ShopTypeInfoBean

class ShopTypeListToken: TypeToken<List<ShopTypeInfoBean>>()
