/*
 * Names the pattern facet, adding nothing to Facet.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface Pattern extends Facet
{
}
