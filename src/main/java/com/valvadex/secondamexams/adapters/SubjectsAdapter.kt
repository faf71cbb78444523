/*
 * Fills a RecyclerView with one card per SubjectData entry, showing a numbered title, a correction
 * icon and a badge for whether the item needs the network. onCreateViewHolder inflates
 * subject_rc_item, ViewHolder looks up its four child views once, and onBindViewHolder fills them
 * from the list entry at that position. The entry's flags are strings compared with "true" and
 * "false", not booleans. Tapping a card starts ViewerActivity with the entry's path and network
 * flag plus the adapter's subject and term.
 */
package com.valvadex.secondamexams.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valvadex.secondamexams.R
import com.valvadex.secondamexams.ViewerActivity
import com.valvadex.secondamexams.models.SubjectData

class SubjectsAdapter (private val mList: List<SubjectData>, val subject: String, val term: String) : RecyclerView.Adapter<SubjectsAdapter.ViewHolder>() {

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflates the subject_rc_item view
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.subject_rc_item, parent, false)

        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ItemsViewModel = mList[position]
        // Titles are 1-based: position 0 shows "1". The same number goes into the title extra, so
        // the list and the viewer match.
        val num = (position + 1).toString()

        // sets the text to the textview from our itemHolder class
        holder.titleView.text = "الموضوع رقم  $num"
        // correction, path and network are read with !!, so a null field throws
        // NullPointerException while the row is bound.
        holder.imageView.setImageResource(getCorrectionIcon(ItemsViewModel.correction!!))

        // Each bind replaces the listener, so a recycled holder opens the entry it currently
        // shows.
        holder.cardView.setOnClickListener {
            // Any child view of the item gives the same context; networkStat is used here.
            val context = holder.networkStat.context

            val i = Intent(context, ViewerActivity::class.java)
            i.putExtra("path", ItemsViewModel.path!!)
            i.putExtra("network", ItemsViewModel.network!!)
            i.putExtra("title", "الموضوع رقم $num")
            i.putExtra("subject", subject)
            i.putExtra("term", term)
            context.startActivity(i)
        }

        holder.networkStat.text = networkStat(ItemsViewModel.network!!)
        holder.networkStat.setBackgroundResource(backgroundGenerator(ItemsViewModel.network!!))
    }

    /**
     * Any value other than "true", including "false", gives the yellow background.
     */
    private fun backgroundGenerator(network: String): Int {
        if (network == "true")
            return R.drawable.btn_bg_green
        else
            return R.drawable.btn_bg_yellow
    }

    /**
     * An unrecognised value leaves the badge text empty, but it still gets the yellow background.
     */
    private fun networkStat(network: String): String {
        if (network == "false")
            return "بدون انترنت"
        else if (network == "true")
            return "تتطلب انترنت"
        else
            return ""
    }

    /**
     * Only "false" selects ic_no; "true" and any other value show ic_yes.
     */
    private fun getCorrectionIcon(correction: String): Int {
        return if (correction == "true")
            R.drawable.ic_yes
        else if (correction == "false")
            R.drawable.ic_no
        else
            R.drawable.ic_yes
    }

    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }

    // Holds the views of a single list item
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.subject_title)
        val imageView: ImageView = itemView.findViewById(R.id.correction_icon)
        val cardView: CardView = itemView.findViewById(R.id.open_subject_btn)
        val networkStat: TextView = itemView.findViewById(R.id.network_stat)
    }


}
