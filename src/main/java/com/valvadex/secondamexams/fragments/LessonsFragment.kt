/*
 * Shows a vertical list of ten lesson entries through SecondMainAdapter, each entry being a label,
 * a short key and a drawable resource. onCreateView inflates the layout, fills the list with
 * setData, then attaches the adapter, so the adapter is built over a list that already holds its
 * entries. newInstance packs two strings into the arguments bundle that onCreate later reads back.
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
import com.valvadex.secondamexams.adapters.SecondMainAdapter
import com.valvadex.secondamexams.models.MainData

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class LessonsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    lateinit var rc : RecyclerView
    /**
     * A fragment field, so it survives when the view is destroyed and rebuilt; setData refills it
     * on each onCreateView.
     */
    private val data = ArrayList<MainData>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is created without newInstance, and both params
        // then stay null.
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
        val v = inflater.inflate(R.layout.fragment_lessons, container, false)
        rc = v.findViewById<RecyclerView>(R.id.lessons_rc)
        rc.layoutManager = LinearLayoutManager(activity)
        // Must run before the adapter is created so the adapter is given all ten entries.
        setData()
        rc.adapter = SecondMainAdapter(data)
        return v
    }

    private fun setData(){
        // Clearing first keeps the count at ten when onCreateView runs again, for example after
        // the fragment returns from the back stack; without it, entries would repeat.
        data.clear()
        data.add(MainData( "دروس و ملخصات الغة عربية", "arabic", R.drawable.ic_arabic))
        data.add(MainData("دروس و ملخصات الرياضيات", "math", R.drawable.ic_math))
        data.add(MainData("دروس و ملخصات الفيزياء", "physic", R.drawable.ic_physic))
        data.add(MainData("دروس و ملخصات العلوم", "science", R.drawable.ic_science))
        data.add(MainData("دروس و ملخصات الاسلامية", "islam", R.drawable.ic_islam))
        data.add(MainData("دروس و ملخصات الفرنسية", "french", R.drawable.ic_french))
        data.add(MainData("دروس و ملخصات الانجليزية", "english", R.drawable.ic_english))
        data.add(MainData("دروس و ملخصات الاجتماعيات", "hisgeo", R.drawable.ic_hisgeo))
        data.add(MainData("دروس و ملخصات المدنية", "civil", R.drawable.ic_civile))
        data.add(MainData("دروس و ملخصات الاعلام الالي", "info", R.drawable.ic_info))

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LessonsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            LessonsFragment().apply {
                // Uses the same keys onCreate reads, and the bundle is restored by the system when
                // it recreates the fragment, which plain constructor arguments would not be.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
