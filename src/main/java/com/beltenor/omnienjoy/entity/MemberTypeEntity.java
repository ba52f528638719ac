/*
 * Serializable purchasable membership type with prices, validity and recommendation fields,
 * ordered by its numeric member type from highest to lowest.
 */
package com.beltenor.omnienjoy.entity;

import java.io.Serializable;

public class MemberTypeEntity  implements Comparable<MemberTypeEntity>, Serializable {


    private String memberId;
    private String memberType;
    private String memberTypeName;
    /**
     * Prices are kept as doubles exactly as set; no rounding happens here.
     */
    private double price;
    private double favorablePrice;
    private int validity;
    private int isRecommend;
    private String recommendLabel;
    private String appleProductId;
    private String benefit;

    /**
     * Other minus this: comparing "1" to "3" gives 3 - 1 = 2, so "3" sorts first. getMemberType
     * has already turned non-numeric values into "0", so parseInt here does not throw.
     */
    @Override
    public int compareTo(MemberTypeEntity membersDTO) {
        int i = Integer.parseInt(getMemberType());
        return Integer.parseInt(membersDTO.getMemberType()) -i;
    }

    public String getBenefit() {
        return benefit;
    }

    public double getFavorablePrice() {
        return favorablePrice;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * parseInt throws NumberFormatException on null or non-numeric text, and the catch then stores
     * "0" in the field, so every later read returns "0" too. Numeric strings such as "12" come
     * back unchanged.
     */
    public String getMemberType() {
        try {
          Integer.parseInt(memberType);
        }catch (Exception e){
            memberType = "0";
        }
        return memberType;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public double getPrice() {
        return price;
    }

    public String getRecommendLabel() {
        return recommendLabel;
    }

    public int getValidity() {
        return validity;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public void setFavorablePrice(double favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRecommendLabel(String recommendLabel) {
        this.recommendLabel = recommendLabel;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }
}
