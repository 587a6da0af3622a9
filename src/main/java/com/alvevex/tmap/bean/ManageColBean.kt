/*
 * Wraps an AddressBeanNew with two flags, and mutating any var changes equals and hashCode.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ManageColBean(
    var isChecked: Boolean,
    var canTop: Boolean,
    var addressBeanNew : AddressBeanNew,
) : Serializable
