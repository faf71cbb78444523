package com.valvadex.secondamexams.models

import java.util.Random

data class DownloadsModel(
        var id: Int = getAutoId(),
        var title: String = "",
        var path: String = "",
) {
    companion object {
        /**
         * Default id: a pseudo-random value from 0 to Int.MAX_VALUE - 1, so stored ids rarely clash.
         */
        fun getAutoId(): Int {
            val random = Random()
            return random.nextInt(Int.MAX_VALUE)
        }
    }
}
