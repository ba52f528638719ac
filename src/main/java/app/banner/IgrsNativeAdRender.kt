/*
 * Renders a native ad into the layout_native_self_mix layout for the banner.
 * getMediationViewFromNativeAd inflates the layout and fills its title, description, icon and main
 * area from the ad material. Each filled view is collected as a click view, and the views are
 * recorded in an AdPrepareInfo. Prepare is then called on the ad and the layout is returned. The
 * main area takes the first available of the SDK media view, an image strip when more than one URL
 * is listed, or a single main image URL; otherwise it is hidden.
 */
package app.banner

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNativeAdCustomRender
import com.anythink.core.api.ATNativeAdInfo
import com.anythink.nativead.api.ATNativeImageView
import com.beltenor.ad.view.MutiImageView
import com.beltenor.omnienjoy.R.id as ViewIds
import com.beltenor.omnienjoy.R.layout as LayoutResources

/**
 * height is the same value the loader puts under key_height; it sizes the main media box when the
 * material reports positive image dimensions.
 */
class IgrsNativeAdRender(context: Context, val height : Int) : ATNativeAdCustomRender {

    val logTag = "IgrsBannerAd"
    /**
     * Inflation and every view created here use the application context, not the context passed
     * in.
     */
    val appContext: Context = context.applicationContext

    override fun getMediationViewFromNativeAd(
        mixNativeAd: ATNativeAdInfo,
        atAdInfo: ATAdInfo
    ): View? {

        Log.d(logTag, "mixNativeAd is null ${mixNativeAd == null}," + "\natAdInfo is null ${atAdInfo == null}")
        //try out the mixed View
        val view: View = LayoutInflater.from(appContext).inflate(LayoutResources.layout_native_self_mix, null, false)
        // A null material skips the logging below and makes the method return null.
        val adMaterial = mixNativeAd.adMaterial

        // Title
        val tvTitle: TextView = view.findViewById(ViewIds.native_ad_title)!!

        // DescriptionTextView
        val tvDescription: TextView = view.findViewById(ViewIds.native_ad_desc)!!

        //icon
        val frameLayoutIcon: FrameLayout = view.findViewById(ViewIds.native_ad_image)!!

        //Main Picture
        val frameLayoutMainImage: FrameLayout = view.findViewById(ViewIds.native_ad_content_image_area)!!

        val llInfo: LinearLayoutCompat = view.findViewById(ViewIds.llInfo)!!

        // Whenever a view is returned, this view is handed to the SDK as the close view, whatever
        // the ad contains.
        val closeView: View = view.findViewById(ViewIds.native_ad_close)!!

        //You can Log mixNativeAd.getAdMaterial() Info
        if (adMaterial != null) {
            // adType arrives as a string, "1" for video and "2" for image; this branch and the
            // next one only log and change nothing on screen.
            when (adMaterial.adType) {
                "1" -> Log.i(
                    "a",
                    "Ad source type: Video, video duration: " + adMaterial.videoDuration
                )
                "2" -> Log.i("a", "Ad source type: Image")
                else -> Log.i("a", "Ad source type: Unknown")
            }
            when (adMaterial.nativeType) {
                1 -> Log.i("a", "Native type: Feed")
                2 -> Log.i("a", "Native type: Patch")
                else -> {}
            }
            // Logs every material field in one entry; rendering does not depend on it.
            Log.i("a", "show native material:" + "\n" + "adMaterial: " + adMaterial +
                    "\n" + "getTitle:" + adMaterial.title +
                    "\n" + "getDescriptionText:" + adMaterial.descriptionText +
                    "\n" + "getNativeType:" + adMaterial.nativeType +
                    "\n" + "getAdMediaView:" + adMaterial.adMediaView +
                    "\n" + "getAdIconView:" + adMaterial.adIconView +
                    "\n" + "getIconImageUrl:" + adMaterial.iconImageUrl +
                    "\n" + "getMainImageUrl:" + adMaterial.mainImageUrl +
                    "\n" + "getMainImageWidth:" + adMaterial.mainImageWidth +
                    "\n" + "getMainImageHeight:" + adMaterial.mainImageHeight +
                    "\n" + "getVideoWidth:" + adMaterial.videoWidth +
                    "\n" + "getVideoHeight:" + adMaterial.videoHeight +
                    "\n" + "getAppPrice:" + adMaterial.appPrice +
                    "\n" + "getAppCommentNum:" + adMaterial.appCommentNum +
                    "\n" + "getCallToActionText:" + adMaterial.callToActionText +
                    "\n" + "getStarRating:" + adMaterial.starRating +
                    "\n" + "getVideoUrl:" + adMaterial.videoUrl +
                    "\n" + "getAdChoiceIconUrl:" + adMaterial.adChoiceIconUrl +
                    "\n" + "getAdFrom:" + adMaterial.adFrom +
                    "\n" + "getImageUrlList:" + adMaterial.imageUrlList +
                    "\n" + "getNetworkInfoMap:" + adMaterial.networkInfoMap +
                    "\n" + "getAdAppInfo:" + adMaterial.adAppInfo +
                    "\n" + "getNativeAdInteractionType:" + adMaterial.nativeAdInteractionType +
                    "\n" + "getVideoDuration:" + adMaterial.videoDuration +
                    "\n" + "getAdvertiserName:" + adMaterial.advertiserName +
                    "\n" + "getNativeType:" + adMaterial.nativeType +
                    "\n" + "getAdType:" + adMaterial.adType +
                    "\n" + "getNativeCustomVideo:" + adMaterial.nativeCustomVideo +
                    "\n" + "getAdLogo:" + adMaterial.adLogo +
                    "\n" + "getNativeExpressWidth:" + adMaterial.nativeExpressWidth +
                    "\n" + "getNativeExpressHeight" + adMaterial.nativeExpressHeight + "\n")
        }

        val density = appContext.resources.displayMetrics.density

        //Interactive statement
        val clickViews = ArrayList<View>()
        val customCloseView = closeView

        // Collects the views the SDK should treat as title, description, icon, main image and
        // close; it takes effect only when passed to prepare at the end.
        val atNativeAdView = ATNativeAdInfo.AdPrepareInfo()

        // With no material nothing is prepared and the inflated layout is dropped.
        if (adMaterial == null) {
            return null
        }
        val title: String? = adMaterial.title
        // TextUtils.isEmpty is true for both null and "", so a missing title is hidden with GONE
        // to close the gap, and it is neither registered nor clickable.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
            atNativeAdView.setTitleView(tvTitle)
            clickViews.add(tvTitle)
            tvTitle.visibility = View.VISIBLE

        } else {
            tvTitle.visibility = View.GONE
        }

