/*
 * Serializable type with no fields, so it carries no data of its own.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class FeedbackObject implements Serializable {

    public FeedbackObject() {
    }
}
