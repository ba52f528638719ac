/*
 * Renders a profile screen in Compose from the StateFlows of PersonalInfoViewModel (avatar,
 * nickname, account, logout and dialog flags) and forwards taps to PersonalInfoActions and
 * PermissionResultHandler by numeric code. Changing the avatar runs as a chain across callbacks.
 * The picture-choice window goes through PermissionResultHandler, and onRequestPermissionsResult
 * then opens either the gallery picker or MediaHelper.takePhoto. onActivityResult sends the chosen
 * or captured file to CropActivity, and stores the crop result's string extra with
 * viewModel.setHeader, which SetHeader redraws. Companion fields carry state between these steps:
 * headerImagePath and selectorStyle are filled in onCreate before the camera or picker can use
 * them, and permissionRequested picks the branch taken after a grant.
 */
package com.beltenor.omnienjoy.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.compose.ui.graphics.Color
import app.buttons.FillMaxWButtonView
import app.dialog.CommonInputDialog
import app.dialog.showCommonDialog
import app.text.PhoneNumberFormatter
import app.ui.callbacks.PermissionResultHandler
import app.ui.callbacks.PersonalInfoActions
import app.ui.callbacks.PersonalInfoFinish
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltenor.omnienjoy.utils.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.viewmodel.PersonalInfoViewModel
import com.luck.picture.lib.entity.LocalMedia
import media.MediaHelper
import app.dialog.PictureCheckWindow
import app.dialog.AppConst
import app.resources.ColorRes as ColorResources
import app.resources.DrawableRes
import com.beltenor.omnienjoy.R.string as StringResources
import app.compose.util.SnackBarView
import ui.theme.appColor
import ui.theme.onClick
import ui.theme.getNavigationBarHeight
import app.compose.topbar.TitleBarWithCastingAnimation

class PersonalInfoActivity : BaseComponentActivity() {

    companion object {
        /**
         * Request codes matched in onActivityResult: REQUEST_SELECT_IMAGE tags the gallery picker
         * result started by openImagePicker, requestCodeCrop the result of CropActivity.
         */
        private const val REQUEST_SELECT_IMAGE: Int = 1008
        private const val requestCodeCrop: Int = 1010

        /**
         * Key of the String extra read from CropActivity's result; a non-null value is passed to
         * viewModel.setHeader.
         */
        private const val STRBITMAP = "strBitmap"
        /**
         * Both codes are matched in onRequestPermissionsResult; a denial under
         * PERMISSION_REQUEST_CODE also opens the app settings page, while under
         * CODE_CAMERA_PERMISSION it only shows a message.
         */
        private const val PERMISSION_REQUEST_CODE = 1
        private const val CODE_CAMERA_PERMISSION = 2
        /**
         * Empty until onCreate sets it; the same path is handed to MediaHelper.takePhoto and then
         * to CropActivity after a request-code-0 result. As a companion field it is shared by
         * every instance of the activity.
         */
        var headerImagePath: String = ""

        // When true, a granted permission opens the picture selector; otherwise the camera.
        var permissionRequested = false
        /**
         * Assigned in onCreate and read by openImagePicker; reading it before onCreate has run
         * throws UninitializedPropertyAccessException.
         */
        lateinit var selectorStyle: PictureSelectorStyle

    }

    /**
     * Activity-scoped view model that survives configuration changes; every composable below reads
     * its StateFlows through collectAsState, so a new value recomposes the row that reads it.
     */
    val viewModel: PersonalInfoViewModel by viewModels()

    /**
     * Gives the base class the same view model instance the screen reads from.
     */
    override fun getScreenConfig(): PersonalInfoViewModel {
        return viewModel
    }

    override fun isScaffoldEnabled(): Boolean {
        return false
    }

