package com.belnonex.xml.xbrl.mapping.model;

/**
 * this is mapping's location information.
 */
public interface MapLocation {
}
