/*
 * Robolectric tests that start ViewerActivity with an Intent whose extras the test sets: path,
 * network, title, and optionally subject, term and saved. They check what the activity shows,
 * queues and stores. The streaming tests generate a self-signed certificate with the JVM's keytool
 * and serve a two-page PDF from a local HttpsServer. That server trusts the certificate through
 * the process-wide default socket factory, and stopServer shuts it down after each test. The
 * download and save tests read rows back through SQLiteHelper. The ad-timer tests advance or
 * inspect the shadowed main looper. setUp must run directAsyncTasks before each test opens an
 * activity.
 */
package com.valvadex.secondamexams

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.github.pdfviewer.PDFView
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.valvadex.secondamexams.other.SQLiteHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    /**
     * The application context used for intents, system services and every SQLiteHelper in these
     * tests.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The PDF has a Pages node and two Page objects, so a viewer that counts pages should report
     * 2. The stub PDFView counts "/Type /Page" not followed by "s", which matches objects 3 and 4
     * only.
     */
    private val pdf = ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n" +
        "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n" +
        "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n")
        .toByteArray()
    /**
     * This is set only by tests that call serve(). When it is null, stopServer does nothing.
     */
    private var server: HttpsServer? = null

    @Before
    fun setUp() = directAsyncTasks()

    @After
    fun stopServer() {
        server?.stop(0)
    }

    /** Serves the PDF over HTTPS on localhost with a fresh self-signed certificate that this JVM trusts. */
    private fun serve(): String {
        // The temp name is reserved and the empty file deleted, because keytool refuses a keystore
        // file that exists but is empty.
        val store = File.createTempFile("viewer", ".p12").apply { delete() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost",
            "-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12", "-keystore", store.path,
            "-storepass", "secret", "-keypass", "secret").redirectErrorStream(true).start().waitFor()
        assertEquals(0, made)
        // The same keystore provides the key and the trust anchors, so the self-signed certificate
        // is trusted by its own context.
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val tls = SSLContext.getInstance("TLS")
        tls.init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, "secret".toCharArray()) }.keyManagers,
            TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null)
        // This is global JVM state. Any HttpsURLConnection that keeps the default factory accepts
        // this certificate, and it stays set for later tests in the same process.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        server = HttpsServer.create(InetSocketAddress("localhost", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            // Every path under /papers/ is answered. A name ending in none.pdf gets 404 with
            // length -1, meaning no body. Any other name gets 200 with the exact byte length.
            createContext("/papers/") { exchange ->
                val found = !exchange.requestURI.path.endsWith("none.pdf")
                exchange.sendResponseHeaders(if (found) 200 else 404, if (found) pdf.size.toLong() else -1)
                // The body is closed in both branches; that is what completes the exchange.
                exchange.responseBody.use { if (found) it.write(pdf) }
            }
            start()
        }
        return "https://localhost:${server!!.address.port}/papers/math1.pdf"
    }

    /**
     * Every activity gets the same title. The network value "true" is used for remote paths and
     * "file" for local ones.
     */
    private fun open(path: String, network: String, vararg extras: Pair<String, String>): ViewerActivity {
        val intent = Intent(app, ViewerActivity::class.java).putExtra("path", path).putExtra("network", network)
            .putExtra("title", "الموضوع رقم1")
        extras.forEach { intent.putExtra(it.first, it.second) }
        return start(ViewerActivity::class.java, intent)
    }

    /**
     * When connected is true, the active network gets Wi-Fi capabilities. When false, the active
     * network info is cleared, which the offline test expects to block downloads.
     */
    private fun online(connected: Boolean) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        if (connected) {
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            connectivity.setNetworkCapabilities(manager.activeNetwork, wifi)
        } else {
            connectivity.setActiveNetworkInfo(null)
        }
    }

    private fun visibility(viewer: ViewerActivity, id: Int) = viewer.findViewById<View>(id).visibility

    @Test
    fun streamsThePaperOverHttps() {
        // A page count of 2 shows that the whole served document reached the viewer over TLS.
        val viewer = open(serve(), "true")
        assertEquals(2, viewer.pdfView.pageCount)
        assertEquals(View.GONE, visibility(viewer, R.id.PB))
        assertEquals(View.GONE, visibility(viewer, R.id.nonet_tv))
        assertEquals("الموضوع رقم1", viewer.findViewById<Toolbar>(R.id.main_toolbar).title)
        assertEquals(View.VISIBLE, visibility(viewer, R.id.download_item))
        assertEquals(View.VISIBLE, visibility(viewer, R.id.save_item))
    }

    @Test
    fun aFailedStreamShowsTheNoNetworkText() {
        // There are two kinds of failure: nothing listens on port 1, and the live server answers
        // 404. Both must show nonet_tv, hide PB and leave 0 pages.
        for (path in listOf("https://localhost:1/papers/none.pdf", serve().replace("math1", "none"))) {
            val viewer = open(path, "true")
            assertEquals(View.VISIBLE, visibility(viewer, R.id.nonet_tv))
            assertEquals(View.GONE, visibility(viewer, R.id.PB))
            assertEquals(0, viewer.pdfView.pageCount)
        }
    }

    @Test
    fun readsALocalFileAndATapTogglesTheToolbar() {
        val file = File.createTempFile("paper", ".pdf").apply { writeBytes(pdf) }
        // A local path with network "file" and saved "true" is expected to hide both the download
        // and the save items.
        val viewer = open(file.path, "file", "saved" to "true")
        assertEquals(2, viewer.pdfView.pageCount)
        assertEquals(View.GONE, visibility(viewer, R.id.PB))
        assertEquals(View.GONE, visibility(viewer, R.id.download_item))
        assertEquals(View.GONE, visibility(viewer, R.id.save_item))
        // The first tap must hide the toolbar and the second must show it again.
        viewer.findViewById<PDFView>(R.id.pdfView).performClick()
        assertEquals(View.GONE, visibility(viewer, R.id.main_toolbar))
        viewer.findViewById<PDFView>(R.id.pdfView).performClick()
        assertEquals(View.VISIBLE, visibility(viewer, R.id.main_toolbar))
    }

    @Test
    fun downloadQueuesTheFileAndRecordsItUnderItsSubjectAndTerm() {
        online(true)
        val path = "https://localhost/papers/math1.pdf"
        // The stored title is expected to be the label for the subject key, the label for the term
        // key and the title extra, joined by spaces.
        val viewer = open(path, "true", "subject" to "math", "term" to "first")
        tap(viewer, R.id.download_item)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        assertEquals(path, shadowOf(downloads.getRequest(0)).uri.toString())
        val stored = SQLiteHelper(app).getAllDownloads().single()
        assertEquals("رياضيات الفصل الاول الموضوع رقم1", stored.title)
        assertTrue(stored.path.endsWith(".pdf"))
        // Nothing is deduplicated: 1 + 100 taps must give 101 rows.
        repeat(100) { tap(viewer, R.id.download_item) }
        assertEquals(101, SQLiteHelper(app).getAllDownloads().size)
    }

    @Test
    fun offlineDownloadOnlyToasts() {
        online(false)
        val viewer = open("https://localhost/papers/math1.pdf", "true", "subject" to "math", "term" to "first")
        tap(viewer, R.id.download_item)
        assertEquals("يرجى الاتصال بالنترنت ثم المحاولة ثانية", ShadowToast.getTextOfLatestToast())
        assertEquals(0, SQLiteHelper(app).getAllDownloads().size)
    }

    @Test
    fun saveRecordsTitleModeAndPath() {
        // The network value is stored as given ("true"), next to the derived title and the
        // unchanged path.
        val viewer = open("https://localhost/papers/math1.pdf", "true", "subject" to "physic", "term" to "third")
        tap(viewer, R.id.save_item)
        val saved = SQLiteHelper(app).getAllSaved().single()
        assertEquals(listOf("فيزياء الفصل الثالث الموضوع رقم1", "true", "https://localhost/papers/math1.pdf"),
            listOf(saved.title, saved.network, saved.path))
        repeat(100) { tap(viewer, R.id.save_item) }
        assertEquals(101, SQLiteHelper(app).getAllSaved().size)
    }

    @Test
    fun adTimersRunThroughTheStandInAndBackFinishes() {
        val viewer = open("https://localhost:1/papers/none.pdf", "true")
        // This advances the main looper's virtual clock by 90 s and runs every task due in that
        // time, including the failed ad loads that the ad stubs post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90))
        viewer.onBackPressed()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun leavingWithoutBackStopsTheAdTimers() {
        // This intent carries no network or title extra, and the activity is destroyed without a
        // back press.
        val intent = Intent(app, ViewerActivity::class.java).putExtra("path", "https://localhost:1/papers/none.pdf")
        Robolectric.buildActivity(ViewerActivity::class.java, intent).setup().destroy()
        idle()
        // Duration.ZERO means nothing is left queued on the main looper, so destroying the
        // activity must have removed every pending delayed task.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
