/*
 * Answer of the avatar upload, holding only the stored picture path, read through its getter.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 头像上传的返回
 */
public class PicUpdata implements Serializable {

    private String picturePath;

    public PicUpdata() {
    }

    public String getPicturePath() {
        return picturePath;
    }
}
