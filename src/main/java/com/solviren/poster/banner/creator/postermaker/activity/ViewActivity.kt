/*
 * Shows one poster image in full screen and sets up its download and edit buttons according to the
 * "ParentActivity" extra: a saved design from the local card table, a link passed from the splash
 * screen, or a template item from the topic database. For a template item, opening it marks it
 * recent and accepted in both the in-memory topic lists and the database. Download first checks
 * storage permissions, then hands the image URL to the system DownloadManager and polls every 500
 * ms until the file appears, so the loading overlay can be hidden and a saved-path dialog shown. A
 * pending poll is removed in onDestroy, and onResume picks the banner placeholder's visibility and
 * re-enables app-open resume handling.
 */
package com.solviren.poster.banner.creator.postermaker.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.amazic.ads.util.AppOpenManager
import com.bumptech.glide.Glide
import com.solviren.poster.banner.creator.postermaker.R
import app.topic.TopicRepository
import com.solviren.poster.banner.creator.postermaker.data.AppDatabase
import com.solviren.poster.banner.creator.postermaker.data.LocalDatabase
import com.solviren.poster.banner.creator.postermaker.edit.PosterMakerActivity
import com.solviren.poster.banner.creator.postermaker.editer.EditorView
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic
import com.solviren.poster.banner.creator.postermaker.util.AdFrequencyHelper

import java.io.File

class ViewActivity : BaseAdActivity() {

