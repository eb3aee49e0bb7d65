/*
 * Marks a documentation fragment and its language as a requirement, with no behaviour beyond
 * LRRDocumentationTypeDataImpl.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRRequirement;

import org.w3c.dom.DocumentFragment;

public class LRRRequirementImpl extends LRRDocumentationTypeDataImpl
    implements LRRRequirement {
  public LRRRequirementImpl(DocumentFragment data, String lang) {
    super(data, lang);
  }
}
