/*
 * Tests the downloads and read-later screens over the app's SQLite store. Rows are inserted
 * through SQLiteHelper and the screen is started. The tests then check whether the empty text
 * shows, which intent a row tap starts, and that delete removes the row from both the adapter and
 * the table. The last test checks that onUpgrade empties both tables.
 */
package com.valvadex.secondamexams

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvadex.secondamexams.models.DownloadsModel
import com.valvadex.secondamexams.models.SavedModel
import com.valvadex.secondamexams.other.SQLiteHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /**
     * Robolectric gives each test a fresh application and database, so every test starts from
     * empty tables, which the empty-list test relies on.
     */
    private val db = SQLiteHelper(RuntimeEnvironment.getApplication())

    @Test
    fun downloadsOpenTheLocalFileAndDelete() {
        // Downloads are listed in insertion order, so position 1 is the second row, with id 2.
        db.insertDownload(DownloadsModel(1, "رياضيات الفصل الاول الموضوع رقم1", "/files/a.pdf"))
        db.insertDownload(DownloadsModel(2, "علوم الفصل الثاني الموضوع رقم2", "/files/b.pdf"))
        val screen = start(DownloadActivity::class.java)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.no_downloads_tv).visibility)
        val list = screen.findViewById<RecyclerView>(R.id.downloads_rc)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("علوم الفصل الثاني الموضوع رقم2", row.findViewById<TextView>(R.id.download_title).text.toString())
        val toViewer = tapRow(screen, list, 1)
        assertEquals(ViewerActivity::class.java.name, toViewer.component!!.className)
        // The downloads row sends "file" whatever path it holds.
        assertEquals(listOf("/files/b.pdf", "file"), listOf(toViewer.getStringExtra("path"), toViewer.getStringExtra("network")))

        // Deleting position 1 removes id 2, so only the first file stays in the table.
        row.findViewById<View>(R.id.delete_btn).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("/files/a.pdf", db.getAllDownloads().single().path)
    }

    @Test
    fun savedOpenInTheirModeWithoutSaveAndDelete() {
        db.insertSaved(SavedModel(title = "الموضوع رقم3", network = "file", path = "/files/c.pdf"))
        val screen = start(SavedActivity::class.java)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.no_saved_tv).visibility)
        val list = screen.findViewById<RecyclerView>(R.id.saved_rc)
        val toViewer = tapRow(screen, list, 0)
        assertEquals(ViewerActivity::class.java.name, toViewer.component!!.className)
        // Reads the four extras in the same order as the expected list.
        assertEquals(listOf("/files/c.pdf", "file", "الموضوع رقم3", "true"),
            listOf("path", "network", "title", "saved").map { toViewer.getStringExtra(it) })

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_btn).performClick()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(0, db.getAllSaved().size)
    }

    @Test
    fun emptyListsShowTheirEmptyText() {
        assertEquals(View.VISIBLE, start(DownloadActivity::class.java).findViewById<View>(R.id.no_downloads_tv).visibility)
        assertEquals(View.VISIBLE, start(SavedActivity::class.java).findViewById<View>(R.id.no_saved_tv).visibility)
    }

    @Test
    fun anUpgradeStartsEveryTableAfresh() {
        db.insertDownload(DownloadsModel(1, "a", "/files/a.pdf"))
        db.insertSaved(SavedModel(2, "b", "file", "/files/b.pdf"))
        // onUpgrade is called directly with any version pair, and both tables end up empty.
        db.onUpgrade(db.writableDatabase, 1, 2)
        assertEquals(listOf(0, 0), listOf(db.getAllDownloads().size, db.getAllSaved().size))
    }
}
