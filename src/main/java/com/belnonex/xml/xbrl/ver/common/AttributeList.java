/*
 * Iterable attribute list, with lookup by index, by instance, or by namespace URI and local name.
 */
package com.belnonex.xml.xbrl.ver.common;

import java.util.Iterator;

/**
 * 属性のリストです。<br/>
 */
public interface AttributeList extends Iterable<Attribute> {

  Attribute get(int index);

  int size();

  boolean contains(Attribute attr);

  Iterator<Attribute> iterator();

  Attribute getAttribute(String namespaceURI, String localName);
}
