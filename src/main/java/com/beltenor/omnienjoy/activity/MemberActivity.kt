/*
 * Renders the membership screen: a profile header, product-type tabs, a horizontal row of plan
 * cards, a benefits list and a purchase bar pinned to the bottom, plus the agreement,
 * payment-check, loading and payment-result dialogs. Every piece of data comes from
 * MemberViewModel state flows through collectAsState, so a change in a flow recomposes the parts
 * that read it. User actions go back to the view model through its setters, pay(), and the helper
 * lambda and handler objects that receive the activity and a numeric code. The view model is
 * created on the first getScreenConfig() call. onResume refreshes it through queryMember and
 * onQueryOrderPayResult, and onDestroy calls removeCallback before tear-down.
 */
package com.beltenor.omnienjoy.activity

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelLazy
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.common.DateUtil
import com.beltenor.common.L
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.entity.MemberEntity
import com.beltenor.omnienjoy.entity.MemberTypeEntity
import com.beltenor.omnienjoy.viewmodel.MemberViewModel
import app.dialog.CommonDialog
import app.analytics.AnalyticsReporter as EventTracker
import app.dialog.PayCheckDialog
import app.dialog.showCommonDialog
import app.ui.callbacks.MemberActivityHandler
import app.ui.callbacks.ListItemContent
import app.ui.callbacks.MemberActionLambda
import app.ui.callbacks.MemberItemLambda
import app.ui.callbacks.SelectionLambda
import com.beltenor.omnienjoy.entity.ProductTypeEntity
import ui.theme.appColor as appColors
import ui.theme.getNavigationBarHeight as navigationBarHeight
import ui.theme.onClick
import app.compose.topbar.TitleBar

class MemberActivity : BaseComponentActivity() {

