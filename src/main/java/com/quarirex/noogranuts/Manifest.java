/*
 * Holds one permission name string as a constant in a nested permission class.
 */
package com.quarirex.noogranuts;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quarirex.noogranuts.permission.C2D_MESSAGE";
    }
}
