package com.solteza.teacher;

/**
 * Holds the permission names this package declares, as string constants generated from the
 * manifest.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required to receive push messages
         */
        public static final String C2D_MESSAGE = "com.solteza.teacher.permission.C2D_MESSAGE";
        /**
         * Custom receive permission
         */
        public static final String MIPUSH_RECEIVE = "com.solteza.teacher.permission.MIPUSH_RECEIVE";
    }
}
