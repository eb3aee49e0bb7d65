/*
 * Static value element that carries its text in a single value string.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * xwand.rendering:static 
 * <xwand.rendering:static
 *      value="static value"
 * />
 *
 */
public interface StaticValue extends Value {
    
    public String getValue();

}
