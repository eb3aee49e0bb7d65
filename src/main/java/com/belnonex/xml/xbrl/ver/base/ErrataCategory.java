package com.belnonex.xml.xbrl.ver.base;

/**
 * Represents an Errata Category definition.
 */
public interface ErrataCategory extends Category {

}
