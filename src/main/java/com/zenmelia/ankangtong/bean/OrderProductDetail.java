/*
 * Serializable order line that pairs an OrderProduct with two ints, count and amount, each with a
 * getter and setter.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class OrderProductDetail implements Serializable {

    private OrderProduct product;
    /**
     * count and amount are independent fields; nothing in this class keeps them equal or derives
     * one from the other.
     */
    private int count;
    private int amount; //订单详情里显示为 "x"+amount

    public OrderProductDetail() {
    }

    public OrderProduct getProduct() {
        return product;
    }

    public void setProduct(OrderProduct product) {
        this.product = product;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
