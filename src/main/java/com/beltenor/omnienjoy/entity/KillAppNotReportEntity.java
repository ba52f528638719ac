/*
 * Serializable record of a device id, a device type and a start time. The two strings start empty,
 * and startTime is a boxed Long.
 */
package com.beltenor.omnienjoy.entity;

import java.io.Serializable;

public class KillAppNotReportEntity implements Serializable {
    private String devId = "";
    private String devType = "";
    /**
     * Null until set, so unboxing getStartTime() to a long before setStartTime is called throws a
     * NullPointerException.
     */
    private Long startTime;
    
    public String getDevId() {
        return devId;
    }
    
    public String getDevType() {
        return devType;
    }
    
    public Long getStartTime() {
        return startTime;
    }
    
    public void setDevId(String devId) {
        this.devId = devId;
    }
    
    public void setDevType(String devType) {
        this.devType = devType;
    }
    
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
