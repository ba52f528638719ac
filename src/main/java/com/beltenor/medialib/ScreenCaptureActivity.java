/*
 * Obtains screen capture consent, then starts one of two foreground recording services and
 * finishes. onCreate bails out if ScreenRecordManager reports exit or an active recording, reads
 * encoderType, then checks the audio permissions unless the device type is 8. Permission results,
 * the rationale dialog and returning from system settings all lead to toStartRecorde. That method
 * either reuses consent data already stored in ScreenRecordManager or launches the system capture
 * prompt, whose result onActivityResult stores and uses. A 30-second delayed message finishes the
 * activity if it is still around, and onDestroy cancels it.
 */
package com.beltenor.medialib;

import logging.ErrorLogger;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.beltenor.common.R;
import com.beltenor.common.Logger2;

import java.util.ArrayList;

public class ScreenCaptureActivity extends Activity {
    static String TAG = ScreenCaptureActivity.class.getSimpleName();

    /**
     * These static helpers forward to private methods: invokeResumeStart is called from
     * DelayedTask, the other two from DialogClickListener.
     */
    public static void invokeResumeStart(ScreenCaptureActivity obj) {
        obj.startRecordDelayed();
    }
    public static void invokePermissionSettings(ScreenCaptureActivity obj, DialogInterface d, int w) {
        obj.openPermissionSettings(d, w);
    }
    public static void invokePermissionRecord(ScreenCaptureActivity obj, DialogInterface d, int w) {
        obj.startRecordFromDialog(d, w);
    }

