package com.valvadex.secondamexams

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.navigation.NavigationView
import com.valvadex.secondamexams.other.SQLiteHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher does, under Robolectric, and prints what its screen shows; then
 * follows the exams button and prints how many catalogue rows the refresh stored. Not a test of
 * the suite: run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        directAsyncTasks()
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val launcher = start(SecondMainActivity::class.java, launch)
        println("== " + launch.component!!.className)
        printTexts(launcher.window.decorView)
        launcher.findViewById<View>(R.id.start_btn).performClick()
        val next = shadowOf(launcher).nextStartedActivity
        val start = start(StartActivity::class.java, next)
        println("== " + next.component!!.className + " (id=" + next.getStringExtra("id") + ")")
        printTexts(start.window.decorView)
        println("catalogue rows stored: " + SQLiteHelper(start).checkSaved().size)
    }

    private fun printTexts(view: View) {
        if (view is NavigationView || !view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
