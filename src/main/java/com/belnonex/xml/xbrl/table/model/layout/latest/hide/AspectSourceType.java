/*
 * Names the kind of object an aspect was taken from, and is kept next to that object in
 * AspectDetailInformation. The constants fall into three groups by prefix: unprefixed, FLASPECT_
 * and ASPECT_NODE_.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

public enum AspectSourceType {
    CONCEPT,
    MEMBER,
    DIMENSION,
    TUPLE,

    FLASPECT_CONCEPT,
    FLASPECT_EXPLICIT_DIMENSION,
    FLASPECT_TYPED_DIMENSION,
    FLASPECT_ENTITY_IDENTIFIER,
    FLASPECT_OCC_EMPTY,
    FLASPECT_OCC_FRAGMENT,
    FLASPECT_OCC_XPATH,
    FLASPECT_PERIOD,
    FLASPECT_UNIT,
    FLASPECT_LOCATION,

    ASPECT_NODE_CONCEPT,
    ASPECT_NODE_PERIOD,
    ASPECT_NODE_UNIT,
    ASPECT_NODE_ENTITY_IDENTIFIER,
    ASPECT_NODE_EXPLICIT_DIMENSION,
    ASPECT_NODE_TYPED_DIMENSION,


}
