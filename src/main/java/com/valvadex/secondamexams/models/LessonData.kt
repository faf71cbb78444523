/*
 * Holds a lesson's network, path and title, each nullable and null by default.
 */
package com.valvadex.secondamexams.models

data class LessonData(
    val network: String? = null,
    val path: String? = null,
    val title: String? = null
)
