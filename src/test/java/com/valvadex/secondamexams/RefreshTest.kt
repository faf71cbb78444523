/*
 * Tests the two remote refreshes that run when screens start. StartActivity's catalogue refresh
 * copies rows of one level from a MySQL table into local SQLite and records the day in
 * "saving_date". SecondMainActivity's host refresh stores a path prefix in "hostnameAndPath" and
 * the day in "saving_host_date". The remote tables are seeded and emptied through mysql() before
 * and after each test, so the tests need that server reachable. Days are stored as yyyyMMdd
 * integers.
 */
package com.valvadex.secondamexams

import android.content.Intent
import android.preference.PreferenceManager
import com.valvadex.secondamexams.other.SQLiteHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RefreshTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The current day as a yyyyMMdd integer, the form that the preferences are compared against.
     */
    private val today = SimpleDateFormat("yyyyMMdd").format(Date()).toInt()

    @Before
    fun setUp() {
        directAsyncTasks()
        clearServers()
    }

    @After
    fun clearServers() {
        // Both tables are emptied before and after each test, so one test's rows never reach
        // another test.
        mysql("exams_db", "DELETE FROM school_apps_update")
        mysql("gffrrdhv_school_apps", "DELETE FROM extra_tab")
    }

    /**
     * The remote ids start at 1, but the file names use the zero-based index: the second level
     * seeded gets id 2 and "f1.pdf".
     */
    private fun seedCatalogue(vararg levels: String) = levels.forEachIndexed { i, level ->
        mysql("exams_db", "INSERT INTO school_apps_update VALUES (?, ?, ?, ?, 'math', 'exam', 'first', 'true')",
            i + 1, "f$i.pdf", "paper $i", level)
    }

    private fun startCatalogue() =
        start(StartActivity::class.java, Intent(app, StartActivity::class.java).putExtra("id", "subject"))

    @Test
    fun catalogueRefreshStoresOnlyTheLevelsRows() {
        seedCatalogue("1am", "2am", "3am", "2am", "4am")
        val activity = startCatalogue()
        val stored = SQLiteHelper(activity).checkSaved()
        // Seeded levels are 1am, 2am, 3am, 2am and 4am, and only the two "2am" rows are kept: ids
        // 2 and 4.
        assertEquals(listOf(2, 4), stored.map { it.id })
        assertEquals(listOf("f1.pdf", "paper 1", "2am", "math", "exam", "first", "true"),
            stored[0].run { listOf(url, filetitle, level, subject, type, term, correction) })
        assertEquals(today, prefs.getInt("saving_date", 0))
    }

    @Test
    fun catalogueRefreshReplacesFewRowsButSkipsTenRecentOnes() {
        seedCatalogue("2am")
        // Built but not set up: it gives storeOnline an Activity without running its lifecycle.
        val holder = Robolectric.buildActivity(SecondNextActivity::class.java,
            Intent(app, SecondNextActivity::class.java).putExtra("id", "math")).get()
        val nineRows = (11..19).map { online(it, "math", "exam", "first") }.toTypedArray()
        storeOnline(holder, *nineRows)
        startCatalogue()
        // With saving_date unset, the refresh runs and replaces the nine local rows with the one
        // server row.
        assertEquals(listOf(1), SQLiteHelper(app).checkSaved().map { it.id })

        storeOnline(holder, *nineRows)
        prefs.edit().putInt("saving_date", today).commit()
        startCatalogue()
        // With today's date stored, the refresh is skipped: the kept row plus the nine added make
        // 10.
        assertEquals(10, SQLiteHelper(app).checkSaved().size)

        // Subtracting 101 from a yyyyMMdd number moves the month back one and the day back one,
        // when both stay in range.
        prefs.edit().putInt("saving_date", today - 101).commit()
        startCatalogue()
        // The older date makes the refresh run again, and it leaves only the server row.
        assertEquals(listOf(1), SQLiteHelper(app).checkSaved().map { it.id })
    }

    @Test
    fun hostRefreshStoresTheServersHost() {
        mysql("gffrrdhv_school_apps", "INSERT INTO extra_tab VALUES ('hostAndPath', ?)", "https://localhost/pdf_files/")
        start(SecondMainActivity::class.java)
        // The server's prefix is stored, and the day is recorded with it.
        assertEquals("https://localhost/pdf_files/", prefs.getString("hostnameAndPath", null))
        assertEquals(today, prefs.getInt("saving_host_date", 0))
    }

    @Test
    fun hostRefreshStoresTheDefaultHostWhenTheServerHasNone() {
        start(SecondMainActivity::class.java)
        assertEquals("https://appmaker.example/upload/pdf_files/", prefs.getString("hostnameAndPath", null))
        // With no server row, the default prefix is stored but the date is not written.
        assertEquals(0, prefs.getInt("saving_host_date", 0))
    }
}
