package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表事件
 */
public class Wishlistevent implements Serializable {

    private List<WishlistObjct> wishlistObjcts;

    public Wishlistevent() {
    }

    public Wishlistevent(List<WishlistObjct> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

    public List<WishlistObjct> getWishlistObjcts() {
        return wishlistObjcts;
    }

    public void setWishlistObjcts(List<WishlistObjct> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }
}
