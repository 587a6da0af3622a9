/*
 * Carries the name, operation and state strings together as one serializable value.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class FgTelephoneDefaultDefault(
        val name: String,
        val operation: String,
        val state: String
) : Serializable
