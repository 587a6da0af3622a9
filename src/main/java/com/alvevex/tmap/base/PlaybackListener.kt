/*
 * Declares callbacks for when playback starts and when it stops.
 */
package com.alvevex.tmap.base

interface PlaybackListener {
    fun onPlaybackStart()
    fun onPlaybackStop()
}
