package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品类型列表事件
 */
public class ProducttypelistEvent implements Serializable {

    private List<Producttypelist> producttypelists;

    public ProducttypelistEvent() {
    }

    public ProducttypelistEvent(List<Producttypelist> producttypelists) {
        this.producttypelists = producttypelists;
    }

    public List<Producttypelist> getProducttypelists() {
        return producttypelists;
    }

    public void setProducttypelists(List<Producttypelist> producttypelists) {
        this.producttypelists = producttypelists;
    }
}
