/*
 * User profile data as a serializable bean: name, alias, gender, avatar in two forms, phone,
 * email, and account id and token. Every field starts as an empty string, so a fresh object's
 * getters return an empty string rather than null. The setters store whatever they receive,
 * including null, so that default holds only until a caller passes null. toString prints all ten
 * fields.
 */
package com.beltenor.omnienjoy.entity;

import java.io.Serializable;

public class DataDTO implements Serializable {
    /**
     * Empty-string defaults let callers concatenate or call string methods on a fresh object
     * without null checks.
     */
    private String userName = "";
    private String alias = "";
    private String gender = "";
    private String avatar = "";
    /**
     * Holds the avatar as base64 text, so the object and its toString output grow with the size of
     * the encoded image.
     */
    private String avatarBase64Data = "";
    private String lenovoAppId = "";
    private String phone = "";
    private String email = "";
    private String lenovoUserId = "";
    private String lenovoUserToken = "";
    
    public String getAlias() {
        return alias;
    }
    
    public String getAvatar() {
        return avatar;
    }
    
    public String getAvatarBase64Data() {
        return avatarBase64Data;
    }
    
    public String getEmail() {
        return email;
    }
    
    public String getGender() {
        return gender;
    }
    
    public String getLenovoAppId() {
        return lenovoAppId;
    }
    
    public String getLenovoUserId() {
        return lenovoUserId;
    }
    
    public String getLenovoUserToken() {
        return lenovoUserToken;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public void setAlias(String alias) {
        this.alias = alias;
    }
    
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public void setAvatarBase64Data(String avatarBase64Data) {
        this.avatarBase64Data = avatarBase64Data;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setGender(String gender) {
        this.gender = gender;
    }
    
    public void setLenovoAppId(String lenovoAppId) {
        this.lenovoAppId = lenovoAppId;
    }
    
    public void setLenovoUserId(String lenovoUserId) {
        this.lenovoUserId = lenovoUserId;
    }
    
    public void setLenovoUserToken(String lenovoUserToken) {
        this.lenovoUserToken = lenovoUserToken;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    @Override
    public String toString() {
        // Prints every field in declaration order, each in single quotes, including the full
        // base64 avatar text.
        return "DataDTO{" +
                "userName='" + userName + '\'' +
                ", alias='" + alias + '\'' +
                ", gender='" + gender + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarBase64Data='" + avatarBase64Data + '\'' +
                ", lenovoAppId='" + lenovoAppId + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", lenovoUserId='" + lenovoUserId + '\'' +
                ", lenovoUserToken='" + lenovoUserToken + '\'' +
                '}';
    }
}
