/*
 * Event object that carries a list of WishlistObjct entries, handed in at construction and
 * returned unchanged by the getter.
 */
package com.zenmelia.ankangtong.bean;

import java.util.List;

/**
 * 商品列表事件
 */
public class Wishlistevent {

    private List<WishlistObjct> wishlistObjcts;

    public Wishlistevent(List<WishlistObjct> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

    public List<WishlistObjct> getWishlistObjcts() {
        return wishlistObjcts;
    }
}
