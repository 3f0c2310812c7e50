package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表事件
 */
public class Alladdressevent implements Serializable {

    private List<AlladdressObject> wishlistObjcts;

    public Alladdressevent() {
    }

    public Alladdressevent(List<AlladdressObject> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

    public List<AlladdressObject> getWishlistObjcts() {
        return wishlistObjcts;
    }

    public void setWishlistObjcts(List<AlladdressObject> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }
}
