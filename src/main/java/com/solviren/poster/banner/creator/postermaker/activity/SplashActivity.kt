/*
 * Shows the splash screen, syncs topic templates from the server into the local database and
 * TopicRepository, and loads a splash interstitial before handing off to the next screen. Control
 * runs as a chain of callbacks: onCreate starts the topic request, TopicSyncCallback fills the
 * topic buckets and calls fetchAdsFromServer, and that collects ad unit ids and tries them through
 * loadFirstInterAd. Every branch ends in showIntentOrAd, which opens a shared file in ViewActivity
 * when the launch intent carries data, or else the language, tutorial or main screen. The
 * interstitialAd and interCallback fields are shared between these steps and the Admob library's
 * show and resume checks.
 */
package com.solviren.poster.banner.creator.postermaker.activity

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.amazic.ads.callback.InterCallback
import com.amazic.ads.callback.NativeCallback
import com.amazic.ads.util.Admob
import com.solviren.poster.banner.creator.postermaker.R
import com.solviren.poster.banner.creator.postermaker.api.AdsModel
import com.solviren.poster.banner.creator.postermaker.api.ApiService
import com.solviren.poster.banner.creator.postermaker.api.Model
import com.solviren.poster.banner.creator.postermaker.data.CardListJsonConverter
import com.solviren.poster.banner.creator.postermaker.data.LocalDatabase
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic
import com.solviren.poster.banner.creator.postermaker.util.AdFrequencyHelper
import com.solviren.poster.banner.creator.postermaker.util.LanguageHelper
import com.solviren.poster.banner.creator.postermaker.util.SharedPrefs
import com.solviren.poster.banner.creator.postermaker.util.StringStore
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

