/*
 * Hosts the main screen, with two tabs, subjects and lessons, that swap in one container, plus a
 * side drawer that opens the other screens or store pages. The first tab is chosen from the "id"
 * extra. onCreate wires the views, shows the first fragment, paints the tab bar and then calls
 * writeOnline. writeOnline may start an AsyncTask that reads rows from a remote MySQL table over
 * JDBC on a background thread. If that fetch ends without error and with rows, it replaces the
 * local online table through SQLiteHelper on the main thread and records the fetch day under
 * "saving_date" in default shared preferences, which later starts read back.
 */
package com.valvadex.secondamexams

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.valvadex.secondamexams.fragments.LessonsFragment
import com.valvadex.secondamexams.fragments.SubjectsFragment
import com.valvadex.secondamexams.models.OnlineModel
import com.valvadex.secondamexams.other.SQLiteHelper
import java.sql.Connection
import java.sql.DriverManager
import java.sql.ResultSet
import java.sql.Statement
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class StartActivity : AppCompatActivity() {
    private lateinit var subjectBtn : TextView
    private lateinit var lessonBtn : TextView
    private lateinit var lessonLine : ConstraintLayout
    private lateinit var subjectLine : ConstraintLayout
    private lateinit var navView : NavigationView
    private lateinit var openMenu : ImageView
    private lateinit var startDrawer : DrawerLayout
    /**
     * Shared by writeOnline and the inner Async task, which read and rewrite the locally stored
     * online list through it.
     */
    private lateinit var sqliteHelper : SQLiteHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        subjectBtn = findViewById(R.id.btn_subjects)
        lessonBtn= findViewById(R.id.btn_lessons)
        lessonLine= findViewById(R.id.line_lessons)
        subjectLine= findViewById(R.id.line_subjects)
        navView = findViewById(R.id.nav_view)
        openMenu = findViewById(R.id.openMenu)
        startDrawer = findViewById(R.id.startDrawer)

        sqliteHelper = SQLiteHelper(this)

        // A missing extra gives null, which toString turns into the text "null". That value opens
        // SubjectsFragment but matches no branch in updateUI, so the tab colors stay as the layout
        // sets them.
        val id = intent.getStringExtra("id").toString()

        fragmentReplace(autoFragment(id))
        updateUI(id)
        // Runs after the first fragment is committed and returns at once; any refresh finishes
        // later on the main thread in onPostExecute.
        writeOnline()

        subjectBtn.setOnClickListener {
            fragmentReplace(SubjectsFragment())
            updateUI("subject")
        }

        lessonBtn.setOnClickListener {
            fragmentReplace(LessonsFragment())
            updateUI("lesson")
        }


        // Every item, including those that launch another activity, closes the drawer afterwards;
        // returning true marks the tapped item as selected.
        navView.setNavigationItemSelectedListener {
            when(it.itemId){
                R.id.nav_subject->{
                    fragmentReplace(SubjectsFragment())
                    updateUI("subject")
                }
                R.id.nav_lesson->{
                    fragmentReplace(LessonsFragment())
                    updateUI("lesson")
                }
                R.id.nav_library->{
                    val i = Intent(this,LibraryActivity::class.java)
                    startActivity(i)
                }
                R.id.nav_download->{
                    val i = Intent(this,DownloadActivity::class.java)
                    startActivity(i)
                }
                R.id.nav_later->{
                    val i = Intent(this,SavedActivity::class.java)
                    startActivity(i)
                }
                R.id.nav_rate->{
                    askRatings()
                }
                R.id.nav_more->{
                    moreApps()
                }
                R.id.nav_about->{
                    val i = Intent(this,UsActivity::class.java)
                    i.putExtra("id","about")
                    startActivity(i)
                }
                R.id.nav_contact->{
                    val i = Intent(this,UsActivity::class.java)
                    i.putExtra("id","contact")
                    startActivity(i)
                }

            }

            startDrawer.closeDrawer(GravityCompat.START,true)
            true
        }

        openMenu.setOnClickListener{
            startDrawer.openDrawer(GravityCompat.START,true)
        }
    }

    /**
     * Highlights the chosen tab: its underline takes colorPrimary and its label turns red, while
     * the other tab goes white with black text. Any id other than "subject" or "lesson" changes
     * nothing.
     */
    private fun updateUI(id : String){
        if(id == "subject"){
            subjectLine.setBackgroundResource(R.color.colorPrimary)
            subjectBtn.setTextColor(Color.parseColor("#ff0000"))
            lessonBtn.setTextColor(Color.parseColor("#000000"))
            lessonLine.setBackgroundResource(R.color.white)
        }else if(id == "lesson"){
            lessonLine.setBackgroundResource(R.color.colorPrimary)
            subjectLine.setBackgroundResource(R.color.white)
            subjectBtn.setTextColor(Color.parseColor("#000000"))
            lessonBtn.setTextColor(Color.parseColor("#ff0000"))
        }
    }

    /**
     * Only "lesson" picks LessonsFragment; every other value, including "subject" and "null",
     * falls back to SubjectsFragment.
     */
    private fun autoFragment(id : String): Fragment{
        return if (id=="lesson"){
            LessonsFragment()
        }else{
            SubjectsFragment()
        }
    }

    /**
     * Swaps whatever is in start_container for the given fragment and ignores a null argument;
     * commit schedules the transaction rather than running it immediately.
     */
    private fun fragmentReplace(fragment : Fragment?){
        if(fragment != null){
            val reFragment = supportFragmentManager.beginTransaction()
            reFragment.replace(R.id.start_container,fragment).commit()
        }
    }


    private fun askRatings(){
        // Builds a market link with this app's own package name, so the page shown is the one for
        // the running app.
        val uri = Uri.parse("market://details?id=" + packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                " unable to find market app",
                Toast.LENGTH_LONG
            ).show()
        }
    }


    private fun moreApps(){
        try {
            // Tries the market app first by pinning the intent to its package.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Example Publisher")
                )
                    .setPackage("com.android.vending")
            )
        } catch (e: ActivityNotFoundException) {
            // If that app is missing, the same search opens as a web link in whatever handles
            // http.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")
                )
            )
        }

    }

    // Refreshes the online list when few entries are stored or the last save is old
    fun writeOnline(){
        // The size of this result is used as the count of rows stored locally.
        val checkSaved = sqliteHelper.checkSaved()
        val saving_date = PreferenceManager.getDefaultSharedPreferences(this).getInt("saving_date", 0)

        val calendar = SimpleDateFormat("yyyyMMdd")
        val currentDate = calendar.format(Date())
        // Both values are yyyyMMdd integers, so the difference is not a day count. Moving to the
        // same day one month later gives exactly 100, which does not refresh, and crossing into a
        // new year always gives far more than 100. On the first run saving_date is 0, so finalDate
        // is today's whole eight-digit number and a refresh follows.
        val finalDate = Integer.parseInt(currentDate)-saving_date

        // Fewer than 10 local rows triggers a fetch whatever the age. Otherwise the age test
        // decides, and with enough rows and a recent save nothing runs.
        if (checkSaved.size < 10){
            val async = Async()
            async.execute()
        }else if (finalDate > 100){
            val async = Async()
            async.execute()
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class Async: AsyncTask<Void, Void, Void>(){
        /**
         * Stays empty unless doInBackground catches an exception; onPostExecute uses it as the
         * failure flag.
         */
        var myError = ""

        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * returned.
         */
        var saveOnline : ArrayList<OnlineModel> = ArrayList()

        override fun doInBackground(vararg params: Void?): Void?{
            try {
                // Loads the MySQL JDBC driver class so DriverManager can resolve the jdbc:mysql
                // URL.
                Class.forName("com.mysql.jdbc.Driver")
                val con: Connection = DriverManager.getConnection(
                    "jdbc:mysql://db.example:3306/exams_db?useUnicode=yes&characterEncoding=UTF-8&characterSetResults=UTF-8",
                    "DB_USER",
                    "DB_PASSWORD"
                )
                val stmt: Statement = con.createStatement()
                // Fetches only rows whose level is '2am'. Each row becomes one OnlineModel, with
                // the columns passed in the order the constructor takes them.
                val rs: ResultSet = stmt.executeQuery("SELECT * FROM school_apps_update WHERE level='2am'")
                while (rs.next()) {

                    saveOnline.add(OnlineModel(rs.getInt("id"),
                        rs.getString("url"),rs.getString("filetitle"), rs.getString("level"), rs.getString("subject"),
                        rs.getString("type"), rs.getString("term"),rs.getString("correction")))

                }
                con.close()

            }catch (e : Exception){
                // Any failure, from loading the driver to reading a column, ends the loop and is
                // kept as text. Rows already added stay in saveOnline but are discarded because
                // myError is now set.
                myError = e.toString()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // A failure or an empty result leaves the stored list and saving_date untouched, so
            // the next start tries again.
            if (myError == "" && saveOnline.isNotEmpty()){
                val calendar = SimpleDateFormat("yyyyMMdd")
                val currentDate = calendar.format(Date())

                // Clearing first means the table ends up holding exactly the fetched rows, not a
                // mix of old and new.
                sqliteHelper.deleteAllOnline()
                sqliteHelper.insertOnline(saveOnline,this@StartActivity)
                val prefs = PreferenceManager.getDefaultSharedPreferences(this@StartActivity).edit()
                // Stores today as a yyyyMMdd integer, the same form writeOnline subtracts from.
                prefs.putInt("saving_date", Integer.parseInt(currentDate)).apply()
            }

        }

    }
}
