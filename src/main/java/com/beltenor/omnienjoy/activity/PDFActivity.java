/*
 * Shows a PDF downloaded from the URL in the launching intent, under a title bar that shows the
 * intent's title. onCreate opens the URL stream on a background thread and hands it to the PDFView
 * on the main thread. The loading dialog shown before the fetch is dismissed by loadComplete or
 * onError, whichever the viewer reports. An empty URL ends the activity at once, and the back
 * button records a tracking event for one title before finishing.
 */
package com.beltenor.omnienjoy.activity;

import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.compose.runtime.internal.StabilityInferred;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.beltenor.common.L;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.utils.CollectUtil;
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

@StabilityInferred(parameters = 0)
public final class PDFActivity extends BaseActivity
    implements OnLoadCompleteListener, OnErrorListener, OnRenderListener, OnDrawListener, OnPageChangeListener, OnPageErrorListener {
  public static final int $stable = 0;

    @NotNull
    private final String TAG = "PDFActivity";

    // Entry point used by the shared click listener class.
    public static void dispatchBackClick(String title, PDFActivity activity, View view) {
        handleBackClick(title, activity, view);
    }

    /**
     * A null title, or one without the resource string, skips the OOBETrack call; the activity
     * finishes in every case.
     */
    private static void handleBackClick(String title, PDFActivity this$0, View view) {
        if (title != null && title.contains(this$0.getString(R.string.txt_lenovo_privacy_statement))) {
            CollectUtil.Companion.getInstance().OOBETrack("click","O1004","2");
        }
        this$0.finish();
    }

    @Override
    public void loadComplete(int nbPages) {
        L.e(this.TAG, "loadComplete nbPages=" + nbPages);
        dismissDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfactivity);
        L.e(this.TAG, "onCreate");
        final String url = getIntent().getStringExtra("url");
        final String title = getIntent().getStringExtra("title");
        View titleBar = (RelativeLayout) findViewById(R.id.rlBar);
        View titleView = titleBar.findViewById(R.id.tvTitle);
        ((CustomMediumTextView) titleView).setText(title);
        ((AppCompatImageButton) titleBar.findViewById(R.id.btnBack)).setOnClickListener(new CollectionClickListener(title, this,4));
        final PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfView.setMaxZoom(3.0f);
        L.e(this.TAG, "url:" + url);
        // Shown before loading starts; loadComplete, onError and onPageError dismiss it.
        showDialog();

        final View nothingView = findViewById(R.id.txt_nothing);
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, and either
        // ends the screen without loading.
        if (TextUtils.isEmpty(url)) {
          finish();
          return;
        } else {
            nothingView.setVisibility(View.GONE);
            // One-element array because the anonymous task can only capture effectively final
            // locals; the worker writes the stream into slot 0 and onPostExecute reads it back.
            final InputStream[] inputStreams = {null};
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(@NotNull Void... params) {
                    try {
                        // Runs in doInBackground, off the main thread; on IOException the trace is
                        // printed and slot 0 stays null.
                        inputStreams[0] = new URL(url).openStream();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void onPostExecute(@Nullable Void result) {
                    super.onPostExecute(result);
                    PDFView view = pdfView;
                    InputStream inputStream = inputStreams[0];
                    PDFView.Configurator configurator = view.fromStream(inputStream);
                    configurator.pageFitPolicy(FitPolicy.WIDTH);
                    PDFActivity activity = PDFActivity.this;
                    // This activity is registered for load completion and errors, so either
                    // outcome dismisses the dialog.
                    configurator.onLoad(activity);
                    configurator.onError(activity);
                    configurator.load();
                }
            }.execute(new Void[0]);
        }
    }

    @Override
    public void onError(@Nullable Throwable t10) {
        L.e(this.TAG, "onError t=" + t10);
        dismissDialog();
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        L.e(this.TAG, "onInitiallyRendered nbPages=" + nbPages);
    }

    @Override
    public void onLayerDrawn(@Nullable Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        L.e(this.TAG, "onLayerDrawn pageWidth=" + pageWidth);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        L.e(this.TAG, "onPageChanged page=" + page + "  pageCount=" + pageCount);
    }

    @Override
    public void onPageError(int page, @Nullable Throwable t10) {
        // A failure on one page also dismisses the loading dialog.
        L.e(this.TAG, "onPageError page=" + page + "  t=" + t10);
        dismissDialog();
    }
}
