/*
 * Declares one no-argument, no-result callback, onDialogDisMiss, for implementers to supply.
 */
package com.alvevex.tmap.Interface

interface DialogDisMissListener {
    fun onDialogDisMiss()
}
