/*
 * Specializes ParticleDiffInfo with both ElementRef values and a flag for a changed element
 * declaration.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;

/**
 * ElementRefDiffInfo の差分情報。
 */
public interface ElementRefDiffInfo extends ParticleDiffInfo {
  public ElementRef getFirstElementRef();
  public ElementRef getSecondElementRef();
  public boolean isElementDeclModified();
}
