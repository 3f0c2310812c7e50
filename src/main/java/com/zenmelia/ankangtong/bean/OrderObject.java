/*
 * Serializable order record with a getter and setter for each field. It holds the order number,
 * total, status, the receiver's contact details and a list of product lines.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class OrderObject implements Serializable {

    private int tid;
    private String orderNumer; //订单号
    /**
     * A float, so a value such as 0.1 is stored only approximately, and sums of totals can drift
     * by tiny amounts.
     */
    private float orderAmount; //总价
    /**
     * Plain int with no check: the setter keeps any value, including ones outside the listed set
     * such as 4.
     */
    private int orderStatus; //-1 已取消, 1 未付款, 2 已下单, 3 处理中, 5 已完成
    private String receiveName;
    private String receiveTel;
    private String receiveAddress;
    /**
     * Null until set; the setter stores the given list itself, not a copy.
     */
    private List<OrderProductDetail> odList;

    public OrderObject() {
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getOrderNumer() {
        return orderNumer;
    }

    public void setOrderNumer(String orderNumer) {
        this.orderNumer = orderNumer;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveTel() {
        return receiveTel;
    }

    public void setReceiveTel(String receiveTel) {
        this.receiveTel = receiveTel;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public List<OrderProductDetail> getOdList() {
        return odList;
    }

    public void setOdList(List<OrderProductDetail> odList) {
        this.odList = odList;
    }
}
