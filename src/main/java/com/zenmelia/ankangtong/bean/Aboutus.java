/*
 * Serializable holder for a single text field, content, with its getter and setter.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 关于我们 / 常见问题的文本
 */
public class Aboutus implements Serializable {

    private String content;

    public Aboutus() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
