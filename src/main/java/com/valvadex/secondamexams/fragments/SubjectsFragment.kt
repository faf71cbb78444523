/*
 * Lists ten exam subjects in a vertical RecyclerView backed by MainAdapter, each entry a label, a
 * short key and a drawable id. The view is inflated from fragment_subjects, and the list is filled
 * before the adapter is attached. The factory method stores two strings in the arguments bundle,
 * and onCreate copies them into the param fields.
 */
package com.valvadex.secondamexams.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvadex.secondamexams.R
import com.valvadex.secondamexams.adapters.MainAdapter
import com.valvadex.secondamexams.models.MainData

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class SubjectsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Assigned in onCreateView; reading it before the view exists throws because it is lateinit.
     */
    lateinit var rc : RecyclerView
    private val data = ArrayList<MainData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped entirely when no arguments were set, leaving both params null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_subjects, container, false)
        // Looks up the id lessons_rc inside fragment_subjects, so that layout must contain a
        // RecyclerView with this id.
        rc = v.findViewById(R.id.lessons_rc)
        rc.layoutManager = LinearLayoutManager(activity)
        // Fills data before MainAdapter is constructed over it.
        setData()
        rc.adapter = MainAdapter(data)
        return v
    }

    private fun setData(){
        // Emptying the list first stops a rebuilt view from showing every entry twice.
        data.clear()
        data.add(MainData( "اختبارات اللغة عربية", "arabic", R.drawable.ic_arabic))
        data.add(MainData("اختبارات الرياضيات", "math", R.drawable.ic_math))
        data.add(MainData("اختبارات الفيزياء", "physic", R.drawable.ic_physic))
        data.add(MainData("اختبارات العلوم", "science", R.drawable.ic_science))
        data.add(MainData("اختبارات الاسلامية", "islam", R.drawable.ic_islam))
        data.add(MainData("اختبارات الفرنسية", "french", R.drawable.ic_french))
        data.add(MainData("اختبارات الانجليزية", "english", R.drawable.ic_english))
        data.add(MainData("اختبارات الاجتماعيات", "hisgeo", R.drawable.ic_hisgeo))
        data.add(MainData("اختبارات المدنية", "civil", R.drawable.ic_civile))
        data.add(MainData("اختبارات الاعلام الالي", "info", R.drawable.ic_info))

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SubjectsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SubjectsFragment().apply {
                // Keys match the ones read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
