package com.valvadex.secondamexams.fragments

/**
 * Argument keys; each is private to this file only.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
