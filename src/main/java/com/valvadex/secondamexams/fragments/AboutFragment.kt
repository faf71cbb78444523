/*
 * Shows a static About screen: onCreateView inflates fragment_about without attaching it to the
 * container, and the fragment holds no state or listeners.
 */
package com.valvadex.secondamexams.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.valvadex.secondamexams.R

class AboutFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }
}
