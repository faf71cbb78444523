package com.valvadex.secondamexams.models

/**
 * icon holds a drawable resource id; iId takes short keys such as "math".
 */
data class MainData(val text: String, val iId: String, val icon: Int)
