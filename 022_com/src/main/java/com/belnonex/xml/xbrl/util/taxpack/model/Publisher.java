package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents the 'publisher' elements.
 */
public interface Publisher extends MultiLingElem {}
