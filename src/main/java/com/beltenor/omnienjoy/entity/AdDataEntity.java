/*
 * Holds one ad-slot record as a serializable bean. It has app, device and manufacturer ids, a slot
 * id and numeric slot type, a bid floor, width and height, and create and update times. Each field
 * has a plain getter and setter with no validation or derived values, and toString prints every
 * field.
 */
package com.beltenor.omnienjoy.entity;

import java.io.Serializable;

public class AdDataEntity implements Serializable {
    private String appId;
    /**
     * Boxed Long, so it stays null until set, unlike slotType, which reads 0 when never set.
     */
    private Long bidFloor;
    private String createTime;
    private String deviceTypeId;
    
    /**
     * h and w are boxed Longs that stay null until set; toString then prints the word null for
     * them.
     */
    private Long h;
    
    private String id;
    private String lenovoAppId;
    private String manufacturerId;
    private String slotId;
    /**
     * A primitive int defaults to 0, so a slot type that was never set reads the same as an
     * explicit 0.
     */
    private int slotType;
    /**
     * Typed Object, so the setter accepts any value and callers must cast what the getter returns.
     */
    private Object updateTime;
    
    private Long w;
    
    public String getAppId() {
        return appId;
    }
    
    public Long getBidFloor() {
        return bidFloor;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public String getDeviceTypeId() {
        return deviceTypeId;
    }
    
    public Long getH() {
        return h;
    }
    
    public String getId() {
        return id;
    }
    
    public String getLenovoAppId() {
        return lenovoAppId;
    }
    
    public String getManufacturerId() {
        return manufacturerId;
    }
    
    public String getSlotId() {
        return slotId;
    }
    
    public int getSlotType() {
        return slotType;
    }
    
    public Object getUpdateTime() {
        return updateTime;
    }
    
    public Long getW() {
        return w;
    }
    
    public void setAppId(String appId) {
        this.appId = appId;
    }
    
    public void setBidFloor(Long bidFloor) {
        this.bidFloor = bidFloor;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
    
    public void setH(Long h) {
        this.h = h;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setLenovoAppId(String lenovoAppId) {
        this.lenovoAppId = lenovoAppId;
    }
    
    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }
    
    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
    
    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }
    
    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
    
    public void setW(Long w) {
        this.w = w;
    }
    
    @Override
    public String toString() {
        // Built by plain concatenation. String fields are wrapped in single quotes, while numbers
        // and updateTime are printed bare, and any null field appears as the text null.
        return "AdDataEntity{" +
               "appId='" + appId + '\'' +
               ", bidFloor=" + bidFloor +
               ", createTime='" + createTime + '\'' +
               ", deviceTypeId='" + deviceTypeId + '\'' +
               ", h=" + h +
               ", id='" + id + '\'' +
               ", lenovoAppId='" + lenovoAppId + '\'' +
               ", manufacturerId='" + manufacturerId + '\'' +
               ", slotId='" + slotId + '\'' +
               ", slotType=" + slotType +
               ", updateTime=" + updateTime +
               ", w=" + w +
               '}';
    }
}
