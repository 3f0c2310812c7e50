package com.zenmelia.ankangtong.adaper;

/**
 * 问答列表的适配器：FeedbacklistActivity 只声明了它的字段。
 */
public class FeedbacklistAdapter {
}
