/*
 * Shows the lesson list for one subject, whose key arrives in the "id" intent extra, next to a
 * navigation drawer that links to the app's other screens. onCreate binds the views, sets the
 * header from the subject key through getMainTitle, then calls RunRecyclerView. RunRecyclerView
 * fetches lessons through SQLiteHelper.loadOnlineLesson and passes them, with the subject key, to
 * LessonsAdapter. Whether that list is empty decides if the no-internet text stays visible. Drawer
 * items open other activities, sending a mode string in "id" to StartActivity and UsActivity, or
 * start store intents for rating and browsing.
 */
package com.valvadex.secondamexams

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DatabaseReference
import com.valvadex.secondamexams.adapters.LessonsAdapter
import com.valvadex.secondamexams.models.LessonData
import com.valvadex.secondamexams.other.SQLiteHelper

import java.util.ArrayList

class SecondNextActivity : AppCompatActivity() {

    private lateinit var mainLessonTitle: TextView
    private lateinit var lessonsRC: RecyclerView
    private lateinit var openMenu: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyLessonsTV: TextView
    private lateinit var noInternetTV: TextView
    private var data: ArrayList<LessonData> = ArrayList()

    /**
     * Created in onCreate before RunRecyclerView runs, because getAllOnlineLesson reads from it.
     */
    private lateinit var sqliteHelper: SQLiteHelper

    private lateinit var secondNextDrawer: DrawerLayout
    private lateinit var navView: NavigationView
    /**
     * Subject key used both to query lessons and to build LessonsAdapter; set from the intent in
     * onCreate.
     */
    private lateinit var subjectId: String
    private var database: DatabaseReference? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_next)

        sqliteHelper = SQLiteHelper(this)

        mainLessonTitle = findViewById(R.id.main_lessons_title)
        emptyLessonsTV = findViewById(R.id.empty_lessons_tv)
        noInternetTV = findViewById(R.id.no_internet_tv)
        openMenu = findViewById(R.id.openMenu)

        // If the extra is missing, Kotlin's nullable toString turns null into the text "null". The
        // non-null assertion a few lines below then throws, so the screen never reaches that
        // state.
        subjectId = intent.getStringExtra("id").toString()

        navView = findViewById(R.id.nav_view)

        lessonsRC = findViewById(R.id.lessons_item_rc)

        secondNextDrawer = findViewById(R.id.secondNextDrawer)
        progressBar = findViewById(R.id.PB)

        data = ArrayList()

        val subjectName = intent.getStringExtra("id")!!

        mainLessonTitle.text = getMainTitle(subjectName)
        // The layout manager is set before RunRecyclerView assigns an adapter, so the list can lay
        // out its rows as soon as data arrives.
        lessonsRC.layoutManager = LinearLayoutManager(this)
        RunRecyclerView()

        // Each branch either starts another screen or calls a store helper. The drawer then
        // closes, and returning true marks the tapped item as selected.
        navView.setNavigationItemSelectedListener {

            when(it.itemId) {
                R.id.nav_subject -> {
                    val intent = Intent(this, StartActivity::class.java)
                    // StartActivity and UsActivity reuse the "id" extra as a mode flag ("subject",
                    // "lesson", "about", "contact") rather than a subject key.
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
            secondNextDrawer.closeDrawer(GravityCompat.START, true)
            true
        }


        openMenu.setOnClickListener {
            secondNextDrawer.openDrawer(GravityCompat.START, true)

        }


    }

    /**
     * Maps one of ten fixed subject keys to its Arabic header. Any other key, including null,
     * matches no branch, so the header is the empty string. For example, "math" selects the
     * mathematics heading.
     */
    private fun getMainTitle(subName: String?): CharSequence? {
        var title = ""

        when(subName) {
            "islam" -> {
                title = "دروس و ملخصات الاسلامية"
            }
            "arabic" -> {
                title = "دروس و ملخصات الغة عربية"
            }
            "english" -> {
                title = "دروس و ملخصات الانجليزية"
            }

            "french" -> {
                title = "دروس و ملخصات الفرنسية"
            }
            "civil" -> {
                title = "دروس و ملخصات المدنية"
            }

            "math" -> {
                title = "دروس و ملخصات الرياضيات"
            }

            "info" -> {
                title = "دروس و ملخصات الاعلام الالي"
            }
            "science" -> {
                title = "دروس و ملخصات العلوم"
            }

            "physic" -> {
                title = "دروس و ملخصات الفيزياء"
            }

            "hisgeo" -> {
                title = "دروس و ملخصات الاجتماعيات"
            }
        }

        return title
    }


    private fun askRatings() {
        // The market: scheme opens this app's own store page by package name. It only resolves if
        // a store app is installed.
        val uri: Uri = Uri.parse("market://details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    private fun moreApps() {
        // The "pub:" prefix makes the store search list apps by publisher name rather than by
        // keyword.
        val pubAccount = "pub:Sample Publisher"
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=$pubAccount"))
                    .setPackage("com.android.vending")
            )
        } catch (ex: ActivityNotFoundException) {
            // Reached only when the Play Store package cannot handle the intent. The same search
            // is then opened as a web URL in whatever app handles http links.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=$pubAccount")
                )
            )
        }

    }

    private fun getAllOnlineLesson(): ArrayList<LessonData> {
        // loadOnlineLesson is called twice here. The list from the first call is cleared, and the
        // list from the second call is returned.
        sqliteHelper.loadOnlineLesson(subjectId, "else", this@SecondNextActivity).clear()
        return sqliteHelper.loadOnlineLesson(subjectId, "else", this@SecondNextActivity)
    }

    /**
     * Sets the visibility of the status views and attaches the adapter. The progress bar and
     * empty-lessons text end up hidden in both branches. Only noInternetTV depends on the result:
     * visible for an empty list, hidden otherwise.
     */
    fun RunRecyclerView() {

        noInternetTV.visibility = View.VISIBLE
        emptyLessonsTV.visibility = View.GONE
        progressBar.visibility = View.GONE

        if (getAllOnlineLesson().isEmpty()) {
            emptyLessonsTV.visibility = View.GONE
            noInternetTV.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        } else {
            noInternetTV.visibility = View.GONE
            emptyLessonsTV.visibility = View.GONE
            progressBar.visibility = View.GONE
        }

        // A second fetch supplies the adapter's data, separate from the list used for the
        // emptiness check above.
        val data = getAllOnlineLesson()
        lessonsRC.adapter = LessonsAdapter(data, subjectId)
    }
}
