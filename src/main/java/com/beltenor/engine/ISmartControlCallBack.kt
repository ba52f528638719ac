package com.beltenor.engine

/**
 * Smart remote control listener handed to SDKEngine.setOnSmartControlCallBack; no caller reads
 * any member of it.
 */
interface ISmartControlCallBack
