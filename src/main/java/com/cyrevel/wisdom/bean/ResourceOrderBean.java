/*
 * Describes one order as mutable fields: code and price as text, the item's id and type, a nested
 * ResourceBean with the item's details, and a page number.
 */
package com.cyrevel.wisdom.bean;

/**
 * An order of the user, with the product it buys.
 */
public class ResourceOrderBean {

    private String orderCode = "";
    /**
     * The price is held as a string, so no arithmetic or formatting happens in this class.
     */
    private String orderPrice = "";
    private int sourceId;
    private String sourceType = "";
    /**
     * Starts as an empty ResourceBean, so getProductInfo returns a non-null object until a setter
     * replaces it, possibly with null.
     */
    private ResourceBean productInfo = new ResourceBean();
    private int pageNo;

    public ResourceOrderBean() {
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public ResourceBean getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ResourceBean productInfo) {
        this.productInfo = productInfo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
