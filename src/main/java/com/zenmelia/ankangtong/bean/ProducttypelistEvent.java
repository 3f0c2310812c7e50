/*
 * Event object carrying the product type menu entries as one list, fixed at construction and
 * returned by the getter as the same reference.
 */
package com.zenmelia.ankangtong.bean;

import java.util.List;

/**
 * 商品类型列表事件
 */
public class ProducttypelistEvent {

    private List<Producttypelist> producttypelists;

    public ProducttypelistEvent(List<Producttypelist> producttypelists) {
        this.producttypelists = producttypelists;
    }

    public List<Producttypelist> getProducttypelists() {
        return producttypelists;
    }
}
