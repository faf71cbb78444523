/*
 * End-to-end Robolectric tests of browsing exam papers and lessons. Each test stores catalogue
 * rows in local SQLite with storeOnline, starts StartActivity with an "id" extra, taps a row, and
 * starts the next activity by hand from the recorded intent, down to the intent for
 * ViewerActivity. setUp makes AsyncTasks run inline and writes the host preference, so every
 * expected path is the host followed by the row's url. Visible view holders exist only after setup
 * lays the lists out, which tapRow needs.
 */
package com.valvadex.secondamexams

import android.content.Intent
import android.graphics.Color
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvadex.secondamexams.fragments.LessonsFragment
import com.valvadex.secondamexams.fragments.SubjectsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExamsTest {
    /**
     * The prefix of every expected path. Row 2 of math, exam, first becomes this prefix followed
     * by "math-exam-first-2.pdf", as online() names it.
     */
    private val host = "https://localhost/papers/"

    @Before
    fun setUp() {
        // This must come before any activity starts, so the refresh tasks finish inside start().
        directAsyncTasks()
        // commit() writes at once, so the value is there before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("hostnameAndPath", host).commit()
    }

    private fun startWith(id: String) =
        start(StartActivity::class.java, Intent(RuntimeEnvironment.getApplication(), StartActivity::class.java).putExtra("id", id))

    @Test
    fun examFromSubjectListToViewer() {
        val startActivity = startWith("subject")
        // Two math exams in the first term, one math row of type "else" and one physics exam. Only
        // ids 1 and 2 belong on math's first-term exam list.
        storeOnline(startActivity, online(1, "math", "exam", "first"), online(2, "math", "exam", "first"),
            online(3, "math", "else", "first"), online(4, "physic", "exam", "first"))
        val subjects = startActivity.findViewById<RecyclerView>(R.id.lessons_rc)
        // The subject list always has 10 cards, whatever rows are stored; the other test finds 10
        // as well.
        assertEquals(10, subjects.adapter!!.itemCount)
        // Position 1 is the math card.
        val toNext = tapRow(startActivity, subjects, 1)
        assertEquals(NextActivity::class.java.name, toNext.component!!.className)
        assertEquals("math", toNext.getStringExtra("id"))

        val next = start(NextActivity::class.java, toNext)
        assertEquals("رياضيات", next.findViewById<TextView>(R.id.the_title).text.toString())
        val papers = next.findViewById<RecyclerView>(R.id.subjects_list)
        // 2 = the math rows that are of type exam and in the first term.
        assertEquals(2, papers.adapter!!.itemCount)
        val row = papers.findViewHolderForAdapterPosition(1)!!.itemView
        // The row's displayed title has two spaces before the number, while the title extra below
        // has one; both are asserted exactly.
        assertEquals("الموضوع رقم  2", row.findViewById<TextView>(R.id.subject_title).text.toString())
        assertEquals("تتطلب انترنت", row.findViewById<TextView>(R.id.network_stat).text.toString())
        val toViewer = tapRow(next, papers, 1)
        assertEquals(ViewerActivity::class.java.name, toViewer.component!!.className)
        assertEquals(host + "math-exam-first-2.pdf", toViewer.getStringExtra("path"))
        assertEquals("true", toViewer.getStringExtra("network"))
        assertEquals("الموضوع رقم 2", toViewer.getStringExtra("title"))
        assertEquals("math", toViewer.getStringExtra("subject"))
        // NextActivity sends "term"; the lesson flow through LessonsAdapter does not.
        assertEquals("first", toViewer.getStringExtra("term"))
    }

    @Test
    fun termTabsShowOnlyThatTermAndEmptyShowsNoNetworkText() {
        val startActivity = startWith("subject")
        // One first-term math exam and two second-term ones.
        storeOnline(startActivity, online(1, "math", "exam", "first"), online(2, "math", "exam", "second"),
            online(3, "math", "exam", "second"))
        val next = start(NextActivity::class.java,
            Intent(startActivity, NextActivity::class.java).putExtra("id", "math"))
        val papers = next.findViewById<RecyclerView>(R.id.subjects_list)
        val noNet = next.findViewById<TextView>(R.id.nonet_tv)
        // The first-term tab is selected at start, so only id 1 is listed.
        assertEquals(1, papers.adapter!!.itemCount)

        tap(next, R.id.term2)
        assertEquals(2, papers.adapter!!.itemCount)
        assertEquals(View.GONE, noNet.visibility)
        // The selected tab's text turns red and the others turn black.
        assertEquals(Color.RED, next.findViewById<TextView>(R.id.term2).currentTextColor)
        assertEquals(Color.BLACK, next.findViewById<TextView>(R.id.term1).currentTextColor)
        // Position 0 of the second-term tab is id 2, the lower id of the two.
        assertEquals(host + "math-exam-second-2.pdf", tapRow(next, papers, 0).getStringExtra("path"))

        tap(next, R.id.term3)
        // No math rows are in the third term, so the list is empty and the no-network text shows.
        assertEquals(0, papers.adapter!!.itemCount)
        assertEquals(View.VISIBLE, noNet.visibility)
    }

    @Test
    fun lessonFromLessonListToViewer() {
        val startActivity = startWith("lesson")
        assertTrue(startActivity.supportFragmentManager.findFragmentById(R.id.start_container) is LessonsFragment)
        assertEquals(Color.RED, startActivity.findViewById<TextView>(R.id.btn_lessons).currentTextColor)
        // Science rows: an exam in the first term, and "else" rows in the first and third terms;
        // math has one "else" row.
        storeOnline(startActivity, online(1, "science", "exam", "first"), online(2, "science", "else", "first"),
            online(3, "science", "else", "third"), online(4, "math", "else", "first"))
        // Position 3 is the science card on the lessons list.
        val toSecondNext = tapRow(startActivity, startActivity.findViewById(R.id.lessons_rc), 3)
        assertEquals(SecondNextActivity::class.java.name, toSecondNext.component!!.className)
        assertEquals("science", toSecondNext.getStringExtra("id"))

        val lessons = start(SecondNextActivity::class.java, toSecondNext)
        assertEquals("دروس و ملخصات العلوم", lessons.findViewById<TextView>(R.id.main_lessons_title).text.toString())
        val list = lessons.findViewById<RecyclerView>(R.id.lessons_item_rc)
        // 2 = science rows of type "else" across all terms. The exam and the math row are left
        // out, and terms are not filtered.
        assertEquals(2, list.adapter!!.itemCount)
        val toViewer = tapRow(lessons, list, 1)
        assertEquals(ViewerActivity::class.java.name, toViewer.component!!.className)
        assertEquals(host + "science-else-third-3.pdf", toViewer.getStringExtra("path"))
        assertEquals("true", toViewer.getStringExtra("network"))
        // The title is the row's raw filetitle, "paper 3" from online(), not a built title as with
        // exams.
        assertEquals("paper 3", toViewer.getStringExtra("title"))
        assertEquals("science", toViewer.getStringExtra("subject"))
    }

    /** Detaches and attaches the shown list, so the same fragment makes its view again, and counts its rows. */
    private fun rowsOfRebuiltList(startActivity: StartActivity): Int {
        val fragments = startActivity.supportFragmentManager
        val shown = fragments.findFragmentById(R.id.start_container)!!
        // Detach and then attach, each with commitNow, rebuild the view at once, so the count
        // below comes from a fresh adapter.
        fragments.beginTransaction().detach(shown).commitNow()
        fragments.beginTransaction().attach(shown).commitNow()
        return startActivity.findViewById<RecyclerView>(R.id.lessons_rc).adapter!!.itemCount
    }

    @Test
    fun tabButtonsSwitchFragments() {
        val startActivity = startWith("subject")
        assertTrue(startActivity.supportFragmentManager.findFragmentById(R.id.start_container) is SubjectsFragment)
        assertEquals(10, rowsOfRebuiltList(startActivity))
        tap(startActivity, R.id.btn_lessons)
        assertTrue(startActivity.supportFragmentManager.findFragmentById(R.id.start_container) is LessonsFragment)
        // The lessons tab also lists 10 subjects after a rebuild.
        assertEquals(10, rowsOfRebuiltList(startActivity))
        tap(startActivity, R.id.btn_subjects)
        assertTrue(startActivity.supportFragmentManager.findFragmentById(R.id.start_container) is SubjectsFragment)
        assertEquals(Color.RED, startActivity.findViewById<TextView>(R.id.btn_subjects).currentTextColor)
    }
}
