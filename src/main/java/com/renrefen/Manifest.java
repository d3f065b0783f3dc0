/*
 * Holds the two custom permission name strings as constants.
 */
package com.renrefen;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.renrefen.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE="com.renrefen.permission.C2D_MESSAGE";
    }
}
