/*
 * Runs the app's main screen: a four-page pager switched by a bottom navigation bar, a top text
 * ticker that cycles category names, a storage permission request, and a rating prompt tied to the
 * back button. onCreate sets things up in order. loadPreferences fills prefs and prefsEditor
 * before the rate dialog writes through the editor. The ticker and the pager read topics that
 * TopicRepository must already hold. showPermissionDialog builds permissionDialog before any
 * permission result can show it. Before it opens the store, the mail client or system settings,
 * the screen turns off AppOpenManager's resume handling for itself, and onResume turns it back on.
 */
package com.solviren.poster.banner.creator.postermaker.activity

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.amazic.ads.util.AppOpenManager
import com.solviren.poster.banner.creator.postermaker.R
import com.solviren.poster.banner.creator.postermaker.util.LanguageHelper
import com.solviren.poster.banner.creator.postermaker.util.SharedPrefs
import com.solviren.poster.banner.creator.postermaker.views.BottomNavigationCircles
import com.solviren.poster.banner.creator.postermaker.views.NonSwipeableViewPager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

import app.adapter.MainPagerAdapter
import app.ids.ViewIds
import app.topic.TopicRepository

class MainActivity : BaseAdActivity() {
    private var prefsName = "RATE"
    private var rateState = 0
    private var activityResultCode = 307
    private var appOpenSuppressed = false
    /**
     * Counts back presses inside a two-second window, and a second press in that window closes the
     * app.
     */
    private var backPressCount = 0
    /**
     * Assigned only in loadPreferences, so reading either property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
    lateinit var prefsEditor: SharedPreferences.Editor
    /**
     * Always assigned by showPermissionDialog in onCreate, so it exists by the time
     * onRequestPermissionsResult shows it.
     */
    private lateinit var permissionDialog: AlertDialog
    /**
     * Kept as a field so the runnable can post itself again by reference.
     */
    private var topStatusRunnable: Runnable? = null

    /**
     * A Handler made with no Looper binds to the thread that constructs the activity, the main
     * thread here, so the ticker's posts run on the UI thread.
     */
    private val handler = Handler()

