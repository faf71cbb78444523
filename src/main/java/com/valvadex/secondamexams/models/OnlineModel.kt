/*
 * Describes an online file by url, title, level, subject, type, term and correction.
 */
package com.valvadex.secondamexams.models

import java.util.Random

data class OnlineModel(
        var id: Int?,
        var url: String? = "",
        var filetitle: String? = "",
        var level : String? = "",
        var subject: String? = "",
        var type: String? = "",
        var term: String? = "",
        var correction: String? = "",
) {

    companion object{
        fun getAutoId() : Int {
            val random = Random()
            // nextInt(100) yields 0 through 99, giving only a hundred possible ids.
            return random.nextInt(100)
        }
    }
}
