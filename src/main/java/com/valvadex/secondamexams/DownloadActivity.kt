/*
 * Shows the user's downloads, read from the local SQLite database, as a vertical list, and shows a
 * message view instead when there are none. It also has a side drawer for moving to the app's
 * other screens. onCreate binds the views and wires the menu button and the drawer listener. It
 * then creates the SQLiteHelper and fills the message and the list from it. The drawer listener
 * maps each menu item either to an activity launch or to a store intent, and it closes the drawer
 * afterwards.
 */
package com.valvadex.secondamexams

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.valvadex.secondamexams.adapters.DownloadsAdapter
import com.valvadex.secondamexams.models.DownloadsModel
import com.valvadex.secondamexams.other.SQLiteHelper

class DownloadActivity : AppCompatActivity() {


    /**
     * Shown only while the database holds no downloads; initTextView sets its visibility.
     */
    private lateinit var NoDownloadsTV: TextView
    private lateinit var navView: NavigationView
    private lateinit var downloadDrawer: androidx.drawerlayout.widget.DrawerLayout
    private lateinit var openMenu: ImageView
    private lateinit var RC: RecyclerView
    private lateinit var sqliteHelper: SQLiteHelper


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)



        NoDownloadsTV = findViewById(R.id.no_downloads_tv)
        navView = findViewById(R.id.nav_view)
        downloadDrawer = findViewById(R.id.downloadDrawer)
        openMenu = findViewById(R.id.openMenu)





        // Passing true animates the drawer in from the start edge, which is the left in
        // left-to-right layouts and the right in right-to-left ones.
        openMenu.setOnClickListener {
            downloadDrawer.openDrawer(GravityCompat.START, true)
        }


        // Must be created before initTextView and initRC below, because both read this lateinit
        // field; calling them earlier throws UninitializedPropertyAccessException.
        sqliteHelper = SQLiteHelper(this)



        navView.setNavigationItemSelectedListener {
            when (it.itemId) {

                // Both this item and nav_lesson open StartActivity; only the "id" extra, "subject"
                // or "lesson", tells the two apart.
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
                R.id.nav_library -> {
                    startActivity(Intent(this, LibraryActivity::class.java))


                }

                // This is already the current screen, so nothing is launched and the drawer just
                // closes below.
                R.id.nav_download -> {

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
                    val intent = Intent(this, UsActivity::class.java)
                    intent.putExtra("id", "about")
                    startActivity(intent)
                }
                R.id.nav_contact -> {
                    val intent = Intent(this, UsActivity::class.java)
                    intent.putExtra("id", "contact")
                    startActivity(intent)
                }


            }
            // Runs for every item, including ids that no branch matches; returning true marks the
            // tapped item as selected in the drawer.
            downloadDrawer.closeDrawer(GravityCompat.START, true)
            true
        }




        initTextView()
        initRC()

    }


    /**
     * Reads the download list on its own, apart from initRC, so each onCreate queries the database
     * once here and once for the adapter.
     */
    private fun initTextView() {
        val list = getAllDownloads()
        if (list.size > 0) {
            NoDownloadsTV.visibility = View.GONE
        } else {
            NoDownloadsTV.visibility = View.VISIBLE
        }
    }

    private fun getAllDownloads(): ArrayList<DownloadsModel> {
        return sqliteHelper.getAllDownloads()
    }


    private fun initRC() {
        RC = findViewById(R.id.downloads_rc)
        RC.layoutManager = LinearLayoutManager( this )
        // The list is read once, here in onCreate, and nothing in this class hands the adapter a
        // newer one afterwards.
        val downloadsAdapter = DownloadsAdapter(getAllDownloads(), this)
        RC.adapter = downloadsAdapter
    }

    private fun askRatings() {
        // The market scheme combined with this app's own packageName opens this app's listing in
        // whichever store app handles that scheme.
        val uri: Uri = Uri.parse("market://details?id=$packageName")
        val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                " unable to find market app",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    private fun moreApps() {
        try {
            // setPackage limits the intent to the com.android.vending app, so if that app is
            // missing, startActivity throws and the catch falls back to the web.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher")).setPackage("com.android.vending"))
        } catch (e: ActivityNotFoundException) {
            // Opens the same publisher search as a web URL, which a browser can handle.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Publisher")))
        }
    }


}
