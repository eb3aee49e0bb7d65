/*
 * Marker type passed through to the value filters' accept; it declares no methods.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

public interface FilterCondition {
}
