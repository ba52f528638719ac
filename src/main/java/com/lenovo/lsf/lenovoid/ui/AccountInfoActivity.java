/*
 * Shows the signed-in account's profile screen: a masked account name, a cached alias, security
 * rows and buttons, and a portrait that can be replaced from the camera or gallery. onResume
 * checks for a current account, binds the views, sets row visibility from config and region, and
 * starts background tasks once each, keeping them in fields until onDestroy cancels them. Taps
 * pass through a 500 ms debounce in onClick and open other screens. Some screens are opened for a
 * result so that onActivityResult can continue the flow. The portrait path runs camera or gallery
 * (request 1 or 2), then crop (3), then upload of the decoded bitmap.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.a_2;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.account.qrcode.ui.CaptureActivity;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import com.lenovo.lsf.lenovoid.utility.AccountDetail;

import com.lenovo.lsf.lenovoid.ui.support.DelayedFocusRunnable;
import com.lenovo.lsf.lenovoid.task.PhoneCodeTask;
import com.lenovo.lsf.lenovoid.task.SubToolClickListener;

import com.lenovo.lsf.lenovoid.ui.support.RoundedPortraitDrawable;

import accountenv.AreaCodeStore;

import com.lenovo.lsf.lenovoid.ui.support.DialogHelper;
import com.lenovo.lsf.lenovoid.utility.PrefsStore;
import com.lenovo.lsf.lenovoid.utility.RegionUtil;

import com.lenovo.lsf.lenovoid.ui.support.LogoutListener;

public class AccountInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Public constant that no code in this class reads.
	 */
	public static final int defaultCode = 0;
	public String currentAccount;
	public String nickName;
	public String firstName;
	public TextView aliasView;
	public ImageView logoView;
	/**
	 * Each task field is null until onResume or onActivityResult starts that task; onResume starts
	 * a task only while its field is null, so repeated resumes do not launch duplicates until
	 * onDestroy cancels and clears them.
	 */
	public SubToolClickListener loadTask;
	public SubToolClickListener accountTask;
	public SubToolClickListener portraitTask;
	public SubToolClickListener refreshTask;
	public SubToolClickListener syncTask;
	public TextView safeRateView;
	public TextView safeRateTipsView;

	public TextView safePhoneSubtitle;
	public TextView safePhoneState;

	public TextView safeMailSubtitle;
	public TextView realnameState;
	public TextView guardHighlight;

	public TextView safeMailState;
	public TextView guardState;

	public SubToolClickListener avatarTask;
	public CloseSdkReceiver closeSdkReceiver;

	public Button logoutButton;
	public ImageView nextArrow;
	public Button qrcodeButton;

	public PhoneCodeTask accountInfoTask;
	public TextView activateButton;

	public RelativeLayout safePhoneLayout;
	public RelativeLayout safeMailLayout;

	public RelativeLayout safeLayout;
	/**
	 * Read only by openSafeMailOrPhone: while userInfo is null and this is true, a tap there does
	 * nothing instead of starting the account info task again.
	 */
	public boolean accountUnavailable;
	/**
	 * Starts true and is overwritten from config in onCreate; it gates the cached portrait load,
	 * the refresh task and the avatar picker dialog.
	 */
	public boolean portraitEnabled = true;

	public PrefsStore prefs;
	/**
	 * Fixed crop target inside files/image; it is created in onCreate, handed to the crop activity
	 * through cropUri, and deleted after request 3 has decoded it or after startCrop fails.
	 */
	public File cropFile = null;
	public Uri cropUri = null;
	public RelativeLayout realnameLayout;
	public RelativeLayout guardLayout;
	/**
	 * Both flags are only read here: realnameAuthed decides whether the real-name row opens a
	 * screen or calls d.B, and hasSafeQuestion decides whether the security rows go through
	 * SafeQuestionActivity first.
	 */
	public boolean realnameAuthed;
	public boolean hasSafeQuestion;
	/**
	 * Stays null until assigned from outside this class; openSafeMailOrPhone and the guard and
	 * password screens read its subUserInfo only after a null check.
	 */
	public AccountDetail userInfo;
	/**
	 * Time of the last accepted click, used by onClick to drop taps that come within 500 ms of it.
	 */
	public long lastClickTime;
	public RoundedPortraitDrawable roundedPortrait;

	public PhoneCodeTask profileTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(d.c(this, "layout", "activity_account_info"));
		final String packageName = getPackageName();
		// The image directory is created up front because FileProvider.getUriForFile below needs a
		// path under a configured root, and the crop output file must live there.
		final File imageDir = new File(this.getFilesDir(), "image");
		Log.d("AccountInfoActivity", "api>21---" + imageDir);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}

		this.cropFile = new File(imageDir, "portrait_lenovoid_crop.jpg");

		// The authority is built by a_2.k; openCamera and onActivityResult build theirs by
		// appending the same suffix to the package name.
		this.cropUri = FileProvider.getUriForFile(this,
				a_2.k(packageName, ".lenovoid.fileprovider"),
				this.cropFile);


		// When config is null the default of true is kept.
		if (this.config != null) {
			this.portraitEnabled = this.config.showPortrait;
		}
	}

	@Override
	public final void onDestroy() {
		// Every task is cancelled with interruption and its field cleared, so a task that finishes
		// late does not work on a destroyed screen; any exception, such as unregistering a
		// receiver that is not registered, is swallowed so super.onDestroy still runs.
		try {

			if (this.accountInfoTask != null) {
				this.accountInfoTask.cancel(true);
				this.accountInfoTask = null;
			}
			if (this.syncTask != null) {
				this.syncTask.cancel(true);
				this.syncTask = null;
			}
			if (this.refreshTask != null) {
				this.refreshTask.cancel(true);
				this.refreshTask = null;
			}
			if (this.accountTask != null) {
				this.accountTask.cancel(true);
				this.accountTask = null;
			}
			if (this.avatarTask != null) {
				this.avatarTask.cancel(true);
				this.avatarTask = null;
			}
			if (this.loadTask != null) {
				this.loadTask.cancel(true);
				this.loadTask = null;
			}
			if (this.portraitTask != null) {
				this.portraitTask.cancel(true);
				this.portraitTask = null;
			}
			if (this.profileTask != null) {
				this.profileTask.cancel(true);
				this.profileTask = null;
			}
			if (this.closeSdkReceiver != null)
				unregisterReceiver(this.closeSdkReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request codes 223 and 224 come from the camera and QR code taps in onClick. An empty
		// grantResults array or a first result other than 0 shows the no-permission dialog.
		// Otherwise 223 opens the camera and 224 opens the QR scanner.
		switch (requestCode) {
			case 223:
				if (grantResults.length <= 0 || grantResults[0] != 0)
					DialogHelper.showDialog(this, null,
							d.c(this, "string", "no_such_permission_camera"),
							null, -1, d.c(this, "string",
									"lenovouser_btn_ok"), true, null, true);
				else {
					this.openCamera();
				}
				break;
			case 224:
				if (grantResults.length <= 0 || grantResults[0] != 0)
					DialogHelper.showDialog(this, null,
							d.c(this, "string", "no_such_permission_camera"),
							null, -1, d.c(this, "string",
									"lenovouser_btn_ok"), true, null, true);
				else {
					Intent intent = new Intent(this, CaptureActivity.class);
					this.startActivity(intent);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public final void onRestart() {
		super.onRestart();
		boolean isActivityActive;
		// On return to this screen it checks that an account is still present, using d.d with the
		// realm under the hard-coded package name and c.h elsewhere; a null result finishes the
		// activity.
		if ("com.lenovo.lsf.user".equals(getPackageName())) {
			isActivityActive = d.d(this, AreaCodeStore.getRealm(this)) != null ? true : false;
			if (!isActivityActive)
				Log.d("SSOSingleUserAuth", "getStatus offline");
		} else {
			isActivityActive = c.h(this) != null ? true : false;
			if (!isActivityActive)
				Log.d("NormalSingleUserAuth", "getStatus offline");
		}

		if (!isActivityActive) {
			Log.d("BaseActivity", "not login, close the activity");
			finish();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		Log.e("AccountInfoActivity", "onResume");
		// The close receiver is registered only once per instance; from API 33 it is registered as
		// not exported, so only broadcasts from inside the app reach it.
		if (this.closeSdkReceiver == null) {
			this.closeSdkReceiver = new CloseSdkReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
			if (Build.VERSION.SDK_INT >= 33) {
				this.registerReceiver(this.closeSdkReceiver, filter,
						RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(this.closeSdkReceiver, filter);
			}

		}
		// The current account comes from d.x under the hard-coded package name and from c.h
		// otherwise; with no account there is nothing to show, so the screen finishes before any
		// view is bound.
		if ("com.lenovo.lsf.user".equals(this.getPackageName())) {
			this.currentAccount = d.x(this);
		} else {
			this.currentAccount = c.h(this);
		}
		if (this.currentAccount == null) {
			Log.d("AccountInfoActivity", "curAccountName == null");
			this.finish();
			return;
		} else {
			ImageButton backButton = (ImageButton) this
					.findViewById(d.v(this, "id", "base_title_imb"));
			backButton.setOnClickListener(this);
			this.safeRateView = (TextView) this.findViewById(d.v(this, "id",
					"tv_account_saferate"));
			this.safeRateTipsView = (TextView) this.findViewById(d.v(this, "id",
					"tv_account_saferate_tips"));
			this.safeLayout = (RelativeLayout) this.findViewById(d.v(this, "id",
					"rl_account_safe"));
			this.safeLayout.setOnClickListener(this);
			this.logoView = (ImageView) this.findViewById(d.v(this, "id",
					"account_logo"));
			this.logoView.setOnClickListener(this);
			this.aliasView = (TextView) this.findViewById(d.v(this, "id",
					"tv_alias"));
			TextView accountView = (TextView) this.findViewById(d.v(this, "id",
					"tv_account"));
			// The account is shown masked; for example 13812345678 becomes 138****5678 outside
			// overseas regions.
			accountView.setText(this.maskAccount(this.currentAccount));
			TextView userCtrInfo = (TextView) this.findViewById(d.v(this, "id",
					"tv_account_h5_info"));
			userCtrInfo.setOnClickListener(this);
			this.activateButton = (TextView) this.findViewById(d.v(this, "id",
					"btn_activate"));
			this.activateButton.setOnClickListener(this);

			this.safePhoneLayout = (RelativeLayout) this
					.findViewById(d.v(this, "id", "rl_info_safephone"));
			this.safePhoneLayout.setOnClickListener(this);
			this.safePhoneSubtitle = (TextView) this.findViewById(d.v(this, "id",
					"tv_safephone_subtitle"));
			this.safePhoneState = (TextView) this.findViewById(d.v(this, "id",
					"tv_safephone_state"));
			this.safeMailLayout = (RelativeLayout) this
					.findViewById(d.v(this, "id", "rl_info_safemail"));
			this.safeMailLayout.setOnClickListener(this);
			this.safeMailSubtitle = (TextView) this.findViewById(d.v(this, "id",
					"tv_safemail_subtitle"));
			this.safeMailState = (TextView) this.findViewById(d.v(this, "id",
					"tv_safemail_state"));

			RelativeLayout changePwdLayout = (RelativeLayout) this
					.findViewById(d.v(this, "id", "rl_info_changepwd"));
			changePwdLayout.setOnClickListener(this);
			TextView changePwdSubtitle = (TextView) this.findViewById(d.v(this, "id",
					"tv_changepwd_subtitle"));
			TextView changePwdState = (TextView) this.findViewById(d.v(this, "id",
					"tv_changpwd_state"));
			this.realnameLayout = (RelativeLayout) this.findViewById(d.v(this,
					"id", "rl_info_realname"));
			this.realnameLayout.setOnClickListener(this);
			TextView realnameSubtitle = (TextView) this.findViewById(d.v(this, "id",
					"tv_realname_subtitle"));
			this.realnameState = (TextView) this.findViewById(d.v(this, "id",
					"tv_realname_state"));
			this.nextArrow = (ImageView) this.findViewById(d.v(this, "id",
					"iv_toNext"));
			this.guardLayout = (RelativeLayout) this.findViewById(d.v(this,
					"id", "rl_info_guard"));
			this.guardLayout.setOnClickListener(this);
			this.guardHighlight = (TextView) this.findViewById(d.v(this, "id",
					"tv_guard_highlight"));
			this.guardState = (TextView) this.findViewById(d.v(this, "id",
					"tv_guard_state"));
			RelativeLayout moreThingsLayout = (RelativeLayout) this.findViewById(d.v(this,
					"id", "rl_info_morethings"));
			moreThingsLayout.setOnClickListener(this);
			LinearLayout accountInfoLayout = (LinearLayout) this.findViewById(d.v(this, "id",
					"ll_account_info"));
			accountInfoLayout.setOnClickListener(this);
			this.logoutButton = (Button) this.findViewById(d.v(this, "id",
					"bt_logout"));
			this.qrcodeButton = (Button) this.findViewById(d.v(this, "id",
					"bt_qrcode"));
			this.logoutButton.setOnClickListener(this);
			this.qrcodeButton.setOnClickListener(this);
			if (this.config.showQrcode) {
				this.qrcodeButton.setVisibility(View.VISIBLE);
			} else {
				this.qrcodeButton.setVisibility(View.GONE);
			}
			// Visibility rules, in order. Domestic with safe phone enabled keeps the phone row and
			// hides mail only if mail is disabled. Overseas, or with safe phone disabled, hides
			// the real-name and phone rows. If both phone and mail are disabled, both rows are
			// shown again. For example, domestic with both flags off ends with phone and mail
			// visible and real-name hidden. Overseas always hides guard, safety score and QR code.
			if (!RegionUtil.isOverseas(this) && this.config.safePhoneEnabled) {
				if (!this.config.safeMailEnabled) {
					this.safeMailLayout.setVisibility(View.GONE);
				}
			} else {
				this.realnameLayout.setVisibility(View.GONE);
				this.safePhoneLayout.setVisibility(View.GONE);
			}
			if (!this.config.safePhoneEnabled && !this.config.safeMailEnabled) {
				this.safeMailLayout.setVisibility(View.VISIBLE);
				this.safePhoneLayout.setVisibility(View.VISIBLE);
			}
			if (RegionUtil.isOverseas(this)) {
				this.guardLayout.setVisibility(View.GONE);
				this.safeLayout.setVisibility(View.GONE);
				this.qrcodeButton.setVisibility(View.GONE);
			}
			// When d.L returns false, d.Q is called and onResume returns here, so none of the
			// tasks, including the three started below this block, are launched on this pass.
			if (!d.L(this)) {
				d.Q(this);
				return;
			} else {
				if (this.loadTask == null) {
					this.loadTask = new SubToolClickListener(this, 0, 0);
					this.loadTask.execute();
				}
				if (!RegionUtil.isOverseas(this) && this.accountTask == null) {
					this.accountTask = new SubToolClickListener(this, 1, 0);
					this.accountTask.execute();
				}
				if (!RegionUtil.isOverseas(this) && this.avatarTask == null) {
					this.avatarTask = new SubToolClickListener(this, 4, 0);
					this.avatarTask.execute();
				}
				if (this.portraitEnabled) {
					Log.e("AccountInfoActivity", "loadCachePortrait");
					// The cached portrait is loaded on a separate thread through
					// DelayedFocusRunnable in mode 3, and only when portraits are enabled.
					new Thread(new DelayedFocusRunnable(this, 3)).start();
				}
				this.prefs = new PrefsStore(this, 12);
				String userId = c.a(this);
				// The cached alias is shown only when the stored Userid matches c.a's current
				// value, so another user's cached name is never displayed. Domestic accounts show
				// nick_name and overseas accounts show firstname; an empty value leaves the view
				// as it is.
				String cachedUserId = this.prefs.getString(this, "Userid", "");
				this.nickName = this.prefs.getString(this, "nick_name", "");
				this.firstName = this.prefs.getString(this, "firstname", "");

				if (!RegionUtil.isOverseas(this)) {
					if (!TextUtils.isEmpty(this.nickName)
							&& !TextUtils.isEmpty(userId)
							&& userId.equals(cachedUserId)) {
						this.aliasView.setText(nickName);
					}
				} else {
					if (!TextUtils.isEmpty(this.firstName)
							&& !TextUtils.isEmpty(userId)
							&& userId.equals(cachedUserId))
						this.aliasView.setText(this.firstName);
				}
			}

			if (this.accountInfoTask == null) {
				this.accountInfoTask = new PhoneCodeTask(this, 14);
				this.accountInfoTask.execute();
			}
			if (this.syncTask == null) {
				this.syncTask = new SubToolClickListener(this, 5, 0);
				this.syncTask.execute();
			}
			if (this.refreshTask == null && this.portraitEnabled) {
				this.refreshTask = new SubToolClickListener(this, 3, 0);
				this.refreshTask.execute();
			}
		}
	}

	/**
	 * The request code is passed back to onActivityResult: 4 leads on to openUpdateAccountName and
	 * 5 to openSafeMailOrPhone, so the safe-question check comes before either screen.
	 */
	public final void openSafeQuestion(int requestCode) {
		Intent intent = new Intent(this, SafeQuestionActivity.class);
		intent.setFlags(536870912);
		intent.putExtra("current_account", this.currentAccount);
		intent.putExtra("modify", true);
		this.startActivityForResult(intent, requestCode);
	}

	/**
	 * Asks an external crop activity for a 1:1, 200x200 JPEG written into cropUri instead of
	 * returned inline. Every activity that resolves the intent is granted access to cropUri
	 * because that URI belongs to this app's FileProvider. The result comes back as request 3. If
	 * anything throws, such as no activity handling the crop action, the crop file is deleted.
	 */
	public final void startCrop(Uri imgUri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setFlags(3);
			intent.setDataAndType(imgUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", false);
			intent.putExtra("output", this.cropUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			final List<ResolveInfo> resolveInfos = this.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			for (final ResolveInfo resolveInfo : resolveInfos) {
				this.grantUriPermission(resolveInfo.activityInfo.packageName,
						this.cropUri, 3);
			}
			this.startActivityForResult(intent, 3);
		} catch (Exception e) {
			e.printStackTrace();
			if (this.cropFile.exists()) {
					this.cropFile.delete();
			}
		}

	}

	public final String maskAccount(String acc) {
		try {
			if (!acc.contains("@")) {
				if (!RegionUtil.isOverseas(this)) {
					acc = acc.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
				}
			} else {
				int atIndex = acc.indexOf("@");
				String[] parts = acc.split("@");
				if (atIndex <= 4) {
					acc = parts[0].substring(0, 1) + "***@" + parts[1];
				} else if (atIndex >= 7) {
					acc = parts[0].substring(0, 3) + "*****"
							+ parts[0].substring(atIndex - 3, atIndex) + "@" + parts[1];
				} else {
					acc = parts[0].substring(0, 2) + "**"
							+ parts[0].substring(atIndex - 2, atIndex) + "@" + parts[1];
				}
			}
		} catch (Exception e) {
		}
		return acc;
	}

	public final void openUpdateAccountName() {
		Intent intent = new Intent(this, UpdateAccountNameActivityStepSecond.class);
		intent.setFlags(536870912);
		intent.putExtra("current_account", this.currentAccount);
		this.startActivity(intent);
	}

	public final void openPwdGuide() {
		Intent intent = new Intent(this, PwdGuideActivity.class);
		intent.setFlags(536870912);
		intent.putExtra("current_account", this.currentAccount);
		if (userInfo != null && userInfo.subUserInfo != null) {
			intent.putExtra("subUname", userInfo.subUserInfo.userName);
		}
		this.startActivity(intent);
	}

	/**
	 * With userInfo loaded, it opens the safe mail and phone screen, passing any sub-user name as
	 * the bind account. toSet is added when either state label reads the unbind text. Without
	 * userInfo, it starts the account info task, unless the account is flagged unavailable or the
	 * task field is already set.
	 */
	public final void openSafeMailOrPhone() {
		boolean isBindSubAccount = false;
		String bindAccount = null;
		if (this.userInfo != null) {
			if (this.userInfo.subUserInfo != null
					&& !TextUtils.isEmpty(this.userInfo.subUserInfo.userName)) {
				isBindSubAccount = true;
				bindAccount = this.userInfo.subUserInfo.userName;
			}
			Intent intent = new Intent(this, SetSafemailOrBindPhoneNumActivity.class);
			intent.setFlags(536870912);
			intent.putExtra("current_account", this.currentAccount);
			intent.putExtra("isBindDeputyAccount", isBindSubAccount);
			intent.putExtra("bindAccountName", bindAccount);
			if (this.safeMailState.getText().toString().trim()
					.equals(this.getString(d.c(this, "string", "info_unbind")))
					|| this.safePhoneState
							.getText()
							.toString()
							.trim()
							.equals(this.getString(d.c(this, "string",
									"info_unbind")))) {
				intent.putExtra("toSet", true);
			}

			this.startActivity(intent);
		} else {
			if (this.accountUnavailable) {
				return;
			}

			if (this.accountInfoTask == null) {
				this.accountInfoTask = new PhoneCodeTask(this, 14);
				this.accountInfoTask.execute();
			}
		}
	}

	/**
	 * The photo is written to files/image/portrait_lenovoid.jpg through the FileProvider URI;
	 * request 1 in onActivityResult rebuilds the URI for that same file and sends it to crop. Any
	 * failure shows a camera failure toast.
	 */
	public final void openCamera() {
		try {
			final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
			File file = new File(this.getFilesDir(), "image");
			if (!file.exists()) {
				file.mkdirs();
			}
			intent.setFlags(3);
			file = new File(file, "portrait_lenovoid.jpg");
			intent.putExtra("output", FileProvider.getUriForFile(this, this.getPackageName() + ".lenovoid.fileprovider", file));
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("AccountInfoActivity", e.toString());
			Toast.makeText(this, d.c(this, "string", "camera_failure"), 0)
					.show();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理结果
		Uri uri;
		// Any result other than RESULT_OK is ignored for every request code, so a cancelled
		// camera, picker or crop leaves everything as it was.
		if (resultCode != RESULT_OK) {
		} else {
			Bitmap bitmap = null;
			switch (requestCode) {
				case 1:
					// Request 1: the camera has already written the photo, so only the URI for the
					// file openCamera used is rebuilt and passed to crop.
					File cameraDir = new File(this.getFilesDir(), "image");
					if (!cameraDir.exists()) {
						cameraDir.mkdirs();
					}
					File cameraFile = new File(cameraDir, "portrait_lenovoid.jpg");
					Uri cameraUri = FileProvider.getUriForFile(this, this.getPackageName() + ".lenovoid.fileprovider", cameraFile);
					Log.d("AccountInfoActivity", "URI:----" + cameraUri);
					this.startCrop(cameraUri);
					break;
				// Request 2: the picked image is copied in 1 KB chunks into the same
				// portrait_lenovoid.jpg, replacing any older copy, so the crop activity reads a
				// URI this app can grant instead of the picker's. Copy errors are swallowed, and
				// the finally block closes both streams.
				case 2:
					if (data != null) {
						Log.e("AccountInfoActivity", "imaguri=====" + data.getData());
						final File imageDir = new File(this.getFilesDir(), "image");
						if (!imageDir.exists()) {
							imageDir.mkdirs();
						}

						File imageFile = new File(imageDir, "portrait_lenovoid.jpg");
						uri = FileProvider.getUriForFile(this, this.getPackageName() + ".lenovoid.fileprovider", imageFile);
						Log.d("AccountInfoActivity", "URI:----" + uri);

						FileOutputStream fos = null;
						InputStream is = null;
						Uri imgUri = data.getData();

						try {
							if (imageFile.exists()) {
								imageFile.delete();
							}

							imageFile.createNewFile();
							fos = new FileOutputStream(imageFile);
							is = this.getContentResolver().openInputStream(imgUri);
							byte[] buffer = new byte[1024];
							int len;
							if (is != null) {
								while ((len = is.read(buffer)) > 0) {
									fos.write(buffer, 0, len);
								}
								fos.close();
								is.close();
							}

						} catch (Exception e) {
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
								if (is != null) {
									is.close();
								}
							} catch (Exception e) {
							}
						}

						startCrop(uri);
					}
					break;


				// Request 3: the crop output is decoded and the crop file deleted whether or not
				// decoding worked; nothing more happens if the bitmap is null.
				case 3:
					if (this.cropUri != null) {
						Log.e("AccountInfoActivity", "imaguri=====" + this.cropUri);
						try {
							InputStream cropStream = this.getContentResolver().openInputStream(this.cropUri);
							if (cropStream != null) {
								bitmap = BitmapFactory.decodeStream(cropStream);
								cropStream.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (cropFile.exists()) {
							cropFile.delete();
						}

						if (bitmap != null) {
							if (!d.L(this)) {
								d.Q(this);
							} else {

								// A bitmap larger than 200 on either side is scaled to exactly
								// 200x200, so a 400x300 crop becomes 200x200 and a 150x150 crop is
								// left as it is.
								if (bitmap.getWidth() > 200 || bitmap.getHeight() > 200) {
									bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
								}

								// The rounded drawable uses a 44 dp radius converted to pixels,
								// and the bitmap itself is handed to the mode-2 task's execute.
								float cornerRadius = AreaCodeStore.dpToPx(this, 44f);
								roundedPortrait = new RoundedPortraitDrawable(bitmap, cornerRadius);

								portraitTask = new SubToolClickListener(this, 2, 0);
								portraitTask.execute(bitmap);
							}

						}
					}
					break;
				// Requests 4 and 5 are the safe-question results from openSafeQuestion; request 8
				// closes this screen.
				case 4:
					this.openUpdateAccountName();
					break;
				case 5:
					this.openSafeMailOrPhone();
					break;
				case 8:
					this.finish();
					break;
				default:
					break;
			}
		}
	}


	@Override
	public void onClick(View view) {
		// Math.abs also drops a click when the clock has moved backwards by less than 500 ms; a
		// dropped click does not update lastClickTime.
		long now = System.currentTimeMillis();
		// ignore clicks within 500 ms of the previous one
		int code = Math.abs(now - this.lastClickTime) < 500 ? 1 : 0;
		if (code != 0) {
			return;
		}
		this.lastClickTime = now;
		if (!this.isFinishing()) {
			code = view.getId();
			int backId = d.v(this, "id", "base_title_imb");
			// Back is handled before the d.L check, so it always closes the screen; every other id
			// goes to d.Q when d.L returns false.
			if (code == backId) {
				this.finish();
			} else if (!d.L(this)) {
				d.Q(this);
			} else {
				Intent intent;
				if (code != d.v(this, "id",
						"tv_account_h5_info")) {
					if (code != d.v(this, "id",
							"rl_info_safephone")) {
						if (code != d.v(this, "id",
								"rl_info_safemail")) {
							if (code != d.v(this, "id",
									"rl_info_changepwd")) {
								if (code != d.v(this, "id",
										"rl_info_realname")) {
									// The nested checks compare the view id against each bound id
									// in turn, and the innermost branch that does not match does
									// the work; an id matching none of them falls through and
									// nothing happens.
									if (code != d.v(this, "id",
											"rl_info_guard")) {
										if (code != d.v(this, "id",
												"rl_info_morethings")) {
											if (code != d.v(this, "id",
													"bt_logout")) {
												if (code != d.v(this, "id",
														"btn_activate")) {
													if (code != d.v(this, "id",
															"account_logo")) {
														if (code != d.v(this, "id",
																"camera_info")) {
															if (code != d.v(this, "id",
																	"gallery_info")) {
																if (code != d.v(this, "id",
																		"bt_qrcode")) {
																} else {
																	// QR code: without camera permission, the request
																	// uses code 224 and onRequestPermissionsResult opens
																	// the scanner once granted.
																	if (checkSelfPermission("android.permission.CAMERA") != 0) {
																		this.requestPermissions(new String[]{"android.permission.CAMERA"}, 224);
																	} else {
																		intent = new Intent(this, CaptureActivity.class);
																		this.startActivity(intent);
																	}

																	return;
																}
															} else {
																try {

																	// Gallery, from the avatar dialog: the result comes
																	// back as request 2, a missing picker shows a toast,
																	// and the dialog is dismissed in both cases.
																	final Intent pickIntent = new Intent("android.intent.action.PICK", null);
																	pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
																	this.startActivityForResult(pickIntent, 2);
																} catch (Exception e) {
																	Toast.makeText(this, d.c(this, "string", "gallery_failure"), 0).show();

																}

																DialogHelper.dismiss();
															}
														} else {
															// Camera, from the avatar dialog: permission is
															// requested with code 223, which opens the camera
															// once granted.
															DialogHelper.dismiss();
															if (checkSelfPermission("android.permission.CAMERA") != 0) {
																this.requestPermissions(new String[]{"android.permission.CAMERA"}, 223);
															} else {
																this.openCamera();
															}
														}
													} else {
														if (this.portraitEnabled) {
															// The avatar dialog's camera and gallery views use
															// this same listener, so their taps also pass the
															// debounce and the d.L check; devices without a
															// camera only see the gallery option.
															View dialogView = this.getLayoutInflater().inflate(d.c(this, "layout", "avatar_get_picture"), null);
															final View cameraView = dialogView.findViewById(d.v(this, "id", "camera_info"));
															final View galleryView = dialogView.findViewById(d.v(this, "id", "gallery_info"));

															if (!this.getPackageManager().hasSystemFeature("android.hardware.camera")) {
																cameraView.setVisibility(View.GONE);
															} else {
																cameraView.setOnClickListener(this);
															}
														galleryView.setOnClickListener(this);
														DialogHelper.showDialog(this, "lenovo_avatar", -1,
																dialogView, -1, d.c(this, "string",
																		"login_entrance_onekey_logining_dialog_cancle"), false, null, false);
														}
													}
												} else {
													// Activation needs a current account and d.L to
													// return true; otherwise d.n is called with a
													// message key and code stays 0. A mail account opens
													// mail activation; any other account opens phone
													// activation.
													int hasAccount = !TextUtils.isEmpty(this.currentAccount) ? 1
															: 0;
													if (hasAccount != 0)
														if (!d.L(this)) {
															code = 0;
															d.n(this, "lenovouser_register_sendfailure");
														} else {
															code = 1;
														}
													else {
														d.n(this, "lenovouser_login_error7");
														code = hasAccount;
													}
													if (code != 0) {
														int isMail = this.currentAccount != null
																&& this.currentAccount
																.contains("@") ? 1
																: 0;
														if (isMail != 0) {
															intent = new Intent(
																	this,
																	ActivationbyMailActivity.class);
															intent.setFlags(536870912);
															intent.putExtra(
																	"current_account",
																	this.currentAccount);
															this.startActivity(intent);
														} else {
															intent = new Intent(
																	this,
																	ActivationbyPhoneActivity.class);
															intent.setFlags(536870912);
															intent.putExtra(
																	"current_account",
																	this.currentAccount);
															this.startActivity(intent);
														}
													}
												}
											} else {
												// Logout asks for confirmation first; the
												// LogoutListener passed in handles the confirm
												// button.
												DialogHelper
														.showConfirmDialog(
																this,
																"myaccount_string_logout",
																d.c(this, "string", "logout_are_you_sure_logout_lenovo_account"),
																d.c(this, "string", "lenovouser_btn_ok"),
																d.c(this, "string", "lenovouser_btn_cancel"),
																true,
																new LogoutListener(
																		this,
																		12));
											}
										}
									} else {
										intent = new Intent(this,
												IdAuthActivty.class);
										intent.setFlags(536870912);
										intent.putExtra("current_account",
												this.currentAccount);
										// The guard screen gets the sub-user name only when
										// userInfo and its subUserInfo are both loaded.
										if (this.userInfo != null
												&& this.userInfo.subUserInfo != null) {
											intent.putExtra("subUname",
													this.userInfo.subUserInfo.userName);
										}
										this.startActivity(intent);
									}
								} else if (this
										.realnameAuthed) {
									d.B(this,
											"realname_already");
								} else {
									intent = new Intent(this,
											RealnameAuthActivity.class);
									this.startActivity(intent);
								}
							} else {
								intent = new Intent(this,
										ChangePasswordFirstActivity.class);
								// The password change screen is opened with account change
								// disabled, so it works on the current account.
								intent.setFlags(536870912);
								intent.putExtra(
										"disable_account_change", true);
								intent.putExtra("current_account",
										this.currentAccount);
								this.startActivity(intent);
							}
						} else if (this.currentAccount
								.contains("@")) {
							if (!RegionUtil.isOverseas(this)) {
								if (this.hasSafeQuestion) {
									this.openSafeQuestion(4);
								} else {
									this.openPwdGuide();
								}
							} else {
								this.openUpdateAccountName();
							}
						} else {
							if (!RegionUtil.isOverseas(this)) {
								if (this.hasSafeQuestion) {
									this.openSafeQuestion(5);
								} else {
									this.openPwdGuide();
								}
							} else {
								this.openSafeMailOrPhone();
							}
						}
					} else if (this.currentAccount
							.contains("@")) {
						if (!RegionUtil.isOverseas(this)) {
							if (this.hasSafeQuestion) {
								this.openSafeQuestion(5);
							} else {
								this.openPwdGuide();
							}
						} else {
							this.openSafeMailOrPhone();
						}
					} else {
						if (!RegionUtil.isOverseas(this)) {
							if (this.hasSafeQuestion) {
								this.openSafeQuestion(4);
							} else {
								this.openPwdGuide();
							}
						} else {
							this.openUpdateAccountName();
						}
					}
				} else {
					intent = new Intent(this, AccountH5InfoActivity.class);
					this.startActivity(intent);
				}
			}
		}
	}
}