    /**
     * Set only in the "HomeFragment" branch of onCreate; downloadTemplate does nothing while this
     * is null, so downloads work only for template items.
     */
    private var itemTopic: ItemTopic? = null
    /**
     * Built by checkStoragePermission; onRequestPermissionsResult checks isInitialized before
     * showing it, because a denial result can arrive before any dialog was built.
     */
    private lateinit var alertDialog: AlertDialog
    override fun onBackPressed() {
        // When the screen was opened from the splash screen, MainActivity is started first, so
        // going back leads to the main screen instead of closing the task.
        if (intent.getStringExtra("ParentActivity") == "SplashActivity") {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view)

        loadBannerAd()

        findViewById<ImageView>(R.id.btn_back)
            .setOnClickListener {
                onBackPressed()
            }
        var linkImage: String = ""
        // -1 is the fallback when the caller passes no id; the same id is used as the card row id,
        // the template item id and the editor's "INDEXImage".
        val idImage = intent.getIntExtra("ID_IMAGE", -1)
        val activityParent = intent.getStringExtra("ParentActivity")
        when (activityParent) {
            "MyDesignFragment" -> {
                findViewById<AppCompatButton>(R.id.btn_download).visibility =
                    View.INVISIBLE
                // The saved card's link is displayed; download is hidden because the design is
                // already stored on the device.
                linkImage =
                    AppDatabase.getInstance(this).cardSavedDao().getById(idImage).linkImage
                findViewById<AppCompatButton>(R.id.btn_edit)
                    .setOnClickListener {
                        // The row is read again on tap so the editor gets the layout variant saved
                        // with this design; "isLocal" true tells PosterMakerActivity to load from
                        // the saved cards.
                        EditorView.layoutVariant =
                            AppDatabase.getInstance(this).cardSavedDao().getById(idImage).typeEditorView
                        startActivity(
                            Intent(
                                this,
                                PosterMakerActivity::class.java
                            )
                                .putExtra("INDEXImage", idImage)
                                .putExtra("isLocal", true)
                        )
                        finish()
                    }

            }

            "SplashActivity" -> {
                // A missing extra becomes "", which skips the Glide load at the end of onCreate
                // and leaves the poster view empty.
                linkImage = intent.getStringExtra("LinkImage") ?: ""
                findViewById<AppCompatButton>(R.id.btn_download).visibility =
                    View.INVISIBLE
                findViewById<AppCompatButton>(R.id.btn_edit).visibility =
                    View.INVISIBLE
            }

            "HomeFragment" -> {
                findViewById<AppCompatButton>(R.id.btn_download).visibility =
                    View.VISIBLE
                findViewById<AppCompatButton>(R.id.btn_edit).visibility =
                    View.VISIBLE
                val idParent = intent.getIntExtra("ID_Parent", -1)
                // Looks the item up by both its own id and its parent topic id.
                itemTopic = LocalDatabase.getInstance(this).itemTopicDao()
                    .findByIdAndParent(idImage, idParent)
                // An item with no background link cannot be opened in the editor, so the button is
                // tinted with the "sub" colour and a tap only shows a toast.
                if (itemTopic!!.linkBackground == "") {
                    findViewById<AppCompatButton>(R.id.btn_edit).background.setColorFilter(
                        getColor(R.color.sub),
                        PorterDuff.Mode.SRC_IN
                    )
                    findViewById<AppCompatButton>(R.id.btn_edit)
                        .setOnClickListener {
                            Toast.makeText(
                                this, getString(R.string.updateinthenextversion), Toast.LENGTH_SHORT
                            ).show()
                        }
                } else {
                    findViewById<AppCompatButton>(R.id.btn_edit).setOnClickListener {
                        // The editor reads EditorView.layoutVariant, so it must be set before
                        // PosterMakerActivity starts.
                        EditorView.layoutVariant = itemTopic!!.sizeEditor
                        val intent = Intent(this, PosterMakerActivity::class.java)
                        intent.putExtra("INDEXImage", idImage)
                        intent.putExtra("isLocal", false)
                        intent.putExtra("ID_Parent",idParent)
                        startActivity(intent)
                        finish()
                    }
                }
                // Items whose parent id is 0 get no edit button at all, whatever the background
                // check above decided.
                if (itemTopic!!.idParent == 0) {
                    findViewById<AppCompatButton>(R.id.btn_edit).visibility =
                        View.GONE
                }
                // Runs only on the first open of an item. insert persists isRecent = true, so
                // later opens skip this block and itemTopic is not appended to topics[0] again.
                if (!itemTopic!!.isRecent) {
                    //Cập nhập thêm vào database
                    for (item in TopicRepository.topics[idParent].itemTopics) {
                        if (item.id == idImage) {
                            item.isRecent = true
                            item.isAccept = true
                        }
                    }
                    itemTopic?.isRecent = true
                    itemTopic?.isAccept = true
                    // The same itemTopic object is added to topics[0] and saved, so both share the
                    // updated flags.
                    TopicRepository.topics[0].itemTopics.add(itemTopic!!)
                    // Writes the item back with both flags set to true.
                    LocalDatabase.getInstance(this).itemTopicDao().insert(itemTopic!!)
                }
                //Hoàn thành cập  nhập thêm vào databases
                findViewById<AppCompatButton>(R.id.btn_download).setOnClickListener {
                    // Download goes through the permission check; the file itself is fetched in
                    // downloadTemplate, either at once or after the permission result.
                    checkStoragePermission()
                }
                // The avatar URL is both the image displayed here and the URL downloadTemplate
                // fetches.
                linkImage = itemTopic!!.avatar
            }

            else -> {
                // Any other caller gets a visible download button with no click listener, and
                // linkImage stays "", so nothing is loaded.
                findViewById<AppCompatButton>(R.id.btn_download).visibility =
                    View.VISIBLE

            }

        }
        if (linkImage != "") {
            // The image is loaded as a bitmap straight into the poster view, with no placeholder
            // or error image set.
            Glide.with(this)
                .asBitmap()
                .load(linkImage)
                .into(findViewById<ImageView>(R.id.img_poster))
        }

    }