    /**
     * When isFinish is true, as it is from onBackPressed, each exit path of the dialog also closes
     * the app's task stack with finishAffinity.
     */
    private fun showRateDialog(isFinish: Boolean) {
        val dBuilder = AlertDialog.Builder(this)
        val dView = layoutInflater.inflate(R.layout.dialog_rate, null)
        dBuilder.setView(dView)
        val dialog = dBuilder.create()
        dialog.show()
        val appCompatRatingBar = dView.findViewById<RatingBar>(R.id.appCompatRatingBar)
        val tv_not_now = dView.findViewById<TextView>(R.id.tv_not_now)
        val button_rate = dView.findViewById<Button>(R.id.btn_rate)
        tv_not_now.setOnClickListener {
            if (isFinish) {
                finishAffinity()
            }
            dialog.dismiss()
        }
        button_rate.setOnClickListener {
            // The float rating becomes text, so 4.5f gives "4.5" and goes to the store branch,
            // while 3.5f gives "3.5" and goes to the feedback branch.
            val ratingRate = appCompatRatingBar.rating.toString()
            // High ratings open the store page, lower ones open a feedback e-mail
            if (ratingRate == "4.0" || ratingRate == "4.5" || ratingRate == "5.0") {
                dialog.dismiss()
                requestReview(this, true)
                // Stores 9 under the key "RATE" and marks the app rated in the "data" preferences
                // file, which SharedPrefs.isRated reads. loadPreferences reads "RATE" back, with -1
                // when it was never set.
                rateState = 9
                prefsEditor.putInt(prefsName, rateState)
                prefsEditor.putBoolean("rated", true)
                prefsEditor.apply()
                // The market scheme needs a store app to handle it, and if none does,
                // ActivityNotFoundException sends the user to the web page instead.
                val url = "market://details?id=" + this.packageName
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK open it as its own task.
                i.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                appOpenSuppressed = false
                // Turns off AppOpenManager's resume handling for this screen before it leaves for
                // another app, and onResume enables it again.
                AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
                try {
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)
                        )
                    )
                }
                if (isFinish) {
                    finishAffinity()
                }
            } else {
                // The mail body carries the device manufacturer, model and device code, followed
                // by the chosen rating.
                val appInfo = "App version: 1.1.6" + '\n' +
                        "Device: " + Build.MANUFACTURER + " - " + Build.MODEL + " (" + Build.DEVICE + ")" + '\n' +
                        "-----------------------------------------" + "\n\n" +
                        "rate " + ratingRate + "\n" + "Content: " + "\n"
                // SENDTO with a mailto URI limits the chooser to mail apps, and the URI's query
                // string carries the subject and body.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse(
                    "mailto:" + "support@feedback.example" +
                            "?subject=" + "[" + getString(R.string.feedback) + "] " + getString(R.string.app_name)
                            + " " + "&body=Message:" + appInfo
                )
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Rate Poster Maker")
                appOpenSuppressed = false
                if (isFinish) {
                    finishAffinity()
                }
                AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
                try {
                    startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    // Shown when no app can handle the mailto intent.
                    Toast.makeText(this, getString(R.string.There_are_no_Email_Clients), Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            }
        }
    }

    /**
     * Asks for both storage permissions with code 1111, but only if either one is missing. It then
     * always builds a dialog that cannot be cancelled, but does not show it, because
     * onRequestPermissionsResult shows it when both are denied.
     */
    private fun showPermissionDialog() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                1111
            )
        }
        permissionDialog = AlertDialog.Builder(this).create()
        permissionDialog.setTitle(getString(R.string.Grant_Permission))
        permissionDialog.setCancelable(false)
        permissionDialog.setMessage(getString(R.string.Please_grant_all_permissions))
        permissionDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, getString(R.string.Go_to_setting)
        ) { _, _ ->
            permissionDialog.dismiss()
            // The positive button asks again with code 1112 and opens this app's system details
            // page, where the user can grant the permissions by hand.
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 1112
            )
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A URI of the form "package:<name>" tells the settings screen which app to show.
            val uri = Uri.fromParts("package", applicationContext.packageName, null)
            intent.data = uri
            appOpenSuppressed = false
            AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Works in two asynchronous steps: requestReviewFlow fetches a ReviewInfo, and then
     * launchReviewFlow shows the in-app review on this activity, not on the context passed in. A
     * null context throws at the !! operator. The completion listener fires whether or not the
     * user leaves a review, and with isFinish set it ends the process.
     */
    fun requestReview(context: Context?, isFinish: Boolean) {
        val manager = ReviewManagerFactory.create(context!!)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo: ReviewInfo = task.result
                Log.e("ReviewInfo", "" + reviewInfo)
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    Log.e("ReviewSucces", "" + it)
                    if (isFinish) {
                        System.exit(0)
                    }
                }
            } else {
                // A failed request is only logged, and the user sees nothing.
                Log.e("ReviewError", "" + (task.exception))
            }
        }
    }

    /**
     * Maps the four menu ids to pages 0 to 3 and returns true to mark the selection as handled.
     * Any other id falls back to super.onOptionsItemSelected.
     */
    private fun setupViewPager() {
        val pagerAdapter = MainPagerAdapter(supportFragmentManager, this)
        findViewById<NonSwipeableViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        findViewById<BottomNavigationCircles>(ViewIds.bottomNavigation)
            .setOnNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.action_home -> {
                        findViewById<NonSwipeableViewPager>(ViewIds.viewPager).currentItem = 0
                        true
                    }

                    R.id.mydesign -> {
                        findViewById<NonSwipeableViewPager>(ViewIds.viewPager).currentItem = 1
                        true
                    }

                    R.id.action_Create -> {
                        findViewById<NonSwipeableViewPager>(ViewIds.viewPager).currentItem = 2
                        true
                    }

                    R.id.action_setting -> {
                        findViewById<NonSwipeableViewPager>(ViewIds.viewPager).currentItem = 3
                        true
                    }

                    else -> super.onOptionsItemSelected(item)
                }
            }
    }

    private fun setupTopStatusTicker() {
        findViewById<ImageView>(ViewIds.aboutIcon).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        // The lambda captures this counter, so it carries over between runs of the ticker.
        var i = 0
        val status = arrayOf(
            getString(R.string.Sale),
            getString(R.string.Sports),
            getString(R.string.Music),
            getString(R.string.christmas),
            getString(R.string.Beverage),
            getString(R.string.Birthday),
            getString(R.string.Food18)
        )
        topStatusRunnable = Runnable {
            val animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_without_duration)
            animation.duration = 1000
            findViewById<TextView>(ViewIds.topStatusText).apply {
                startAnimation(animation)
                // With seven entries, after status[6] is shown i becomes 7, which equals
                // status.size, so it goes back to 0 and the next run shows status[0].
                text = status[i++]
                if (i == status.size) {
                    i = 0
                }
            }
            handler.postDelayed(topStatusRunnable!!, 6000)
        }
        // The first text change happens six seconds after setup, and each later one six seconds
        // after the one before.
        handler.postDelayed(topStatusRunnable!!, 6000)

        val topSearchLinearL = findViewById<LinearLayout>(ViewIds.searchLayout)
        topSearchLinearL.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }

    }

    // Loads the rate preferences and the stored rate state
    fun loadPreferences() {
        prefs = getSharedPreferences("data", MODE_PRIVATE)
        // Both calls name the same "data" file, so the editor writes into the file that prefs
        // reads.
        prefsEditor = getSharedPreferences("data", MODE_PRIVATE).edit()
        rateState = prefs.getInt(prefsName, -1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result that arrives with request code 307 closes this screen.
        if (requestCode == activityResultCode) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // If the app is not yet rated, the rate dialog replaces the exit logic when getCounts
        // returns 2, 5, 8 or 10.
        if (!SharedPrefs.instance.isRated(this)) {
            val counts = SharedPrefs.instance.getCounts(this)
            if (counts == 2 || counts == 5 || counts == 8 || counts == 10) {
                showRateDialog(true)
            } else {
                // Each press posts its own reset, so the first press's reset ends the window two
                // seconds after that press. Example: the first press sets the count to 1 and shows
                // the toast, and a second press within two seconds makes it 2 and exits.
                Handler().postDelayed({ backPressCount = 0 }, 2000)
                if (++backPressCount == 2) {
                    finishAffinity()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.Click_again_to_exit),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // Once the app is rated, the same double-press exit applies, but with no toast.
            Handler().postDelayed({ backPressCount = 0 }, 2000)
            if (++backPressCount == 2) {
                finishAffinity()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved language is applied before the layout is inflated.
        LanguageHelper.applySavedLanguage(this)
        setContentView(R.layout.content_layout)
        loadBannerAd()
        loadPreferences()
        // A process started again on this screen has skipped the splash, which fills the topics.
        if (TopicRepository.topics.isEmpty()) TopicRepository.loadTopics(this)
        setupTopStatusTicker()
        setupViewPager()
        showPermissionDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both request codes are handled the same way. The dialog appears only when both of the
        // first two results are denied. An empty result array, as from a cancelled request, fails
        // the size check.
        if (requestCode == 1111 || requestCode == 1112) {
            if (grantResults.size >= 2 &&
                grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED
            ) {
                Toast.makeText(baseContext, getString(R.string.Permission_is_denied), Toast.LENGTH_SHORT)
                    .show()
                permissionDialog.show()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Relabels the first eight topics from string resources on every resume, so their names
        // follow the current language. This needs at least eight topics, or an
        // IndexOutOfBoundsException is thrown.
        TopicRepository.topics[0].name = getString(R.string.RecentPoster)
        TopicRepository.topics[1].name = getString(R.string.Sale)
        TopicRepository.topics[2].name = getString(R.string.Sports)
        TopicRepository.topics[3].name = getString(R.string.Music)
        TopicRepository.topics[4].name = getString(R.string.christmas)
        TopicRepository.topics[5].name = getString(R.string.Beverage)
        TopicRepository.topics[6].name = getString(R.string.Birthday)
        TopicRepository.topics[7].name = getString(R.string.Food18)
        // Undoes the disable calls made before the store, mail and settings launches.
        AppOpenManager.getInstance().enableAppResumeWithActivity(MainActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ticker reposts itself, so it is removed with the screen.
        handler.removeCallbacksAndMessages(null)
    }
}
