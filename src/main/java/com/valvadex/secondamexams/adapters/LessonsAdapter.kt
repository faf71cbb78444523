/*
 * Lists one subject's lessons as cards, each with a title and a network badge. A tap starts
 * ViewerActivity carrying the lesson's path, network flag and title, plus the subject the adapter
 * was built with, so every row of one adapter sends the same subject. The badge text and its
 * background are both chosen by comparing network with the exact string "true". Any other value
 * gets the second label and the yellow background.
 */
package com.valvadex.secondamexams.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valvadex.secondamexams.R
import com.valvadex.secondamexams.ViewerActivity
import com.valvadex.secondamexams.models.LessonData

class LessonsAdapter(private val mList: ArrayList<LessonData>, val subject: String) :
    RecyclerView.Adapter<LessonsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lesson_rc_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.titleView.text = item.title
        // Catalogue rows are always "true": they need the network, shown on green.
        holder.networkStat.text = if (item.network == "true") "تتطلب انترنت" else "بدون انترنت"
        // Both branches are set on every bind because holders are recycled. A card reused from a
        // "true" row would otherwise keep the green background on a row that should be yellow.
        holder.networkStat.setBackgroundResource(
            if (item.network == "true") R.drawable.btn_bg_green else R.drawable.btn_bg_yellow
        )
        holder.cardView.setOnClickListener {
            // The context is taken from the row's view at click time, because this adapter holds
            // no Context of its own.
            val context = holder.itemView.context
            val i = Intent(context, ViewerActivity::class.java)
            i.putExtra("path", item.path)
            i.putExtra("network", item.network)
            i.putExtra("title", item.title)
            // Only this adapter adds "subject" to the viewer intent. ExamsTest expects "science"
            // here for a science lesson.
            i.putExtra("subject", subject)
            context.startActivity(i)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.lesson_title)
        val networkStat: TextView = itemView.findViewById(R.id.network_stat_l)
        val cardView: CardView = itemView.findViewById(R.id.lesson_btn)
    }
}
