/*
 * Serves as a home screen whose buttons and navigation drawer open other screens or the store, and
 * on each creation checks whether a stored host string needs refreshing. onCreate binds the views,
 * calls writeOnline, then wires the listeners. writeOnline compares an integer date in default
 * shared preferences with today and, when it is stale, starts the inner task. That task reads a
 * value over JDBC off the main thread, then writes the host and date back into the same
 * preferences that writeOnline reads on the next launch.
 */
package com.valvadex.secondamexams

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import java.sql.DriverManager
import java.text.SimpleDateFormat
import java.util.Date

class SecondMainActivity : AppCompatActivity() {

    /**
     * These views are bound in onCreate; reading them before findViewById runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var subjectBtn: TextView
    private lateinit var lessonBtn: TextView
    private lateinit var rateBtn: TextView
    private lateinit var navView: NavigationView
    private lateinit var mainDrawer: DrawerLayout
    private lateinit var openMenu: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_main)

        subjectBtn = findViewById(R.id.start_btn)
        lessonBtn = findViewById(R.id.lessonbtn)
        rateBtn = findViewById(R.id.rate_btn)
        navView = findViewById(R.id.nav_view)
        mainDrawer = findViewById(R.id.mainDrawer)
        openMenu = findViewById(R.id.openMenu)

        // This call only starts a background task, so it does not block the UI while the listeners
        // below are attached.
        writeOnline()

       // The string becomes the "id" extra read by StartActivity; the drawer entries below send
       // the same two values.
       subjectBtn.setOnClickListener { nextActivity("subject") }
        lessonBtn.setOnClickListener {  nextActivity("lesson")}
        rateBtn.setOnClickListener { askRatings() }

        openMenu.setOnClickListener { mainDrawer.openDrawer(GravityCompat.START, true) }

        navView.setNavigationItemSelectedListener { menuItem ->
            when(menuItem.itemId){
                R.id.nav_subject -> {
                    val intent = Intent(this, StartActivity::class.java)
                    intent.putExtra("id", "subject")
                    startActivity(intent)
                }
                R.id.nav_lesson -> {
                    val intent = Intent(this, StartActivity::class.java)
                    intent.putExtra("id", "lesson")
                    startActivity(intent)
                }
                R.id.nav_library -> startActivity(Intent(this, LibraryActivity::class.java))
                R.id.nav_download -> startActivity(Intent(this, DownloadActivity::class.java))
                R.id.nav_later -> startActivity(Intent(this, SavedActivity::class.java))
                R.id.nav_rate -> askRatings()
                R.id.nav_more -> moreApps()
                // UsActivity serves both about and contact, told apart only by the "id" extra.
                R.id.nav_about ->{
                    val intent = Intent(this, UsActivity::class.java)
                    intent.putExtra("id", "about")
                    startActivity(intent)
                }
                R.id.nav_contact ->{
                    val intent = Intent(this, UsActivity::class.java)
                    intent.putExtra("id", "contact")
                    startActivity(intent)
                }
            }

            // The drawer closes for every item, including ids not matched above, and returning
            // true marks the item as selected.
            mainDrawer.closeDrawer(GravityCompat.START, true)

            return@setNavigationItemSelectedListener true
        }

    }

    private fun nextActivity(value: String){
        val intent = Intent(this, StartActivity::class.java)
        intent.putExtra("id", value)
        startActivity(intent)
    }

    private fun askRatings(){
        val uri: Uri = Uri.parse("market://details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    private fun moreApps(){
        try {
            // Pinning the Play Store package makes startActivity throw when that app is absent,
            // which sends control to the web URL in the catch.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Dev"))
                .setPackage("com.android.vending")
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Dev"))
                startActivity(intent)
        }
    }


    // -----------------date------------------------
    // Refreshes the download host when the stored yyyyMMdd date is more than 100 behind today.
    fun writeOnline(){
        // Defaults to 0 when never saved, so on the first run the difference exceeds 100 and the
        // refresh starts.
        val sharedHost = PreferenceManager.getDefaultSharedPreferences(this).getInt("saving_host_date", 0)
        val sdfp = SimpleDateFormat("yyyyMMdd")
        val formattedDate = sdfp.format(Date())
        // The subtraction works on yyyyMMdd integers, not days. A date saved on day 10 gives
        // exactly 100 on day 10 of the next month, so the refresh starts from day 11 of that
        // month. A year change adds about 8900.
        if ((Integer.parseInt(formattedDate) - sharedHost) > 100) {
            // Each call needs a new instance because an AsyncTask can be executed only once.
            Async().execute()
        }
    }

    // Reads the current download host from the database and stores it in the preferences.
    @SuppressLint("StaticFieldLeak")
    inner class Async: AsyncTask<Void, Void, Void>() {
        /**
         * Holds the exception text from doInBackground; onPostExecute does not read it.
         */
        var myError = ""

        /**
         * An empty string means nothing was fetched, whether from a failure or no matching row;
         * onPostExecute branches on this.
         */
        var host = ""
        /**
         * Runs off the main thread. If several rows match, the loop keeps the data of the last
         * row.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                Class.forName("com.mysql.jdbc.Driver")
                val con = DriverManager.getConnection("jdbc:mysql://appmaker.example:3306/gffrrdhv_school_apps?useUnicode=yes&characterEncoding=UTF-8&characterSetResults=UTF-8", "<DB_USER>", "<DB_PASSWORD>")
                val stm= con.createStatement()
                val rst= stm.executeQuery("SELECT data FROM extra_tab WHERE title='hostAndPath'")
                while (rst.next()) {
                    host = rst.getString("data")
                }
                stm.close()
                con.close()
            } catch (e: Exception) {
                // Any exception, including a missing driver or a network failure, ends up here and
                // leaves host empty.
                myError = e.toString()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {

            // savedHost is read before any write, so every branch below sees the value from before
            // this run.
            val savedHost = PreferenceManager.getDefaultSharedPreferences(this@SecondMainActivity).getString("hostnameAndPath", "")

            // Seeds a default only when nothing was fetched and nothing is stored. No date is
            // saved, so the next launch tries again.
            if(host == "" && savedHost == ""){
                PreferenceManager.getDefaultSharedPreferences(this@SecondMainActivity).edit().putString("hostnameAndPath", "https://appmaker.example/upload/pdf_files/").apply()
            }

            if(host != "") {

                val sdfp = SimpleDateFormat("yyyyMMdd")
                val formattedDate = sdfp.format(Date())

                // The first successful fetch stores both the host and today's date.
                if(savedHost == "") {
                    PreferenceManager.getDefaultSharedPreferences(this@SecondMainActivity).edit()
                        .putInt("saving_host_date", Integer.parseInt(formattedDate)).apply()
                    PreferenceManager.getDefaultSharedPreferences(this@SecondMainActivity).edit()
                        .putString("hostnameAndPath", host).apply()
                }

                if(savedHost != ""){
                    // When the fetched host matches the saved one, nothing is written, so
                    // saving_host_date keeps its old value and later launches keep passing the
                    // check in writeOnline.
                    if (savedHost != host) {
                        PreferenceManager.getDefaultSharedPreferences(this@SecondMainActivity).edit()
                            .putInt("saving_host_date", Integer.parseInt(formattedDate)).apply()
                        PreferenceManager.getDefaultSharedPreferences(this@SecondMainActivity).edit()
                            .putString("hostnameAndPath", host).apply()
                    }
                }

            }

        }
    }



}
