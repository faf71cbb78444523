/*
 * Shows the exam subjects for one school subject, picked by the "id" intent extra, split across
 * three terms that the user switches with tab-like buttons. On each switch and on first display,
 * checkAndRun restyles the tabs, sets an Arabic title for the id, loads rows for the id and term
 * through SQLiteHelper, toggles the no-data message and puts a new SubjectsAdapter on the list.
 * The shared field term holds the selected term and drives both the styling and the query. A
 * navigation drawer links to the app's other screens and to Play Store pages.
 */
package com.valvadex.secondamexams

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DatabaseReference
import com.valvadex.secondamexams.adapters.SubjectsAdapter
import com.valvadex.secondamexams.models.SubjectData
import com.valvadex.secondamexams.other.SQLiteHelper

class NextActivity : AppCompatActivity(){
    /**
     * Selected term, always one of "first", "second" or "third"; the tab listeners compare against
     * it so tapping the current tab does nothing.
     */
    private var term = "first"
    /**
     * Cleared together with onlineData whenever the term changes.
     */
    private var data = ArrayList<SubjectData>()
    private var onlineData = ArrayList<SubjectData>()
    private var emptyData = ArrayList<SubjectData>()
    private lateinit var t1btn: TextView
    private lateinit var t2btn: TextView
    private lateinit var t3btn: TextView
    private lateinit var t1line: ConstraintLayout
    private lateinit var t2line: ConstraintLayout
    private lateinit var t3line: ConstraintLayout
    private lateinit var theTitle: TextView
    private lateinit var recyclerView : RecyclerView
    private lateinit var database  : DatabaseReference
    private lateinit var sqliteHelper: SQLiteHelper
    private lateinit var id : String
    private lateinit var emptyTV : TextView
    private lateinit var nonetTV : TextView
    private lateinit var navView: NavigationView
    private lateinit var openMenu: ImageView
    private lateinit var nextDrawer: DrawerLayout
    private lateinit var progressBar : ProgressBar

    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_next)
        data = ArrayList()
        sqliteHelper = SQLiteHelper(this)
        onlineData = ArrayList()
        emptyData = ArrayList()
        // A missing extra gives null, and toString turns it into the text "null", which matches no
        // title case and queries with that id.
        id = intent.getStringExtra("id").toString()

        navView = findViewById(R.id.nav_view)
        nextDrawer = findViewById(R.id.nextDrawer)
        openMenu = findViewById(R.id.openMenu)
        theTitle = findViewById(R.id.the_title)
        t1line = findViewById(R.id.t1line)
        t2line = findViewById(R.id.t2line)
        t3line = findViewById(R.id.t3line)
        emptyTV = findViewById(R.id.empty_tv)
        nonetTV = findViewById(R.id.nonet_tv)
        t1btn = findViewById(R.id.term1)
        t2btn = findViewById(R.id.term2)
        t3btn = findViewById(R.id.term3)
        recyclerView = findViewById(R.id.subjects_list)
        progressBar = findViewById(R.id.PB)

        // emptyTV starts hidden and no branch of checkAndRun shows it, so nonetTV is the only
        // no-data message.
        emptyTV.visibility = View.GONE

        recyclerView.layoutManager = LinearLayoutManager(this)



        // The first load uses the default "first" term, which also colours the first tab as
        // selected.
        checkAndRun(term)


// ---------------------------------------Clicking on terms :-----------------
        t1btn.setOnClickListener{
            // Reloads only on an actual change of term; the other two tabs follow the same steps
            // with their own term value.
            if(term!="first"){
                emptyTV.visibility = View.GONE
                nonetTV.visibility = View.GONE
                // checkAndRun loads synchronously and hides the bar again before returning.
                progressBar.visibility = View.VISIBLE
                data.clear()
                onlineData.clear()
                term = "first"
                checkAndRun(term)
            }
        }

        t2btn.setOnClickListener{
            if(term!="second"){
                emptyTV.visibility = View.GONE
                nonetTV.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                data.clear()
                onlineData.clear()
                term = "second"
                checkAndRun(term)
            }
        }

        t3btn.setOnClickListener{
            if(term!="third"){
                emptyTV.visibility = View.GONE
                nonetTV.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                data.clear()
                onlineData.clear()
                term = "third"
                checkAndRun(term)
            }
        }



