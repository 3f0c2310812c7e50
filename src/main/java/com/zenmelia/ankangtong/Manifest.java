/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zenmelia.ankangtong;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.zenmelia.ankangtong.permission.JPUSH_MESSAGE";
    }
}
