package com.zenmelia.ankangtong.bean;

import java.util.List;

/**
 * 收货地址列表事件
 */
public class Alladdressevent {

    private List<AlladdressObject> wishlistObjcts;

    public Alladdressevent(List<AlladdressObject> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

    public List<AlladdressObject> getWishlistObjcts() {
        return wishlistObjcts;
    }
}
