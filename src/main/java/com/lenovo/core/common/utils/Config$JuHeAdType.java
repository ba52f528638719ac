package com.lenovo.core.common.utils;

/**
 * Adding or reordering constants shifts ordinal() values.
 */
public enum Config$JuHeAdType {
        // 优量汇(广点通)
        GDT,
        // 穿山甲
        CSJ,
        JD,
        // 自定义API
        API,
        // 快手
        KS,
        // 百度
        BD,
        UBIX,
        // Mtg
        MTG,
        // Sigmob
        SIGMOB,
        // 华为
        HW,
        LENOVO,
        QM,
        YM,
        //Beizi广告
        BEIZI,
    }
