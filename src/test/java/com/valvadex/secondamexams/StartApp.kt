package com.valvadex.secondamexams

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.navigation.NavigationView
import com.valvadex.secondamexams.other.SQLiteHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executor

/**
 * Starts the app as the launcher does, under Robolectric, and prints what its screen shows; then
 * follows the exams button and prints how many catalogue rows the refresh stored. Not a test of
 * the suite: run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        ShadowPausedAsyncTask.overrideExecutor(Executor { it.run() })
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val launcher = Robolectric.buildActivity(SecondMainActivity::class.java, launch).setup().get()
        shadowOf(launcher.mainLooper).idle()
        println("== " + launch.component!!.className)
        printTexts(launcher.window.decorView)
        launcher.findViewById<View>(R.id.start_btn).performClick()
        val next = shadowOf(launcher).nextStartedActivity
        val start = Robolectric.buildActivity(StartActivity::class.java, next).setup().get()
        shadowOf(start.mainLooper).idle()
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