    @Composable
    override fun ProvideTopBar() {
        // The back/title action here dispatches code 2, while the title bar drawn inside
        // ScreenContent dispatches code 3.
        TitleBarWithCastingAnimation(
            stringResource(StringResources.txt_personal_info),
            { PersonalInfoActions(this, 2).invoke() }
        )
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val isLogoutState = viewModel.isLogout.collectAsState()
        // Keyed on the logout value, so the effect runs on first composition and again on each
        // change; the State itself is passed so PersonalInfoFinish reads the current value.
        LaunchedEffect(isLogoutState.value) {
            PersonalInfoFinish(this@PersonalInfoActivity, isLogoutState)
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TitleBarWithCastingAnimation(
                stringResource(StringResources.txt_personal_info),
                { PersonalInfoActions(this@PersonalInfoActivity, 3).invoke() }
            )

            // Fills the screen so the weighted Spacer below has leftover height to take.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appColor().pageBackground),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Modifier order matters: the first 16dp padding is a margin outside the card
                // background, and the second padding insets the rows inside it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .background(
                            appColor().cardBackground,
                            shape = MaterialTheme.shapes.small
                        )
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SetHeader()
                    // 0.5dp divider lines separate the four rows; the same Box is repeated between
                    // each pair.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(appColor().dividerColor)
                    )
                    SetAlias()
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(appColor().dividerColor)
                    )
                    AccountView()
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(appColor().dividerColor)
                    )
                    UpdatePassword()

                }
                // Takes all remaining height, pushing the logout button to the bottom of the page.
                Spacer(modifier = Modifier.weight(1f))

                // A 360dp radius is larger than half the button's height, so both ends come out
                // fully rounded.
                FillMaxWButtonView(
                    text = stringResource(StringResources.txt_log_out),
                    textColor = appColor().buttonTextColor,
                    borderWidth = 0.dp,
                    backgroundColor = appColor().buttonBackground,
                    borderColor = appColor().buttonStrokeColor,
                    cornerRadius = 360.dp,
                    horizontalPadding = 26.dp,
                    onClick = { PersonalInfoActions(this@PersonalInfoActivity, 4).invoke() }
                )
                // Reserves the system navigation bar's height so the button sits above it.
                Spacer(modifier = Modifier.height(getNavigationBarHeight()))
            }
        }

        // The window stays composed only while isShowCheckHeader is true and leaves composition as
        // soon as the flag turns false.
        val checkHeaderState = viewModel.isShowCheckHeader.collectAsState()
        if (checkHeaderState.value) {
            // Camera (1) or album (2) goes through the permission checks; dismissing only closes.
            PictureCheckWindow({ _, action ->
                PermissionResultHandler(this@PersonalInfoActivity, 0)(
                    action != AppConst.ACTION_TYPE_DISMISS_MENU,
                    if (action == AppConst.ACTION_TYPE_CAMERA) 1 else 2
                )
            })
        }

        val isShowDialogState = viewModel.isShowDialog.collectAsState()
        if (isShowDialogState.value) {
            // The dialog's input starts with the current alias and is refreshed if the alias
            // changes while it is open.
            val nameState = viewModel.alias.collectAsState()
            // Read with getString rather than stringResource; format fills the text's two
            // placeholders with "13" and "6", the first matching maxLength below.
            val errorMsg = getString(StringResources.txt_input_device_name_error)
            // The confirm flag and the typed text both go to PermissionResultHandler with code 1,
            // which decides what to do with the new name.
            CommonInputDialog.InputDialog(
                title = stringResource(StringResources.txt_nickname),
                message = null,
                tips = errorMsg.format("13", "6"),
                inputMessage = nameState.value,
                hint = stringResource(StringResources.txt_please_device_name),
                hintMessage = null,
                maxLength = 13,
                maxLines = false,
                showInputNum = false,
                confirm = stringResource(StringResources.txt_save),
                cancel = stringResource(StringResources.txt_cancel),
                callback = { confirmed, name -> PermissionResultHandler(this@PersonalInfoActivity, 1)(confirmed, name) }
            )
        }
        // The snackbar host is always composed; what it shows follows snackbarMessage, and its
        // action dispatches code 6.
        val snackbarMessageState = viewModel.snackbarMessage.collectAsState()
        SnackBarView.showSnackbarHost(
            snackbarMessageState.value, { PersonalInfoActions(this@PersonalInfoActivity, 6).invoke() }, null
        )

        val isShowLogoutDialogState = viewModel.showLogoutDialog.collectAsState()
        // Composed only while showLogoutDialog is true.
        if (isShowLogoutDialogState.value) {
            showCommonDialog(
                stringResource(StringResources.txt_log_out),
                stringResource(StringResources.txt_is_logout),
                stringResource(StringResources.txt_yes),
                stringResource(StringResources.txt_no)
            ) { confirmed ->
                viewModel.showLogoutDialog(false)
                if (confirmed) viewModel.logout()
            }
        }
    }

    @Composable
    override fun background(): Color {
        return appColor().cardBackground
    }

    @Composable
    fun SetHeader() {
        // The header string takes three forms: blank, an http(s) URL, or encoded image data.
        val headerState = viewModel.header.collectAsState()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .onClick { PersonalInfoActions(this, 8).invoke() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(StringResources.txt_head_portrait),
                color = appColor().primaryText,
                style = MaterialTheme.typography.displaySmall
            )
            Spacer(modifier = Modifier.weight(1f))

            // Blank shows the default avatar; the 360dp corner on a 24dp image is clamped to 12dp,
            // which makes the clip a circle.
            if (headerState.value.isBlank()) {
                Image(
                    painter = painterResource(id = DrawableRes.svg_default_header),
                    contentDescription = "image description",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(24.dp)
                        .clip(RoundedCornerShape(360.dp))
                )
            } else {
                // URLs are loaded through Coil, with the default avatar shown while loading and on
                // failure.
                if (headerState.value.startsWith("https://") || headerState.value.startsWith("http://")) {
                    AsyncImage(
                        ImageRequest.Builder(LocalContext.current)
                            .data(headerState.value)
                            .placeholder(DrawableRes.svg_default_header)
                            .error(DrawableRes.svg_default_header)
                            .build(),
                        "mime header",
                        Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(360.dp)),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // Any other non-blank value is decoded as Base64 by AndroidUtil.base642Bitmap
                    // and drawn as a bitmap.
                    val bitMap = AndroidUtil.base642Bitmap(headerState.value)!!.asImageBitmap()
                    Image(
                        bitmap = bitMap,
                        contentDescription = "image description",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(360.dp))
                    )
                }
            }
            Spacer(modifier = Modifier.size(12.dp))
            Image(
                painter = painterResource(id = DrawableRes.svg_right),
                contentDescription = "image description",
                contentScale = ContentScale.None
            )
        }
    }

    @Composable
    fun SetAlias() {
        // Shows the current alias beside the label; tapping the row dispatches code 1.
        val nameState = viewModel.alias.collectAsState()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .onClick { PersonalInfoActions(this, 1).invoke() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(StringResources.txt_nickname),
                color = appColor().primaryText,
                style = MaterialTheme.typography.displaySmall
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = nameState.value,
                color = appColor().secondaryText,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.size(12.dp))
            Image(
                painter = painterResource(id = DrawableRes.svg_right),
                contentDescription = "image description",
                contentScale = ContentScale.None
            )
        }
    }

    @Composable
    fun AccountView() {
        // Read-only row: no click handler and no chevron, unlike the other three rows.
        val accountState = viewModel.account.collectAsState()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(StringResources.txt_account),
                color = appColor().primaryText,
                style = MaterialTheme.typography.displaySmall
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = accountState.value,
                color = appColor().secondaryText,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    @Composable
    fun UpdatePassword() {
        // Tapping dispatches code 0; the row has only a label and a chevron.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .onClick { PersonalInfoActions(this, 0).invoke() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(StringResources.txt_update_password),
                color = appColor().primaryText,
                style = MaterialTheme.typography.displaySmall
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = DrawableRes.svg_right),
                contentDescription = "image description",
                contentScale = ContentScale.None
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The base class handles the result first, then this activity acts on its own two codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // Only the first result is checked; an empty grantResults array takes the else
                // branch, the same as a grant.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PhoneNumberFormatter.showMessage(
                        getString(StringResources.txt_allow_permission_manager_photo),
                        this
                    )
                    viewModel.dismissSnackbar()
                    // Sends the user to this app's system settings page so the permission can be
                    // granted there; NEW_TASK is added to the intent's flags.
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", this.packageName, null)
                    startActivity(intent)
                } else {
                    viewModel.dismissSnackbar()
                    // After a grant, permissionRequested chooses between the gallery picker and a
                    // camera capture written to headerImagePath.
                    if (permissionRequested) {
                        openImagePicker()
                    } else {
                        MediaHelper.takePhoto(this, headerImagePath)
                    }
                }
            }

            CODE_CAMERA_PERMISSION -> {
                // Unlike PERMISSION_REQUEST_CODE, a denial here only shows the message: the
                // snackbar is not dismissed and settings are not opened.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PhoneNumberFormatter.showMessage(
                        getString(StringResources.txt_allow_permission_manager_photo),
                        this
                    )
                } else {
                    viewModel.dismissSnackbar()
                    if (permissionRequested) {
                        openImagePicker()
                    } else {
                        MediaHelper.takePhoto(this, headerImagePath)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getExternalFilesDir(null) is the app-specific external files directory, so the capture
        // target becomes <that directory>/headerImg/header.jpg; the directory itself is not
        // created here.
        headerImagePath = getExternalFilesDir(null)
            .toString() + "/headerImg/header.jpg"
        // The style used by openImagePicker, built once here because it needs colours and display
        // metrics from this Context.
        selectorStyle = PictureSelectorStyle().apply {
            selectMainStyle = SelectMainStyle().apply {
                mainListBackgroundColor = ContextCompat.getColor(this@PersonalInfoActivity, ColorResources.white)
                isSelectNumberStyle = true
                selectTextSize = 15
                // Converts dp to pixels with the current density and truncates, e.g. 44dp at
                // density 3.0 gives 132px, and at 2.625 gives 115.5, stored as 115.
                adapterItemSpacingSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
            }
            titleBarStyle = TitleBarStyle().apply {
                titleBackgroundColor = ContextCompat.getColor(this@PersonalInfoActivity, ColorResources.white)
                titleTextSize = 15
                titleCancelTextColor = ContextCompat.getColor(this@PersonalInfoActivity, ColorResources.color_335EFF)
                // 64dp at density 3.0 gives a 192px title bar.
                titleBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, resources.displayMetrics).toInt()
            }
            bottomBarStyle = BottomNavBarStyle().apply {
                bottomNarBarBackgroundColor = ContextCompat.getColor(this@PersonalInfoActivity, ColorResources.white)
                isCompleteCountTips = true
                bottomPreviewSelectTextColor = getColor(ColorResources.color_335EFF)
                bottomPreviewNormalText = getString(StringResources.txt_confirming)
                bottomSelectNumTextSize = 15
                bottomEditorTextSize = 15
                bottomOriginalTextColor = ContextCompat.getColor(this@PersonalInfoActivity, ColorResources.white)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is logged with its codes and Intent before any branch runs.
        Logger2.e(
            "_PersonalInfoActivity",
            "onActivityResult requestCode=$requestCode resultCode=$resultCode  data=$data"
        )
        when (requestCode) {
            requestCodeCrop -> {
                // resultCode is not checked here; the header changes only when data is present and
                // carries the string extra, and otherwise stays as it was.
                if (data != null) {
                    val strBitmap = data.getStringExtra(STRBITMAP)
                    Logger2.e("_PersonalInfoActivity", "strBitmap:$strBitmap")
                    if (strBitmap != null) {
                        viewModel.setHeader(strBitmap)
                    }
                }
            }

            REQUEST_SELECT_IMAGE -> {
                    // Cancelled or failed picks are ignored.
                    if (resultCode == RESULT_OK) {
                        try {
                            // Reads the selection from the result Intent; the picker is set to
                            // single choice with at most one item, so the list normally holds one
                            // entry, and each entry would start its own crop.
                            val selectList: List<LocalMedia> =
                                PictureSelector.obtainSelectorList(data)
                            for (localMedia in selectList) {
                                val realPath: String? = localMedia.realPath
                                Logger2.e(
                                    "_PersonalInfoActivity",
                                    "pictureSelector realPath= $realPath"
                                )
                                try {
                                    val intent = Intent(this, CropActivity::class.java)
                                    intent.putExtra("image_path", realPath)
                                    startActivityForResult(intent, requestCodeCrop)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }

            // Request code 0 is handled as the camera capture; -1 is RESULT_OK, and the crop reads
            // the file at headerImagePath, the same path given to MediaHelper.takePhoto.
            0 -> {
                if (resultCode == -1) {
                    val intent = Intent(this, CropActivity::class.java)
                    intent.putExtra("image_path", headerImagePath)
                    startActivityForResult(intent, requestCodeCrop)
                }
            }
        }
    }


    /**
     * Opens a gallery picker for one still image: no camera tile, no preview, no GIFs, and
     * isDirectReturnSingle returns on the first tap. The result arrives in onActivityResult as
     * REQUEST_SELECT_IMAGE, and selectorStyle must already be set by onCreate.
     */
    fun openImagePicker() {
        val model = PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
        model.setImageEngine(GlideEngine.createGlideEngine())
        model.setSelectionMode(SelectModeConfig.SINGLE)
        model.setSelectorUIStyle(selectorStyle)
        model.isDisplayCamera(false)
        model.isDirectReturnSingle(true)
        model.isPreviewImage(false)
        model.isGif(false)
        model.setMaxSelectNum(1)
        model.forResult(REQUEST_SELECT_IMAGE)
    }
}
