/*
 * Immutable request holding one mileage as an Int, and unlike its siblings it is not Serializable.
 */
package com.alvevex.tmap.bean

data class MileageRequestBean (val mileage: Int)