//-------------------------------selectManu:_----
        navView.setNavigationItemSelectedListener { it ->
            when (it.itemId) {
                R.id.nav_subject -> {

                    // StartActivity gets "subject" or "lesson" as its "id" extra, depending on the
                    // menu item.
                    startActivity(Intent(this, StartActivity::class.java).putExtra("id", "subject"))
                }
                R.id.nav_lesson -> {
                    startActivity(Intent(this, StartActivity::class.java).putExtra("id", "lesson"))

                }
                R.id.nav_library -> {
                    startActivity(Intent(this, LibraryActivity::class.java))
                }
                R.id.nav_download -> {
                    startActivity(Intent(this, DownloadActivity::class.java))
                }
                R.id.nav_later -> {
                    startActivity(Intent(this, SavedActivity::class.java))
                }

                R.id.nav_rate -> {
                    askRatings()

                }
                R.id.nav_more -> {
                    moreApps()
                }

                R.id.nav_about -> {
                    startActivity(Intent(this, UsActivity::class.java).putExtra("id", "about"))
                }


                R.id.nav_contact -> {
                    startActivity(Intent(this, UsActivity::class.java).putExtra("id", "contact"))

                }

            }

            // Every item, handled or not, closes the drawer, and returning true marks the
            // selection as consumed.
            nextDrawer.closeDrawer(GravityCompat.START, true)
            true
        }

        openMenu.setOnClickListener(){
            nextDrawer.openDrawer(GravityCompat.START, true)

        }



    }


    private fun askRatings(){
        //--------------to ask for ratings// to play store------------------------------

        val uri: Uri = Uri.parse("market://details?id=$packageName")
        // The market scheme needs a store app; if none can handle it, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this, " unable to find market app", Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun moreApps(){
        try {
            // setPackage limits the intent to the Play Store app; without it, the catch opens the
            // same publisher search as a web URL in whatever app handles http links.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher"))
                .setPackage("com.android.vending"))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")
                )
            )
        }
    }

    /**
     * Gives the chosen term red text and a red underline and resets the other two to black text on
     * white; an unknown value changes nothing.
     */
    private fun termCheck(reTerm: String) {

        when (reTerm) {
            "first" -> {
                t1btn.setTextColor(Color.parseColor("#ff0000"))
                t1line.setBackgroundResource(R.color.red)
                t2line.setBackgroundResource(R.color.white)
                t3line.setBackgroundResource(R.color.white)
                t2btn.setTextColor(Color.parseColor("#000000"))
                t3btn.setTextColor(Color.parseColor("#000000"))
            }
            "second" -> {
                t2btn.setTextColor(Color.parseColor("#ff0000"))
                t2line.setBackgroundResource(R.color.red)
                t1line.setBackgroundResource(R.color.white)
                t3line.setBackgroundResource(R.color.white)
                t1btn.setTextColor(Color.parseColor("#000000"))
                t3btn.setTextColor(Color.parseColor("#000000"))
            }
            "third" -> {
                t3btn.setTextColor(Color.parseColor("#ff0000"))
                t3line.setBackgroundResource(R.color.red)
                t1line.setBackgroundResource(R.color.white)
                t2line.setBackgroundResource(R.color.white)
                t2btn.setTextColor(Color.parseColor("#000000"))
                t1btn.setTextColor(Color.parseColor("#000000"))
            }
        }

    }
    /**
     * Rebuilds the whole screen for the given term, and the order matters: restyle the tabs, set
     * the title, pick the message visibility from the loaded rows, then attach a new adapter.
     */
    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private fun checkAndRun(term:String){
        termCheck(term)
        // Each known id gets a fixed Arabic title; any other id leaves the title from the layout.
        when(id){
            "physic" -> theTitle.text = "فيزياء"
            "arabic" -> theTitle.text = "لغة عربية"
            "english" -> theTitle.text = "الانجليزية"
            "french" -> theTitle.text = "الفرنسية"
            "hisgeo" -> theTitle.text = "الاجتماعيات"
            "info" -> theTitle.text = "الاعلام الالي"
            "math" -> theTitle.text = "رياضيات"
            "islam" -> theTitle.text = "اسلامية"
            "civil" -> theTitle.text = "المدنية"
            "science" -> theTitle.text = "علوم"
        }
        progressBar.visibility = View.GONE


        // nonetTV is shown first and then set again by the branch below, so its final state
        // depends only on whether rows were found.
        nonetTV.visibility = View.VISIBLE
        emptyTV.visibility = View.GONE
        // For example, a subject with no rows for "third" leaves nonetTV visible above an empty
        // list, while one or more rows hide it.
        if (getAllOnlineSubject().isEmpty()){

            emptyTV.visibility = View.GONE
            nonetTV.visibility = View.VISIBLE
            progressBar.visibility = View.GONE

        }else{
            nonetTV.visibility = View.GONE
            emptyTV.visibility = View.GONE
            progressBar.visibility = View.GONE
        }

        // The adapter receives the id and term along with the rows, and a new one replaces the old
        // adapter on every call.
        val subjectsAdapter = SubjectsAdapter(getAllOnlineSubject(), id, term)
        recyclerView.adapter = subjectsAdapter





    }
    /**
     * Queries sqliteHelper with the id, the fixed category "exam" and the field term, not a
     * parameter, so callers must set term before calling.
     */
    private fun getAllOnlineSubject(): ArrayList<SubjectData> {
        val offlineData = sqliteHelper.loadOnlineSubject(id,"exam", term, this)
        offlineData.clear()


        // The returned list comes from this second load, which is separate from the list cleared
        // just above.
        return sqliteHelper.loadOnlineSubject(id,"exam", term, this)


    }


    /**
     * NewApi is suppressed because the only calls to newer APIs sit behind the SDK_INT check
     * below.
     */
    @SuppressLint("NewApi")
    fun checkForInternet(context: Context?): Boolean {
        // A null context counts as offline.
        if (context == null) return false

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From Android Q the check reads the capabilities of the active network; a missing network
        // or missing capabilities both return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.activeNetwork ?: return false

            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false

            return when {
                // Only cellular, Wi-Fi and Ethernet count as connected, so a network offering just
                // another transport returns false.
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {

            // Older releases fall back to the deprecated NetworkInfo and report online only when a
            // network exists and isConnected is true.
            @Suppress("DEPRECATION")
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

            @Suppress("DEPRECATION")
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
    }



}
