/*
 * Carries the fields of a payment order as a serializable bean: user id and token, member item id,
 * pay channel, amount and order number. Each field has a getter and a setter with no checks. The
 * Javadoc above the class gives the meaning of each field.
 */
package com.beltenor.omnienjoy.entity;

import java.io.Serializable;

/**
 * data (object): 支付信息 ,
 * data.lenovoAppId (string): lenovoAppId ,
 * data.lenovoUserId (string): 联想用户id ,
 * data.lenovoUserToken (string): 联想用户token ,
 * data.memberId (string): 会员商品id ,
 * data.payChannel (integer): 1为微信 ,
 * data.payment (integer): 支付金额 ,
 * data.orderNo (string): 订单ID
 */
public class CreateOrderEntity implements Serializable {
    private String lenovoAppId;
    private String lenovoUserId;
    private String lenovoUserToken;
    private String memberId;
    /**
     * Primitive int, so it reads 0 until set. The Javadoc gives 1 as one channel value, and
     * PayTypeState declares int constants 1 and 2 under pay-type names.
     */
    private int payChannel;
    /**
     * Integer amount that reads 0 until set; this class fixes no unit or range for it.
     */
    private int payment;
    /**
     * Stays null until set; no getter or setter here fills it automatically.
     */
    private String orderNo;
    
    public String getLenovoAppId() {
        return lenovoAppId;
    }
    
    public String getLenovoUserId() {
        return lenovoUserId;
    }
    
    public String getLenovoUserToken() {
        return lenovoUserToken;
    }
    
    public String getMemberId() {
        return memberId;
    }
    
    public String getOrderNo() {
        return orderNo;
    }
    
    public int getPayChannel() {
        return payChannel;
    }
    
    public int getPayment() {
        return payment;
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
    
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    
    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }
    
    public void setPayment(int payment) {
        this.payment = payment;
    }
    
    @Override
    public String toString() {
        // Concatenates the fields, quoting strings and printing the amount bare; any null string
        // appears as the text null.
        return "CreateOrderEntity{" +
                "lenovoAppId='" + lenovoAppId + '\'' +
                ", lenovoUserId='" + lenovoUserId + '\'' +
                ", lenovoUserToken='" + lenovoUserToken + '\'' +
                ", memberId='" + memberId + '\'' +
                ", payment=" + payment +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
