/*
 * An untyped Vector subclass with no members of its own, so its elements are unchecked Objects.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class FacetCollection extends Vector {
	private static final long serialVersionUID = -8209583362094066399L;
}
