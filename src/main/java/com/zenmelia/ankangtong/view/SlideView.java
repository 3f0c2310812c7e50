package com.zenmelia.ankangtong.view;

/**
 * 可左右平移的列表行：OrderlistAdapter 只声明了它的字段。
 */
public class SlideView {
}
