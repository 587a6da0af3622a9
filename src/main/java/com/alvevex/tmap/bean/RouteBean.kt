/*
 * Both properties are var; Java serialization also needs each SearchAddNewBean serializable.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class RouteBean (var searchAddNewBeanList:List<SearchAddNewBean> , var other:String) :Serializable
