package com.valvadex.secondamexams

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvadex.secondamexams.models.OnlineModel
import com.valvadex.secondamexams.other.SQLiteHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.sql.DriverManager
import java.util.concurrent.Executor

/** Runs every AsyncTask's background part at once on the calling thread. */
fun directAsyncTasks() = ShadowPausedAsyncTask.overrideExecutor(Executor { it.run() })

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    idle()
    return activity
}

/** Taps the row at [position] of a laid-out list and returns the intent it started. */
fun tapRow(activity: Activity, list: RecyclerView, position: Int): Intent {
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    return shadowOf(activity).nextStartedActivity
}

fun tap(activity: Activity, id: Int): Intent? {
    activity.findViewById<View>(id).performClick()
    idle()
    return shadowOf(activity).nextStartedActivity
}

fun online(id: Int, subject: String, type: String, term: String) =
    OnlineModel(id, "$subject-$type-$term-$id.pdf", "paper $id", "2am", subject, type, term, "true")

fun storeOnline(activity: Activity, vararg rows: OnlineModel) =
    SQLiteHelper(activity).insertOnline(rows.toList(), activity)

/** Runs one statement with its parameters on the app's MySQL server, as the app's user for that database. */
fun mysql(database: String, sql: String, vararg params: Any) {
    val (host, user, password) = if (database == "exams_db") Triple("db.example", "DB_USER", "DB_PASSWORD")
    else Triple("appmaker.example", "<DB_USER>", "<DB_PASSWORD>")
    DriverManager.getConnection("jdbc:mysql://$host:3306/$database?useSSL=false", user, password).use { con ->
        con.prepareStatement(sql).use { stm ->
            params.forEachIndexed { i, value -> stm.setObject(i + 1, value) }
            stm.execute()
        }
    }
}
