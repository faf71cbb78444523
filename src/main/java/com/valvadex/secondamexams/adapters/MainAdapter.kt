/*
 * Shows one card per MainData entry, with the entry's text and icon resource. Tapping a card
 * starts the activity class given as target, which is NextActivity unless another class is passed,
 * and puts the entry's id in the "id" extra. The class is open and the target is a constructor
 * parameter, so SecondMainAdapter reuses the same layout and binding while routing taps to
 * SecondNextActivity.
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

import com.valvadex.secondamexams.NextActivity
import com.valvadex.secondamexams.R
import com.valvadex.secondamexams.models.MainData

/**
 * One card a subject, its icon and title; a tap opens the target screen with "id" = the subject key.
 */
open class MainAdapter(
    private val mList: ArrayList<MainData>,
    private val target: Class<*> = NextActivity::class.java
) : RecyclerView.Adapter<MainAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.button_main, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.titleView.text = item.text
        // The icon is used as a drawable resource id, so MainData must carry an R.drawable value,
        // not a path.
        holder.iconView.setImageResource(item.icon)
        holder.cardView.setOnClickListener {
            val context = holder.itemView.context
            // Only the entry's id goes to the next screen. In ExamsTest, tapping the math card
            // gives "math", and the next screen builds its title and lists from that key.
            context.startActivity(Intent(context, target).putExtra("id", item.id))
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.item_title)
        val iconView: ImageView = itemView.findViewById(R.id.item_icon)
        val cardView: CardView = itemView.findViewById(R.id.select_item_btn)
    }
}
