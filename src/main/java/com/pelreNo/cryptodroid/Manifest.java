/*
 * Holds one permission name string, built on the app's package name.
 */
package com.pelreNo.cryptodroid;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelreNo.cryptodroid.permission.C2D_MESSAGE";
    }
}
