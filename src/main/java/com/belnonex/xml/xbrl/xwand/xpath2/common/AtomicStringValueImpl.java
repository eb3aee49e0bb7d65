/*
 * Wraps a string as an atomic string value and keeps that String in its own field, so getValue
 * returns it as given; the schema-aware constructor lets the base class check it and may throw
 * XPathException.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

public final class AtomicStringValueImpl extends AtomicStringValue {

  public AtomicStringValueImpl(String value) {
    super(-1, value);
    this.value = value;
  }

  public AtomicStringValueImpl(SchemaCorpus schemaCorpus, int typ, String value) throws XPathException {
    super(value, schemaCorpus, typ);
    this.value = value;
  }

  public Object getValue() {
    return this.value;
  }

  private final String value;
}