    /**
     * Type 0 is the dialog's positive button and opens app settings. Type 1 is the negative
     * button, which still goes on to toStartRecorde, so choosing it proceeds with capture while
     * the audio permission is still not granted.
     */
    private static final class DialogClickListener implements DialogInterface.OnClickListener {
        private final int type; // 0 = 设置, 1 = 录制
        private final ScreenCaptureActivity activity;
        private DialogClickListener(ScreenCaptureActivity a, int t) { activity = a; type = t; }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (type == 0) invokePermissionSettings(activity, dialog, which);
            else           invokePermissionRecord(activity, dialog, which);
        }
    }

    /**
     * Finishes the activity when the delayed exit message arrives, unless isExit is set.
     */
    private static final class ScreenCaptureExitHandler implements Handler.Callback {
        private final ScreenCaptureActivity activity;
        private ScreenCaptureExitHandler(ScreenCaptureActivity a) { activity = a; }
        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (!activity.isExit) {
                activity.finish();
            }
            return true;
        }
    }

    /**
     * Posted from onResume after returning from settings; it re-enters the start flow.
     */
    private static final class DelayedTask implements Runnable {
        private final ScreenCaptureActivity activity;
        private DelayedTask(ScreenCaptureActivity a) { activity = a; }
        @Override
        public void run() { invokeResumeStart(activity); }
    }

    Class cls = ScreenRecordService.class;
    /**
     * Compared with EncoderEnum ordinals; the intent extra defaults to 0 when missing.
     */
    int encoderType;
    /**
     * Set in onDestroy and cleared in onResume; the exit handler finishes the activity only while
     * it is false.
     */
    boolean isExit = false;
    /**
     * 声音权限
     */
    private String[] permissions = new String[]{permission.RECORD_AUDIO, permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int PERMISSIONS_RESULT_CODE = 0x457;
    /**
     * Read from the intent only for the MP4 encoder and passed on to ScreenRecordMP4Service.
     */
    private String filePath = "";
    private Snackbar snackbar;
    /**
     * Set when the user is sent to app settings, so onResume restarts the flow on return.
     */
    private boolean isSetPermission = false;
    /**
     * Created with the activity on the main looper; toStartRecorde posts a message to it with a
     * 30-second delay.
     */
    private Handler exitHandler = new Handler(new ScreenCaptureExitHandler(this));

    private void openPermissionSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's details page.
        Uri uri = Uri.fromParts("package",
                getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

        isSetPermission = true;
    }

    /**
     * Negative-button path: the dialog is dismissed and capture starts anyway.
     */
    private void startRecordFromDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        toStartRecorde();
    }

    private void startRecordDelayed() {
        toStartRecorde();
    }

    @SuppressLint("NewApi")
    private void onPermissions() {
        // Collects the permissions not yet granted; the list only decides whether any is missing,
        // and the later request asks for the whole array again.
        ArrayList<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                Logger2.d(TAG, "没得Permissions-:" + permission);
            } else {
                Logger2.d(TAG, "有的Permissions-:" + permission);
            }
        }
        Logger2.d(TAG,  "PackageName:" + this.getPackageName());

        if (permissionsList.size() > 0) {
            // Only RECORD_AUDIO decides between the dialog and the direct request. The dialog
            // can't be cancelled, so the user must pick settings or continue.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.RECORD_AUDIO)) {
                ApplicationInfo applicationInfo = getApplicationInfo();
                String name = getString(applicationInfo.labelRes);

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(String.format(getString(R.string.txt_audio_title), name))
                        .setMessage(getString(R.string.txt_audio_hint))
                        .setPositiveButton(R.string.txt_to_set, new DialogClickListener(this, 0))
                        .setNegativeButton(R.string.txt_cancel, new DialogClickListener(this,1))
                        .show()
                        .getWindow().setDimAmount(0.3f);
            } else {
                // The snackbar explains the request while the system prompt shows; toStartRecorde
                // dismisses it once the result comes back.
                showSnackBar();
                ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_RESULT_CODE);
            }
        } else {
            toStartRecorde();
        }
    }

    private void showErrorAndFinish() {
        Toast.makeText(this, "该设备无法启动屏幕录制功能", Toast.LENGTH_SHORT).show();
        // Listeners get STATE_REFUSE for any start failure, whatever the encoder type.
        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
            ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_REFUSE);
        }
        finish();
    }

    @SuppressLint({"MissingInflatedId"})
    private void showSnackBar() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        String name = getString(applicationInfo.labelRes);
        int icon = applicationInfo.icon;
        View view = LayoutInflater.from(this).inflate(R.layout.layout_snack_bar, null);
        ((AppCompatImageView) view.findViewById(R.id.ivAppIcon)).setImageResource(icon);
        ((AppCompatTextView) view.findViewById(R.id.title)).setText(String.format(getString(R.string.txt_audio_title), name));
        ((AppCompatTextView) view.findViewById(R.id.tvMsg)).setText(getString(R.string.txt_audio_hint));
        // Anchored to layout_main, which onCreate makes transparent and GONE; LENGTH_INDEFINITE
        // keeps it up until toStartRecorde dismisses it.
        snackbar = Snackbar.make(findViewById(AppResources.id.layout_main), "", Snackbar.LENGTH_INDEFINITE);
        View snackView = snackbar.getView();
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackView;

        // With empty text and a transparent background, the custom view added in front is what the
        // user sees.
        snackbarLayout.addView(view, 0);
        snackView.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        snackView.setLayoutParams(params);
        snackbar.show();
    }

    @SuppressLint("NewApi")
    private void toStartRecorde() {
        // Dismisses the permission snackbar, if one was shown, before going on.
        if (snackbar!=null){
            snackbar.dismiss();
        }
        // Stored consent data lets a later start skip the system prompt.
        if (ScreenRecordManager.getInstance().getResultData() != null) {
            // 已申请录屏权限，无需申请
            Logger2.i(TAG, "createScreenCaptureIntent auto");
            // Both services are stopped first so only the newly chosen one runs.
            stopService(new Intent(this, ScreenRecordService.class));
            stopService(new Intent(this, ScreenRecordMP4Service.class));
            if (encoderType == ScreenRecordManager.EncoderEnum.ENCODER_DEFAULT.ordinal()) {
                Intent service = new Intent(this, ScreenRecordService.class);
                service.putExtra("resultData", ScreenRecordManager.getInstance().getResultData());
                service.putExtra("resultCode", Activity.RESULT_OK);
                this.startForegroundService(service);
                // Only the default encoder reports STATE_SUCCESS here; the MP4 path reports
                // nothing.
                if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_SUCCESS);
                }
            } else if (encoderType == ScreenRecordManager.EncoderEnum.ENCODER_MP4.ordinal()) {
                Intent service = new Intent(this, ScreenRecordMP4Service.class);
                service.putExtra("resultData", ScreenRecordManager.getInstance().getResultData());
                service.putExtra("resultCode", Activity.RESULT_OK);
                service.putExtra("filePath", filePath);
                this.startForegroundService(service);
            }
            finish();
        } else {
            Logger2.i(TAG, "createScreenCaptureIntent");
            try {
                MediaProjectionManager service = (MediaProjectionManager) this.getSystemService(MEDIA_PROJECTION_SERVICE);
                if (service==null){
                    Logger2.e(TAG, "MediaProjectionManager is null!");
                    showErrorAndFinish();
                    return;
                }
                Intent intent;
                // On API 34 and later the prompt is configured for the default display.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    intent = service.createScreenCaptureIntent(MediaProjectionConfig.createConfigForDefaultDisplay());
                } else {
                    intent = service.createScreenCaptureIntent();
                }

                // When no activity can handle the capture intent, the failure is reported and the
                // activity finishes.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    Logger2.e(TAG, "No activity found to handle capture intent");
                    showErrorAndFinish();
                    return;
                }
                // First sets the current landscape or portrait orientation, then locks it, so this
                // activity doesn't rotate while the prompt is open.
                setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                startActivityForResult(intent, REQUEST_MEDIA_PROJECTION);
            } catch (Exception e) {
                ErrorLogger.log(e, new StringBuilder("Error starting screen capture: "), TAG);
                showErrorAndFinish();
            }
        }
        // Every path that doesn't return early arms the 30-second exit timer; when finish was
        // already called, onDestroy removes the message.
        exitHandler.sendEmptyMessageDelayed(0,30000);
    }

    @Override
    public void finish() {
        Logger2.d(TAG,"-------finish--isScreenRecord:"+ ScreenRecordManager.getInstance().isScreenRecording.get()+" "+hashCode());
        super.finish();
    }


    /**
     * Request code for the capture prompt, checked in onActivityResult.
     */
    int REQUEST_MEDIA_PROJECTION = 1002;

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.e(TAG,"-------onActivityResult-------requestCode:"+requestCode +" resultCode:"+resultCode+" data:"+data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // A result that arrives after the manager started exiting or recording only finishes
            // the activity.
            if (!ScreenRecordManager.getInstance().isExit() && !ScreenRecordManager.getInstance().isScreenRecording.get()) {
                if (resultCode == RESULT_OK && data != null) {
                    // Saved for reuse, so the next toStartRecorde takes the stored-data branch
                    // without prompting.
                    ScreenRecordManager.getInstance().setResultData(data);
                    Logger2.e(TAG, "-------onActivityResult-----获得录屏权限，启动Service进行录制---data：" + data);
                    stopService(new Intent(this, ScreenRecordService.class));
                    stopService(new Intent(this, ScreenRecordMP4Service.class));
                    if (encoderType == ScreenRecordManager.EncoderEnum.ENCODER_DEFAULT.ordinal()) {
                        Intent service = new Intent(this, ScreenRecordService.class);
                        service.putExtra("resultCode", resultCode);
                        service.putExtra("resultData", data);
                        this.startForegroundService(service);
                        if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                            ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_SUCCESS);
                        }
                    } else if (encoderType == ScreenRecordManager.EncoderEnum.ENCODER_MP4.ordinal()) {
                        Intent service = new Intent(this, ScreenRecordMP4Service.class);
                        service.putExtra("resultCode", resultCode);
                        service.putExtra("resultData", data);
                        // The MP4 service also gets the output file path.
                        service.putExtra("filePath", filePath);
                        this.startForegroundService(service);
                    }

                    finish();
                } else {
                    // A denied or empty result is reported as STATE_REFUSE or STATE_MP4_REFUSE
                    // depending on the encoder; with no callback registered nothing is reported.
                    Logger2.e(TAG, "-------data is null：" + data);
                    if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                        if (encoderType == ScreenRecordManager.EncoderEnum.ENCODER_DEFAULT.ordinal()) {
                            ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_REFUSE);
                        } else  if (encoderType == ScreenRecordManager.EncoderEnum.ENCODER_MP4.ordinal()) {
                            ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_MP4_REFUSE);
                        }

                    }
                    finish();
                }
            }else {
                finish();
            }
        } else if (requestCode == 104) {
            // A result for request code 104 runs the start flow again.
            toStartRecorde();
        }

    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.d(TAG, "onConfigurationChanged newConfig=" + newConfig);
    }

    /**
     * 权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults aren't checked: the flow continues whether or not audio was granted.
        if (requestCode == PERMISSIONS_RESULT_CODE) {
            toStartRecorde();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.i("-------ScreenCaptureActivity-------onCreate--" + this.hashCode()+" \n" +
                "isExit:"+ScreenRecordManager.getInstance().isExit()+" \n" +
                "getResultData:"+ScreenRecordManager.getInstance().getResultData()+" \n" +
                "isScreenRecording:"+ScreenRecordManager.getInstance().isScreenRecording.get()+" \n" +
                ""+ Log.getStackTraceString(new Exception("test:")));
        // Leaves at once when the manager is exiting or already recording, so no second consent
        // flow starts.
        if (ScreenRecordManager.getInstance().isExit()
                || ScreenRecordManager.getInstance().isScreenRecording.get()){
            finish();
            return;
        }
        setContentView(AppResources.layout.activity_screencapture);
        // Read before any branch that compares encoderType.
        encoderType = getIntent().getIntExtra("encoderType", 0);
        // The root stays transparent and hidden; it still anchors the snackbar.
        findViewById(AppResources.id.layout_main).setBackgroundColor(Color.TRANSPARENT);
        findViewById(AppResources.id.layout_main).setVisibility(View.GONE);
        if (encoderType == ScreenRecordManager.EncoderEnum.ENCODER_DEFAULT.ordinal()) {
            // Default encoder only: tells the manager audio is wanted. The MP4 encoder instead
            // takes its output path from the intent.
            ScreenRecordManager.getInstance().isNeedAudio(ScreenCaptureActivity.this, true);
        } else if (encoderType == ScreenRecordManager.EncoderEnum.ENCODER_MP4.ordinal()) {
            filePath = getIntent().getStringExtra("filePath");
        }
        // Device type 8 skips the audio permission check and goes straight to capture.
        if (ScreenRecordManager.getInstance().getDevType()!= 8){
            onPermissions();
        }else{
            toStartRecorde();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after returning from app settings: isExit is cleared so the exit timer can finish
        // the activity, and the start flow runs after 300 ms.
        if (isSetPermission) {
            isExit = false;
            new Handler().postDelayed(new DelayedTask(this), 300);
        }
    }

    @Override
    public void onDestroy() {
        // Together with removing pending messages, this keeps the 30-second timer from finishing a
        // destroyed activity.
        isExit = true;
        exitHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Logger2.d(TAG, "-------onDestroy--"+hashCode());
    }

}
