/*
 * Lists the items the user saved for later, read from the local SQLite database, and shows a
 * message view when the list is empty. It offers the same side drawer as the other screens.
 * onCreate binds the views, creates the SQLiteHelper, wires the drawer listener and the menu
 * button, and then calls initTextView and initRC. Both of those read through getAllSaved. The
 * drawer listener launches the chosen screen or store intent and closes the drawer each time.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.valvadex.secondamexams.adapters.SavedAdapter
import com.valvadex.secondamexams.models.SavedModel
import com.valvadex.secondamexams.other.SQLiteHelper

class SavedActivity : AppCompatActivity() {


    private lateinit var navView: NavigationView
    private lateinit var savedDrawer: androidx.drawerlayout.widget.DrawerLayout
    private lateinit var openMenu: ImageView
    /**
     * Visible only when getAllSaved returns an empty list; initTextView toggles it.
     */
    private lateinit var NoSavedTV: TextView
    private lateinit var RC: RecyclerView
    private lateinit var sqliteHelper: SQLiteHelper
    private lateinit var savedMainLayout: ConstraintLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved)




        navView = findViewById(R.id.nav_view)
        savedDrawer = findViewById(R.id.savedDrawer)
        openMenu = findViewById(R.id.openMenu)
        NoSavedTV = findViewById(R.id.no_saved_tv)
        savedMainLayout = findViewById(R.id.saved_main_layout)

        // Must exist before initTextView and initRC run, because getAllSaved reads this lateinit
        // field.
        sqliteHelper = SQLiteHelper(this)


        navView.setNavigationItemSelectedListener {
            when (it.itemId) {

                // The "id" extra, "subject" or "lesson", is the only difference between this
                // launch and the next one.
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
                R.id.nav_download -> {
                    startActivity(Intent(this, DownloadActivity::class.java))


                }
                // This is the current screen, so no activity starts; the drawer still closes
                // below.
                R.id.nav_later -> {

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
            // Runs after every branch; returning true afterwards shows the tapped item as
            // selected.
            savedDrawer.closeDrawer(GravityCompat.START, true)
            true
        }



        openMenu.setOnClickListener {
            savedDrawer.openDrawer(GravityCompat.START, true)
        }



        // Order matters only in that both calls follow the sqliteHelper assignment above.
        initTextView()
        initRC()


    }

    /**
     * For example, with three saved rows the size is 3, so the message is hidden with GONE and
     * frees its layout space; with zero rows the message is shown.
     */
    private fun initTextView() {
        val list = getAllSaved()
        if (list.size > 0) {
            NoSavedTV.visibility = View.GONE
        } else {
            NoSavedTV.visibility = View.VISIBLE
        }
    }

    /**
     * The first list returned by sqliteHelper.getAllSaved is emptied, and callers receive the
     * result of a second call. With initTextView and initRC each calling this, every onCreate runs
     * four queries.
     */
    private fun getAllSaved(): ArrayList<SavedModel> {
        val list = sqliteHelper.getAllSaved()
        list.clear()
        return sqliteHelper.getAllSaved()
    }



    private fun askRatings() {
        // Uses this app's own packageName, so the market page opened is always this app's listing.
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



    private fun initRC() {
        RC = findViewById(R.id.saved_rc)
        RC.layoutManager = LinearLayoutManager( this )
        // The adapter gets a list from its own getAllSaved call, not the one initTextView checked,
        // and nothing in this class replaces it afterwards.
        RC.adapter = SavedAdapter(getAllSaved(), this)
    }


    private fun moreApps() {
        try {
            // Restricted to com.android.vending by setPackage, so a device without that app throws
            // ActivityNotFoundException and reaches the catch.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher")).setPackage("com.android.vending"))
        } catch (e: ActivityNotFoundException) {
            // Falls back to the web version of the same publisher search, which opens in a
            // browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Publisher")))
        }
    }



}