	/**
	 * Built by hand from the activity's own store, default factory and creation extras, so the
	 * view model is created on the first read of value and then lives as long as that store.
	 */
	private val viewModelLazy: ViewModelLazy<MemberViewModel> = ViewModelLazy(
		MemberViewModel::class, { viewModelStore },
		{ defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

	@Composable
	override fun ProvideTopBar() {
		// ScreenContent places this bar inside its own column because the scaffold is off.
		// MemberActionLambda receives the activity and code 0 as the back handler.
		TitleBar(stringResource(R.string.txt_member_center), onBackClick = MemberActionLambda(this, 0))
	}

	/**
	 * Every composable below reads state through this getter, and the first call creates the view
	 * model.
	 */
	override fun getScreenConfig(): MemberViewModel = viewModelLazy.value

	/** The screen lays out its own top bar over its background picture. */
	override fun isScaffoldEnabled(): Boolean = false

	@Composable
	override fun BoxScope.ScreenContent() {
		// The background picture is composed first and fills the box, so everything composed after
		// it is drawn on top.
		val bgModifier = Modifier.fillMaxSize()
		val bgResId = R.mipmap.ic_member_bg
		Image(painterResource(bgResId), "main bg", bgModifier, contentScale = ContentScale.Crop)
		// The column holds the top bar, a weighted scrolling area, then BuyView. The middle column
		// takes weight 1f, so BuyView stays at the bottom and does not scroll.
		Column(
			Modifier.fillMaxSize(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			ProvideTopBar()
			Column(
				Modifier
					.fillMaxSize()
					.weight(1f)
					.verticalScroll(rememberScrollState()),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// The card image and the header column share one Box, so the header is laid over
				// the top of the image and placed by the row padding below.
				Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
					Image(
						painterResource(R.mipmap.ic_vip_bg),
						"main bg",
						Modifier
							.fillMaxWidth()
							.padding(horizontal = 20.dp), contentScale = ContentScale.Crop
					)
					Column(
						Modifier.fillMaxWidth(),
						verticalArrangement = Arrangement.Top,
						horizontalAlignment = Alignment.Start
					) {
						// The avatar comes first, then the name and validity text. The padding
						// keeps the row inside the card picture.
						Row(
							modifier = Modifier.padding(
								start = 36.dp,
								top = 34.dp,
								end = 36.dp,
								bottom = 18.dp
							),
							horizontalArrangement = Arrangement.Start,
							verticalAlignment = Alignment.CenterVertically
						) {
							val memberEntity: State<MemberEntity?> =
								getScreenConfig().memberEntity.collectAsState()
							// These defaults show before any entity arrives: an empty avatar falls
							// back to the default picture, alongside the not-logged-in label and
							// the not-available validity text.
							val imageUrl: MutableState<String> = remember { mutableStateOf("") }
							val name: MutableState<String> =
								remember { mutableStateOf(getString(R.string.txt_disable_login)) }
							val vipDate: MutableState<String> =
								remember { mutableStateOf(getString(R.string.txt_member_not_available)) }
							val isVIP: MutableState<Boolean> = remember { mutableStateOf(false) }
							// These writes to remembered state run on every recomposition, not
							// once. A stale value survives when the entity later lacks it, for
							// example the name when both alias and userName are empty.
							// The tracking event below also fires on every recomposition.
							memberEntity.value.run {
								if (this != null) {
									imageUrl.value = avatar ?: ""
									// TextUtils.isEmpty treats null and empty alike, so a null or
									// empty alias falls through to the userName branch.
									if (!TextUtils.isEmpty(alias) && alias != "") {
										name.value = alias;
									} else if (!TextUtils.isEmpty(userName)) {
										// Masks the middle of a phone number by keeping characters
										// 0–2 and 7–10. For example, the eleven-character value
										// 12345678901 shows as 123****8901.
										if (AndroidUtil.isPhoneNumber(userName)) {
											name.value =
												userName.substring(0, 3) + "****" + userName.substring(
													7, 11
												)
										} else if (AndroidUtil.isEmail(userName)) {
											name.value =
												Regex("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)").replace(
													userName, "$1****$3$4"
												)
										} else {
											// A userName that is neither a phone number nor an
											// email shows the no-alias text, never the raw value.
											name.value = getString(R.string.txt_no_set_alias)
										}
									}
									// Any non-empty members list marks the user as VIP, and a
									// single expiration date is picked from all the entries.
									if (members.isNotEmpty()) {
										isVIP.value = true
										var tmpDate = ""
										// The first non-blank date seeds tmpDate. Each later date
										// replaces it when DateUtil.getIntervalDays(tmpDate,
										// candidate) is positive, so which end of the range wins
										// follows that method's sign.
										members.forEach {
											if (tmpDate.isBlank()) {
												tmpDate = it.memberExpirationDate
											} else {
												var interval = DateUtil.getIntervalDays(tmpDate, it.memberExpirationDate)
												if (interval > 0) {
													tmpDate = it.memberExpirationDate
												}
											}
										}
										// The validity text is replaced only when a date was
										// found. Otherwise the earlier text stays, even though
										// isVIP is now true.
										if (!tmpDate.isBlank()){
											vipDate.value=String.format(getString(R.string.txt_member_valid_date),tmpDate)
										}
									} else {
										isVIP.value = false
										vipDate.value = getString(R.string.txt_member_not_available)
									}
									// The third argument is yes when an entity is present and no
									// when it is null.
									EventTracker.trackEventWithForm("HY0001", "", "yes")
								} else {
									EventTracker.trackEventWithForm("HY0001", "", "no")
								}
							}
							// A blank avatar shows the bundled default header. Any other string is
							// routed by its scheme below.
							if (imageUrl.value.isBlank()) {
								Image(
									painterResource(R.drawable.svg_default_header),
									"image description",
									Modifier
										.size(46.dp)
										.clip(RoundedCornerShape(360.dp)),
									contentScale = ContentScale.Crop
								)
							} else {
								// Only http and https strings go through Coil, which uses the
								// default header as both placeholder and error image. Any other
								// non-blank value is treated as base64 image data for
								// AndroidUtil.base642Bitmap.
								if (imageUrl.value.startsWith("https://") || imageUrl.value.startsWith(
										"http://"
									)
								) {
									AsyncImage(model = ImageRequest.Builder(
										LocalContext.current
									).data(imageUrl.value).placeholder(R.drawable.svg_default_header)
										.error(R.drawable.svg_default_header).build(),
										"mime header",
										Modifier
											.size(46.dp)
											.clip(RoundedCornerShape(360.dp)),
										contentScale = ContentScale.Crop
									)
								} else {
									// Decoding runs in composition, so it is repeated on every
									// recomposition of this row.
									val bitmap1: Bitmap =
										AndroidUtil.base642Bitmap(imageUrl.value)!!
									val bitmap2: ImageBitmap = bitmap1.asImageBitmap();
									Image(
										bitmap2, "mime header", Modifier
											.size(46.dp)
											.clip(RoundedCornerShape(360.dp)), contentScale = ContentScale.Crop
									)
								}
							}
							Spacer(modifier = Modifier.width(12.dp))
							Column(
								Modifier,
								verticalArrangement = Arrangement.Top,
								horizontalAlignment = Alignment.Start
							) {
								Text(name.value, color = appColors().textPrimary, style = MaterialTheme.typography.displayMedium)
								Spacer(modifier = Modifier.height(2.dp))
								Row(
									Modifier,
									horizontalArrangement = Arrangement.Start,
									verticalAlignment = Alignment.CenterVertically
								) {
									// The small VIP badge and its 4dp gap appear only for VIP
									// users, so for other users the validity text starts at the
									// left edge.
									if (isVIP.value) {
										var isVipIconId: Int = R.drawable.svg_pc_vip_small
										Image(
											painterResource(isVipIconId),
											contentDescription = "image description",
											Modifier
												.padding(top = 1.dp)
												.size(20.dp),
											contentScale = ContentScale.Fit
										)
										Spacer(modifier = Modifier.width(4.dp))
									}
									Text(vipDate.value, color = appColors().textSecondary, style = MaterialTheme.typography.bodyMedium)
								}
							}
						}
						// This panel below the header holds the tabs, the plan cards and the
						// benefits card, each followed by a 16dp spacer.
						Column(
							Modifier
								.fillMaxSize()
								.background(appColors().contentBackground),
							verticalArrangement = Arrangement.Top,
							horizontalAlignment = Alignment.Start
						) {
							val memberTab = getScreenConfig().memberTab.collectAsState()
							// Tabs appear only for two or more product types, while plan cards
							// need just one. With an empty list, neither shows.
							if (memberTab.value.isNotEmpty() && memberTab.value.size > 1) {
								TabView(getScreenConfig(), memberTab.value)
							}
							Spacer(modifier = Modifier.height(16.dp))
							if (memberTab.value.isNotEmpty()) {
								OrderView(getScreenConfig(), memberTab.value)
							}
							Spacer(modifier = Modifier.height(16.dp))
							// The benefits card puts a heading image above the VIPToolView list,
							// on a background with 12dp rounded corners.
							Column(
								Modifier
									.fillMaxWidth()
									.padding(horizontal = 20.dp)
									.background(Color(0xFFFFFAEF), RoundedCornerShape(12.dp)),
								verticalArrangement = Arrangement.Top,
								horizontalAlignment = Alignment.Start
							) {
								Image(
									painterResource(R.mipmap.ic_vip_equity),
									"image description",
									Modifier
										.fillMaxWidth()
										.padding(top = 20.dp, bottom = 7.dp),
									contentScale = ContentScale.Fit
								)
								VIPToolView()
							}
							Spacer(modifier = Modifier.height(16.dp))
						}
					}
				}
			}
			// BuyView sits outside the scrolling column and is composed after it, so the purchase
			// bar stays visible while the content scrolls.
			BuyView(getScreenConfig())
		}
		// The dialogs are composed after the column in the same BoxScope, so each overlays the
		// screen while its flag is true.
		val isShowAgreeDialog = getScreenConfig().isShowAgreeDialog.collectAsState()
		if (isShowAgreeDialog.value) {
			// Tapping outside or dismissing goes to MemberActionLambda with code 1. The body
			// repeats the read-and-agree sentence with the agreement name in 《》.
			CommonDialog(
				dismissOnClickOutside = true,
				onDismissRequest = MemberActionLambda(this@MemberActivity, 1)
			) {
				Text(
					stringResource(R.string.txt_read_sure) + "《${stringResource(R.string.txt_read_sure_service_agreement)}》",
					color = appColors().agreementText,
					style = MaterialTheme.typography.bodyMedium
				)
			}
		}
		val isShowPayWindow = getScreenConfig().isShowPayWindow.collectAsState()
		if (isShowPayWindow.value) {
			// The confirm action first hides the window, then asks the view model for the order's
			// payment result. The other handler gets code 0.
			PayCheckDialog(stringResource(R.string.txt_place_check_pay), { getScreenConfig().setShowPayWindow(false); getScreenConfig().onQueryOrderPayResult() }, MemberActivityHandler(this@MemberActivity, 0))
		}
		val isLoading = getScreenConfig().loadingState.collectAsState()
		// While loadingState is true, a spinner dialog shows, and dismissing it calls hideLoading.
		if (isLoading.value) {
			CommonDialog(onDismissRequest = { getScreenConfig().hideLoading() }) {
				CircularProgressIndicator()
			}
		}
		// The tracking event is chosen from isPaySuccess and carries onPayCollect("Wx"), and it
		// runs during composition while the flag holds. On success the button shows the done text,
		// on failure the confirming text, and the listener gets code 2.
		if (getScreenConfig().isShowPayResultDialog.collectAsState().value) {
			val isPaySuccess = getScreenConfig().isPaySuccess.collectAsState()
			if (isPaySuccess.value) {
				EventTracker.trackEventFrom("HY0004", getScreenConfig().onPayCollect("Wx"))
			} else {
				EventTracker.trackEventFrom("HY0003", getScreenConfig().onPayCollect("Wx"))
			}
			showCommonDialog(
				stringResource(R.string.txt_pay_title),
				stringResource(if (isPaySuccess.value) R.string.txt_pay_success else R.string.txt_pay_fail),
				stringResource(if (isPaySuccess.value) R.string.txt_done else R.string.txt_confirming),
				bgClose = true,
				listener = MemberActivityHandler(this@MemberActivity, 2)
			)
		}
	}

	/**
	 * Draws the bottom purchase bar for the selected plan in checkItem: the saving, a pay button
	 * showing the amount, and the agreement checkbox with its tappable agreement name.
	 */
	@Composable
	fun BuyView(model: MemberViewModel) {
		Column(
			Modifier
				.shadow(40.dp, ambientColor = Color(0xFF342202), spotColor = Color(0x0F342202))
				.fillMaxWidth()
				.background(Color(0xFFFFFFFF))
				.padding(horizontal = 20.dp, vertical = 17.dp),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			val checkItem = model.checkItem.collectAsState()
			val isAgree = model.isAgree.collectAsState()
			// 节省金额
			var spare = "0.0"
			// 确认支付金额
			var sureBuy = "0.0"
			// Prices are in hundredths. For example, price 3000 and favorablePrice 1990 give a
			// saving of (3000-1990)/100.0 = 10.1 and a payment of 19.9, before double2String
			// formats them. With no selected plan, both stay "0.0".
			if (checkItem.value != null) {
				val favorablePrice = checkItem.value!!.favorablePrice
				val price = checkItem.value!!.price
				spare = AndroidUtil.double2String((price - favorablePrice) / 100.0)
				sureBuy = AndroidUtil.double2String(favorablePrice / 100.0)
			}
			L.d("_MemberActivity", "spare=$spare ,pay=$sureBuy ")
			Text(
				String.format(getString(R.string.txt_spare), spare),
				color = Color(0xFFB9833C),
				textAlign = TextAlign.Center,
				style = MaterialTheme.typography.displayMedium
			)
			Spacer(modifier = Modifier.height(12.dp))
			Box(
				Modifier
					.border(
						1.dp, Brush.horizontalGradient(
							listOf(
								Color(0xFFFFD596), Color(0x00FFD596)
							)
						), RoundedCornerShape(360.dp)
					)
					.padding(1.dp)
					.width(335.dp)
					.height(54.dp)
					.background(
						Brush.horizontalGradient(
							listOf(
								Color(0xFFFFE8AE), Color(0xFEFFF6E0), Color(0xFFFFE7B6), Color(0xFFFFD587)
							)
						), RoundedCornerShape(360.dp)
					)
					.onClick {
						// Payment starts only when the box is ticked. Otherwise the tap opens the
						// agreement dialog.
						if (isAgree.value) {
							model.pay(this@MemberActivity)
						} else {
							model.setShowAgreeDialog(true)
						}
					}
			) {
				Text(
					String.format(getString(R.string.txt_sure_pay), sureBuy),
					modifier = Modifier.align(Alignment.Center),
					style = TextStyle(
						color = Color(0xFF722F06),
						fontSize = 20.sp,
						fontWeight = FontWeight(500),
						textAlign = TextAlign.Center,
						lineHeight = 24.sp
					)
				)
			}
			Spacer(modifier = Modifier.height(15.dp))
			Row(
				Modifier,
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				// The check image flips isAgree through the view model, so this icon and the pay
				// button both follow the same flow.
				Image(
					painterResource(if (isAgree.value) R.drawable.svg_round_checked else R.drawable.svg_round_default),
					"image description",
					Modifier
						.padding(top = 1.dp)
						.size(14.dp)
						.onClick { model.setAgree(!isAgree.value) },
					contentScale = ContentScale.Fit
				)
				Spacer(modifier = Modifier.width(4.78.dp))
				// Holds the latest layout from onTextLayout so the tap handler can map a touch
				// position to a character offset. A tap before the first layout is ignored.
				val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
				val agreement = buildAnnotatedString {
					append(stringResource(R.string.txt_read_sure)) // 表示我已阅读并同意
					pushStringAnnotation(
						tag = "ACTION1",
						annotation = stringResource(R.string.txt_read_sure_service_agreement)
					) // 为服务协议打上"ACTION1"可单击标签
					withStyle(SpanStyle(color = appColors().linkText)) { // 为服务协议组件设置样式
						append("《${stringResource(R.string.txt_read_sure_service_agreement)}》") //显示《服务协议》
					}
					// pop() closes the annotation, so only the bracketed agreement name carries
					// ACTION1 and the leading sentence does not.
					pop()
				}
				Text(
					agreement,
					Modifier.pointerInput(Unit) {
						detectTapGestures { position ->
							val layoutResult = textLayoutResult.value ?: return@detectTapGestures
							val offset = layoutResult.getOffsetForPosition(position)
							// A zero-width range at the tap offset finds the annotations that
							// cover that character. Taps on the leading sentence find none and do
							// nothing.
							if (agreement.getStringAnnotations("ACTION1", offset, offset).isNotEmpty()) {
								getScreenConfig().setShowAgreeDialog(true)
							}
						}
					},
					color = appColors().agreementText,
					onTextLayout = { textLayoutResult.value = it },
					style = MaterialTheme.typography.bodyMedium
				)
			}
			// The bottom space equals the navigation bar height, so the bar's content is not drawn
			// under it.
			Spacer(modifier = Modifier.height(navigationBarHeight()))
		}
	}

	/**
	 * Draws one plan card inside the caller's modifier: the type name, discounted price,
	 * struck-through original price, per-day price and an optional recommend label. isMax switches
	 * the card to the highlighted gradients.
	 */
	@Composable
	fun ItemView(
		item: Modifier, memberTypeEntity: MemberTypeEntity, isMax: Boolean
	) {
		val mContext = LocalContext.current
		Box(item, contentAlignment = Alignment.TopStart) {
			// favorablePrice is the large price and price is the struck-through one. Both are
			// divided by 100.0, as in BuyView.
			val realPrice =
				AndroidUtil.double2String(memberTypeEntity.favorablePrice / 100.0)
			val tempPrice = AndroidUtil.double2String(memberTypeEntity.price / 100.0)
			// With isMax, the infinite end point stretches the gradient over the full card height,
			// top to bottom. Without it, both stops share one color, so the zero-length span has
			// no visible effect.
			val background = Brush.linearGradient(
				listOf(
					Color(if (isMax) 0xFFFFE8AE else 0xFFFFFFFF),
					Color(if (isMax) 0xFCFFF5DA else 0xFFFFFFFF)
				),
				start = Offset(0f, 0f),
				end = Offset(0f, if (isMax) Float.POSITIVE_INFINITY else 0f)
			)
			// For the highlighted card, the border fades from transparent at the top to solid at
			// the bottom. The plain card uses one border color.
			val borderBrush = Brush.linearGradient(
				listOf(
					Color(if (isMax) 0x00FFAD34L else 0xFFFFE4B6),
					Color(0xFFFFE4B6)
				),
				start = Offset(0f, 0f),
				end = Offset(0f, if (isMax) Float.POSITIVE_INFINITY else 0f)
			)
			Box(Modifier, contentAlignment = Alignment.TopStart) {
				// Every corner is 8dp except the 20dp top-end corner, and heightIn caps the card
				// at 190dp.
				Column(
					Modifier
						.fillMaxWidth()
						.heightIn(max = 190.dp)
						.border(1.dp, borderBrush, RoundedCornerShape(8.dp, 20.dp, 8.dp, 8.dp))
						.background(background, RoundedCornerShape(8.dp, 20.dp, 8.dp, 8.dp)),
					horizontalAlignment = Alignment.CenterHorizontally
				) {
					Text(
						memberTypeEntity.memberTypeName,
						Modifier.padding(top = 22.dp, bottom = 11.dp),
						style = TextStyle(
							color = appColors().memberTypeText,
							fontSize = 14.sp,
							fontWeight = FontWeight(500),
							textAlign = TextAlign.Center,
							lineHeight = 14.sp
						)
					)
					Row(verticalAlignment = Alignment.Bottom) {
						Box(Modifier.height(30.dp)) {
							Text(
								"\uffe5",
								Modifier
									.padding(bottom = 8.dp)
									.align(Alignment.BottomCenter),
								style = TextStyle(
									color = appColors().textPrimary,
									fontSize = 14.sp,
									fontWeight = FontWeight(700),
									textAlign = TextAlign.Center,
									lineHeight = 30.sp
								)
							)
						}
						Spacer(modifier = Modifier.width(4.dp))
						Text(
							realPrice,
							style = TextStyle(
								color = appColors().textPrimary,
								fontSize = 28.sp,
								fontWeight = FontWeight(700),
								lineHeight = 30.sp
							)
						)
					}
					Spacer(modifier = Modifier.height(6.dp))
					// The 48dp bar is drawn across the centre of the original-price text at a
					// fixed width, however long that text is.
					Box(Modifier) {
						Text(
							String.format(mContext.getString(R.string.txt_pay), tempPrice),
							Modifier.align(Alignment.Center),
							style = TextStyle(
								color = Color(0xFFB9833C),
								fontSize = 12.sp,
								fontWeight = FontWeight(500),
								lineHeight = 20.sp
							)
						)
						// 原价删除线
						Box(
							Modifier
								.width(48.dp)
								.height(2.dp)
								.background(Color(0xB3C8995C))
								.align(Alignment.Center)
						)
					}
					Spacer(modifier = Modifier.height(6.dp))
					// The per-day price is favorablePrice divided by validity; for example, 1990
					// with validity 30 gives 19.9 / 30 ≈ 0.663 before formatting. Because this is
					// Double division, a validity of 0 yields Infinity instead of throwing.
					val oneDay = String.format(
						mContext.getString(
							R.string.txt_day_pay
						), AndroidUtil.double2String(memberTypeEntity.favorablePrice / 100.0 / memberTypeEntity.validity)
					)
					Box(
						Modifier
							.fillMaxWidth()
							.background(
								Brush.linearGradient(
									listOf(
										Color(if (isMax) 0xFFFDD27A else 0xFFFFF9EB),
										Color(if (isMax) 0xFFFDD27A else 0xFFFFF9EB)
									),
									start = Offset(0f, Float.POSITIVE_INFINITY),
									end = Offset(Float.POSITIVE_INFINITY, 0f)
								),
								RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
							)
					) {
						Text(
							oneDay,
							Modifier
								.padding(vertical = 5.dp)
								.align(Alignment.Center),
							style = TextStyle(
								color = Color(0xFF722F06),
								fontSize = 11.sp,
								fontWeight = FontWeight(500),
								textAlign = TextAlign.Center,
								lineHeight = 14.sp
							)
						)
					}
				}
			}
			// Only isRecommend equal to 1 shows the label. It is drawn after the card in a
			// TopStart box, so it sits over the card's top-left corner.
			if (memberTypeEntity.isRecommend == 1) {
				Box(
					Modifier.background(
						Brush.linearGradient(
							appColors().recommendGradient,
							start = Offset(0f, Float.POSITIVE_INFINITY),
							end = Offset(Float.POSITIVE_INFINITY, 0f)
						),
						RoundedCornerShape(8.dp, 0.dp, 8.dp, 0.dp)
					)
				) {
					Text(
						memberTypeEntity.recommendLabel,
						Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
						color = appColors().labelText,
						style = MaterialTheme.typography.bodyMedium
					)
				}
			}
		}
	}

	/**
	 * Shows a horizontal row of plan cards for the view model's current memberType, and nothing
	 * while it is null. Card content, focus and selection are delegated to MemberItemLambda, which
	 * shares the focus requesters, the current index and the entry flag.
	 */
	@Composable
	fun OrderView(model: MemberViewModel, list: List<*>) {
		val memberTypeEntity = model.memberType.collectAsState()
		if (memberTypeEntity.value != null) {
			val products = memberTypeEntity.value!!.products
			// Creates one FocusRequester per product and rebuilds the list when products changes,
			// so the indices stay aligned with the cards.
			val focusRequesters = remember(products) {
				products.map { FocusRequester() }
			}
			// currentIndex and isEnterState are not keyed to products, so they survive a tab
			// change. The indices check below keeps a stale index from reaching a shorter list.
			val currentIndex = remember {
				mutableStateOf(0)
			}
			val isEnterState = remember { mutableStateOf(false) }

			// Up to three cards are spread evenly with 14dp side padding. Four or more use fixed
			// 10dp gaps and 20dp padding, and the row scrolls.
			LazyRow(
				modifier = Modifier
					.fillMaxWidth()
					.onSizeChanged {
						// 首次布局完成后让当前选中项获取焦点
						if (!isEnterState.value && currentIndex.value in focusRequesters.indices) {
							// The flag is set before focus is requested, so later size changes,
							// such as a new product list, do not pull focus back to currentIndex.
							isEnterState.value = true
							focusRequesters[currentIndex.value].requestFocus()
						}
					},
				horizontalArrangement = if (products.size <= 3) Arrangement.SpaceEvenly else Arrangement.spacedBy(
					10.dp
				),
				contentPadding = PaddingValues(
					horizontal = if (products.size <= 3) 14.dp else 20.dp, vertical = 0.dp
				)
			) {
				items(products.size) { index ->
					// Focusing a card (on entry, or through a tap) also sets the item that BuyView
					// prices and pays for.
					MemberItemLambda(products, focusRequesters, model, this@MemberActivity, isEnterState, currentIndex)(this, index)
				}
			}
		}
	}

	/**
	 * Draws one equal-width grid column per product type, so every tab fits in a single 56dp row.
	 * The only call, in ScreenContent, runs for two or more types, so GridCells.Fixed gets a
	 * positive count. Labels come from each item's toString, and each item is cast to
	 * ProductTypeEntity for the click.
	 */
	@Composable
	fun TabView(model: MemberViewModel, list: List<*>) {
		val lastIndex = list.size - 1
		val nameId = remember { mutableStateOf(R.drawable.svg_member_tab_right) }
		// The highlighted index is local state that starts at 0 and is not read from the view
		// model, so it resets whenever TabView leaves composition.
		val currentIndex = remember { mutableStateOf(0) }
		LazyVerticalGrid(
			GridCells.Fixed(list.size), Modifier
				.fillMaxWidth()
				.height(56.dp)
		) {
			// The selected tab gets a white background and primary text. Only the outer tabs round
			// a top corner: with three tabs, index 0 rounds top-start, index 2 rounds top-end and
			// index 1 stays square.
			items(list.size) { index ->
				Box(
					Modifier
						.fillMaxSize()
						.background(
							if (currentIndex.value == index) Color.White else Color.Transparent,
							RoundedCornerShape(
								topStart = if (index == 0) 12.dp else 0.dp,
								topEnd = if (index == lastIndex) 12.dp else 0.dp
							)
						)
						// The view model loads the tab's products, then the local index moves the
						// highlight.
						.clickable(onClick = SelectionLambda(model, list[index] as ProductTypeEntity, index, currentIndex)),
					contentAlignment = Alignment.Center
				) {
					Text(
						list[index].toString(),
						color = if (currentIndex.value == index) appColors().textPrimary else appColors().textSecondary,
						style = MaterialTheme.typography.bodyMedium
					)
				}
			}
		}
	}

	/**
	 * Lists the productBenefits rows through ListItemContent. The LazyColumn sits inside the
	 * page's verticalScroll, and a lazy list measured with unbounded height throws, so the 1080dp
	 * maximum gives it a bounded constraint. Content taller than that scrolls inside the list.
	 */
	@Composable
	fun VIPToolView() {
		val list = getScreenConfig().productBenefits.collectAsState()
		LazyColumn(
			Modifier
				.fillMaxWidth()
				.heightIn(max = 1080.dp)
				.padding(horizontal = 20.dp)
		) {
			items(list.value.size) { index -> ListItemContent(list, 0, list.value)(this, index) }
		}
	}

	/**
	 * The view model can outlive this activity when it is recreated, so its callback is removed
	 * before the base class tears down.
	 */
	override fun onDestroy() {
		getScreenConfig().removeCallback()
		super.onDestroy()
	}

	/**
	 * Every resume, including the first, reloads the member and asks again for the order's payment
	 * result, so changes made while the screen was hidden show up.
	 */
	override fun onResume() {
		super.onResume()
		getScreenConfig().queryMember()
		getScreenConfig().onQueryOrderPayResult()
	}
}
