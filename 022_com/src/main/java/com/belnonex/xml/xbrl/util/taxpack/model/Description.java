package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents 'description' elements.
 */
public interface Description extends MultiLingElem {}
