package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表事件
 */
public class Orderlistevent implements Serializable {

    private List<OrderObject> orderObjects;

    public Orderlistevent() {
    }

    public Orderlistevent(List<OrderObject> orderObjects) {
        this.orderObjects = orderObjects;
    }

    public List<OrderObject> getOrderObjects() {
        return orderObjects;
    }

    public void setOrderObjects(List<OrderObject> orderObjects) {
        this.orderObjects = orderObjects;
    }
}