    private fun checkStoragePermission() {
        // Both storage permissions must be granted; if either is missing, both are requested
        // together with code 1111.
        if (ContextCompat.checkSelfPermission(
                this,
                WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this,
                READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE
                ), 1111
            )
        } else {
            downloadTemplate()
        }
        // The dialog is rebuilt on every call, after the request or download has started. Because
        // permission results arrive asynchronously, it is ready by the time
        // onRequestPermissionsResult may show it.
        alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle(getString(R.string.Grant_Permission))
        alertDialog.setCancelable(false)
        alertDialog.setMessage(getString(R.string.Please_grant_all_permissions))
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Go_to_setting)
        ) { dialog, which ->
            alertDialog.dismiss()
            // The button asks again with code 1112 and also opens this app's settings page. Both
            // paths end in onRequestPermissionsResult or a return to this screen.
            requestPermissions(
                arrayOf(
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE
                ), 1112
            )
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri =
                Uri.fromParts("package", applicationContext.packageName, null)
            intent.data = uri
            // App-open resume handling is turned off for this activity so that coming back from
            // settings does not trigger it; onResume turns it on again.
            AppOpenManager.getInstance()
                .disableAppResumeWithActivity(ViewActivity::class.java)
            startActivity(intent)
        }

    }


    /**
     * Created with no looper argument while the activity is built, so its callbacks run on the
     * main thread and may touch views.
     */
    private var handler = Handler()
    private var fileCheckRunnable: Runnable? = null

    private fun downloadTemplate() {
        if (itemTopic != null) {
            findViewById<RelativeLayout>(R.id.layout_loading).visibility =
                View.VISIBLE
            val uri: Uri = Uri.parse(itemTopic!!.avatar)
            // The current time in milliseconds names the file, so a value of 1234 gives "1234.png"
            // and separate downloads do not overwrite each other.
            val nameImage = System.currentTimeMillis().toString() + ".png"

            val request: DownloadManager.Request = DownloadManager.Request(uri)
            request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            )
            // The file lands in the public Pictures folder under "TemplatePoster", the same path
            // the polling runnable checks.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_PICTURES, "/TemplatePoster/$nameImage"
            )
            val manager: DownloadManager =
                getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
            // The dialog text is prepared before polling starts, so the runnable only needs to
            // show it once the file exists.
            var dialog = AlertDialog.Builder(this).create()
            dialog.setMessage(
                getString(R.string.Image_saved_to)
                        + " " + Environment.DIRECTORY_PICTURES + "/TemplatePoster/" + nameImage
            )
            // Polls every 500 ms until the downloaded file exists, then shows the saved dialog
            fileCheckRunnable = Runnable {
                val file = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ).toString() + "/TemplatePoster/" + nameImage
                )
                if (file.exists()) {
                    findViewById<RelativeLayout>(R.id.layout_loading).visibility =
                        View.GONE
                    dialog.show()
                } else {
                    // The runnable re-posts itself, so polling only stops once the file exists
                    // or the screen is destroyed.
                    handler.postDelayed(fileCheckRunnable!!, 500)
                }
            }
            // The first check runs 500 ms after the request is queued.
            handler.postDelayed(fileCheckRunnable!!, 500)

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both the first request (1111) and the one from the settings dialog (1112) are handled
        // the same way.
        if (requestCode == 1111 || requestCode == 1112) {
            // The denial toast and dialog appear only when both of the first two results are
            // denied; one granted permission is enough to skip them. An interrupted request gives
            // an empty array, and a recreated screen has no dialog until download is tapped again.
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_DENIED
                    && grantResults[1] == PackageManager.PERMISSION_DENIED
            ) {
                Toast.makeText(
                    baseContext,
                    getString(R.string.Permission_is_denied),
                    Toast.LENGTH_SHORT
                ).show()
                if (::alertDialog.isInitialized) alertDialog.show()
            } else if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // The tap that asked for the permissions goes on to the download.
                downloadTemplate()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A poll still waiting for its file ends with the screen.
        fileCheckRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onResume() {
        super.onResume()
        // When the policy says an ad should be shown, the banner placeholder image is hidden;
        // otherwise it is shown.
        var showAd =
            AdFrequencyHelper.AdFrequencyPolicy.getInstance().shouldShowAd(this)
        if (showAd) findViewById<ImageView>(R.id.img_ad_banner).visibility =
            View.GONE else findViewById<ImageView>(R.id.img_ad_banner).visibility = View.VISIBLE
        // This undoes the disable call made before opening settings, once the user is back on this
        // screen.
        AppOpenManager.getInstance().enableAppResumeWithActivity(ViewActivity::class.java)
    }
}
