/*
 * Serializable user profile holding identity, avatar, a membership flag, a password flag and two
 * nested lists: current memberships and products. Several getters normalise missing values on read
 * and store the result back, so reading changes the object. Some string getters turn null into an
 * empty string, and getMembers replaces a null list with an empty one. MembersDTO sorts by a
 * category rank derived from its category string, highest first.
 */
package com.beltenor.omnienjoy.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 用户信息
 */
public class MemberEntity implements Serializable {


    private String userId;
    private String userName;
    private String alias;
    private String avatar;
    private int isMember;
    private boolean passwdFlag;
    private List<MembersDTO> members;
    private List<ProductsDTO> products;

    /**
     * TextUtils.isEmpty treats null and "" alike, so null becomes "" and is written back into the
     * field.
     */
    public String getAlias() {
        try {
            if (TextUtils.isEmpty(alias)){
                alias = "";
            }
        }catch (Exception e){
            alias = "";
        }
        return alias;
    }

    /**
     * Calls isEmpty directly, so a null avatar throws NullPointerException, which the catch turns
     * into ""; the getter therefore never returns null.
     */
    public String getAvatar() {
        try {
            if (avatar.isEmpty()){
                avatar = "";
            }
        }catch (Exception e){
            avatar = "";
        }
        return avatar;
    }

    public int getIsMember() {
        return isMember;
    }

    /**
     * Creates and keeps an empty list when none is set, so items a caller adds to the returned
     * list stay on this object.
     */
    public List<MembersDTO> getMembers() {
        if (members==null){
            members = new ArrayList<>();
        }
        return members;
    }

    /**
     * No null guard here, unlike getMembers: it returns null when no products were set.
     */
    public List<ProductsDTO> getProducts() {
        return products;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Same normalisation as getAlias: null or empty becomes "" and is stored.
     */
    public String getUserName() {
        try {
            if (TextUtils.isEmpty(userName)){
                userName = "";
            }
        }catch (Exception e){
            userName = "";
        }
        return userName;
    }

    public boolean isPasswdFlag() {
        return passwdFlag;
    }

    public void setAlias( String alias) {
        this.alias = alias;
    }

    public void setAvatar( String avatar) {
        this.avatar = avatar;
    }

    public void setIsMember( int isMember) {
        this.isMember = isMember;
    }

    public void setMembers( List<MembersDTO> members) {
        this.members = members;
    }

    public void setPasswdFlag( boolean passwdFlag) {
        this.passwdFlag = passwdFlag;
    }

    public void setProducts( List<ProductsDTO> products) {
        this.products = products;
    }

    public void setUserId( String userId) {
        this.userId = userId;
    }

    public void setUserName( String userName) {
        this.userName = userName;
    }

    /**
     * One membership entry, ordered by getProductCategoryType in descending order.
     */
    public static class MembersDTO implements Comparable<MembersDTO>, Serializable {
        private String productCategory;
        private String productCategoryIcon;
        private String productCategoryName;
        private String productDesc;
        private String memberExpirationDate;
        private String memberOpenDate;
        /**
         * Cached rank, recomputed by every getProductCategoryType call; it is 0 for categories
         * other than the two it recognises, unless it held another value before.
         */
        private int productCategoryType = 0;

        @Override
        public int compareTo(MembersDTO membersDTO) {
            return membersDTO.getProductCategoryType() - getProductCategoryType();
        }

        public String getMemberExpirationDate() {
            return memberExpirationDate;
        }

        public String getMemberOpenDate() {
            return memberOpenDate;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getProductCategoryName() {
            return productCategoryName;
        }

        /**
         * Maps "product_tv" to 1 and "product_pc" to 2 and writes the result into the field; other
         * values leave the field unchanged. productCategory must be non-null, as equals is called
         * on it.
         */
        public int getProductCategoryType() {
            if (getProductCategory().equals("product_tv")) {
                productCategoryType = 1;
            } else if (getProductCategory().equals("product_pc")) {
                productCategoryType = 2;
            }
            return productCategoryType;
        }

        public String getProductDesc() {
            return productDesc;
        }


        public void setMemberExpirationDate( String memberExpirationDate) {
            this.memberExpirationDate = memberExpirationDate;
        }

        public void setMemberOpenDate( String memberOpenDate) {
            this.memberOpenDate = memberOpenDate;
        }

        public void setProductCategory( String productCategory) {
            this.productCategory = productCategory;
        }

        public void setProductCategoryName( String productCategoryName) {
            this.productCategoryName = productCategoryName;
        }

        public void setProductDesc( String productDesc) {
            this.productDesc = productDesc;
        }

        @Override
        public String toString() {
            return "MembersDTO{" +
                    "productCategory='" + productCategory + '\'' +
                    ", productCategoryName='" + productCategoryName + '\'' +
                    ", productDesc='" + productDesc + '\'' +
                    ", memberExpirationDate='" + memberExpirationDate + '\'' +
                    ", memberOpenDate='" + memberOpenDate + '\'' +
                    '}';
        }
    }

    /**
     * Product entry with category, name and description; it has no ordering.
     */
    public static class ProductsDTO implements Serializable{
        private String productCategory;
        private String productCategoryName;
        private String productDesc;

        public String getProductCategory() {
            return productCategory;
        }

        public String getProductCategoryName() {
            return productCategoryName;
        }

        public String getProductDesc() {
            return productDesc;
        }


        public void setProductCategory( String productCategory) {
            this.productCategory = productCategory;
        }

        public void setProductCategoryName( String productCategoryName) {
            this.productCategoryName = productCategoryName;
        }

        public void setProductDesc( String productDesc) {
            this.productDesc = productDesc;
        }

        @Override
        public String toString() {
            return "ProductsDTO{" +
                    "productCategory='" + productCategory + '\'' +
                    ", productCategoryName='" + productCategoryName + '\'' +
                    ", productDesc='" + productDesc + '\'' +
                    '}';
        }
    }

    /**
     * Reads fields directly, so unset strings and lists print as null rather than the getters'
     * defaults.
     */
    @Override
    public String toString() {
        return "MemberEntity{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", alias='" + alias + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isMember=" + isMember +
                ", passwdFlag=" + passwdFlag +
                ", members=" + members +
                ", products=" + products +
                '}';
    }
}
