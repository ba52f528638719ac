/*
 * Runs forever in the calling coroutine. Every 5 seconds it moves the pager one page ahead with a
 * 1-second eased animation. A scroll that throws is swallowed, so the loop keeps going.
 */
package app.buttons

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import com.beltenor.omnienjoy.entity.LocalAdEntity
import kotlinx.coroutines.delay

suspend fun BannerAutoScroll(pagerState: PagerState, adList: List<LocalAdEntity>) {
    while (true){
        delay(5000) // 每5秒自动滑动
        try {
            // With 5 ads lastIndex is 4, so page 3 snaps to page 0 without animation.
            if(pagerState.currentPage == adList.lastIndex-1  ){
                pagerState.scrollToPage(0)
            }else{
                pagerState.animateScrollToPage(
                    pagerState.currentPage + 1,
                    animationSpec = tween(
                        durationMillis = 1000,
                        easing = FastOutSlowInEasing
                    )
                )
            }
        }catch (e: Exception  ){
            // ignored; the next tick tries again
        }

    }
}
