package com.lenovo.core.common.utils;

/**
 * Reordering these constants changes every ordinal() value.
 */
public enum Config$NetEnvironment {
        LIANTIAO,//联调
        DEBUG,  //测试
        SHAHE,  //沙盒
        ONLINE, //线上
    }
