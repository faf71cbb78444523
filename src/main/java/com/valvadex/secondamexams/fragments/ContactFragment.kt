package com.valvadex.secondamexams.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.valvadex.secondamexams.R

import kotlin.jvm.JvmStatic

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class ContactFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    private lateinit var emailTextView: TextView
    private lateinit var facebookImageView: ImageView
    private lateinit var facebookTextView: TextView
    private lateinit var tiktokImageView: ImageView
    private lateinit var tiktokTextView: TextView
    private lateinit var instagramImageView: ImageView
    private lateinit var instagramTextView: TextView
    private lateinit var youtubeImageView: ImageView
    private lateinit var youtubeTextView: TextView
    private lateinit var websiteTextView: TextView
    private lateinit var websiteImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, as when not created through newInstance, both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_contact, container, false)
        // Must run after inflation; the lateinit views are assigned only here, and reading one
        // earlier throws.
        initializeButtons(view)
        return view
    }

    private fun initializeButtons(view: View) {
        emailTextView = view.findViewById(R.id.emailtv)
        facebookImageView = view.findViewById(R.id.facebookiv)
        facebookTextView = view.findViewById(R.id.facebooktv)
        tiktokImageView = view.findViewById(R.id.tiktokiv)
        tiktokTextView = view.findViewById(R.id.tiktoktv)
        instagramImageView = view.findViewById(R.id.instagramiv)
        instagramTextView = view.findViewById(R.id.instagramtv)
        youtubeImageView = view.findViewById(R.id.youtubeiv)
        youtubeTextView = view.findViewById(R.id.youtubetv)
        websiteTextView = view.findViewById(R.id.websitetv)
        websiteImageView = view.findViewById(R.id.websiteiv)


        // Each network's icon and label share one handler, so either opens the same target.
        emailTextView.setOnClickListener {
            sendEmail()
        }

        facebookImageView.setOnClickListener {
            openFacebook()
        }

        facebookTextView.setOnClickListener {
            openFacebook()
        }

        tiktokImageView.setOnClickListener {
            openTiktok()
        }

        tiktokTextView.setOnClickListener {
            openTiktok()
        }

        instagramImageView.setOnClickListener {
            openInstagram()
        }

        instagramTextView.setOnClickListener {
            openInstagram()
        }

        youtubeImageView.setOnClickListener {
            openChannel()
        }

        youtubeTextView.setOnClickListener {
            openChannel()
        }

        websiteTextView.setOnClickListener {
            openWebsite()
        }

        websiteImageView.setOnClickListener {
            openWebsite()
        }

    }

    private fun openWebsite() {
        val link = "http://www.site.example/"
        val openURL = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // context is null once the fragment is detached, so the tap does nothing; with no app able
        // to open the link, startActivity throws ActivityNotFoundException.
        context?.startActivity(openURL)
    }

    /**
     * Same flow as openFacebook: the browser opens the channel without the app.
     */
    private fun openChannel() {
        if (context != null) {
            // link to the channel
            var uri: Uri = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/")

            // create the intent
            var intent = context?.packageManager?.getLaunchIntentForPackage(isYoutubeAppInstalled(context))

            if (intent != null) {
                // youtube is installed in the device
                intent.action = Intent.ACTION_VIEW
                intent.data = uri
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } else {
                // create the intent to page view
                val intent = Intent(Intent.ACTION_VIEW, uri)

                // start page in the web browser if youtube app not installed
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Same flow as openFacebook: the browser opens the profile without an Instagram app.
     */
    private fun openInstagram() {
        if (context != null) {
            // link to the profile
            var uri: Uri = Uri.parse("https://instagram.com/example_user/")

            // create the intent
            var intent = context?.packageManager?.getLaunchIntentForPackage(isInstagramAppInstalled(context))

            if (intent != null) {
                // instagram is installed in the device
                intent.action = Intent.ACTION_VIEW
                intent.data = uri
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } else {
                // create the intent to page view
                val intent = Intent(Intent.ACTION_VIEW, uri)

                // start page in the web browser if instagram app not installed
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Same flow as openFacebook: the browser opens the profile without a TikTok app.
     */
    private fun openTiktok() {
        if (context != null) {
            // link to the profile
            var uri: Uri = Uri.parse("https://vm.tiktok.com/@example_user/")

            // create the intent
            var intent = context?.packageManager?.getLaunchIntentForPackage(isTiktokAppInstalled(context))

            if (intent != null) {
                // tiktok is installed in the device
                intent.action = Intent.ACTION_VIEW
                intent.data = uri
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } else {
                // create the intent to page view
                val intent = Intent(Intent.ACTION_VIEW, uri)

                // start page in the web browser if tiktok app not installed
                context?.startActivity(intent)
            }
        }
    }

    /**
     * The browser branch below runs when no Facebook app is found, or one exists but has no
     * launch intent.
     */
    private fun openFacebook() {
        if (context != null) {
            // link to facebook page
            var uri: Uri = Uri.parse("https://www.facebook.com/example.page")

            // create the Intent
            var intent = context?.packageManager?.getLaunchIntentForPackage(isFacebookAppInstalled(context))

            if (intent != null) {
                // if facebook is installed in the device
                intent.action = Intent.ACTION_VIEW
                // Reusing the app's launch intent with ACTION_VIEW and this URI makes that app
                // open the page instead of its start screen.
                intent.data = uri
                // Assignment replaces any flags the launch intent already carried.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } else {
                // create the intent to page view
                val intent = Intent(Intent.ACTION_VIEW, uri)

                // start page in the web browser if facebook app not installed
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Returns the package name of the first installed candidate, or "" when context is null or
     * none is found. If the first candidate is installed but disabled, "" is returned without
     * checking the lite package.
     */
    private fun isInstagramAppInstalled(context: Context?): String {
        val instagram = "com.instagram.android"
        val instagramLite = "com.instagram.lite"

        if (context != null) {
            val pm: PackageManager = context.getPackageManager()
            try {
                // getApplicationInfo throws NameNotFoundException for an absent package; the catch
                // moves on to the next name.
                val info = pm.getApplicationInfo("com.instagram.android", 0)
                return if (info.enabled) instagram else ""
            } catch (e: Exception) {
                try {
                    val info = pm.getApplicationInfo("com.instagram.lite", 0)
                    return if (info.enabled) instagramLite else ""
                } catch (e: Exception) {
                    // no instagram app installed
                    return ""
                }
            }
        } else
            return ""
    }

    /**
     * Same contract, trying the four names in order; a disabled match stops the search and yields
     * "".
     */
    fun isFacebookAppInstalled(context: Context?): String {
        val facebook1 = "com.facebook.katana"
        val facebook2 = "com.facebook.lite"
        val facebook3 = "com.facebook.android"
        val facebook4 = "com.example.facebook"

        if (context != null) {
            val pm: PackageManager = context.getPackageManager()
            return try {
                val info = pm.getApplicationInfo(facebook1, 0)
                if (info.enabled) facebook1 else ""
            } catch (e: Exception) {
                try {
                    val info = pm.getApplicationInfo(facebook2, 0)
                    if (info.enabled) facebook2 else ""
                } catch (e: Exception) {
                    try {
                        val info = pm.getApplicationInfo(facebook3, 0)
                        if (info.enabled) facebook3 else ""
                    } catch (e: Exception) {
                        try {
                            val info = pm.getApplicationInfo(facebook4, 0)
                            if (info.enabled) facebook4 else ""
                        } catch (e: Exception) {
                            // no facebook app installed
                            ""
                        }
                    }

                }

            }
        } else
            return ""
    }

    /**
     * Same contract over the two names, full app first.
     */
    fun isTiktokAppInstalled(context: Context?): String {
        val tiktok = "com.zhiliaoapp.musically"
        val tiktokLite = "com.zhiliaoapp.musically.go"

        if (context != null) {
            val pm: PackageManager = context.getPackageManager()
            return try {
                val info = pm.getApplicationInfo(tiktok, 0)
                if (info.enabled) tiktok else ""
            } catch (e: Exception) {
                try {
                    val info = pm.getApplicationInfo(tiktokLite, 0)
                    if (info.enabled) tiktokLite else ""
                } catch (e: Exception) {
                    // no tiktok app installed
                    ""
                }

            }
        } else
            return ""
    }

    /**
     * Single candidate; "" when it is missing or disabled, or when context is null.
     */
    fun isYoutubeAppInstalled(context: Context?): String {
        var youtube = "com.google.android.youtube"

        if (context != null) {
            val pm: PackageManager = context.getPackageManager()
            return try {
                val info = pm.getApplicationInfo(youtube, 0)
                if (info.enabled) youtube else ""
            } catch (e: Exception) {
                // no youtube app installed
                ""
            }
        } else
            return ""
    }


    private fun sendEmail() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data =
                Uri.parse("mailto:info@mail.example") // only email apps should handle this
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Unlike the other handlers this uses Fragment.startActivity, which throws if the fragment
        // is not attached. Without an email app, a toast says so.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, " unable to find email app", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ContactFragment().apply {
                // Stored in the arguments Bundle so the values survive the system recreating the
                // fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
