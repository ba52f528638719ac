/*
 * Serializable holder for one user's profile, membership flag and type, token, and two pairs of
 * account identifiers, with plain getters and setters and no validation. toString prints all
 * fourteen fields, including userToken and phone, for logging or debugging.
 */
package com.beltenor.omnienjoy.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
    private String alias;
    private String avatar;
    private String gender;
    /**
     * The membership flag is an int, not a boolean, and this class gives no meaning to its values.
     * An unset flag reads 0.
     */
    private int isMember;
    private String lenovoAppId;
    private String lenovoUserId;
    /**
     * Held as a string next to isMember. No code here keeps the two consistent, so a caller may
     * set a member type while isMember is 0.
     */
    private String memberType;
    private String phone;
    private String userId;
    private String userName;
    /**
     * Stored exactly as given. Whoever sets it decides its format and lifetime.
     */
    private String userToken;
    private String userType;
    private String wechatOpenId;
    private String wechatUserId;

    /**
     * The getters return the stored references directly, so a field never set comes back as null,
     * except isMember, which comes back as 0.
     */
    public String getAlias() {
        return this.alias;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getGender() {
        return this.gender;
    }

    public int getIsMember() {
        return this.isMember;
    }

    public String getLenovoAppId() {
        return this.lenovoAppId;
    }

    public String getLenovoUserId() {
        return this.lenovoUserId;
    }

    public String getMemberType() {
        return this.memberType;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public String getUserType() {
        return this.userType;
    }

    public String getWechatOpenId() {
        return this.wechatOpenId;
    }

    public String getWechatUserId() {
        return this.wechatUserId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public void setLenovoAppId(String lenovoAppId) {
        this.lenovoAppId = lenovoAppId;
    }

    public void setLenovoUserId(String lenovoUserId) {
        this.lenovoUserId = lenovoUserId;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setWechatUserId(String wechatUserId) {
        this.wechatUserId = wechatUserId;
    }

    /**
     * Fields appear in a different order from their declarations. String values are wrapped in
     * single quotes, while isMember is printed bare. Because string concatenation turns a null
     * reference into the text null, a fresh instance prints userId='null', userToken='null' and so
     * on, with isMember=0. Callers that log this output also log the token and phone number.
     */
    public String toString() {
        return "UserEntity{userId='" + this.userId + "', userToken='" + this.userToken + "', userName='" + this.userName + "', phone='" + this.phone + "', alias='" + this.alias + "', avatar='" + this.avatar + "', userType='" + this.userType + "', gender='" + this.gender + "', isMember=" + this.isMember + ", memberType='" + this.memberType + "', lenovoUserId='" + this.lenovoUserId + "', lenovoAppId='" + this.lenovoAppId + "', wechatUserId='" + this.wechatUserId + "', wechatOpenId='" + this.wechatOpenId + '\'' + '}';
    }
}
