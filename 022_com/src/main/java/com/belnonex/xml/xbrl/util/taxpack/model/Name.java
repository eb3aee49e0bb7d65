package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents the 'name' elements.
 */
public interface Name extends MultiLingElem {}