        val descriptionText: String? = adMaterial.descriptionText
        // Follows the same rule as the title: only a non-empty description is shown, registered
        // and made clickable.
        if (!TextUtils.isEmpty(descriptionText)) {
            tvDescription.text = descriptionText
            atNativeAdView.setDescView(tvDescription)
            clickViews.add(tvDescription)
            tvDescription.visibility = View.VISIBLE
        } else {
            tvDescription.visibility = View.GONE
        }

        //Add the Icon view
        val iconView = adMaterial.adIconView
        val iconImageUrl = adMaterial.iconImageUrl
        // Clearing first means the icon slot holds at most the one view added below.
        frameLayoutIcon.removeAllViews()
        val iconImageView = ATNativeImageView(appContext)

        // The SDK's own icon view wins over the icon URL. With neither, INVISIBLE keeps the slot's
        // space, unlike the GONE used for the text views.
        if (iconView != null) {
            frameLayoutIcon.addView(iconView)
            atNativeAdView.setIconView(iconView)
            clickViews.add(iconView)
            frameLayoutIcon.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(iconImageUrl)) {
            frameLayoutIcon.addView(iconImageView)
            //Automatically detect whether it is a Gif or a normal image file
            iconImageView.setImage(iconImageUrl)
            atNativeAdView.setIconView(iconImageView)
            clickViews.add(iconImageView)
            frameLayoutIcon.visibility = View.VISIBLE
        } else {
            frameLayoutIcon.visibility = View.INVISIBLE
        }

        //Add the video(main picture) view
        val mediaView = adMaterial.getAdMediaView(frameLayoutMainImage)
        Log.d("a", "mediaView is null ${mediaView == null}")
        val mainImageHeight = adMaterial.mainImageHeight //视频地址，gif或图片的高
        val mainImageWidth = adMaterial.mainImageWidth // 视频地址，gif或图片的宽
        Log.d("a", "mediaView mainImageHeight: $mainImageHeight,mainImageWidth:$mainImageWidth")

