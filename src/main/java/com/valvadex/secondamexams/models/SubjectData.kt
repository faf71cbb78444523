/*
 * One exam file entry holding correction, network flag, full path, title, subject and term, all
 * nullable.
 */
package com.valvadex.secondamexams.models

data class SubjectData(
    val correction: String? = null,
    val network: String? = null,
    val path: String? = "",
    val title: String? = null,
    var subject: String? = "",
    var term: String? = ""
)
