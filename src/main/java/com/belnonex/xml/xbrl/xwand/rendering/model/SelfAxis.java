/*
 * Axis type that adds nothing to Axis.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface SelfAxis extends Axis {

}
