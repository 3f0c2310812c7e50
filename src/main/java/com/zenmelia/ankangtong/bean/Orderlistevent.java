/*
 * Event object that carries a list of OrderObject entries, set once in the constructor and read
 * back through the getter.
 */
package com.zenmelia.ankangtong.bean;

import java.util.List;

/**
 * 订单列表事件
 */
public class Orderlistevent {

    private List<OrderObject> orderObjects;

    public Orderlistevent(List<OrderObject> orderObjects) {
        this.orderObjects = orderObjects;
    }

    public List<OrderObject> getOrderObjects() {
        return orderObjects;
    }
}
