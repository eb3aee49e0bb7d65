package com.belnonex.xml.xbrl.ver.base;

/**
 * Represents a Technical Category definition.
 */
public interface TechnicalCategory extends Category {

}
