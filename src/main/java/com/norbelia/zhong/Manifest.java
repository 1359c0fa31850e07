package com.norbelia.zhong;

/**
 * Permission name constants, grouped under the nested permission class.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to customize user specific push message
         */
        public static final String JPUSH_MESSAGE="com.norbelia.zhong.permission.JPUSH_MESSAGE";
    }
}
