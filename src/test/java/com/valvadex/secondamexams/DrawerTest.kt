/*
 * Robolectric tests of the navigation drawer that every screen shares, and of the contact and
 * about pages. The helpers open a screen, slide the drawer open from openMenu, pick a menu item,
 * let the drawer slide shut, and read the next started activity from the shadow. The assertions
 * compare the started component and its "id" extra, the store and browser fallbacks with their
 * toasts, and the intents behind the contact links. Inside pick the order matters: the drawer must
 * be open before the item is performed and closed afterwards, or the test fails before any intent
 * is read.
 */
package com.valvadex.secondamexams

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.valvadex.secondamexams.fragments.AboutFragment
import com.valvadex.secondamexams.fragments.ContactFragment
import com.valvadex.secondamexams.fragments.LessonsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * The application is used to build intents and to reach its shadowed package manager.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The default id "math" lets screens that need an id start normally; screens that ignore the
     * extra still receive it.
     */
    private fun <T : Activity> open(type: Class<T>, id: String = "math") =
        start(type, Intent(app, type).putExtra("id", id))

    /**
     * Assumes the layout places NavigationView directly inside the DrawerLayout; with any other
     * parent the cast throws.
     */
    private fun drawer(activity: Activity) =
        (activity.findViewById<NavigationView>(R.id.nav_view).parent as DrawerLayout)

    /** Lets the drawer's slide run to its end, as frames would. */
    private fun settle(activity: Activity) {
        // Advancing the paused main looper's clock by a second runs the drawer's posted animation
        // steps. computeScroll then moves the drawer to its final position, and idle runs whatever
        // the state change posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        drawer(activity).computeScroll()
        idle()
    }

    /** Opens the drawer from openMenu, picks the item and returns what it started. */
    private fun pick(activity: Activity, item: Int): Intent? {
        tap(activity, R.id.openMenu)
        settle(activity)
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START))
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        settle(activity)
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START))
        // The shadow hands back and removes the next recorded intent, or null if there is none.
        // Each pick therefore consumes one intent, and null means the item kept the current
        // screen.
        return shadowOf(activity).nextStartedActivity
    }

    private fun shown(activity: AppCompatActivity, container: Int) =
        activity.supportFragmentManager.findFragmentById(container)

    @Test
    fun launcherDrawerOpensEveryItemsScreen() {
        val launcher = start(SecondMainActivity::class.java)
        // Each value is the expected short class name plus the "id" extra. Screens started without
        // an id give the text "null" from string concatenation.
        val screens = mapOf(R.id.nav_subject to "StartActivity subject", R.id.nav_lesson to "StartActivity lesson",
            R.id.nav_library to "LibraryActivity null", R.id.nav_download to "DownloadActivity null",
            R.id.nav_later to "SavedActivity null", R.id.nav_about to "UsActivity about",
            R.id.nav_contact to "UsActivity contact")
        for ((item, screen) in screens) {
            val intent = pick(launcher, item)!!
            // For a class inside the app package, shortClassName starts with "."; removing the dot
            // leaves the bare class name to compare.
            assertEquals(screen, intent.component!!.shortClassName.removePrefix(".") + " " + intent.getStringExtra("id"))
        }
        // Rate opens the store's details page for the app's own package.
        assertEquals("market://details?id=com.valvadex.secondamexams", pick(launcher, R.id.nav_rate)!!.dataString)
        val more = pick(launcher, R.id.nav_more)!!
        // More apps sends the store search and pins the intent to the store app's package.
        assertEquals(listOf("market://search?q=pub:Example Dev", "com.android.vending"), listOf(more.dataString, more.`package`))
    }

    @Test
    fun everyScreensDrawerReachesTheLibrary() {
        for (screen in listOf(StartActivity::class.java, NextActivity::class.java, SecondNextActivity::class.java,
                LibraryActivity::class.java, DownloadActivity::class.java, SavedActivity::class.java, UsActivity::class.java)) {
            // Every screen is opened with the default id "math", and the full class name is
            // compared.
            assertEquals(LibraryActivity::class.java.name, pick(open(screen), R.id.nav_library)!!.component!!.className)
        }
    }

    @Test
    fun itemsOfTheScreenShownStayOnIt() {
        val start = open(StartActivity::class.java, "subject")
        // Null means no new activity started: StartActivity changes its own fragment instead,
        // which the next line checks.
        assertNull(pick(start, R.id.nav_lesson))
        assertTrue(shown(start, R.id.start_container) is LessonsFragment)
        val us = open(UsActivity::class.java, "about")
        assertTrue(shown(us, R.id.us_container) is AboutFragment)
        // UsActivity opened as "about" swaps to ContactFragment in place rather than starting
        // itself again.
        assertNull(pick(us, R.id.nav_contact))
        assertTrue(shown(us, R.id.us_container) is ContactFragment)
        assertNull(pick(open(DownloadActivity::class.java), R.id.nav_download))
        assertNull(pick(open(SavedActivity::class.java), R.id.nav_later))
    }

    @Test
    fun withNoStoreRateToastsAndMoreAppsOpensTheWebSearch() {
        // With activity checking on, starting an intent that nothing resolves throws; here no
        // store app is registered, so the screen shows the toast, including its leading space.
        shadowOf(app).checkActivities(true)
        pick(open(LibraryActivity::class.java), R.id.nav_rate)
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast())

        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        // A browser activity registered for the http scheme lets the web fallback of more apps
        // resolve while the store intent still does not.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        for (screen in listOf(SecondMainActivity::class.java, NextActivity::class.java, SecondNextActivity::class.java,
                LibraryActivity::class.java, DownloadActivity::class.java, SavedActivity::class.java)) {
            val web = pick(open(screen), R.id.nav_more)!!
            // The fallback is an http view with no package set, so any browser can take it.
            assertEquals(listOf("http", null), listOf(web.data!!.scheme, web.`package`))
        }
        // No mail app is registered, so the email link fails and shows its own toast.
        tap(open(UsActivity::class.java, "contact"), R.id.emailtv)
        assertEquals(" unable to find email app", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactOpensMailWebsiteAndSocialPagesInTheirAppOrTheBrowser() {
        val us = open(UsActivity::class.java, "contact")
        // Activity checking is off in this test, so every link records its intent even though
        // nothing handles it. The mail link uses SENDTO with a mailto address.
        val mail = tap(us, R.id.emailtv)!!
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:info@mail.example"), listOf(mail.action, mail.dataString))
        assertEquals("http://www.site.example/", tap(us, R.id.websiteiv)!!.dataString)
        assertEquals("https://www.facebook.com/example.page", tap(us, R.id.facebooktv)!!.dataString)
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/", tap(us, R.id.youtubetv)!!.dataString)

        val facebook = "com.facebook.katana"
        val pm = shadowOf(app.packageManager)
        // Installing the social app's package, with a launcher activity, changes what the page
        // icon sends: the same web address, pinned to that package.
        pm.installPackage(PackageInfo().apply {
            packageName = facebook
            applicationInfo = ApplicationInfo().apply { packageName = facebook; enabled = true }
        })
        val main = ComponentName(facebook, "$facebook.Main")
        pm.addActivityIfNotPresent(main)
        // The MAIN/LAUNCHER filter gives the installed package a launchable activity.
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val page = tap(us, R.id.facebookiv)!!
        assertEquals(listOf(Intent.ACTION_VIEW, "https://www.facebook.com/example.page", facebook),
            listOf(page.action, page.dataString, page.component!!.packageName))
    }

    @Test
    fun aboutShowsTheAppsText() {
        val us = open(UsActivity::class.java, "about")
        val about = shown(us, R.id.us_container)!!.requireView()
        // Each direct child of the fragment's root is cast to TextView, so the layout must hold
        // only text views: exactly these two, in this order.
        val texts = (0 until (about as android.view.ViewGroup).childCount).map { (about.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf(us.getString(R.string.about_app), us.getString(R.string.about_text)), texts)
    }
}
