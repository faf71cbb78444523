package com.valvadex.secondamexams.models

/**
 * icon holds a drawable resource id; id takes short keys such as "math".
 */
data class MainData(val text: String, val id: String, val icon: Int)
