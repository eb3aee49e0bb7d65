/*
 * Maps a URI string to a javax.xml.transform Source from which the referenced content can be read.
 */
package com.belnonex.xml.xbrl.formula;

import javax.xml.transform.Source;

public abstract interface FormulaLinkEntityResolver
{
  public abstract Source resolveEntity(String uri);
}