import app.topic.TopicRepository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class SplashActivity : BaseAdActivity() {
    /**
     * Created with the activity on the main thread; used only to delay the first interstitial load
     * by 5000 ms.
     */
    val handler: Handler = Handler()
    /**
     * Filled with the ids of "inter_splash" entries from the ads response; loadFirstInterAd
     * removes ids from this same list as they fail to load.
     */
    private var adIds: ArrayList<String> = ArrayList()
    /**
     * Set once an interstitial loads and cleared when it is shown, so the same ad object is not
     * shown twice.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Stays null until showIntentOrAd or the ad branch of showSplashInterAd assigns it, so
     * onResume may pass null to the library.
     */
    private var interCallback: InterCallback? = null

    /**
     * Back presses are ignored, so the user cannot leave the splash while loading is under way.
     */
    override fun onBackPressed() {}

    /**
     * Runs on every return to the screen and hands the library the current callback with a 1000 ms
     * value.
     */
    override fun onResume() {
        super.onResume()
        Admob.getInstance()
            .onCheckShowSplashWhenFail(this@SplashActivity, interCallback, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved language is applied before setContentView so the layout inflates with that
        // locale's strings.
        val sharedPreferences: SharedPreferences = getSharedPreferences("data", MODE_PRIVATE)
        val lang = sharedPreferences.getString("KEY_LANGUAGE", null)
        if (lang != null) {
            LanguageHelper.applySavedLanguage(this)
        }
        setContentView(R.layout.activity_splash)
        SharedPrefs.instance.incrementCounts(this)
        // Reset to false first; configureAdsBehavior sets the final value from the permission
        // state.
        Admob.getInstance().setOpenActivityAfterShowInterAds(false)
        // A launcher MAIN intent on an activity that is not the task root means the app task
        // already exists, so the splash closes and that task is shown instead.
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null && intent.action!!.contains(Intent.ACTION_MAIN)
        ) {
            finish()
            return
        }
        Admob.getInstance()
            .loadNativeAd(this@SplashActivity, getString(R.string.native_home), NativeAdCallback())
        TopicRepository.loadTopics(this)
        // Topics already stored locally; TopicSyncCallback merges server topics into this list and
        // puts every entry into the repository buckets.
        val list: MutableList<ItemTopic> = LocalDatabase.getInstance(this).itemTopicDao().all
        // The rest of the launch flow continues only from this callback, whether the request
        // succeeds or fails.
        ApiService.apiService.all.enqueue(TopicSyncCallback(list, this))
        configureAdsBehavior()
        startLogoAnimation()
    }

    /**
     * Reads the DATA column for the URI; a null cursor gives null, a null URI throws, and the
     * cursor is closed by use.
     */
    fun getFilePathFromUri(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        if (cursor == null) {
            return null
        }
        val filePath = cursor.use {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            // The result of moveToFirst is not checked, so an empty cursor makes getString throw,
            // and copyUriToCache catches that.
            cursor.moveToFirst()
            cursor.getString(columnIndex)
        }
        return filePath
    }

    /**
     * Maps the resolver's MIME type to a file extension, and returns null when no extension is
     * known for it.
     */
    private fun getFileExtension(context: Context, uri: Uri): String? {
        val contentResolver: ContentResolver = context.contentResolver
        val mimeType = contentResolver.getType(uri)
        val mime = MimeTypeMap.getSingleton()
        return mime.getExtensionFromMimeType(mimeType)
    }

    private fun configureAdsBehavior() {
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null && intent.action!!.contains(Intent.ACTION_MAIN)
        ) {
            finish()
            return
        }
        // Before Android M permissions are granted at install, so the else branch applies there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(getStoragePermissions())) {
            Admob.getInstance().setOpenActivityAfterShowInterAds(false)
        } else {
            Admob.getInstance().setOpenActivityAfterShowInterAds(true)
        }
    }

    private fun startLogoAnimation() {
        val logoAnimation =
            AnimationUtils.loadAnimation(this, R.anim.fade_in_without_duration)
        // Overrides the duration in the animation resource, so the logo fades in over 1.5 seconds.
        logoAnimation.duration = 1500
        findViewById<ImageView>(R.id.logo).startAnimation(logoAnimation)
    }

    /**
     * Common end point of the ad flow, reached once an ad has loaded or there is no ad to load.
     */
    private fun showIntentOrAd() {
        if (intent.data != null) {
            val interCallback = ViewRedirectCallback(
                copyUriToCache(
                    this,
                    intent.data!!
                ), this@SplashActivity
            )
            // Kept in the field so the library check in onResume can call the same callback.
            this.interCallback = interCallback
            Admob.getInstance().showInterAds(this, interstitialAd, interCallback)
        } else {
            showSplashInterAd()
        }
    }

    /**
     * When the frequency policy blocks ads, the loading text is shown and the start screen opens
     * after a fixed 3000 ms.
     */
    private fun showSplashInterAd() {
        if (AdFrequencyHelper.AdFrequencyPolicy.getInstance().shouldShowAd(this)) {
            interCallback = object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    openStartScreen()
                }
            }
            Admob.getInstance().showInterAds(this, interstitialAd, interCallback)
        } else {
            findViewById<TextView>(R.id.tvloading).text = getString(R.string.tv_loading)
            Handler().postDelayed({ openStartScreen() }, 3000)
        }
    }

    // Tries the ad unit ids in order until one of them loads.
    private fun loadFirstInterAd(ids: ArrayList<String>) {
        // Only the first id is tried; on success the rest stay unused, and after every id has
        // failed the flow goes on with no ad.
        if (ids.isNotEmpty()) {
            Log.e("TAG", "onAdLoaded: " + ids[0])
            InterstitialAd.load(
                this,
                ids[0],
                Admob.getInstance().getAdRequest(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        this@SplashActivity.interstitialAd = interstitialAd
                        // Attached before showing so that dismissing the ad finishes the splash.
                        this@SplashActivity.interstitialAd?.fullScreenContentCallback =
                            DismissFinishCallback(this@SplashActivity)
                        showIntentOrAd()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        interstitialAd = null
                        // Dropping the failed id and recursing tries the next one, so an empty
                        // list ends the recursion.
                        ids.removeAt(0)
                        loadFirstInterAd(ids)
                    }
                })
        } else {
            showIntentOrAd()
        }
    }

    /**
     * Runs after the interstitial step when the app was opened with a file or link.
     */
    private class ViewRedirectCallback(
        private val file: File?,
        private val activity: SplashActivity
    ) : InterCallback() {
        override fun onNextAction() {
            super.onNextAction()
            // Only when a file is present does this open ViewActivity and finish the splash.
            // Otherwise, as when the copy failed, the start screen opens as on a plain launch.
            if (file != null) {
                val intent = Intent(activity, ViewActivity::class.java)
                intent.putExtra("ParentActivity", "SplashActivity")
                intent.putExtra("LinkImage", file.path)
                activity.startActivity(intent)
                activity.finish()
            } else {
                activity.openStartScreen()
            }
        }
    }

    /**
     * Ads are requested only when the frequency policy allows one; otherwise the flow skips
     * straight to showIntentOrAd.
     */
    private fun fetchAdsFromServer() {
        if (AdFrequencyHelper.AdFrequencyPolicy.getInstance().shouldShowAd(this)) {
            try {
                ApiService.apiService.callAdsSplash()
                    .enqueue(object : Callback<List<AdsModel>> {
                        override fun onFailure(call: Call<List<AdsModel>>, t: Throwable) {
                            this@SplashActivity.showIntentOrAd()
                        }

                        override fun onResponse(call: Call<List<AdsModel>>, response: Response<List<AdsModel>>) {
                            // An empty list and a null body both skip ad loading, and the safe
                            // call keeps the size check from throwing on null.
                            if (response.body()?.size == 0 || response.body() == null) {
                                this@SplashActivity.showIntentOrAd()
                            } else {
                                for (model in response.body()!!) {
                                    Log.d("flojkoe", "onResponse: " + model.ads_id)
                                    // Entries with other names are ignored; "native_language" ids
                                    // go to StringStore for use elsewhere.
                                    if (model.name == "inter_splash") {
                                        adIds.add(model.ads_id)
                                    } else if (model.name == "native_language") {
                                        StringStore.nativeLanguageAdIds.add(model.ads_id)
                                    }
                                }
                                // The 5000 ms wait runs even when no "inter_splash" id arrived,
                                // and then loadFirstInterAd goes straight to showIntentOrAd.
                                handler.postDelayed({ this@SplashActivity.loadFirstInterAd(adIds) }, 5000)
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showIntentOrAd()
        }
    }

    /**
     * Ties the interstitial's full-screen events to the splash: dismissal closes it, and showing
     * clears the stored ad.
     */
    private class DismissFinishCallback(private val activity: SplashActivity) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            activity.finish()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            // Cleared as soon as the ad is on screen, so no later path reuses the consumed ad.
            activity.interstitialAd = null
        }
    }

    /**
     * Merges the server topic list into the local database and the in-memory list, then fills
     * TopicRepository's buckets.
     */
    private class TopicSyncCallback(
        private val list: MutableList<ItemTopic>,
        private val activity: SplashActivity
    ) : Callback<List<Model?>> {
        override fun onFailure(call: Call<List<Model?>>, t: Throwable) {
            // Without an answer the stored topics still fill their buckets, as in onResponse.
            for (item in list) {
                // Buckets are indexed by idParent, so each stored idParent must be a valid index
                // into TopicRepository.topics.
                TopicRepository.topics[item.idParent].itemTopics.add(item)
                if (item.isRecent && item.idParent != 0) {
                    TopicRepository.topics[0].itemTopics.add(item)
                }
            }
            activity.showIntentOrAd()
        }

        override fun onResponse(call: Call<List<Model?>>, response: Response<List<Model?>>) {
            if (response.body() != null) {
                val models = response.body()
                // A null element in the body throws on the model!! below.
                for (model in models!!) {
                    val itemTopic =
                        LocalDatabase.getInstance(activity).itemTopicDao()
                            .findByIdAndParent(model!!.id, model.idParent)
                    val mTopic = ItemTopic()
                    mTopic.id = model.id
                    mTopic.idParent = model.idParent
                    mTopic.avatar = model.avatar
                    mTopic.linkBackground = model.linkBackground
                    mTopic.linkBackgroundCard = model.linkBackgroundCard
                    mTopic.sizeEditor = model.sizeEditor
                    // The server sends these flags as integers; only the value 1 counts as true.
                    mTopic.isAccept = model.isAccept == 1
                    mTopic.isRecent = model.isRecent == 1
                    mTopic.texts =
                        CardListJsonConverter.getInstance().parseTextTemplates(model.texts)
                    mTopic.drawables =
                        CardListJsonConverter.getInstance().parseDrawableTemplates(
                            model.drawables
                        )
                    // New topics are stored; known ones are only replaced once they gain a background.
                    if (itemTopic == null) {
                        // Only new topics join the in-memory list; a known topic stays in it as
                        // its stored copy.
                        list.add(mTopic)
                        LocalDatabase.getInstance(activity).itemTopicDao().insert(mTopic)
                    } else if (mTopic.linkBackground != "" && itemTopic.linkBackground == "") {
                        LocalDatabase.getInstance(activity).itemTopicDao().insert(mTopic)
                    }
                }
            }
            // A topic with idParent 3 and isRecent set goes into topics[3] and topics[0], while
            // one with idParent 0 is added only once.
            for (item in list) {
                TopicRepository.topics[item.idParent].itemTopics.add(item)
                if (item.isRecent && item.idParent != 0) {
                    TopicRepository.topics[0].itemTopics.add(item)
                }
            }
            // Unlike onFailure, which goes straight to showIntentOrAd, success goes on to request
            // ad ids.
            activity.fetchAdsFromServer()
        }
    }

    /**
     * Stores the home native ad in TopicRepository for a later screen, and clears it when loading
     * fails.
     */
    private class NativeAdCallback : NativeCallback() {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            TopicRepository.homeNativeAd = nativeAd
        }

        override fun onAdFailedToLoad() {
            TopicRepository.homeNativeAd = null
        }
    }

    /**
     * No saved language leads to LanguageStartActivity; a saved language with Key_tutorial true
     * leads to MainActivity, and otherwise TutorialActivity; the splash is finished in every case.
     */
    private fun openStartScreen() {
        val nextActivity =
            when {
                getSharedPreferences(
                    "data",
                    MODE_PRIVATE
                ).getString("KEY_LANGUAGE", null) == null -> {
                    LanguageStartActivity::class.java
                }
                getSharedPreferences(
                    "data",
                    MODE_PRIVATE
                ).getBoolean("Key_tutorial", false) -> {
                    MainActivity::class.java
                }
                else -> {
                    TutorialActivity::class.java
                }
            }

        val intent = Intent(this, nextActivity)
        startActivity(intent)
        finish()
    }

    /**
     * Returns false at the first permission not granted, and true for an empty array.
     */
    fun hasPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    // Without a file path, the name is built from the last URI segment and the MIME type's extension.
    fun copyUriToCache(context: Context, uri: Uri): File? {
        // Stays null only if both name-building attempts fail and there is no extension.
        var name: String? = null
        try {
            val filePath = getFilePathFromUri(uri)
            // A null path makes the !! throw, which also sends control to the fallback naming
            // below.
            name = File(filePath!!).name
        } catch (e: Exception) {
            var extension = getFileExtension(context, uri)
            try {
                var fileNameEx = uri.toString()
                val segments = fileNameEx.split("/".toRegex()).toTypedArray()
                // Keeps the text after the last slash of the whole URI string.
                fileNameEx = segments[segments.size - 1]
                Log.e("fileNameEx", fileNameEx)
                fileNameEx = URLDecoder.decode(fileNameEx, StandardCharsets.UTF_8.toString())
                // Decoding can produce slashes from escaped characters, so only the final path
                // component is kept.
                fileNameEx = File(fileNameEx).name
                // When there is an underscore, the last piece is dropped, so "photo_edit_01"
                // becomes "photo_edit"; a name with no underscore is kept whole.
                val list = fileNameEx.split("_".toRegex()).toTypedArray()
                if (list.size > 1) {
                    fileNameEx = ""
                    for (i in list.indices) {
                        if (i < list.size - 1) {
                            fileNameEx += list[i]
                            if (i < list.size - 2) fileNameEx += "_"
                        }
                    }
                }
                // With a MIME type that maps to jpg, "photo_edit" becomes "photo_edit.jpg".
                name = if (extension != null) "$fileNameEx.$extension" else fileNameEx
            } catch (ex: Exception) {
                // If building the name throws, the file is named only by its extension.
                if (extension != null) name = "" + extension
            }
        }
        // The copy always goes into the app's cache directory under the derived name.
        val file = File(context.cacheDir, name ?: "")
        // An existing file of the same name is kept here, and the stream below then truncates it
        // and overwrites it.
        file.createNewFile()
        try {
            // A null input stream from the resolver throws on the !!, and the catch below then
            // returns null.
            FileOutputStream(file).use { outputStream ->
                context.contentResolver.openInputStream(uri)!!.use { inputStream ->
                    val buf = ByteArray(1024)
                    var len: Int
                    // Bytes are copied in 1024-byte chunks until read returns -1 at end of stream.
                    // If copying throws, no file is returned.
                    while (inputStream.read(buf).also { len = it } > 0) {
                        outputStream.write(buf, 0, len)
                    }
                    outputStream.flush()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return file
    }

    /**
     * These are the two permissions checked in configureAdsBehavior to decide whether the library
     * opens an activity after an interstitial.
     */
    fun getStoragePermissions(): Array<String> {
        return arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

}
