/*
 * Hosts a web page in a Compose screen and answers the page's file requests with photos, videos or
 * gallery picks. ScreenContent shows the page either under a title bar or full screen with a
 * floating back button. In full-screen mode it can also show a media picker window. Capture and
 * gallery flows run through checkCameraPermission, onRequestPermissionsResult, launchCapture and
 * openAlbum. Each flow ends in onActivityResult, which hands Uris to filePathCallback. The flows
 * share the mutable fields mediaType, outputDir and filePathCallback, so a capture must finish
 * before the next one starts, or its path is overwritten.
 */
package com.beltenor.omnienjoy.activity

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.style.BottomNavBarStyle
import media.MediaHelper
import app.compose.util.SnackBarView
import app.dialog.MediaPickerWindow
import com.beltenor.omnienjoy.R
import app.text.PhoneNumberFormatter
import app.ui.callbacks.BackPressCallback
import app.ui.callbacks.DragHandler
import app.ui.callbacks.IndexChangeLambda
import app.ui.callbacks.WebViewComposables
import app.ui.callbacks.WebViewFullLambda
import app.ui.callbacks.WebViewPermissionClickListener
import androidx.activity.viewModels
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.webkit.ValueCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ui.theme.appColor
import ui.theme.getStatusBarHeight
import ui.theme.onClick
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.utils.GlideEngine
import com.beltenor.omnienjoy.viewmodel.WebViewModel
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class WebViewFullActivity : BaseComponentActivity() {
    /**
     * Built once in onCreate and applied by openAlbum, so openAlbum must not run before onCreate.
     */
    lateinit var selectorStyle: PictureSelectorStyle
    /**
     * Chooses the flow: launchCapture takes 1 as photo and 3 as video and opens the album for
     * anything else, while checkCameraPermission with the permission already granted does nothing
     * for other values.
     */
    var mediaType: Int = 0
    /**
     * Pending receiver for the chosen Uris; every delivery or cancel in this class sets it to null
     * afterwards, so a later result does not reach an already-answered callback.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Starts as the base directory set in onCreate. launchCapture or checkCameraPermission then
     * replaces it with the full target file path, and onActivityResult builds the result Uri from
     * that path, e.g. "<filesDir>/OMNIEnjoy/12345.jpg".
     */
    var outputDir: String = ""

    /**
     * Holds the snackbar state; the rest of the class reaches it through getScreenConfig.
     */
    private val viewModel: WebViewModel by viewModels()

    /**
     * Taken from the "size" extra in onCreate (0 when absent) and passed unchanged to LoadWebView
     * in both layouts.
     */
    var size: Int = 0

    /**
     * The layout depends on the "title" extra: a title bar appears only when the title is
     * non-empty, is not the literal text "null", and matches neither the tool string nor the
     * feedback string. For example, a title of "null" selects the full-screen branch.
     */
    @Composable
    override fun BoxScope.ScreenContent() {
        // 从启动 Intent 中获取需要加载的 WebView 链接与标题
        val title = intent.getStringExtra("title")
        // Precondition: the launching Intent must carry a "url" extra, or the !! throws a
        // NullPointerException while composing.
        val url = intent.getStringExtra("url")!!

        // Show a title bar unless the page is a tool/feedback page or has no usable title
        if (title != getString(R.string.txt_sub_tool) && title != getString(R.string.txt_feedback) && !TextUtils.isEmpty(title) && !TextUtils.equals(title, "null")) {
            // Main column layout
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Pushes the title bar below the status bar: 8.67dp of gap plus the status bar
                // height.
                Spacer(modifier = Modifier.height(8.67.dp + getStatusBarHeight()))
                // Keyed on title, so the remembered text is recomputed only when the title itself
                // changes.
                val titleStr = remember(title) { title }
                // The 44dp title bar; BackView and the centered title share this box, so BackView
                // can align itself to its start edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // BackView uses the enclosing BoxScope to align itself CenterStart within this
                    // bar.
                    BackView()
                    // Runs on every recomposition of this box, not once per screen.
                    Logger2.d("_WebViewFullActivity", "description")
                    // Title centered in the bar
                    Text(
                        text = titleStr.toString(),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            color = appColor().titleTextColor,
                            textAlign = TextAlign.Center,
                        ),
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
                // WebView Composable
                WebViewComposables.LoadWebView(
                    this@WebViewFullActivity,
                    url,size, modifier = Modifier, remember { IndexChangeLambda(11, this@WebViewFullActivity, mutableStateOf(false)) }
                    )

            }
        } else {
            // Full-screen WebView with back button overlay
            var showPicker = remember { mutableStateOf(false) }
            // In full-screen mode, LoadWebView and the picker below share one remembered
            // showPicker state, which is how the page's callbacks can open the media picker
            // window. The titled branch passes a fresh false state that nothing else reads.
            WebViewComposables.LoadWebView(this@WebViewFullActivity, url, size, modifier = Modifier,
                IndexChangeLambda(
                    11,
                    this@WebViewFullActivity,
                    showPicker
                )
            )
            // Declared after the WebView so it draws on top of it. The top padding matches the
            // titled layout's spacer, so the back button sits just below the status bar.
            Box(
                modifier = Modifier
                    .padding(start = 20.dp,
                        top = 8.67.dp + getStatusBarHeight(),
                        end = 20.dp, bottom = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                BackView()
            }
            // The picker stays composed only while showPicker is true; its DragHandler receives
            // the same state object.
            if (showPicker.value) {
                MediaPickerWindow.MediaPickerContent(
                    DragHandler(
                        2,
                        this@WebViewFullActivity,
                        showPicker
                    ), R.string.txt_upload_pictures_or_videos
                )
            }
        }

        // Placed last so the snackbar draws above either layout.
        SnackbarHostView()
    }

    /**
     * Must be called inside a BoxScope, because it aligns itself CenterStart within the parent
     * box; the click goes to WebViewFullLambda with code 1.
     */
    @Composable
    fun BoxScope.BackView() {
        Image(
            painter = painterResource(R.drawable.svg_back),
            contentDescription = "image description",
            modifier = Modifier.align(Alignment.CenterStart).onClick(
                callback = WebViewFullLambda(this@WebViewFullActivity,1)
            ),
            contentScale = ContentScale.None
        )
    }

    /**
     * Collects snackbarMessage from the view model, so calling showSnackbar or dismissSnackbar on
     * getScreenConfig recomposes this host; dismissal is routed to WebViewFullLambda with code 0.
     */
    @Composable
    fun SnackbarHostView() {
        val s = getScreenConfig().snackbarMessage.collectAsState().value
        SnackBarView.showSnackbarHost(
            snackbarMessage = s,
            onDismiss = WebViewFullLambda(this@WebViewFullActivity,0),
            modifier = null
        )
    }

    /**
     * Cancels the pending request by answering it with null, then drops the reference so no later
     * result reaches it; a no-op when nothing is pending.
     */
    fun clearFilePathCallback() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    override fun isScaffoldEnabled(): Boolean = false

    /**
     * Routes by request code: 0 for photo capture, 1 for video capture, 1008 for the album picker.
     * In each branch only RESULT_OK and RESULT_CANCELED act on the callback; any other result code
     * leaves filePathCallback untouched. Unknown request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger2.e(
            "_WebViewFullActivity",
            "onActivityResult requestCode=$requestCode resultCode=$resultCode  data=$intent"
        )
        when (requestCode) {
            // REQUEST_TAKE_PHOTO
            0 -> {
                Logger2.e(
                    "_WebViewFullActivity",
                    " " + "REQUEST_TAKE_PHOTO" + " result code = " + resultCode
                )
                if (resultCode == RESULT_OK) {
                    Logger2.e(
                        "_WebViewFullActivity",
                        "REQUEST_TAKE_PHOTO $outputDir"
                    )
                        val file = File(outputDir)
                        val uri: Uri = Uri.fromFile(file)
                        Logger2.e("_WebViewFullActivity", "uri == $uri")
                    filePathCallback?.onReceiveValue(arrayOf(uri))
                    filePathCallback = null
                }
                // A cancelled capture answers the page with null instead of leaving its request
                // open.
                if (resultCode == RESULT_CANCELED) {
                    clearFilePathCallback()
                }
            }

            // REQUEST_TAKE_VIDEO
            1 -> {
                Logger2.e(
                    "_WebViewFullActivity",
                    " " + "REQUEST_TAKE_VIDEO" + " result code = " + resultCode
                )
                if (resultCode == RESULT_OK) {
                    // Prefers the Uri returned in the result Intent and falls back to the file
                    // path stored in outputDir when the Intent or its data is null.
                    val data = intent?.data?:Uri.fromFile(File(outputDir))
                    Logger2.e("_WebViewFullActivity", "REQUEST_TAKE_VIDEO $outputDir uri=$data")
                    filePathCallback?.onReceiveValue(arrayOf(data))
                    filePathCallback = null
                }
                if (resultCode == RESULT_CANCELED) {
                    clearFilePathCallback()
                }
            }

            // REQUEST_SEND_ALBUM
            1008 -> {
                Logger2.e(
                    "_WebViewFullActivity",
                    " " + "REQUEST_SEND_ALBUM" + " result code = " + resultCode
                )
                if (resultCode == RESULT_OK) {
                    try {
                        // Each selected item becomes a file Uri built from its realPath. Three
                        // picks yield a three-element array, and an empty selection delivers an
                        // empty array rather than null. If anything here throws, the trace is
                        // printed and filePathCallback keeps its value.
                        val selectList: List<LocalMedia> = PictureSelector.obtainSelectorList(intent)
                        val result = ArrayList<Uri>()
                        for (media in selectList) {
                            val realPath = media.realPath
                            result.add(Uri.fromFile(File(realPath)))
                            Logger2.e("_WebViewFullActivity", "pictureSelector realPath= $realPath")
                        }
                        filePathCallback?.onReceiveValue(result.toTypedArray())
                        filePathCallback = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Cancel from the picker, e.g. backing out of the gallery.
                if (resultCode == RESULT_CANCELED) {
                    clearFilePathCallback()
                }
            }
        }
    }
    /**
     * Read from the "splash" extra in onCreate, defaulting to 0.
     */
    var splash = 0

    /**
     * Reads the launch extras and sets outputDir to the base media directory. It builds
     * selectorStyle from three sub-styles and registers the back-press handler, and all of this is
     * done before any picker or capture flow can use those fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splash = intent.getIntExtra("splash", 0)
        size = intent.getIntExtra("size", 0)
        // Only the directory; launchCapture appends a timestamped file name before each capture.
        outputDir = "${getExternalFilesDir(null)}/OMNIEnjoy/"
        selectorStyle = PictureSelectorStyle()
        val selectMainStyle = SelectMainStyle()
        val white = ContextCompat.getColor(this, R.color.white)

        // List area of the gallery: white background, numbered selection marks and 15-size
        // selection text.
        selectMainStyle.apply {
            setMainListBackgroundColor(white)
            setSelectNumberStyle(true)
            setSelectTextSize(15)
        }


        val titleBarStyle = TitleBarStyle()
        titleBarStyle.apply {
            titleBackgroundColor = ContextCompat.getColor(this@WebViewFullActivity, R.color.white)
            titleTextSize = 15
            titleCancelTextColor = ContextCompat.getColor(this@WebViewFullActivity, R.color.color_335EFF)
            // The height is given in pixels, so 64dp is converted with the display density, e.g.
            // 64 × 3.0 = 192 px on a density-3 screen.
            setTitleBarHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    64f,
                    resources.displayMetrics
                ).toInt()
            )
        }

        val bottomNavBarStyle = BottomNavBarStyle()
        val white1 = ContextCompat.getColor(this, R.color.white)
        // Bottom bar of the gallery: white background, count tips on the complete button and the
        // confirming label on the preview button.
        bottomNavBarStyle.apply {
            setBottomNarBarBackgroundColor(white1)
            isCompleteCountTips = true
            setBottomPreviewSelectTextColor(getColor(R.color.color_335EFF))
            setBottomPreviewNormalText(getString(R.string.txt_confirming))
            setBottomSelectNumTextSize(15)
            setBottomEditorTextSize(
                    15,
                )
            bottomOriginalTextColor = ContextCompat.getColor(this@WebViewFullActivity, R.color.white)
        }

        // Plugs the three sub-styles into the shared selectorStyle; openAlbum applies this object
        // via setSelectorUIStyle.
        selectorStyle.apply {
            this.selectMainStyle = selectMainStyle
            bottomBarStyle = bottomNavBarStyle
            this.titleBarStyle = titleBarStyle
        }
        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 4))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Code 1 answers the request sent by checkCameraPermission, while code 2 is handled without
     * the settings detour. In both codes a denial cancels the pending callback. An empty
     * grantResults array, as when the request is interrupted, takes the granted path and calls
     * launchCapture.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Camera permission request
            1 -> {
                // The first denial shows a toast and hides the indefinite snackbar shown with the
                // request. It then opens this app's settings page and cancels the pending
                // callback, so the page is not left waiting.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    val err = getString(R.string.txt_allow_permission_manager_photo)
                    PhoneNumberFormatter.showToast(this, err)

                    getScreenConfig().dismissSnackbar()
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // Builds a "package:<packageName>" Uri, which points the settings screen at
                    // this app's own details page.
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                    clearFilePathCallback()
                } else {
                    getScreenConfig().dismissSnackbar()
                    launchCapture()
                }
            }

            2 -> {
                // Unlike code 1, a denial here leaves any snackbar showing and does not open
                // settings.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    val err = getString(R.string.txt_allow_permission_manager_photo)
                    PhoneNumberFormatter.showToast(this, err)

                    clearFilePathCallback()
                } else {
                    getScreenConfig().dismissSnackbar()
                    launchCapture()
                }
            }
        }
    }


    /**
     * Serves the activity's own view model as the screen config, so snackbar calls here and the
     * collector in SnackbarHostView share one state.
     */
    override fun getScreenConfig(): WebViewModel = viewModel

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Called once permission is settled. It stores a fresh timestamped target path in outputDir
     * before capturing, so onActivityResult reads the path of the latest capture, e.g. time 12345
     * with mediaType 1 gives ".../OMNIEnjoy/12345.jpg".
     */
    fun launchCapture() {
        val appDir = getExternalFilesDir(null)
        val time = System.currentTimeMillis()
        // 1: photo, 3: video, anything else opens the album
        when (mediaType) {
            1 -> {
                outputDir = "$appDir/OMNIEnjoy/$time.jpg"
                MediaHelper.takePhoto(this, outputDir)
            }
            3 -> {
                outputDir = "$appDir/OMNIEnjoy/$time.mp4"
                MediaHelper.takeVideo(this, outputDir)
            }
            else -> openAlbum()
        }
    }

    /**
     * Entry point for camera capture. Without permission it either shows a rationale dialog or
     * asks for CAMERA with request code 1, whose answer arrives in onRequestPermissionsResult.
     * With permission it captures at once for mediaType 1 or 3.
     */
    fun checkCameraPermission() {
        val cameraState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
        if (cameraState != PackageManager.PERMISSION_GRANTED) {
            val isCameraRequest = ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                android.Manifest.permission.CAMERA
            )
            if (isCameraRequest) {
                // The title string takes the app's label as its format argument; the two buttons
                // go to the same listener class with codes 0 and 1.
                AlertDialog.Builder(this).setTitle(String.format(getString(R.string.txt_camera_title), getString(applicationInfo.labelRes)))
                    .setMessage(getString(R.string.txt_camera_take_photo)).setCancelable(false)
                    .setPositiveButton(
                        R.string.txt_to_set,
                        WebViewPermissionClickListener(this@WebViewFullActivity,0)
                    )
                    .setNegativeButton(
                        R.string.txt_cancel,
                        WebViewPermissionClickListener(this@WebViewFullActivity,1)
                    )
                    .show()
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(android.Manifest.permission.CAMERA),
                    1
                )
                val message = String.format(
                    getString(R.string.txt_camera_title), getString(applicationInfo.labelRes)
                )
                val err = getString(R.string.txt_allow_permission_manager_photo)
                // Indefinite, so it stays up until onRequestPermissionsResult calls
                // dismissSnackbar.
                getScreenConfig().showSnackbar(applicationInfo.icon, err, message, SnackbarDuration.Indefinite)
            }
        } else {
            // Same photo/video paths as launchCapture; any other mediaType does nothing here, so
            // the album is not opened from this method.
            val appDir = getExternalFilesDir(null)
            val time = System.currentTimeMillis()
            when (mediaType) {
                1 -> {
                    outputDir = "$appDir/OMNIEnjoy/$time.jpg"
                    MediaHelper.takePhoto(this, outputDir)
                }
                3 -> {
                    outputDir = "$appDir/OMNIEnjoy/$time.mp4"
                    MediaHelper.takeVideo(this, outputDir)
                }
            }

        }
    }

    /**
     * Opens the gallery for all media types with the style built in onCreate, without camera
     * entry, GIF, WebP or previews. The chosen items come back to onActivityResult under request
     * code 1008.
     */
    fun openAlbum() {
        val chooseMode = SelectMimeType.ofAll()
        val uuu = PictureSelector.create(this).openGallery(chooseMode)
        uuu.setImageEngine(GlideEngine.createGlideEngine())
        uuu.setSelectionMode(2)
        uuu.setSelectorUIStyle(selectorStyle)
        // Passes true only when chooseMode equals 0.
        uuu.isWithSelectVideoImage(chooseMode == 0)
        uuu.isPreviewImage(false)
        uuu.isDisplayCamera(false)
        uuu.isGif(false)
        uuu.isWebp(false)
        uuu.isPreviewVideo(false)
        uuu.isOriginalControl(false)
        uuu.isDirectReturnSingle(true)
        uuu.setMaxSelectNum(5)
        // Up to 5 items in total; videos are limited to 0 when chooseMode is 2 and to 5 otherwise.
        uuu.setMaxVideoSelectNum(if (chooseMode == 2) 0 else 5)

        // The selection comes back to onActivityResult as REQUEST_SEND_ALBUM.
        uuu.forResult(1008)
    }
}
