package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可左右平移的列表行（横向 LinearLayout，用 scrollTo 平移以露出行尾的删除按钮）。
 */
public class SlideView extends LinearLayout {

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
