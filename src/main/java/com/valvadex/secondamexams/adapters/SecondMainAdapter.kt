package com.valvadex.secondamexams.adapters

import com.valvadex.secondamexams.SecondNextActivity
import com.valvadex.secondamexams.models.MainData

/**
 * The lessons' subject list: the same cards as MainAdapter, opening SecondNextActivity.
 */
class SecondMainAdapter(mList: ArrayList<MainData>) :
    MainAdapter(mList, SecondNextActivity::class.java)
