/*
 * Names the enumeration facet, adding nothing to Facet.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface Enumeration extends Facet
{
}
