package com.beltenor.medialib;

import android.view.Surface;

//===========================================
// SurfaceCreatedAdapter：OES Surface 创建回调适配器
// EGL 渲染线程创建 OES Surface 后，将其交给 PlayView 初始化解码器
//===========================================
public final class SurfaceCreatedAdapter implements EGLRenderThread.OnSurfaceCreatedListener {

    /**
     * The owner gives access to the PlayView whose decoder gets the OES surface.
     */
    public final PlayViewTextureListener owner;

    public SurfaceCreatedAdapter(PlayViewTextureListener owner) {
        this.owner = owner;
    }

    /**
     * Runs on the EGL render thread once its OES surface exists, not on the UI thread.
     */
    @Override
    public void onOESSurfaceCreated(Surface oesSurface) {
        // 用新创建的 OES Surface 初始化解码器
        PlayView.initDecoder(owner.view, oesSurface);
    }
}
