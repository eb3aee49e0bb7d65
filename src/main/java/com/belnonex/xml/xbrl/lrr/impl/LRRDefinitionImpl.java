/*
 * Marks a documentation fragment and its language as a definition, with no behaviour beyond
 * LRRDocumentationTypeDataImpl.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRDefinition;

import org.w3c.dom.DocumentFragment;

public class LRRDefinitionImpl extends LRRDocumentationTypeDataImpl
    implements LRRDefinition {
  public LRRDefinitionImpl(DocumentFragment data, String lang) {
    super(data, lang);
  }
}
