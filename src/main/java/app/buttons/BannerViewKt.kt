/*
 * Shows a banner strip that is either a pager of ads from the view model or a view-based banner
 * loader. BannerView collects the member, ad-list and device flows from MainViewModel and picks
 * one of three outcomes: nothing on car devices, an auto-scrolling pager with a page indicator
 * when the ad list has items, or ShowThirdAd when there is no member entity or its members list is
 * empty. ShowThirdAd hosts an IgrsBannerAdLoader inside an AndroidView and draws a spinner over it
 * while loading. The loader is removed once ads are closed or loading is flagged visible.
 */
package app.buttons

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.viewmodel.MainViewModel

import app.theme.AdState
import android.widget.FrameLayout
import app.banner.IgrsBannerAdLoader
import com.beltenor.common.AndroidUtil
import kotlin.jvm.internal.Ref
import ui.theme.appColor
import ui.theme.onClick

/**
 * Chooses the banner content from view-model state and recomposes whenever the member entity, ad
 * list or device flow emits.
 */
@Composable
fun BannerView(viewModel: MainViewModel) {
    val memberEntity by viewModel.memberEntity.collectAsState()
    // Kept as a State object rather than a delegated value so each page item can read the current
    // list itself.
    val adListState = viewModel.adList.collectAsState()
    val adList by adListState
    val device = viewModel.device.collectAsState().value
    // The label lets the car-device check leave the whole block early, with no nested if around
    // the rest.
    run adListBlock@{
        // car devices show no banner
        if (device != null && device.devType == DeviceType.DEV_CAR.type) return@adListBlock
        if (adList.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(129.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(appColor().background),
                contentAlignment = Alignment.TopStart
            ) {
                // Runs in the Box's scope, so align can place the indicator at the bottom centre.
                with(this) {
                    // Remembered without a key, so it is built once on first composition from the
                    // list at that time. For example, [A, B, C] becomes [A, B, C, A]. The pager's
                    // page count still uses adList.size, so the extra entry is never a page.
                    val allMembers = remember { adList + adList.first() }
                    val pagerState =
                        rememberPagerState(pageCount = { adList.size })
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer {
                                // Keeps a page from drawing past the pager's rounded bounds while
                                // it is being swiped.
                                clip = true
                            },
                        reverseLayout = true,
                        key = { adList[it].hashCode() },
                    ) { page ->
                        BannerPageItem(this@Box, adListState).invoke(this, page)
                    }
                    //页码指示器
                    drawPagerIndicator(
                        pagerState,
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(24.dp),
                        Color(0xCCFFFFFF),
                        Color(0x33AAAAAA),
                        0.dp,
                        0.dp,
                        10.dp,
                    )
                    //自动翻页
                    LaunchedEffect(pagerState) {
                        // Keyed on pagerState, so auto-scrolling starts once and stops when this
                        // banner leaves composition.
                        BannerAutoScroll(pagerState, allMembers)
                    }
                }
            }
        } else {
            // run returns Unit here, so the elvis branch fires only when memberEntity is null. A
            // non-null entity with members shows nothing.
            memberEntity?.run {
                if (members.isEmpty()) {
                    ShowThirdAd(viewModel)
                }
            } ?: ShowThirdAd(viewModel)
        }
    }
}

/**
 * Hosts the banner loader and shows it until loading is flagged or the user closes ads.
 */
@Composable
fun ShowThirdAd(model: MainViewModel) {
    //关闭广告
    val isCloseAd by model.isCloseAd.collectAsState()
    //广告是否显示加载中
    val isAdLoadingVisible = remember { mutableStateOf(false) }
    // Stays false until the loader reports its content is drawn, which hides the spinner overlay.
    val isDrawLoadingVisible = remember { mutableStateOf(false) }
    // Built fresh on each recomposition, but only the instance seen when the factory runs is
    // handed to the banner.
    val adState = AdState(
        isDrawLoadingVisible,
        model,
        isAdLoadingVisible
    )
    // Once loading is flagged visible, or the user has closed ads, the banner leaves composition
    // and the DisposableEffect below destroys it.
    if (isCloseAd || isAdLoadingVisible.value) {
        return
    }
    // A plain local, not state: the factory sets the loader so the update and dispose actions reach
    // the same banner that was created.
    val banner = Ref.ObjectRef<IgrsBannerAdLoader?>()
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        with(this) {
            AndroidView(
                factory = {
                    FrameLayout(it).apply {
                        // The loader gets the new FrameLayout as its container plus two sizes
                        // converted from dp to pixels, the second matching the 75dp view height.
                        banner.element = IgrsBannerAdLoader(it, this, AndroidUtil.dip2px(it, 32f), AndroidUtil.dip2px(it, 75f), adState)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(75.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(appColor().background),
                update = BannerAttachAction(banner),
            )
            // The spinner and loading text are drawn over the banner until the callback flips
            // isDrawLoadingVisible to true.
            if (!isDrawLoadingVisible.value) {
                // Created only while the overlay is shown, so the animation stops when the banner
                // has drawn.
                val infiniteTransition = rememberInfiniteTransition()
                // Rotates linearly from 0 to 360 degrees every 500 ms and restarts, so the icon
                // makes two full turns a second.
                val loadingRotation by infiniteTransition.animateFloat(
                    initialValue = 0f, targetValue = 360f, animationSpec = infiniteRepeatable(
                        tween(durationMillis = 500, easing = LinearEasing), RepeatMode.Restart
                    )
                )
                // Aligned to the Box centre so the overlay sits over the middle of the 75dp
                // banner.
                Row(
                    Modifier
                        .align(Alignment.Center), verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.svg_loading),
                        modifier = Modifier
                            .size(16.dp)
                            .rotate(loadingRotation),
                        contentDescription = "image description",
                        contentScale = ContentScale.Fit
                    )
                    Spacer(Modifier.size(10.dp))
                    Text(
                        text = stringResource(R.string.txt_ad_resource_loading),
                        style = MaterialTheme.typography.bodyLarge,
                        color = appColor().textColor
                    )
                }
            }
            // Has no content, so it is an invisible 30dp tap target over the banner's top-right
            // corner.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.TopEnd)
                    .onClick {
                        // Setting the flag makes isCloseAd true on the next collection, and
                        // ShowThirdAd then returns early and drops the banner.
                        model.setCloseAd(true)
                    },
            )
            // Keyed on Unit, so this registers once and destroys the banner only when this block
            // leaves composition.
            DisposableEffect(Unit, effect = BannerDisposeAction(banner))
        }
    }
}
