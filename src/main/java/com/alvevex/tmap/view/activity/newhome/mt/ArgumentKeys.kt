/*
 * Declares the "name" and "type" argument keys as private constants.
 */
package com.alvevex.tmap.view.activity.newhome.mt

internal object ArgumentKeys {
    private const val NAME_KEY = "name"
    private const val TYPE_KEY = "type"
}
