/*
 * Marks a documentation fragment and its language as a validation, with no behaviour beyond
 * LRRDocumentationTypeDataImpl.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRValidation;

import org.w3c.dom.DocumentFragment;

public class LRRValidationImpl extends LRRDocumentationTypeDataImpl
    implements LRRValidation {
  public LRRValidationImpl(DocumentFragment data, String lang) {
    super(data, lang);
  }
}
