/*
 * Prepares a WebView to show ad pages. It turns on JavaScript, zoom, wide viewport, DOM storage
 * and a disk app cache, then attaches ad-specific view and chrome clients and a download listener
 * that receives this instance. initWebView stores the context in mContext. createDownloadItem
 * packs a URL and the ad's id groups into a DownloadItem.
 */
package com.lenovo.ssp.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bumptech.glide.m_2;

import adinfo.AdInfo;
import download.DownloadItem;
import listener.WebDownloadListener;

import java.util.Arrays;
import java.util.HashSet;

public class WebViewUtils {

    public Context mContext;
    public HashSet<String> dUrls = new HashSet<>();


    /**
     * Each id group is flattened with Arrays.toString into text such as "[a, b]". title is filled,
     * from id group 1, only when adType is 4.
     */
    private DownloadItem createDownloadItem(String downloadUrl, AdInfo adInfo) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.md5 = KeyUtil.getMD5(downloadUrl);
        downloadItem.url = downloadUrl.trim();

        if(adInfo.adType == 4){
            downloadItem.title = Arrays.toString(adInfo.getIds(1).toArray());
        }
        downloadItem.ids4 = Arrays.toString(adInfo.getIds(4).toArray());
        downloadItem.ids5 = Arrays.toString(adInfo.getIds(5).toArray());
        downloadItem.ids7 = Arrays.toString(adInfo.getIds(7).toArray());
        downloadItem.ids6 = Arrays.toString(adInfo.getIds(6).toArray());
        downloadItem.ids8 = Arrays.toString(adInfo.getIds(8).toArray());
        // The callback receives this instance, the untrimmed URL, and the constant 13.
        downloadItem.downloadCallback = new m_2(this,downloadUrl,13);
        return downloadItem;
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(Context context, WebView webView, AdInfo adInfo) {
        this.mContext = context;
        //基本设置
        WebSettings settings = webView.getSettings();
        // Compatibility mode lets secure pages load some insecure subresources instead of blocking
        // all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setSupportZoom(true);
        //设置可与Js交互
        settings.setJavaScriptEnabled(true);
        //设置支持Js内部打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置适应屏幕大小
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        // Remote debugging follows the host app's debuggable flag. The setting is static, so it
        // affects every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //缓存策略
        settings.setDomStorageEnabled(true);
        // 20 x 1024 x 1024 = 20971520 bytes, stored under the app's cache directory.
        settings.setAppCacheMaxSize(20 * 1024 * 1024);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);


        // Only the view client receives the ad data; the chrome client is created without it.
        AdWebViewClient webViewClient = new AdWebViewClient(adInfo);
        AdWebChromeClient webChromeClient = new AdWebChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        webView.setDownloadListener(new WebDownloadListener(this, 1));
    }
}
