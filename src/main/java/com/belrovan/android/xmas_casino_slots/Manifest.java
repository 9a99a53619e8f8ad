/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.belrovan.android.xmas_casino_slots;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belrovan.android.xmas_casino_slots.permission.C2D_MESSAGE";
    }
}
