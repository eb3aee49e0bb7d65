package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface represents an <code>xbrli:period/xbrli:forever</code> element.
 * <p>
 * 
 *
 */
public interface Forever extends Period {

}
