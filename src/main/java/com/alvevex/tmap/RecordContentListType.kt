/*
 * Gives Gson the generic type List<RecordContentBean> for parsing record content arrays.
 */
package com.alvevex.tmap

import com.google.gson.reflect.TypeToken
import com.youth.banner.RecordContentBean

class RecordContentListType : TypeToken<List<RecordContentBean>>()
