/*
 * Static helpers over a FragmentManager keyed by tag: test whether a tagged fragment exists, pop
 * back to a tagged transaction, and swap a new fragment into a container.
 */
package com.zenmelia.ankangtong.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 按 tag 管理主界面的 fragment
 */
public class FragmentOperateUtil {

    public static boolean isExistFragment(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag) != null;
    }

    // 回退到 tag 对应的那一次切换
    public static boolean popFragmentBackStack(FragmentManager fm, String tag, int flags) {
        return fm.popBackStackImmediate(tag, flags);
    }

    public static Fragment replaceFragment(FragmentManager fm, Class<? extends Fragment> cls, int containerId,
                                           String tag, Bundle args, boolean addToBackStack) {
        Fragment fragment;
        try {
            // Built by reflection, so the class needs a public no-argument constructor; a failure
            // is rethrown unchecked with the class name.
            fragment = cls.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("无法创建 " + cls.getName(), e);
        }
        // The tag names both the fragment and the back stack entry that popFragmentBackStack looks
        // for; commit runs asynchronously.
        fm.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit();
        return fragment;
    }
}
