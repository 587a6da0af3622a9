/*
 * Receives the secret-code outcome: a result string, or a failure message.
 */
package com.alvevex.tmap.Interface

interface ITYView {
    fun getSecretCodeSuccess(
        result: String
    )

    fun getSecretCodeFail(
        message: String
    )
}
