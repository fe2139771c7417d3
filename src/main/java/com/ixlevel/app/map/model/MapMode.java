/*
 * Three modes: selecting a location, showing one location, or showing a route.
 */
package com.ixlevel.app.map.model;

public enum MapMode {

    SELECT_LOCATION,
    SHOW_ONE_LOCATION,
    SHOW_MUTLILOCATION_ROUTE
}
