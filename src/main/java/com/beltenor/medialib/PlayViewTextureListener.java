package com.beltenor.medialib;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.beltenor.common.Logger2;

//===========================================
// PlayViewTextureListener：TextureView 生命周期回调
// 处理 SurfaceTexture 的创建/销毁/尺寸变化事件
// iOS 模式：创建 EGLRenderThread 做 OES 渲染
// Android 模式：直接将 Surface 传给解码器
//===========================================
public final class PlayViewTextureListener implements TextureView.SurfaceTextureListener {

    public final PlayView view;

    public PlayViewTextureListener(PlayView v) {
        this.view = v;
    }

    /**
     * SurfaceTexture 可用时回调（TextureView 被加载或恢复）
     * 核心流程：
     *   1. 复用或保存 SurfaceTexture（已有时重新绑定已有纹理）
     *   2. iOS 模式：创建 EGLRenderThread 做 OES 渲染
     *   3. Android 模式：直接将 Surface 传给解码器
     * 
     * @param surfaceTexture SurfaceTexture 实例
     * @param i TextureView 宽度
     * @param i1 TextureView 高度
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Logs the stored surfaceTexture, not the argument, so null here means first attach.
        Logger2.i("PlayView", "scid:" + view.scid + "-----onSurfaceTextureAvailable->surfaceTexture:" + view.surfaceTexture);
        try {
            // 如果之前已有 SurfaceTexture，直接重新绑定，避免重复创建
            if (view.surfaceTexture == null) {
                // 第一次创建，保存引用
                view.surfaceTexture = surfaceTexture;
                // getSurface is called after surfaceTexture is stored, so it can wrap the new
                // texture.
                Surface surface = view.getSurface();
                if (!surface.isValid()) {
                    Logger2.e("PlayView", "scid:" + view.scid + "-----onSurfaceTextureAvailable->sufface isValid = false");
                } else {
                    if (view.iosMode) {
                        // iOS 模式：启动 EGL 渲染线程
                        Logger2.i("PlayView", "TextureView 准备就绪，启动 EGL 渲染线程");
                        // The TextureView's width and height set the EGL output size; the decoder
                        // starts later via the adapter callback.
                        view.renderThread = new EGLRenderThread(surfaceTexture, i, i1);
                        view.renderThread.setOnSurfaceCreatedListener(new SurfaceCreatedAdapter(this));
                        view.renderThread.start();  // 完成后回调 onOESSurfaceCreated
                    } else {
                        // Android 模式：直接将 TextureView 的 Surface 传给解码器
                        PlayView.initDecoder(view, surface);
                    }
                }
            } else {
                // 复用已有的 SurfaceTexture，重新 setSurfaceTexture
                view.textureView.setSurfaceTexture(view.surfaceTexture);
                if (view.iosMode && view.renderThread == null) {
                    // iOS 模式：渲染线程已在销毁时释放，重新创建。旧解码器的 OES Surface 已随之失效，
                    // 先停掉它，新的解码器由 onOESSurfaceCreated 创建，两者不再共用同一队列。
                    DecodecThread_car oldDecoder;
                    synchronized (view) {
                        oldDecoder = view.decoderThread;
                        view.decoderThread = null;
                    }
                    if (oldDecoder != null) {
                        oldDecoder.onDestroy();
                    }
                    view.renderThread = new EGLRenderThread(view.surfaceTexture, i, i1);
                    view.renderThread.setOnSurfaceCreatedListener(new SurfaceCreatedAdapter(this));
                    view.renderThread.start();  // 完成后回调 onOESSurfaceCreated
                }
            }
        } catch (Exception e) {
            // All exceptions are only logged, so the listener is still notified below.
            Logger2.i("PlayView", "scid:" + view.scid + "-----onSurfaceTextureAvailable->e:" + e);
        }
        // 通知上层 SurfaceTexture 已可用
        if (view.sizeChangedListener != null) {
            // Called even if setup failed or the surface was invalid.
            view.sizeChangedListener.onSurfaceAvailable(view.getSurface());
        }
    }

    /**
     * SurfaceTexture 销毁时回调
     * 释放 EGL 渲染线程并通知上层
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (view.renderThread != null) {
            view.renderThread.release();
            view.renderThread = null;
        }
        if (view.sizeChangedListener != null) {
            view.sizeChangedListener.onSurfaceDestroyed();
        }

        // Returning false tells TextureView not to release the SurfaceTexture, so it can be reused
        // on the next onSurfaceTextureAvailable.
        return false;
    }

    /**
     * SurfaceTexture 尺寸变化回调
     * 通知上层和渲染线程更新尺寸
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Logger2.i("PlayView", "scid:" + view.scid + "-----onSurfaceTextureSizeChanged-> " + i + " x " + i1);
        if (view.sizeChangedListener != null) {
            view.sizeChangedListener.onSurfaceSizeChanged(view.textureView, i, i1);
        }
        // 通知渲染线程新的视图尺寸
        if (view.iosMode && view.renderThread != null) {
            // Only in iOS mode does the render thread scale to the view size.
            view.renderThread.updateViewSize(i, i1);
        }
    }

    /**
     * SurfaceTexture 每帧回调
     * 当前未使用
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
