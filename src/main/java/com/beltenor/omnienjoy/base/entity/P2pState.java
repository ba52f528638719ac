/*
 * Three states of a P2P connection attempt: initial, succeeded and failed.
 */
package com.beltenor.omnienjoy.base.entity;

public enum P2pState {

    /**
     * 初始状态
     */
    STATE_0_NONE,

    /**
     * p2p连接成功
     */
    STATE_1_SUCCESS,

    /**
     * p2p连接失败
     */
    STATE_2_FAIL


}
