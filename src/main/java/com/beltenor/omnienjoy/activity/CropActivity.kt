/*
 * Shows a crop screen with a title bar, a CropToView loaded from the file in the "image_path"
 * intent extra, and a bottom bar with cancel and choose buttons. Choose reads the view's
 * clipRectImage and passes it to the view model's bitmap2String. The screen collects the view
 * model's bitmapStr, and each new value restarts an effect that invokes CropResultSender with this
 * activity and that state. The view is kept in a remembered holder so the choose button can reach
 * it after the factory runs.
 */
package com.beltenor.omnienjoy.activity

import android.view.View
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import app.ui.callbacks.CropResultSender
import android.graphics.BitmapFactory
import com.beltenor.omnienjoy.view.CropToView

import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.viewmodel.CropViewModel

import com.beltenor.omnienjoy.R.string as StringResources

import app.theme.ThemeViewModel

import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.getStatusBarHeight
import ui.theme.onClick

class CropActivity: BaseComponentActivity() {
    /**
     * viewModels() ties the instance to this activity, so it is kept across configuration changes;
     * the same object also serves as the screen config below.
     */
    private val viewModel: CropViewModel by viewModels()
    override fun getScreenConfig(): ThemeViewModel {
        return viewModel
    }

    override fun isScaffoldEnabled(): Boolean {
        return false
    }

    @Composable
    override fun background(): Color {
        return appColor().background
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        // collectAsState turns the flow into Compose State, so each new value recomposes this
        // content; the State itself, not its value, is handed to CropResultSender.
        val bitmapStr = viewModel.bitmapStr.collectAsState()
        // Re-run whenever the cropped bitmap string changes
        LaunchedEffect(bitmapStr.value) {
            // Runs on first composition with the initial value too; when the key changes, the
            // previous coroutine is cancelled and this block starts again, with the effect's scope
            // passed as the invocation argument.
            CropResultSender(this@CropActivity, bitmapStr)(this)
        }
       Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top padding adds the status bar height so the title sits below the system bar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(appColor().background)
                    .padding(
                        top = 11.dp + getStatusBarHeight(),
                        bottom = 11.dp
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //这：标题
                Text(
                    color = appColor().text,
                    text = stringResource(StringResources.txt_select_photo),
                    style = MaterialTheme.typography.displayMedium,
                    textAlign = TextAlign.Center
                )
            }
            // Stays null until the AndroidView factory creates the view; remember keeps the
            // reference across recompositions.
            val cropView = remember { mutableStateOf<CropToView?>(null) }
           // The factory runs once when the view is first created, not on every recomposition, so
           // the file is decoded only once.
           AndroidView(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(weight = 1.0f),
                factory = { context ->
                    // The picture to crop comes from the caller's "image_path" extra.
                    val path = intent.getStringExtra("image_path")
                    CropToView(context).also {
                        // decodeFile returns null when the file can't be decoded, so sourceBitmap
                        // may be null here.
                        it.sourceBitmap = BitmapFactory.decodeFile(path)
                        it.imagePath = path
                        cropView.value = it
                    }
                },
            )
           // Bottom padding adds the navigation bar height so the buttons stay above the system
           // navigation bar.
           Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF191919))
                    .padding(
                        top = 13.dp,
                        bottom = 16.dp + getNavigationBarHeight()
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //这：取消与选择按钮
                Text(
                    text = stringResource(StringResources.txt_cancel),
                    color = appColor().text,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier
                        .padding(16.dp)
                        .onClick {

                            // Closes the screen without calling bitmap2String, so this path
                            // produces no new bitmapStr value.
                            finish()

                    })
                // Weight 1 takes up the free width, pushing choose to the right edge.
                Spacer(modifier = Modifier.weight(1f))

                // clipRectImage is read only at tap time; if the view hasn't been created yet,
                // null is passed to bitmap2String.
                Text(
                    text = stringResource(StringResources.txt_choose),
                    color = appColor().text,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier
                        .padding(16.dp)
                        .onClick { viewModel.bitmap2String(cropView.value?.clipRectImage) }
                )
            }
        }
    }


}
