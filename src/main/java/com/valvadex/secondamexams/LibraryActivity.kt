/*
 * Hosts the library screen. Its content comes entirely from the activity_library layout, and the
 * code here only binds the menu button and the navigation drawer. Tapping the button opens the
 * drawer from the start edge. Selecting an item launches the matching activity or a store intent,
 * and then the drawer closes. When no app can handle the market link, the store actions fall back
 * to a toast or a web URL.
 */
package com.valvadex.secondamexams

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat

import com.google.android.material.navigation.NavigationView

class LibraryActivity : AppCompatActivity() {


    private lateinit var navView: NavigationView
    private lateinit var libraryDrawer: androidx.drawerlayout.widget.DrawerLayout
    private lateinit var openMenu: ImageView




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library)



        navView = findViewById(R.id.nav_view)
        libraryDrawer = findViewById(R.id.libraryDrawer)
        openMenu = findViewById(R.id.openMenu)



        // Passing true makes the drawer slide in with animation rather than appear at once.
        openMenu.setOnClickListener {
            libraryDrawer.openDrawer(GravityCompat.START, true)
        }



        // Each branch starts an activity or a store intent; the "id" extra is how StartActivity
        // and UsActivity learn which of their two modes to show, such as "about" versus "contact".
        navView.setNavigationItemSelectedListener {
            when(it.itemId)
            {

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
            // The drawer is closed after the launch for every item, so it is already shut if the
            // user comes back to this screen.
            libraryDrawer.closeDrawer(GravityCompat.START, true)
            // Returning true tells NavigationView to show the tapped item as the selected one.
            true
        }

    }



    /**
     * Builds the market URI from this app's packageName, so the rating page is always for the
     * installed app itself; if no app handles the URI, a long toast appears instead.
     */
    private fun askRatings() {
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


    /**
     * Tries the market search in the com.android.vending app first; setPackage makes the launch
     * throw when that app is absent, which sends control to the web URL below.
     */
    private fun moreApps() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher")).setPackage("com.android.vending"))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Publisher")))
        }
    }


}
