/*
 * Binds each downloaded paper to a card showing its title. Tapping the card starts ViewerActivity
 * with the stored local path, the title and the fixed mode "file". The delete icon first removes
 * the row from SQLite through SQLiteHelper and then removes it from the backing list. That list is
 * the caller's own ArrayList, not a copy, so any other holder of it sees the removal too.
 */
package com.valvadex.secondamexams.adapters

import android.content.Context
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
import com.valvadex.secondamexams.models.DownloadsModel
import com.valvadex.secondamexams.other.SQLiteHelper

/**
 * The downloaded papers: a tap opens the local file in the viewer, the delete button removes the
 * row from table_downloads and from the list.
 */
class DownloadsAdapter(private val mList: ArrayList<DownloadsModel>, val context: Context) :
    RecyclerView.Adapter<DownloadsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.download_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.titleView.text = item.title
        // The mode is the constant "file", not a value read from the row, so every download opens
        // the same way; ListsTest checks that "network" is "file".
        holder.cardView.setOnClickListener {
            val i = Intent(context, ViewerActivity::class.java)
            i.putExtra("path", item.path)
            i.putExtra("network", "file")
            i.putExtra("title", item.title)
            context.startActivity(i)
        }
        holder.deleteView.setOnClickListener {
            // The table row is deleted by id before the list changes, so the stored data stays
            // correct even if the list step below hits a bad index.
            SQLiteHelper(context).deleteDownloadById(item.id)
            // The position is read when the click happens, not taken from bind time, because
            // earlier deletions shift rows without rebinding them. With rows A, B, C, deleting A
            // moves B from 1 to 0, and B's bind-time position 1 would remove C instead.
            val index = holder.bindingAdapterPosition
            mList.removeAt(index)
            // The adapter is told only about this one removed position, so the rows after it
            // animate up and no other row is rebound.
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The three views are looked up once per inflated row, so each bind only sets text and
     * listeners.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.download_title)
        val deleteView: ImageView = itemView.findViewById(R.id.delete_btn)
        val cardView: CardView = itemView.findViewById(R.id.downloadCardView)
    }
}
