/*
 * Shows either the about or the contact fragment in one container, picked by the "id" extra, with
 * the same side drawer as the main screen. Subject and lesson items start StartActivity with
 * "subject" or "lesson" as its "id" extra, which that screen uses to choose its first tab and
 * highlight. About and contact swap the fragment here in place.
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
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.valvadex.secondamexams.fragments.AboutFragment
import com.valvadex.secondamexams.fragments.ContactFragment

class UsActivity : AppCompatActivity() {
    private lateinit var navView : NavigationView
    private lateinit var openMenu : ImageView
    private lateinit var usDrawer : DrawerLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_us)


        usDrawer = findViewById(R.id.usDrawer)
        navView = findViewById(R.id.nav_view)
        openMenu = findViewById(R.id.openMenu)

        // Without the extra the value is "null", which matches neither branch, so the container
        // stays empty until a drawer item is chosen.
        val id = intent.getStringExtra("id").toString()

        if (id == "about"){
            fragmentReplace(AboutFragment())
        }else if (id == "contact"){
            fragmentReplace(ContactFragment())
        }

        // Each choice closes the drawer and returns true so the item shows as selected.
        navView.setNavigationItemSelectedListener {
            when(it.itemId){
                R.id.nav_subject->{
                    // The "subject" extra makes StartActivity open on its subjects tab with that
                    // tab highlighted.
                    val i = Intent(this,StartActivity::class.java)
                    i.putExtra("id","subject")
                    startActivity(i)
                }
                R.id.nav_lesson->{
                    // The "lesson" extra is the one value that makes StartActivity open
                    // LessonsFragment first.
                    val i = Intent(this,StartActivity::class.java)
                    i.putExtra("id","lesson")
                    startActivity(i)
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
                    // About and contact replace the fragment in this activity instead of starting
                    // a new one.
                    fragmentReplace(AboutFragment())
                }
                R.id.nav_contact->{
                    fragmentReplace(ContactFragment())
                }
            }

            usDrawer.closeDrawer(GravityCompat.START,true)
            true
        }

        openMenu.setOnClickListener{
            usDrawer.openDrawer(GravityCompat.START,true)
        }

    }


    /**
     * Replaces the content of us_container and ignores a null fragment; commit schedules the swap
     * rather than running it at once.
     */
    private fun fragmentReplace(fragment : Fragment?){
        if(fragment != null){
            val reFragment = supportFragmentManager.beginTransaction()
            reFragment.replace(R.id.us_container,fragment).commit()
        }
    }


    private fun askRatings(){
        // Points the market link at this app's own package name.
        val uri = Uri.parse("market://details?id=" + packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Reached when no app handles market links; a toast replaces the crash.
            Toast.makeText(
                this,
                " unable to find market app",
                Toast.LENGTH_LONG
            ).show()
        }
    }


    private fun moreApps(){
        try {
            // Tries the market app first by pinning its package; if it is absent, the catch opens
            // the same search as a web link.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Example Publisher")
                )
                    .setPackage("com.android.vending")
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")
                )
            )
        }

    }

}