        val layoutParams: FrameLayout.LayoutParams
        // With known image dimensions, the media gets a fixed 16:9 box from the constructor
        // height: a height of 180 gives a width of 180 / 0.5625 = 320. Otherwise it fills the area
        // and is centered.
        if (mainImageWidth > 0 && mainImageHeight > 0) {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            Log.d("a", "selfRenderView.getHeight:" + height)
            // The f makes 9 / 16 a float, 0.5625; as integers it would be 0 and the division would
            // throw.
            val width = (height / (9 / 16f)).toInt()
            Log.d("a", "width:$width,height:$height")
            layoutParams.width = width
            layoutParams.height = height
        } else {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER
        }
        val imageUrlList: List<String>? = adMaterial.imageUrlList
        // The area is emptied before any branch adds a view, so earlier content does not stay
        // behind.
        frameLayoutMainImage.removeAllViews()

        // A view may have only one parent, so the media view is detached from any previous parent
        // first. It becomes clickable but is not set on the prepare info.
        if (mediaView != null) {
            if (mediaView!!.parent != null) {
                (mediaView!!.parent as ViewGroup).removeView(mediaView)
            }
            layoutParams.gravity = Gravity.CENTER
            mediaView.layoutParams = layoutParams
            frameLayoutMainImage.addView(mediaView)
            clickViews.add(mediaView)
            frameLayoutMainImage.visibility = View.VISIBLE
        } else if (imageUrlList != null && imageUrlList.size > 1) {
            //如果是一大一小或者多张图片，有可能是多个url，特殊处理下
            val mutiImageView = MutiImageView(appContext)
            mutiImageView.removeAllViews()
            val mainImageCount = imageUrlList.size
            for (url in imageUrlList) {
                val displayMetrics = mutiImageView.resources.displayMetrics
                val screenWidth = displayMetrics.widthPixels
                val imageView = ATNativeImageView(mutiImageView.context)
                //Automatically detect whether it is a Gif or a normal picture file
                imageView.setImage(url)
                // 间隙
                val gap = mutiImageView.imageSpacing
                imageView.setPadding(gap, gap, gap, gap)
                // 大宽 , 按 600 * 1024 获取 平均高
                val subLayoutParams =
                    LinearLayout.LayoutParams(-1, screenWidth * 600 / mainImageCount / 1024)
                // The default share height is screenWidth * 600 / count / 1024 in integer math: a
                // width of 1080 with 3 URLs gives 648000 / 3 / 1024 = 210. Known image dimensions
                // replace it: 1200x800 gives 1080 * 800 / 3 / 1200 = 240.
                if (mainImageWidth > 0 && mainImageHeight > 0) {
                    subLayoutParams.height =
                        screenWidth * mainImageHeight / mainImageCount / mainImageWidth //高按图片大小获取
                }
                subLayoutParams.weight = 1f
                mutiImageView.addView(imageView, subLayoutParams)
            }
            // The whole strip is registered as the main image view and as one click target.
            atNativeAdView.mainImageView = mutiImageView
            frameLayoutMainImage.addView(mutiImageView, layoutParams)
            clickViews.add(mutiImageView)
        } else if (!TextUtils.isEmpty(adMaterial.mainImageUrl)) {
            // This single-image path is used when there is no media view and the list holds at
            // most one URL.
            val mainImage = ATNativeImageView(appContext)
            //Automatically detect whether it is a Gif or a normal image file
            mainImage.setImage(adMaterial.mainImageUrl)
            mainImage.layoutParams = layoutParams
            frameLayoutMainImage.addView(mainImage, layoutParams)
            atNativeAdView.mainImageView = mainImage
            clickViews.add(mainImage)
            frameLayoutMainImage.visibility = View.VISIBLE
        } else {
            // With no media source at all, the area is emptied and collapsed with GONE.
            frameLayoutMainImage.removeAllViews()
            frameLayoutMainImage.visibility = View.GONE
        }
        atNativeAdView.closeView = customCloseView
        // prepare runs last so that the SDK sees every view set above, including the close view.
        mixNativeAd.prepare(atNativeAdView)

        // The returned view is the whole inflated layout, not just the media area.
        return view
    }

}
