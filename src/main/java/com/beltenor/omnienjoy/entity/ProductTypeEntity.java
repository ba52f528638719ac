/*
 * Holds one product category's text fields and its list of member types, and orders categories by
 * a number derived from the category string. getTypeCategory recomputes that number from
 * productCategory on each call, and compareTo relies on it.
 */
package com.beltenor.omnienjoy.entity;

import java.io.Serializable;
import java.util.List;

public class ProductTypeEntity implements Comparable<ProductTypeEntity>, Serializable {

    private String productBenefits;
    private String productCategory;
    private String productCategoryIcon = "";
    private String productCategoryName;
    private String productDesc;

    private List<MemberTypeEntity> products;
    // 1: tv, 2: pc
    private int typeCategory = 1;

    /**
     * Subtracting this object's value from the other's gives descending order, so "product_pc" (2)
     * sorts before "product_tv" (1). Both objects need a non-null productCategory, because
     * getTypeCategory calls equals on it.
     */
    public int compareTo(ProductTypeEntity productCategoryEntity) {
        return productCategoryEntity.getTypeCategory() - this.getTypeCategory();
    }

    public String getProductBenefits() {
        return this.productBenefits;
    }

    public String getProductCategory() {
        return this.productCategory;
    }

    public String getProductCategoryIcon() {
        return this.productCategoryIcon;
    }

    public String getProductCategoryName() {
        return this.productCategoryName;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public List<MemberTypeEntity> getProducts() {
        return this.products;
    }

    /**
     * Only "product_tv" and "product_pc" overwrite the stored number. Any other string returns
     * what is already stored: 1 by default, or the last value passed to setTypeCategory. A null
     * productCategory throws NullPointerException here.
     */
    public int getTypeCategory() {
        if (this.productCategory.equals("product_tv")) {
            this.typeCategory = 1;
        } else if (this.productCategory.equals("product_pc")) {
            this.typeCategory = 2;
        }
        return this.typeCategory;
    }

    public void setProductBenefits(String productBenefits) {
        this.productBenefits = productBenefits;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductCategoryIcon(String productCategoryIcon) {
        this.productCategoryIcon = productCategoryIcon;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProducts(List<MemberTypeEntity> products) {
        this.products = products;
    }

    /**
     * A value set here is replaced on the next getTypeCategory call when productCategory is one of
     * the two recognised strings.
     */
    public void setTypeCategory(int typeCategory) {
        this.typeCategory = typeCategory;
    }
}
