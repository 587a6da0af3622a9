/*
 * Gson type token for deserializing a JSON array into List<RecordContentBean>.
 */
package com.alvevex.tmap.view.activity

import com.google.gson.reflect.TypeToken
import com.youth.banner.RecordContentBean

class RecordContentListToken : TypeToken<List<RecordContentBean>>()
