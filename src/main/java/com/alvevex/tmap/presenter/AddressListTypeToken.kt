package com.alvevex.tmap.presenter

import com.google.gson.reflect.TypeToken
import com.alvevex.tmap.bean.AddressBeanNew

/**
 * 供 Gson 解析地址列表使用的 TypeToken 子类
 */
class AddressListTypeToken : TypeToken<MutableList<AddressBeanNew>>()
