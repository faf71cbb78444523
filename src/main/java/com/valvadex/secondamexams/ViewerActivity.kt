/*
 * Shows one exam PDF chosen by intent extras, lets the user download or bookmark it, and shows ads
 * on timers while it is open. onCreate reads the extras, sets up the toolbar actions and starts
 * the timers, then calls myloadPdf. The "network" extra picks the source: "true" means an HTTPS
 * fetch on a background task, "file" means a local file, and "false" means an app asset. The
 * download and save actions both store a row through SQLiteHelper under a title built by
 * generateTitle. The timers and the loaded interstitial are fields, so onBackPressed and onDestroy
 * can cancel the timers and show the ad.
 */
package com.valvadex.secondamexams

import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar

import com.github.pdfviewer.PDFView
import com.github.pdfviewer.listener.OnLoadCompleteListener
import com.github.pdfviewer.scroll.DefaultScrollHandle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.valvadex.secondamexams.models.DownloadsModel
import com.valvadex.secondamexams.models.SavedModel
import com.valvadex.secondamexams.other.SQLiteHelper

import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.net.URL

import javax.net.ssl.HttpsURLConnection

class ViewerActivity : AppCompatActivity() {
    /**
     * Assigned only when bannerTimer finishes, so any use before that point throws because the
     * lateinit is still unset.
     */
    lateinit var mAdView: AdView
    /**
     * Holds the loaded interstitial. It stays null until a load succeeds and is set back to null
     * when a load fails; checkAd and showAd both test it.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * The timers are kept so onBackPressed and onDestroy can cancel them. The banner, first and
     * second timers stay null if the MobileAds init callback never runs or returns early.
     */
    private var bannerTimer: CountDownTimer? = null
    private var firstTimer: CountDownTimer? = null
    private var secondTimer: CountDownTimer? = null
    private var thirdTimer: CountDownTimer? = null
    private var fourthTimer: CountDownTimer? = null
    private var fifthTimer: CountDownTimer? = null
    private var sixthTimer: CountDownTimer? = null
    /**
     * Passed as the ad unit id to every InterstitialAd.load call in loadAd.
     */
    var adUnitId = "ca-app-pub-0000000000000000/0000000000"
    private lateinit var progressBar: ProgressBar
    private lateinit var nonetTv: TextView
    internal lateinit var pdfView: PDFView
    /**
     * Holds "true", "file" or "false" (or "null" when the extra is missing). It picks both the PDF
     * source in myloadPdf and which toolbar actions stay visible.
     */
    private lateinit var network: String
    private lateinit var toolbar: Toolbar
    private lateinit var saved: String
    private lateinit var menuNetwork: ActionMenuItemView
    private lateinit var saveLater: ActionMenuItemView
    private lateinit var download: String
    private lateinit var path: String
    private lateinit var title: String
    private lateinit var subject: String
    private lateinit var term: String
    private lateinit var sqliteHelper: SQLiteHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer)
        toolbar = findViewById(R.id.main_toolbar)
        pdfView = findViewById(R.id.pdfView)
        menuNetwork = findViewById(R.id.download_item)
        saveLater = findViewById(R.id.save_item)
        progressBar = findViewById(R.id.PB)
        nonetTv = findViewById(R.id.nonet_tv)
        sqliteHelper = SQLiteHelper(this)
        // Each extra is wrapped in a string template, so a missing extra becomes the text "null"
        // rather than a Kotlin null. For example, with no "network" extra the download action is
        // hidden and no branch of myloadPdf matches, so no PDF loads and the progress bar stays.
        network = "${intent.getStringExtra("network")}"
        path = "${intent.getStringExtra("path")}"
        download = "${intent.getStringExtra("download")}"
        saved = "${intent.getStringExtra("saved")}"
        title = "${intent.getStringExtra("title")}"
        subject = "${intent.getStringExtra("subject")}"
        term = "${intent.getStringExtra("term")}"
        toolbar.title = title
        // Only a network value of exactly "true" keeps the download action. The save action is
        // hidden for a paper opened from the read-later list and for an app asset.
        if (network != "true") {
            menuNetwork.visibility = View.GONE
        }
        if (saved == "true" || (network == "false")) {
            saveLater.visibility = View.GONE
        }
        toolbar.invalidateMenu()
        // The download action goes ahead only if checkForInternet says a network is up; otherwise
        // a toast asks the user to connect. The listener returns true for every item, so all
        // clicks count as handled.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.download_item) {
                if (checkForInternet(this)) {
                    downloadNow(path, title)
                } else {
                    Toast.makeText(
                        this,
                        "يرجى الاتصال بالنترنت ثم المحاولة ثانية",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else if (it.itemId == R.id.save_item) {
                addSaved(title, path, network, subject, term)
            }
            true
        }
        // The click listener below captures this local, so it keeps its value across taps and
        // flips the toolbar between gone and visible on each tap of the PDF view.
        var hidden = false
        pdfView.setOnClickListener {
            if (hidden == false) {
                toolbar.visibility = View.GONE
                hidden = true
            } else {
                toolbar.visibility = View.VISIBLE
                hidden = false
            }
        }
        // The isDestroyed check stops the timers from being created after onDestroy has already
        // run its cancel pass, since timers created later would never be cancelled.
        MobileAds.initialize(this) {
            if (isDestroyed) return@initialize
            val statusMap = it.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
                Log.d(
                    "MyApp", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status!!.getDescription(), status.latency
                    )
                )
            }
            // With an empty onTick, each CountDownTimer works as a one-shot delay. Here the banner
            // request goes out 10 s after the SDK init callback, not 10 s after onCreate.
            bannerTimer = object : CountDownTimer(10000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    mAdView= findViewById(R.id.adView)
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                    // Leaves room under the PDF while the banner is shown
                    mAdView.adListener = object : AdListener() {
                        override fun onAdImpression() {
                            // Converts 50 dp to pixels for this screen. For example, a density of
                            // 2.0 gives 100 px of bottom margin, the height kept free for the
                            // banner.
                            val dx = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                50f,
                                resources.displayMetrics
                            )
                                .toInt()
                            // The cast throws if the PDF view's layout params are not margin
                            // params, and the !! throws if they are null.
                            val layoutParams = (pdfView.layoutParams as ViewGroup.MarginLayoutParams?)!!
                            layoutParams.setMargins(0, 0, 0, dx)
                            pdfView.layoutParams = layoutParams
                        }

                        override fun onAdClosed() {
                            // Zero dp is 0 px at any density, so closing the ad removes the bottom
                            // margin added on impression.
                            val dx = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                0f,
                                resources.displayMetrics
                            )
                                .toInt()
                            val layoutParams = (pdfView.layoutParams as ViewGroup.MarginLayoutParams?)!!
                            layoutParams.setMargins(0, 0, 0, dx)
                            pdfView.layoutParams = layoutParams
                        }
                    }
                }
            }.start()
            // The first two interstitial attempts start inside the init callback, so they fire 15
            // s and 25 s after the SDK is ready.
            firstTimer = object : CountDownTimer(15000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    checkAd()
                }
            }.start()
            secondTimer = object : CountDownTimer(25000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    checkAd()
                }
            }.start()
        }

        // These four timers start in onCreate itself, so they fire 35, 45, 60 and 80 s after the
        // activity is created, whether or not the SDK init callback has run. Each one only calls
        // checkAd, which requests an ad only while none is held, so later timers serve as retries
        // after failed loads.
        thirdTimer = object : CountDownTimer(35000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkAd()
            }
        }.start()
        fourthTimer = object : CountDownTimer(45000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkAd()
            }
        }.start()
        fifthTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkAd()
            }
        }.start()
        sixthTimer = object : CountDownTimer(80000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkAd()
            }
        }.start()
        // The PDF load is started last, after the toolbar, the listeners and the ad timers are set
        // up.
        myloadPdf(path, network)
    }

    /**
     * Requests an interstitial only while mInterstitialAd is null, so once one has loaded the
     * remaining timers do nothing.
     */
    internal fun checkAd() {
        if (mInterstitialAd == null) {
            loadAd()
        }
    }

    /**
     * Shows the held interstitial if one has loaded. If none has, nothing happens and leaving the
     * viewer goes ahead without an ad.
     */
    private fun showAd() {
        if (mInterstitialAd != null) {
            (mInterstitialAd as InterstitialAd).show(this)
        }
    }


    /**
     * The load runs asynchronously. The callback stores the ad on success and clears the field on
     * failure, which lets the next checkAd try again.
     */
    private fun loadAd() {
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            adUnitId, adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(mAdError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }


    /**
     * Wraps fileDownload so that any exception, for example from parsing the URL or from enqueue,
     * becomes a long toast showing the exception text instead of a crash.
     */
    private fun downloadNow(path: String, title: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                fileDownload(path, title)
            } catch (e: Exception) {
                Toast.makeText(this, "حدث خطأ " + e, Toast.LENGTH_LONG).show()
            }
        } else {
            try {
                fileDownload(path, title)
            } catch (e: Exception) {
                Toast.makeText(this, "حدث خطأ " + e, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Queues the download with the system DownloadManager and then records it at once. The
     * database row is written when the request is queued, not when the download completes.
     */
    fun fileDownload(url: String, title: String) {
        // The file name is a random 12-digit number plus ".pdf", for example "482913570164.pdf".
        // The bounds are Longs because they exceed Int, and no check is made for a name already in
        // use.
        val number: String = ((100000000000..999999999999).random()).toString() + ".pdf"
        var filepath: String
        val mediaDir = File(Environment.getExternalStorageDirectory().toString() + "/saved_pdf")
        if (!mediaDir.exists()) {
            mediaDir.mkdirs()
        }
        val downloadManager: DownloadManager =
            getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri: Uri = Uri.parse(url)
        val request: DownloadManager.Request = DownloadManager.Request(uri)
        // Allows Wi-Fi and mobile data, including roaming, sets the notification's title and
        // description, and writes into saved_pdf under this app's external files directory using
        // the random name.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(true).setTitle("جار الحفظ").setDescription("يرجى الانتظار لحين انتهاء التحميل...").setDestinationInExternalFilesDir(
            this,
            "/saved_pdf", number
        )
        downloadManager.enqueue(request)
        // The stored path is assembled by hand from the external storage root, the package name,
        // the folder and the random name, not taken from the DownloadManager. This string is what
        // addDownload records.
        filepath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + applicationContext.packageName + "/files/saved_pdf/" + number
        addDownload(title, filepath, subject, term)
    }

    /**
     * Stores the generated title and the file path. Any insert status above -1 is taken as success
     * and shows the "downloading" toast; anything else shows the failure toast.
     */
    private fun addDownload(
        title: String,
        path: String,
        subject: String,
        term: String
    ) {
        val download =
            DownloadsModel(title = generateTitle(title, subject, term), path = path)
        val status = sqliteHelper.insertDownload(download)
        if (status > -1) {
            Toast.makeText(this, "...جار التنزيل", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "فشل التنزيل.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The result argument is the network extra. Only "true", "file" and "false" load anything; any
     * other value leaves the view empty and the progress bar spinning.
     */
    private fun myloadPdf(path: String, result: String) {
        when (result) {
            "true" -> {
                // Hands the activity's own views to the task, which fetches the stream off the
                // main thread and loads it in onPostExecute.
                RetrivePDFFromURL(this.pdfView, this.progressBar, this).execute(path)
            }
            "file" -> {
                val file = File(path)
                // Path is read as a file-system path here; the onLoad callback hides the progress
                // bar once the document has loaded.
                this.pdfView.fromFile(file).onLoad { progressBarHide() }.scrollHandle(
                    DefaultScrollHandle(this)
                ).load()
            }
            "false" -> {
                // Path is taken as the name of a file in the app's assets.
                this.pdfView.fromAsset(path).onLoad { progressBarHide() }.scrollHandle(
                    DefaultScrollHandle(this)
                ).load()
            }
        }
    }

    /**
     * Declared inner so onPostExecute can reach the activity's nonetTv. The PDF view, progress bar
     * and context are held in fields for the load that follows the fetch.
     */
    inner class RetrivePDFFromURL(pdfView: PDFView, progressBar: ProgressBar, context: Context) :
        AsyncTask<String, Void, InputStream>() {
        val mypdfView: PDFView
        val progressBar: ProgressBar
        val context: Context
        /**
         * An empty string means success. onPostExecute branches on this text, not on whether the
         * stream is null.
         */
        var myError = ""
        init {
            this.mypdfView = pdfView
            this.progressBar = progressBar
            this.context = context
        }

        override fun doInBackground(vararg url: String): InputStream? {
            var inputStream: InputStream? = null
            try {
                val urlConnection = URL(url[0]).openConnection() as HttpsURLConnection
                // Only a 200 response yields a stream. Other codes set myError, as a failed
                // connection does.
                if (urlConnection.responseCode == HttpsURLConnection.HTTP_OK) {
                    inputStream = BufferedInputStream(urlConnection.inputStream)
                } else {
                    myError = "HTTP " + urlConnection.responseCode
                    urlConnection.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                myError = e.toString()
                return null
            }
            return inputStream
        }

        /**
         * Runs on the main thread. On any recorded error it shows the no-network text and hides
         * the progress bar without loading the PDF.
         */
        override fun onPostExecute(inputStream: InputStream?) {
            if (myError != "") {
                nonetTv.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            } else {
                // The stream is non-null here, because myError stays empty only on the path where
                // a 200 response produced a stream.
                mypdfView.fromStream(inputStream).onLoad { progressBarHide() }
                    .scrollHandle(
                        DefaultScrollHandle(context)
                    ).load()
            }
        }

        /**
         * Hides the progress bar the task was given, which is the same bar the activity passed in
         * from myloadPdf.
         */
        private fun progressBarHide(): OnLoadCompleteListener? {
            progressBar.visibility = View.GONE
            return null
        }
    }

    /**
     * Used by the file and asset loads in myloadPdf to hide the progress bar once loading
     * completes.
     */
    private fun progressBarHide(): OnLoadCompleteListener? {
        progressBar.visibility = View.GONE
        return null
    }

    /**
     * Cancels every timer first so no pending timer starts another ad request after the user
     * leaves. Then it shows any loaded interstitial before handing off to the default back
     * handling.
     */
    override fun onBackPressed() {
        if (bannerTimer != null) {
            bannerTimer!!.cancel()
        }

        if (firstTimer != null) {
            firstTimer!!.cancel()
        }
        if (secondTimer != null) {
            secondTimer!!.cancel()
        }
        if (thirdTimer != null) {
            thirdTimer!!.cancel()
        }
        if (fourthTimer != null) {
            fourthTimer!!.cancel()
        }
        if (fifthTimer != null) {
            fifthTimer!!.cancel()
        }
        if (sixthTimer != null) {
            sixthTimer!!.cancel()
        }
        showAd()
        super.onBackPressed()
    }

    // Leaving without back (rotation, finish) must not leave the timers loading ads either.
    override fun onDestroy() {
        // The safe call skips any timer that was never created, such as the three set inside the
        // init callback when that callback returned early.
        listOf(bannerTimer, firstTimer, secondTimer, thirdTimer, fourthTimer, fifthTimer, sixthTimer)
            .forEach { it?.cancel() }
        super.onDestroy()
    }

    /**
     * Returns false for a null context and true only when an active network is found. It reports
     * that a link is up, not that the internet can actually be reached through it.
     */
    fun checkForInternet(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // On Android Q and later, the capabilities of the active network decide. They are null
        // when there is no active network, which falls through to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                // A cellular, Wi-Fi or Ethernet transport returns true. Any other transport, with
                // none of these three, falls through to false.
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        return true
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        return true
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        return true
                    }
                }
            }
        } else {
            // Before Q, the older network-info check is used: an active network that reports
            // itself connected counts as online.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                return true
            }
        }

        return false
    }

    /**
     * Stores the network value with the entry, so the saved item keeps whether it came from a URL,
     * a file or an asset. The same status above -1 rule as addDownload picks the toast.
     */
    private fun addSaved(
        title: String,
        path: String,
        result: String,
        subject: String,
        term: String
    ) {
        // The same generateTitle used for downloads, so saved and downloaded rows for one paper
        // get matching titles.
        val ntitle = generateTitle(title, subject, term)
        val save =
            SavedModel(title = ntitle, network = result, path = path)
        val status = sqliteHelper.insertSaved(save)
        if (status > -1) {
            Toast.makeText(this, "تم الحفظ.", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "فشل الحفظ.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds the display title by putting the subject name and term, in Arabic, in front of the
     * title. For example, "math" with "second" and title "Exam A" gives "رياضيات الفصل الثاني Exam
     * A". An unknown term keeps just the subject name, with a space on each side of the result.
     */
    private fun generateTitle(title: String, subject: String, term: String): String {
        return when (subject) {
            "spanish" -> {
                // The term is matched only against "first", "second" and "third"; any other text,
                // including "null" from a missing extra, takes the else branch.
                when (term) {
                    "first" -> {
                        " اسبانية الفصل الاول $title";
                    }
                    "second" -> {
                        "اسبانية الفصل الثاني $title";
                    }
                    "third" -> {
                        " اسبانية الفصل الثالث $title";
                    }
                    else -> {
                        " اسبانية $title ";
                    }
                }
            }
            "english" -> {
                when (term) {
                    "first" -> {
                        "انجليزية الفصل الاول $title";
                    }
                    "second" -> {
                        "انجليزية الفصل الثاني $title";
                    }
                    "third" -> {
                        "انجليزية الفصل الثالث $title";
                    }
                    else -> {
                        " انجليزية $title ";
                    }
                }
            }
            "arabic" -> {
                when (term) {
                    "first" -> {
                        "عربية الفصل الاول $title";
                    }
                    "second" -> {
                        "عربية الفصل الثاني $title";
                    }
                    "third" -> {
                        "عربية الفصل الثالث $title";
                    }
                    else -> {
                        " عربية $title ";
                    }
                }
            }
            "german" -> {
                when (term) {
                    "first" -> {
                        " المانية الفصل الاول $title";
                    }
                    "second" -> {
                        "المانية الفصل الثاني $title";
                    }
                    "third" -> {
                        " المانية الفصل الثالث $title";
                    }
                    else -> {
                        " المانية $title ";
                    }
                }
            }
            "french" -> {
                when (term) {
                    "first" -> {
                        "فرنسية الفصل الاول $title";
                    }
                    "second" -> {
                        "فرنسية الفصل الثاني $title";
                    }
                    "third" -> {
                        "فرنسية الفصل الثالث $title";
                    }
                    else -> {
                        " فرنسية $title ";
                    }
                }
            }
            "italian" -> {
                when (term) {
                    "first" -> {
                        "ايطالية الفصل الاول $title";
                    }
                    "second" -> {
                        "ايطالية الفصل الثاني $title";
                    }
                    "third" -> {
                        "ايطالية الفصل الثالث $title";
                    }
                    else -> {
                        " ايطالية $title ";
                    }
                }
            }
            "hisgeo" -> {
                // The subject code "hisgeo" gets one two-word subject prefix, built the same way
                // as the single-subject cases.
                when (term) {
                    "first" -> {
                        " تاريخ وحغرافيا الفصل الاول $title";
                    }
                    "second" -> {
                        " تاريخ وحغرافيا الفصل الثاني $title";
                    }
                    "third" -> {
                        " تاريخ وحغرافيا الفصل الثالث $title";
                    }
                    else -> {
                        " تاريخ وحغرافيا $title ";
                    }
                }
            }
            "physic" -> {
                when (term) {
                    "first" -> {
                        "فيزياء الفصل الاول $title";
                    }
                    "second" -> {
                        "فيزياء الفصل الثاني $title";
                    }
                    "third" -> {
                        "فيزياء الفصل الثالث $title";
                    }
                    else -> {
                        " فيزياء $title ";
                    }
                }
            }
            "accounting" -> {
                when (term) {
                    "first" -> {
                        " محاسبة الفصل الاول $title";
                    }
                    "second" -> {
                        " محاسبة الفصل الثاني $title";
                    }
                    "third" -> {
                        " محاسبة الفصل الثالث $title";
                    }
                    else -> {
                        " محاسبة $title ";
                    }
                }
            }
            "economy" -> {
                when (term) {
                    "first" -> {
                        " اقتصاد الفصل الاول $title";
                    }
                    "second" -> {
                        " اقتصاد الفصل الثاني $title";
                    }
                    "third" -> {
                        " اقتصاد الفصل الثالث $title";
                    }
                    else -> {
                        " اقتصاد $title ";
                    }
                }
            }
            "ge" -> {
                // Short codes such as "ge", "gp", "st" and "gm" are matched exactly as written and
                // map to multi-word Arabic prefixes.
                when (term) {
                    "first" -> {
                        " هندسة كهربائية الفصل الاول $title";
                    }
                    "second" -> {
                        " هندسة كهربائية الفصل الثاني $title";
                    }
                    "third" -> {
                        " هندسة كهربائية الفصل الثالث $title";
                    }
                    else -> {
                        " هندسة كهربائية $title ";
                    }
                }
            }
            "gp" -> {
                when (term) {
                    "first" -> {
                        " هندسة طرائق الفصل الاول $title";
                    }
                    "second" -> {
                        " هندسة طرائق الفصل الثاني $title";
                    }
                    "third" -> {
                        " هندسة طرائق الفصل الثالث $title";
                    }
                    else -> {
                        " هندسة طرائق $title ";
                    }
                }
            }
            "st" -> {
                when (term) {
                    "first" -> {
                        " علمية الفصل الاول $title";
                    }
                    "second" -> {
                        " علمية الفصل الثاني $title";
                    }
                    "third" -> {
                        " علمية الفصل الثالث $title";
                    }
                    else -> {
                        " علمية $title ";
                    }
                }
            }
            "gm" -> {
                when (term) {
                    "first" -> {
                        " هندسة ميكانيكية الفصل الاول $title";
                    }
                    "second" -> {
                        " هندسة ميكانيكية الفصل الثاني $title";
                    }
                    "third" -> {
                        " هندسة ميكانيكية الفصل الثالث $title";
                    }
                    else -> {
                        " هندسة ميكانيكية $title ";
                    }
                }
            }
            "islam" -> {
                when (term) {
                    "first" -> {
                        "اسلامية الفصل الاول $title";
                    }
                    "second" -> {
                        "اسلامية الفصل الثاني $title";
                    }
                    "third" -> {
                        "اسلامية الفصل الثالث $title";
                    }
                    else -> {
                        " اسلامية $title ";
                    }
                }
            }
            "info" -> {
                when (term) {
                    "first" -> {
                        "اعلام الي الفصل الاول $title";
                    }
                    "second" -> {
                        "اعلام الي الفصل الثاني $title";
                    }
                    "third" -> {
                        "اعلام الي الفصل الثالث $title";
                    }
                    else -> {
                        " اعلام الي $title ";
                    }
                }
            }
            "philo" -> {
                when (term) {
                    "first" -> {
                        " فلسفة الفصل الاول $title";
                    }
                    "second" -> {
                        " فلسفة الفصل الثاني $title";
                    }
                    "third" -> {
                        " فلسفة الفصل الثالث $title";
                    }
                    else -> {
                        " فلسفة $title ";
                    }
                }
            }
            "math" -> {
                // Codes are compared exactly and case-sensitively, so "Math" misses this case and
                // falls through to the outer else.
                when (term) {
                    "first" -> {
                        "رياضيات الفصل الاول $title";
                    }
                    "second" -> {
                        "رياضيات الفصل الثاني $title";
                    }
                    "third" -> {
                        "رياضيات الفصل الثالث $title";
                    }
                    else -> {
                        " رياضيات $title ";
                    }
                }
            }
            "science" -> {
                when (term) {
                    "first" -> {
                        "علوم الفصل الاول $title";
                    }
                    "second" -> {
                        "علوم الفصل الثاني $title";
                    }
                    "third" -> {
                        "علوم الفصل الثالث $title";
                    }
                    else -> {
                        " علوم $title ";
                    }
                }
            }
            "law" -> {
                when (term) {
                    "first" -> {
                        " قانون الفصل الاول $title";
                    }
                    "second" -> {
                        " قانون الفصل الثاني $title";
                    }
                    "third" -> {
                        " قانون الفصل الثالث $title";
                    }
                    else -> {
                        " قانون $title ";
                    }
                }
            }
            "civil" -> {
                when (term) {
                    "first" -> {
                        " مدنية الفصل الاول $title";
                    }
                    "second" -> {
                        " مدنية الفصل الثاني $title";
                    }
                    "third" -> {
                        " مدنية الفصل الثالث $title";
                    }
                    else -> {
                        " مدنية $title ";
                    }
                }
            }
            else -> {
                // An unrecognised subject, including "null" from a missing extra, returns the
                // title unchanged, whatever the term.
                title;
            }
        }
    }
}
