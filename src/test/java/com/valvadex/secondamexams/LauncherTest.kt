/*
 * Checks that the launcher's exams button starts StartActivity with "id" set to "subject", the
 * value that makes StartActivity show the subject list. The activity is built directly instead of
 * through the start helper, so the main looper is not idled before the click.
 */
package com.valvadex.secondamexams

import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun examsButtonOpensSubjects() {
        val activity = Robolectric.buildActivity(SecondMainActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.start_btn).performClick()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        assertEquals("subject", next.getStringExtra("id"))
    }
}
