package com.belnonex.xml.xbrl.ver.base;

/**
 * Represents a Business Category definition.
 */
public interface BusinessCategory extends Category {

}
