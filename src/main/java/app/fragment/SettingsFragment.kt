/*
 * Runs the settings page: onViewCreated fills the native ad slot, loading an ad once and caching
 * it in TopicRepository, then wires the language, rate, feedback, share and privacy rows. The rate
 * row opens showRateDialog, which sends ratings of 4.0, 4.5 or 5.0 to requestReview and lower
 * ratings to an email draft; requestReview falls back from the in-app review flow to the store
 * page. The feedback row opens showFeedbackDialog, which builds a mailto link. Before sharing,
 * emailing, opening the store fallback or opening the privacy page, AppOpenManager's resume
 * handling is turned off for MainActivity.
 */
package app.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import app.ids.ViewIds
import app.topic.TopicRepository

import com.amazic.ads.callback.NativeCallback
import com.amazic.ads.util.Admob
import com.amazic.ads.util.AppOpenManager
import com.solviren.poster.banner.creator.postermaker.R
import com.solviren.poster.banner.creator.postermaker.activity.LanguageActivity
import com.solviren.poster.banner.creator.postermaker.activity.MainActivity
import com.solviren.poster.banner.creator.postermaker.util.AppConstants
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

class SettingsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val containerNative = view.findViewById<FrameLayout>(R.id.native_ads)
        // The loaded native ad is cached in TopicRepository.settingsNativeAd. Only the first view
        // creation requests one, and later ones reuse it with no new request.
        if (TopicRepository.settingsNativeAd == null) {
            // The try only covers errors raised while starting the request; a load that fails
            // later comes back through onAdFailedToLoad.
            try {
                Admob.getInstance().loadNativeAd(
                    requireContext(),
                    getString(R.string.Native_all),
                    object : NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            TopicRepository.settingsNativeAd = nativeAd
                            // The container's context still holds when the fragment has left by
                            // the time the ad arrives.
                            @SuppressLint("InflateParams") val adView =
                                LayoutInflater.from(containerNative.context).inflate(R.layout.native_option, null)
                            val nativeAdView = adView as NativeAdView
                            // Clearing first leaves exactly one ad view in the container.
                            containerNative.removeAllViews()
                            containerNative.addView(nativeAdView)
                            Admob.getInstance().pushAdsToViewCustom(nativeAd, nativeAdView)
                        }

                        override fun onAdFailedToLoad() {
                            // The cache stays null on failure, so the next view creation requests
                            // an ad again.
                            containerNative.visibility = View.GONE
                            containerNative.removeAllViews()
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                containerNative.removeAllViews()
            }
        } else {
            // Reuses the cached ad: a new NativeAdView is inflated for this view hierarchy and
            // filled with it, with no new ad request.
            try {
                @SuppressLint("InflateParams") val adView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.native_option, null)
                val nativeAdView = adView as NativeAdView
                containerNative.removeAllViews()
                containerNative.addView(nativeAdView)
                Admob.getInstance().pushAdsToViewCustom(TopicRepository.settingsNativeAd, nativeAdView)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Language selection stays inside the app, so app-resume handling is left on here, unlike
        // the share and privacy rows.
        view.findViewById<LinearLayout>(ViewIds.languageOption).setOnClickListener { v1: View? ->
            startActivity(
                Intent(
                    requireContext(),
                    LanguageActivity::class.java
                )
            )
        }
        view.findViewById<LinearLayout>(ViewIds.rateOption)
            .setOnClickListener { v1: View? -> showRateDialog() }
        view.findViewById<LinearLayout>(ViewIds.feedbackOption)
            .setOnClickListener { v1: View? -> this.showFeedbackDialog() }
        view.findViewById<LinearLayout>(ViewIds.shareOption).setOnClickListener { v1: View? ->
            AppOpenManager.getInstance()
                .disableAppResumeWithActivity(MainActivity::class.java)
            // The shared text is the localized invitation, a blank line, then the store link from
            // AppConstants, offered through a chooser titled Share via.
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            val my_store_link = AppConstants.storeUrl
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.Hey_check_out_my_app_at) + " \n\n" + my_store_link
            )
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "PosterApp")
            sendIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf("feedback@mail.example")
            )
            startActivity(
                Intent.createChooser(
                    sendIntent,
                    "Share via"
                )
            )
        }
        view.findViewById<LinearLayout>(ViewIds.privacyOption).setOnClickListener { v1: View? ->
            AppOpenManager.getInstance()
                .disableAppResumeWithActivity(MainActivity::class.java)
            // Opens the privacy policy URL with whatever app handles ACTION_VIEW for it.
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(AppConstants.privacyPolicyUrl)
            )
            startActivity(browserIntent)
        }
    }

    /**
     * Shows a dialog with no title, a transparent window and 90 percent of the screen width. Close
     * dismisses it, and Send hands the typed text to an email app, closing the dialog only if that
     * launch succeeds.
     */
    fun showFeedbackDialog() {
        val feedbackDialog = Dialog(requireContext())
        val contentView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_feedback, null, false)
        feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        feedbackDialog.setContentView(contentView)

        // Set background transparent
        feedbackDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Set width dialog
        val displayMetrics = resources.displayMetrics
        // On a 1080 px wide screen this gives 972 px; toInt truncates, so a 1079 px screen gives
        // 971 px.
        val width = (displayMetrics.widthPixels * 0.9).toInt() // 90% màn hình
        feedbackDialog.window?.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)

        feedbackDialog.show()

        // The buttons and the field are looked up on the dialog after setContentView has attached
        // the inflated layout.
        val btnClose: Button = feedbackDialog.findViewById(R.id.btn_Close)
        val btnSend: Button = feedbackDialog.findViewById(R.id.btn_SendFeedback)
        val edt_Feedback: EditText = feedbackDialog.findViewById(R.id.edt_Feedback)

        btnClose.setOnClickListener { feedbackDialog.dismiss() }
        btnSend.setOnClickListener { v1: View? ->
            AppOpenManager.getInstance()
                .disableAppResumeWithActivity(MainActivity::class.java)
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The typed feedback
            // is appended, encoded, after "Message: " in the body.
            val uri = Uri.parse(
                "mailto:" + "feedback@mail.example"
                        + "?subject=[" + getString(R.string.feedback) + "] "
                        + getString(R.string.app_name) + " &body=Message: "
                        + Uri.encode(edt_Feedback.getText().toString())
            )
            val emailIntent = Intent(Intent.ACTION_SENDTO, uri)
            try {
                startActivity(
                    Intent.createChooser(
                        emailIntent,
                        getString(R.string.Please_select_Email)
                    )
                )
                // This is reached only when startActivity returns; on ActivityNotFoundException
                // the dialog stays open with the typed text and a toast is shown.
                feedbackDialog.dismiss()
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.There_are_no_Email_Clients),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Asks Play In-App Review for a ReviewInfo and, on success, launches the review flow on the
     * host activity, only logging its outcome. If the request fails, it opens the app's store page
     * through a market URI, or through the web store URL when nothing handles that URI.
     */
    fun requestReview() {
        val manager = ReviewManagerFactory.create(requireContext())
        val task = manager.requestReviewFlow()
        task.addOnCompleteListener { completedTask ->
            // The answer can come after the fragment has left its activity: nothing is opened then.
            if (context == null) return@addOnCompleteListener
            if (completedTask.isSuccessful) {
                val reviewInfo: ReviewInfo = completedTask.result

                Log.e("ReviewInfo", "" + reviewInfo)
                // The context check above means the fragment is still attached here, so
                // requireActivity and requireContext in both branches do not throw.
                val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                flow.addOnCompleteListener { _task ->
                    Log.e(
                        "ReviewSucces",
                        "" + _task
                    )
                }
            } else {
                // Review flow unavailable: open the store page instead
                AppOpenManager.getInstance()
                    .disableAppResumeWithActivity(MainActivity::class.java)
                val uri =
                    Uri.parse("market://details?id=" + requireContext().packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // NO_HISTORY drops the store screen from the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task.
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    // Reached when no app handles the market scheme; the same package name goes
                    // into the http store URL.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().packageName)
                        )
                    )
                }
            }
        }
    }

    /**
     * Shows the rating dialog: Not now only dismisses it, and Rate routes by the star value the
     * bar holds when tapped.
     */
    private fun showRateDialog() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialog_rate, null)
        dialogBuilder.setView(dialogView)
        val alertDialog: AlertDialog = dialogBuilder.create()
        alertDialog.show()
        val ratingBar: RatingBar = dialogView.findViewById<RatingBar>(R.id.appCompatRatingBar)
        val notNow: TextView = dialogView.findViewById<TextView>(R.id.tv_not_now)
        val btnRate: Button = dialogView.findViewById<Button>(R.id.btn_rate)
        notNow.setOnClickListener { view: View -> alertDialog.dismiss() }
        btnRate.setOnClickListener { view: View ->
            val rating: String = ratingBar.getRating().toString()
            // The rating is compared as text from Float.toString, so 4f reads as 4.0. Only 4.0,
            // 4.5 and 5.0 go to requestReview; any other value, such as 3.5 or 0.0, takes the
            // email path.
            if (rating == "4.0" || rating == "4.5" || rating == "5.0") {
                // The dialog is closed before requestReview, whose results arrive later through
                // task listeners.
                alertDialog.dismiss()
                requestReview()
            } else {
                val intent: Intent = Intent(Intent.ACTION_SENDTO)
                var content: String = ""
                val version: String = "App version: 1.1.6\n"
                val device: String = "Device: " + Build.MANUFACTURER + " - " + Build.MODEL + " (" + Build.DEVICE + ")\n"
                val line: String = "-----------------------------------------\n\n"
                val rate: String = "rate $rating\n"
                val message: String = "Content: \n"
                // For a rating of 2.5, the body reads Message: followed by the version line, the
                // device line built from Build values, the dashed separator, rate 2.5 and an empty
                // Content: heading.
                content = version + device + line + rate + message
                intent.setData(
                    Uri.parse(
                        "mailto:" + "feedback@mail.example" + "?subject=[" + this.getString(
                            R.string.feedback
                        ) + "] " + this.getString(R.string.app_name) + " &body=Message:" + content
                    )
                )
                // The subject is also set as an extra, in addition to the one inside the mailto
                // URI.
                intent.putExtra(Intent.EXTRA_SUBJECT, "Rate Poster Maker")
                // Resume handling is turned off before the launch, so it stays off even when no
                // email client is found.
                AppOpenManager.getInstance()
                    .disableAppResumeWithActivity(MainActivity::class.java)
                try {
                    this.startActivity(intent)
                    // The dialog is dismissed only after startActivity returns. With no email
                    // client, the dialog stays open and a toast is shown.
                    alertDialog.dismiss()
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(requireContext(), R.string.There_are_no_Email_Clients, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
