/*
 * Holds the map-receive permission name as a string constant.
 */
package com.elrolin.grom.activity;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE =
                "com.elrolin.grom.permission.MAPS_RECEIVE";
    }
}
