/*
 * Runs an H5 payment page in a WebView and turns its navigations into calls to a payment app.
 * Callers register a PayPlusCallBack with setPlusCallBack and start the screen through
 * startActivity with a channel, an order id and a URL. The WebViewClient set in onCreate
 * intercepts every navigation: for the alipays channel, http(s) URLs go to payAliMB, and for any
 * other channel all URLs go to payWeixin. Load errors report onFailed and close the screen. An SSL
 * error asks the user once, and isProcessed remembers that they accepted.
 */
package com.beltenor.omnienjoy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.beltenor.common.L;
import com.beltenor.omnienjoy.callBack.PayPlusCallBack;

import java.util.HashMap;
import java.util.Map;

public class PayH5Activity extends Activity {


    public static String TAG_CHANNLE = "tag_channle";
    public static String TAG_ORDERID = "tag_orderId";

    /**
     * Request code 222, used when startActivity launches this screen and again when payWeixin
     * opens the payment app.
     */
    public static int INTENT_CODE= 222;
    public static String TAG_URL = "tag_url";
    private String mUrl ;
    private String orderId;
    private String channle;
    private WebView webView;
    /**
     * Set once the user accepts an SSL error; later SSL errors on this page then proceed without
     * asking.
     */
    private boolean isProcessed;

    public static String TAG = "PayH5Activity";
    private static PayPlusCallBack mPlusCallBack;
    /**
     * Launches for a result, so the calling activity receives requestCode 222; onCreate reads the
     * three extras back.
     */
    public static void startActivity(Activity activity,String channle,String orderId,String url){
        Intent intent = new Intent(activity,PayH5Activity.class);
        intent.putExtra(TAG_CHANNLE,channle);
        intent.putExtra(TAG_ORDERID,orderId);
        intent.putExtra(TAG_URL,url);
        activity.startActivityForResult(intent,INTENT_CODE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全透状态栏
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        orderId = getIntent().getStringExtra(TAG_ORDERID);
        mUrl = getIntent().getStringExtra(TAG_URL);
        channle = getIntent().getStringExtra(TAG_CHANNLE);

        webView = new WebView(this);
        //背景色
        webView.setBackgroundColor(Color.TRANSPARENT);

        setContentView(webView);
        // Nothing in this class makes the WebView visible again, so the page only produces the
        // navigations intercepted below.
        webView.setVisibility(View.INVISIBLE);
        //获取 webView的设置
        WebSettings webSettings = webView.getSettings();
        //数据库存储
        webSettings.setDatabaseEnabled(true);
        //设置支持js
        webSettings.setJavaScriptEnabled(true);
        //缩放
        webSettings.setBuiltInZoomControls(true);

        webSettings.setBlockNetworkImage(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        // The client is attached right after this call; loadUrl only starts the load, so this
        // page's navigations and errors still reach it.
        webView.loadUrl(mUrl);

        L.d(TAG,"PayH5Activity mUrl:"+mUrl);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (isProcessed) { //如果已经处理过了，那就直接走下去访问证书
                    doReceivedSslError(handler, true);
                } else {
                    new AlertDialog.Builder(PayH5Activity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                            .setTitle("提示")
                            .setMessage("错误")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doReceivedSslError(handler, true);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doReceivedSslError(handler, false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    doReceivedSslError(handler, false);
                                }
                            })
                            .show();
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                L.d(TAG,"PayH5Activity request.getUrl:"+request.getUrl().toString());

                if(TextUtils.equals(channle,"alipays")){
                    if (!request.getUrl().toString().startsWith("http") && !request.getUrl().toString().startsWith("https")) {
                        return true;
                    }else {
                        payAliMB(view, request.getUrl().toString());
                    }
                }else{
                    payWeixin(view, request.getUrl().toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG,"PayH5Activity shouldOverrideUrlLoading url :"+url);


                if(TextUtils.equals(channle,"alipays")){
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        return true;
                    }else {
                        payAliMB(view, url);
                    }
                }else{
                    payWeixin(view, url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                errorHttp(error.getErrorCode(),error.getDescription().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorHttp(errorCode,description);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

            }
        });

    }

    /**
     * A null handler is ignored. Accepting proceeds with the load and sets isProcessed; rejecting
     * cancels it and closes the activity.
     */
    private void doReceivedSslError(SslErrorHandler handler, boolean result) {
        if (handler != null) {
            if (result) { //如果接受证书
                handler.proceed();
                isProcessed = true;
            } else {
                handler.cancel();
                finish();
            }
        }
    }

    /**
     * The code reaches onFailed as a decimal string, e.g. -2 becomes "-2"; with no callback
     * registered, only the log and finish remain.
     */
    private void errorHttp(int errCode,String description) {

        if(mPlusCallBack !=null){
            mPlusCallBack.onFailed(orderId,errCode+"",description);
        }

        L.d(TAG,"PayH5Activity errorHttp errorCode :"+errCode+"  description:"+description);

        finish();
    }

    private void payAliMB(final WebView webView, final String url) {

        PayTask alipay = new PayTask(PayH5Activity.this);
        // Returns whether the SDK took the URL; if it did, the result arrives later in
        // onPayResult.
        boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                L.i(TAG, "------getResultCode :" + result.getResultCode() + "  getReturnUrl : " + result.getReturnUrl());
                // Called for every result: the SDK's result code is passed through unchanged with
                // an empty message, so the receiver has to tell outcomes apart.
                mPlusCallBack.onSuccess(orderId, result.getResultCode(), "");

                String returnUrl = result.getReturnUrl();
                if (!TextUtils.isEmpty(returnUrl)) {
                    // Posted to the UI thread, where WebView calls belong; finish below runs right
                    // after posting, without waiting for that load.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(returnUrl);
                        }
                    });
                }

                finish();
            }

        });
        // 如果本地发现 url 是支付宝可处理的 scheme，业务代码可以忽略，SDK 内部会自动处理并支付
        // 如果返回 true，说明 url 被支付宝截获，并唤起了支付宝 App 内部进行支付；
        // 如果返回 false，说明 url 不是支付宝支持的 item type，不符合规范
        if (!isIntercepted) {
            webView.loadUrl(url);
        }
    }



    /**
     * Returns true only when a weixin pay URL was handed to another activity; both callers ignore
     * the return value.
     */
    private boolean payWeixin(final WebView webView, String payUrl) {
        L.e(TAG, "payWeixin into url=" + payUrl);
        try {
            //微信支付
            if (payUrl.startsWith("weixin://wap/pay?")) {
                L.e(TAG, "payWeixin weixin url=" + payUrl);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(payUrl));
                startActivityForResult(intent,INTENT_CODE);
                finish();
                return true;
            } else {
                L.e(TAG, "payWeixin extraHeaders url=" + payUrl);
                // Every other URL loads in the WebView with a fixed Referer header.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://pay.shop.example/pay/");
                webView.loadUrl(payUrl, extraHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
    @Override
    public void onBackPressed() {
        // Back closes the screen directly instead of stepping back through WebView history, and
        // reports nothing to the callback.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears child views and history before destroy, then nulls the field so a repeated call
        // skips this block.
        if (webView!=null){


            webView.removeAllViews();
            webView.clearHistory();

            webView.destroy();
            webView=null;
            L.i(TAG,"------onDestroy------");

        }
    }

    /**
     * Static, so the callback outlives any single instance and stays registered until it is
     * replaced.
     */
    public static void setPlusCallBack(PayPlusCallBack callBack){
        mPlusCallBack = callBack;
    }
}
