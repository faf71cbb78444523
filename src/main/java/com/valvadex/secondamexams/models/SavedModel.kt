package com.valvadex.secondamexams.models

import java.util.Random

/**
 * Each default id is a new random value from 0 to Int.MAX_VALUE - 1, so stored ids rarely clash.
 */
data class SavedModel(
    var id: Int = autoId,
    var title: String = "",
    var network: String = "",
    var path: String = ""
) {
    companion object {
        /**
         * The getter runs on every read, so each default construction draws a new value.
         */
        val autoId: Int get() = Random().nextInt(Int.MAX_VALUE)
    }
}
